/*
 * Receives image loader callbacks for one pager page and puts the loaded bitmap into the zoom view
 * given at construction. Start, failure and completion are logged.
 */
package com.prisaria.love.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.view.ZoomImageView;

/**
 * 图片加载监听事件
 */
class PhotoImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final Activity_Photo.PhotoPagerAdapter photoPagerAdapter;
	private final ZoomImageView imageView;
	PhotoImageLoadingListener(Activity_Photo.PhotoPagerAdapter photoPagerAdapter,ZoomImageView imageView){
		this.photoPagerAdapter = photoPagerAdapter;
		this.imageView = imageView;
	}
	
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		Log.d(DisplayConfig.logTag, "start=====");
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// The bitmap goes into the stored zoom view, not into the view passed as arg1.
		imageView.setImageBitmap(arg2);
		Log.d(DisplayConfig.logTag, "complete=====");
		
		
		// After setImageBitmap, the logged drawable wraps the new bitmap.
		Log.d(DisplayConfig.logTag, "imageurl after=====>" +  imageView.getDrawable().toString());
	
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
		// On failure the view keeps whatever it showed before.
		Log.d(DisplayConfig.logTag, "fail=====");
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		
	}
}
