/*
 * Feeds a ViewPager the page views held in the answer activity's emotionPages list, so that list
 * is the single source of pages: the count is its live size, and each page is added to or removed
 * from the pager by its index.
 */
package com.prisaria.love.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

// Adapter实现左右滑动功能
class AnswerPagerAdapter extends PagerAdapter {
	final Activity_Answer_Interact interactActivity;
	
	AnswerPagerAdapter(Activity_Answer_Interact activity) {
		interactActivity = activity;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getCount() {
		return interactActivity.emotionPages.size();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(interactActivity.emotionPages.get(position));
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(interactActivity.emotionPages.get(position));
		// The page view itself is returned as the key, which is why isViewFromObject can match a
		// view to its key by identity.
		return interactActivity.emotionPages.get(position);
	}
}
