package com.prisaria.love.widget;

/**
 * The photo pager's callback: PagerAdapterBase tells it which page is now shown.
 */
public class PhotoPager {

	public interface PhotoPageListener {
		void onPageChanged(int position);
	}
}
