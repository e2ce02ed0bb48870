/*
 * Keeps the photo screen in step with the pager: it stores the new page as currentIndex, updates
 * the page counter, and shows or hides the description.
 */
package com.prisaria.love.activity;

import android.graphics.Color;
import android.view.View;

import com.prisaria.love.widget.PhotoPager;

/**
 * 图片位置选择设置改变监听
 */
 class PhotoPageChangeListener implements PhotoPager.PhotoPageListener {

	final Activity_Photo photo;
	PhotoPageChangeListener(Activity_Photo photo){
		this.photo = photo;
	}
	
	@Override
	public void onPageChanged(int arg0) {
		photo.currentIndex = arg0;
		// Pages count from zero, so the third of five photos shows "3 / 5".
		Activity_Photo.photoNumView.setText(String.valueOf(arg0 + 1) + " / "
				+ Activity_Photo.photos.size());
		// Null or empty content hides the description with GONE, so it takes no space.
		if (Activity_Photo.photos.get(photo.currentIndex).getContent() == null
				|| "".equals(Activity_Photo.photos.get(photo.currentIndex).getContent())) {
			Activity_Photo.descriptionView.setVisibility(View.GONE);
		} else {
			Activity_Photo.descriptionView.setVisibility(View.VISIBLE);
			Activity_Photo.descriptionView.setText(Activity_Photo.photos.get(photo.currentIndex).getContent());
			Activity_Photo.descriptionView.setBackgroundColor(Color.argb(80, 0, 0, 0));
		}
	}
}
