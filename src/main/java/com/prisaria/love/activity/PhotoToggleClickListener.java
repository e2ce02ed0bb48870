/*
 * Toggles the photo description and the page counter on a tap, each with its own slide animation.
 * The description slides to or from the bottom, and the counter to or from the top. Each view is
 * checked on its own, so a description that the page listener left GONE stays hidden while the
 * counter still toggles.
 */
package com.prisaria.love.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.prisaria.love.R;

/**
 * 点击图片时切换描述和页码的显示
 */
class PhotoToggleClickListener implements View.OnClickListener {

	final Activity_Photo.PhotoPagerAdapter photoPagerAdapter;
	PhotoToggleClickListener(Activity_Photo.PhotoPagerAdapter photoPagerAdapter){
		this.photoPagerAdapter = photoPagerAdapter;
	}
	
	@Override
	public void onClick(View v) {
		// Only VISIBLE and INVISIBLE are switched here, and a GONE view falls through both
		// branches.
		if (Activity_Photo.descriptionView.getVisibility() == View.VISIBLE) {
			Activity_Photo.descriptionView.setVisibility(View.INVISIBLE);
			Activity_Photo.descriptionView.startAnimation(AnimationUtils.loadAnimation(photoPagerAdapter.context,
					R.anim.slide_out_to_bottom));
		} else if (Activity_Photo.descriptionView.getVisibility() == View.INVISIBLE) {
			Activity_Photo.descriptionView.setVisibility(View.VISIBLE);
			Activity_Photo.descriptionView.startAnimation(AnimationUtils.loadAnimation(photoPagerAdapter.context,
					R.anim.slide_in_from_bottom));
		}
		if (Activity_Photo.photoNumView.getVisibility() == View.VISIBLE) {
			Activity_Photo.photoNumView.setVisibility(View.INVISIBLE);
			Activity_Photo.photoNumView.startAnimation(AnimationUtils.loadAnimation(photoPagerAdapter.context,
					R.anim.slide_out_to_top));
			
		} else if (Activity_Photo.photoNumView.getVisibility() == View.INVISIBLE) {
			Activity_Photo.photoNumView.setVisibility(View.VISIBLE);
			Activity_Photo.photoNumView.startAnimation(AnimationUtils.loadAnimation(photoPagerAdapter.context,
					R.anim.slide_in_from_top));
		}

	}

}
