/*
 * Keeps a row of tab views in step with a ViewPager. setViewPager inflates one tab per adapter
 * page, gives each a TabClickListener, and listens to the pager. While the pager scrolls, the
 * listener stores the position and fraction, scrolls the strip and redraws; when a page is
 * selected, it restyles the titles. onDraw paints a full-width underline, an indicator blended
 * between the current and next tab by that fraction, and dividers between tabs. Each setter
 * changes one style field and then either restyles the tabs or just redraws.
 */
package com.prisaria.love.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisaria.love.R;

/**
 * The tabs over a ViewPager: one R.layout.tab_item per page with the page title, an indicator
 * line under the shown page that follows the swipe, and a red dot (showNewTip) that marks the
 * second page as having something new.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Null until setViewPager is called; until then updateTabStyles treats every tab as
	 * unselected.
	 */
	ViewPager pager;
	int currentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition toward the next page, as reported by
	 * onPageScrolled.
	 */
	private float currentPositionOffset = 0f;
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean shouldExpand = false;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int indicatorHeight;
	private int underlineHeight;
	private int textSize;
	private int tabBackground = 0;
	private final int scrollOffset;
	private final int tabPadding;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// A scroll view skips onDraw by default; this turns drawing back on so the indicator and
		// lines are painted.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Default sizes in pixels: an 8 dp indicator, a 2 dp underline, a 52 dp scroll offset, 24
		// dp side padding and 12 sp text.
		indicatorHeight = dp(8);
		underlineHeight = dp(2);
		scrollOffset = dp(52);
		tabPadding = dp(24);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				View tab = tabsContainer.getChildAt(position);
				// Scrolls the strip by the same fraction of the current tab's width, so the strip
				// moves along with the swipe.
				scrollToChild(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabStyles();
			}
		});
		// Clears any earlier tabs, so calling this again still leaves exactly one tab per page.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			View tab = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, tabsContainer, false);
			tabTitle(tab).setText(pager.getAdapter().getPageTitle(i));
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab);
		}
		updateTabStyles();
		// A global layout listener runs after the tab row has been laid out, when the tabs'
		// positions are known.
		getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToCurrentListener(this));
	}

	private static TextView tabTitle(View tab) {
		// Expects tab_item's root to be a ViewGroup whose first child is the title TextView; any
		// other layout fails with a ClassCastException here.
		return (TextView) ((ViewGroup) tab).getChildAt(0);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			tab.setBackgroundResource(tabBackground);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// With shouldExpand, each tab gets zero width and weight 1, so the tabs share the
			// strip's width equally; otherwise each tab takes its content width.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			TextView title = tabTitle(tab);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Only the pager's current item gets selectedTextColor; with no pager set, every tab
			// uses textColor.
			title.setTextColor(pager != null && pager.getCurrentItem() == i ? selectedTextColor : textColor);
		}
		invalidate();
	}

	void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		int newScrollX = tab.getLeft() + offset;
		// Example: tab 2 at left 300 with offset 40 scrolls to 340 minus the 52 dp scrollOffset,
		// leaving room to see the previous tab. Only the first tab at rest scrolls to its exact
		// left edge, 0.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	/** Shows the red dot on the second tab. */
	public void showNewTip() {
		newTip(View.VISIBLE);
	}

	public void hideNewTip() {
		newTip(View.GONE);
	}

	private void newTip(int visibility) {
		// Index 1 is the second tab; with fewer than two tabs, nothing changes.
		View tab = tabsContainer.getChildAt(1);
		if (tab != null) {
			// Relies on tab_item containing a view with the id tab_imageview.
			tab.findViewById(R.id.tab_imageview).setVisibility(visibility);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = tabsContainer.getChildAt(currentPosition);
		if (current == null) {
			return;
		}
		int height = getHeight();
		float left = current.getLeft();
		float right = current.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (currentPositionOffset > 0f && next != null) {
			// Linear blend: at offset 0.25 between tabs spanning 0–100 and 100–250, left =
			// 0.25·100 + 0.75·0 = 25 and right = 0.25·250 + 0.75·100 = 137.5.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		paint.setColor(indicatorColor);
		// Drawn after the underline so it covers it; with the default sizes, the 8 dp indicator is
		// taller than the 2 dp underline.
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		paint.setColor(dividerColor);
		// One divider after every tab but the last, spanning the middle half of the strip's
		// height.
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, paint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	/**
	 * Color and height setters affect only onDraw, so invalidate is enough. Title size and color,
	 * background and expansion go through updateTabStyles instead, because they live on the tab
	 * views.
	 */
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	public void setTabBackground(int tabBackground) {
		this.tabBackground = tabBackground;
		updateTabStyles();
	}
}
