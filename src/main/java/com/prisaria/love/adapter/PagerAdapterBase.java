package com.prisaria.love.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.prisaria.love.view.GalleryViewPager;
import com.prisaria.love.widget.PhotoPager;

/**
 * A pager adapter that tells its listener when another page becomes the shown one, and puts the
 * page left behind back to its unzoomed size.
 */
public abstract class PagerAdapterBase extends PagerAdapter {

	private PhotoPager.PhotoPageListener pageChangeListener;
	private int currentPosition = -1;

	public void setPageChangeListener(PhotoPager.PhotoPageListener listener) {
		this.pageChangeListener = listener;
	}

	public void refresh() {
		// The page now at the current place is another photo: tell the listener again.
		currentPosition = -1;
		notifyDataSetChanged();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (position == currentPosition) {
			return;
		}
		currentPosition = position;
		if (container instanceof GalleryViewPager && ((GalleryViewPager) container).currentView != null) {
			((GalleryViewPager) container).currentView.resetZoom();
		}
		if (pageChangeListener != null) {
			pageChangeListener.onPageChanged(position);
		}
	}
}
