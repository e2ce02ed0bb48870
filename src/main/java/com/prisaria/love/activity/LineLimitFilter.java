/*
 * Input filter on the publish editor that trims inserted text to fit 140 characters, and rejects
 * all input once the editor shows more than nine lines.
 */
package com.prisaria.love.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入的行数
 */
class LineLimitFilter implements InputFilter{
	final Activity_Tab_Publish activity;

	LineLimitFilter(final Activity_Tab_Publish activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
							   Spanned dest, int dstart, int dend) {
		// 只能输入140个字或是9行
		int keep = 140 - dest.length();
		if ((dest.length() + source.length() > 140) && activity.contentEdit.getLineCount() <= 9) {
			// With 135 characters present and 10 pasted, keep is 5, so only the first five pasted
			// characters are inserted.
			return source.subSequence(0, keep);
		} else if (activity.contentEdit.getLineCount() > 9) {
			return "";
		}
		return source;
	}
}
