package com.prisaria.love.util;

import java.text.SimpleDateFormat;

/**
 * The day of a time, one format per thread.
 */
class DayFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
}
