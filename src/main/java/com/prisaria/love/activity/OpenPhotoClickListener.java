/*
 * Shows an answer's picture full screen: a click wraps it in a one-element Photo list and starts
 * Activity_Photo with that list and the source tag "avatar", using a slide-in transition.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;
import com.prisaria.love.model.Photo;
import com.prisaria.love.model.Question;

import java.util.ArrayList;
import java.util.List;

class OpenPhotoClickListener implements View.OnClickListener {

	final Activity_Answer_My_Question_People outer;

	private final Question answer;

	OpenPhotoClickListener(Activity_Answer_My_Question_People people, Question a) {
		outer = people;

		answer = a;
	}

	@Override
	public void onClick(View arg0) {
		final List<Photo> photos = new ArrayList<Photo>();
		final Photo photo = new Photo();
		photo.setUrl(answer.getImageLarge());
		photo.setUrl(answer.getImage());
		photos.add(photo);
		final Intent intent = new Intent(outer, Activity_Photo.class);
		intent.putExtra("from", "avatar");
		// The cast holds because the list was created as an ArrayList, which lets it go through
		// putExtra as one extra.
		intent.putExtra("photos", (ArrayList<Photo>) photos);
		outer.startActivity(intent);
		outer.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

}
