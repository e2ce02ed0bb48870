/*
 * Provides static helpers for text and dates: turning Chinese text into upper-case initials via
 * GBK byte codes and a boundary table, labelling a timestamp relative to now, validating email and
 * phone strings, and lenient number parsing. Date work uses two per-thread SimpleDateFormat
 * instances, as that class keeps mutable state; parseDate feeds formatRelativeTime and isToday.
 * The parsers catch every exception and return a fixed default.
 */
package com.prisaria.love.util;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
	/**
	 * Subtracted from each GBK byte before the two are combined into one code.
	 */
	static final int GBK_OFFSET = 160;
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	private static final Pattern PHONE_PATTERN = Pattern
			.compile("^1[0-9]{10}$");
	/**
	 * Twenty-four ascending boundaries; a code from PINYIN_BOUNDARIES[i] up to but excluding
	 * PINYIN_BOUNDARIES[i+1] maps to PINYIN_INITIALS[i], which has 23 entries.
	 */
	static final int[] PINYIN_BOUNDARIES = { 1601, 1637, 1833, 2078, 2274,
		2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
		4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600 };
	static final char[] PINYIN_INITIALS = { 'a', 'b', 'c', 'd', 'e', 'f',
		'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
		's', 't', 'w', 'x', 'y', 'z' };
	private static final ThreadLocal<SimpleDateFormat> DATE_PARSER = new DateParserThreadLocal();
	private static final ThreadLocal<SimpleDateFormat> DAY_FORMAT = new DayFormatThreadLocal();
	
	/**
	 * 将字符串转换成拼音首字母
	 */
	public static String toPinyinInitials(String str) {
		// ASCII letters pass through, and the final toUpperCase returns every letter upper-case,
		// so "ab" gives "AB".
		str = str.toLowerCase();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			char[] chs = new char[1];
			chs[0] = ch;
			// These three characters skip the table lookup with fixed initials.
			if (ch == '重') {
				sb.append('c');
			} else if (ch == '暨') {
				sb.append('j');
			} else if (ch == '圳') {
				sb.append('z');
			} else {
				try {
					byte[] bytes = new String(chs).getBytes("GBK");
					if (bytes[0] < 128 && bytes[0] > 0) {
						sb.append(chs);
					} else {
						sb.append(getInitialLetter(bytes));
					}
				} catch (UnsupportedEncodingException e) {
					// If GBK is unavailable the character is dropped.
					e.printStackTrace();
				}
			}

		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Modifies the caller's array in place: after subtracting 160 from each byte, code = first ×
	 * 100 + second, and the range holding code picks the initial, or '#' if none does.
	 */
	static char getInitialLetter(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++)
			bytes[i] -= GBK_OFFSET;
		int code = bytes[0] * 100 + bytes[1];

		for (int i = 0; i < 23; i++) {
			if ((code >= PINYIN_BOUNDARIES[i])
					&& (code < PINYIN_BOUNDARIES[i + 1]))
				return PINYIN_INITIALS[i];
		}
		return '#';
	}

	static void printBytes(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++)
			System.out.printf("%02X ", bytes[i]);
		System.out.println();
	}

	public static Date parseDate(String input) {
		try {
			return DATE_PARSER.get().parse(input);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * On the same local day this gives minutes (at least 1) or whole hours ago; otherwise the
	 * local day difference picks yesterday, the day before, 3 to 10 days ago, or the plain date
	 * beyond 10. A negative difference leaves "", and an unparsable date gives "Unknown".
	 */
	public static String formatRelativeTime(String date) {
		String dateStr = "";
		Date createdAt = parseDate(date);
		if (createdAt == null)
			return "Unknown";
		Calendar calendar = Calendar.getInstance();
		String now = DAY_FORMAT.get().format(calendar.getTime());
		String ts = DAY_FORMAT.get().format(createdAt);

		if (now.equals(ts)) {
			int hours = (int) ((calendar.getTimeInMillis() - createdAt.getTime()) / (1000 * 60 * 60));
			if (hours == 0) {
				long minTimes = (calendar.getTimeInMillis() - createdAt.getTime()) / (1000 * 60);
				dateStr = String.valueOf(Math.max(minTimes, 1)) + "分钟前";
			} else {
				dateStr = String.valueOf(hours) + "小时前";
			}
		} else {
			// Epoch millis shifted by the zone's offset count local days, as the check above does.
			long currentTs = (createdAt.getTime() + calendar.getTimeZone().getOffset(createdAt.getTime())) / (1000 * 60 * 60 * 24);
			long nowTs = (calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis())) / (1000 * 60 * 60 * 24);
			int offset = (int) (nowTs - currentTs);
			if (offset == 0) {
				int hours = (int) ((calendar.getTimeInMillis() - createdAt
						.getTime()) / (1000 * 60 * 60));
				if (hours == 0) {
					long minTimes = (calendar.getTimeInMillis() - createdAt
							.getTime()) / (1000 * 60);
					dateStr = String.valueOf(Math.max(minTimes, 1)) + "分钟前";
				} else {
					dateStr = String.valueOf(hours) + "小时前";
				}
			} else if (offset == 1) {
				dateStr = "昨天";
			} else if (offset == 2) {
				dateStr = "前天";
			} else if (offset > 2 && offset <= 10) {
				dateStr = String.valueOf(offset) + "天前";
			} else if (offset > 10) {
				dateStr = DAY_FORMAT.get().format(createdAt);
			}
		}
		return dateStr;
	}

	/**
	 * false for an unparsable date; otherwise compares both as formatted days.
	 */
	public static boolean isToday(String date) {
		Date createdAt = parseDate(date);
		Date today = new Date();
		if (createdAt == null)
			return false;
		return DAY_FORMAT.get().format(today).equals(DAY_FORMAT.get().format(createdAt));
	}

	/**
	 * Only space, tab, CR and LF count as blank, besides null and "".
	 */
	public static boolean isBlank(String str) {
		if(str == null || "".equals(str)) {
			return true;
		}else {
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if(ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * matches() needs the whole string to fit; null or whitespace-only input is false.
	 */
	public static boolean isEmail(String email) {
		if(email == null || email.trim().length() == 0) {
			return false;
		}else{
			Matcher matcher = EMAIL_PATTERN.matcher(email);
			return matcher.matches();
		}
		
	}
	
	/**
	 * Accepts exactly eleven digits starting with 1; surrounding spaces make it fail.
	 */
	public static boolean isPhone(String phone) {
		if(phone == null || phone.trim().length() == 0) {
			return false;
		}else{
			Matcher matcher = PHONE_PATTERN.matcher(phone);
			return matcher.matches();
		}
		
	}
	
	public static int parseIntOrDefault(String str, int defaultValue) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * Goes through toString, so Integer 12 and "12" both give 12, while Double 3.5 becomes "3.5",
	 * fails and yields 0.
	 */
	public static int toIntOrZero(Object obj) {
		return obj != null ? parseIntOrDefault(obj.toString(), 0) : 0;
	}
	
	public static long parseLong(String str) {
		try {
			return Long.parseLong(str);
		} catch (Exception e) {
			return 0L;
		}
	}
	
	public static boolean parseBoolean(String str) {
		try {
			return Boolean.parseBoolean(str);
		} catch (Exception e) {
			return false;
		}
	}
}
