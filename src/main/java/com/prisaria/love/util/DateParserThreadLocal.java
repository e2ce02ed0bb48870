package com.prisaria.love.util;

import java.text.SimpleDateFormat;

/**
 * The server's time format, one parser per thread.
 */
class DateParserThreadLocal extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
