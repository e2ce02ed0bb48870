/*
 * Draws the adapter's sections as letters in a bar barWidth wide on the right edge, spread evenly
 * over the list's height, and turns a touch in that bar into a jump to that section's first row.
 * sections() returns null when the index is off, when the adapter is not a SectionIndexer, or when
 * it has no sections. In those cases both drawing and touch handling fall back to plain ListView
 * behavior.
 */
package com.prisaria.love.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with an index bar on its right edge, turned on by setFastScrollEnabled(true): it
 * shows the sections of the adapter's SectionIndexer, and touching a section jumps to its first
 * row.
 */
public class IndexableListView extends ListView {

	private boolean indexEnabled;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barWidth;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The bar is 24 dp wide and its letters 12 dp high, both converted to pixels with the
		// screen density.
		barWidth = 24 * density;
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// Toggles only the drawn index; the superclass's own fast scroller is not turned on by
		// this override.
		indexEnabled = enabled;
		invalidate();
	}

	private Object[] sections() {
		ListAdapter adapter = getAdapter();
		if (!indexEnabled || !(adapter instanceof SectionIndexer)) {
			return null;
		}
		Object[] sections = ((SectionIndexer) adapter).getSections();
		return sections == null || sections.length == 0 ? null : sections;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Object[] sections = sections();
		if (sections == null) {
			return;
		}
		float step = (float) getHeight() / sections.length;
		for (int i = 0; i < sections.length; i++) {
			// Centers each letter horizontally in the bar and vertically in its slot: y is the
			// slot's middle plus a third of the text size, which lowers the baseline so the glyph
			// sits near the center.
			canvas.drawText(String.valueOf(sections[i]), getWidth() - barWidth / 2, step * i + step / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Object[] sections = sections();
		// Only touches inside the bar strip count, and a zero height is skipped because the slot
		// arithmetic below divides by it.
		if (sections != null && event.getX() >= getWidth() - barWidth && getHeight() > 0) {
			// Example: 26 sections on a 520 px list make 20 px slots, so y = 105 gives section 5.
			// The clamp maps a y at or past either edge to the first or last section.
			int section = (int) (event.getY() * sections.length / getHeight());
			section = Math.max(0, Math.min(sections.length - 1, section));
			setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
			// Consuming the touch keeps the list from also scrolling under the finger.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
