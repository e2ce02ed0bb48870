/*
 * Plain JUnit tests, without an Android runtime, for CommonUtil's email check and relative-time
 * labels and for DateUtils' chat-time label. Timestamps are built relative to now in the default
 * zone, so the day-based expectations hold whenever the tests run. One test shifts the default
 * zone to show that days are counted in local time.
 */
package com.prisaria.love.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class CommonUtilTest {

    /**
     * Formats now minus the offset in the default zone, in the form both formatters parse.
     */
    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void isEmailNeedsAWholeAddress() {
        assertTrue(CommonUtil.isEmail("lin.m@mail.example.com"));
        // A domain without a dot is refused, and the next case shows that the whole string must be
        // the address.
        assertFalse(CommonUtil.isEmail("lin@example"));
        assertFalse(CommonUtil.isEmail("write to lin@example.com"));
        assertFalse(CommonUtil.isEmail("  "));
    }

    @Test
    public void relativeTimeCountsDaysAndFallsBackToTheDate() {
        long day = 24L * 3600 * 1000;
        assertEquals("5天前", CommonUtil.formatRelativeTime(ago(5 * day)));
        String old = ago(30 * day);
        // At 30 days the label falls back to the date part, the first 10 characters.
        assertEquals(old.substring(0, 10), CommonUtil.formatRelativeTime(old));
        assertEquals("Unknown", CommonUtil.formatRelativeTime("yesterday"));
    }

    @Test
    public void relativeTimeCountsTheDaysOfTheDevicesZone() throws Exception {
        // An hour east of UTC (west of it in UTC's last hour), so that local and UTC days part.
        boolean lastHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() == 23;
        // The default zone is JVM-wide, so it is restored in finally for the tests that follow.
        java.util.TimeZone saved = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(lastHour ? "GMT-01:00" : "GMT+01:00"));
        String[] label = new String[1];
        try {
            // A fresh thread, since the formats are made per thread in the zone of the time.
            Thread thread = new Thread(() -> label[0] = CommonUtil.formatRelativeTime(
                    java.time.LocalDate.now().minusDays(1) + (lastHour ? " 23:59:30" : " 00:00:30")));
            thread.start();
            // join ensures label[0] is set before the assertion reads it.
            thread.join();
        } finally {
            java.util.TimeZone.setDefault(saved);
        }
        assertEquals("昨天", label[0]);
    }

    @Test
    public void chatTimeSaysTodayOrYesterdayOrTheDate() {
        String now = ago(0);
        // Today's label adds HH:mm, i.e. characters 11 to 16 of the timestamp.
        assertEquals("今天 " + now.substring(11, 16), DateUtils.formatRelativeTime(now));
        assertEquals("01-02 03:04", DateUtils.formatRelativeTime("2020-01-02 03:04:05"));
        // An unparsable date gives "" here, unlike CommonUtil's "Unknown".
        assertEquals("", DateUtils.formatRelativeTime("2020/01/02"));
    }
}
