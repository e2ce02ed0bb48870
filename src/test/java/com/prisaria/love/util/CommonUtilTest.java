package com.prisaria.love.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class CommonUtilTest {

    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void isEmailNeedsAWholeAddress() {
        assertTrue(CommonUtil.isEmail("lin.m@mail.example.com"));
        assertFalse(CommonUtil.isEmail("lin@example"));
        assertFalse(CommonUtil.isEmail("write to lin@example.com"));
        assertFalse(CommonUtil.isEmail("  "));
    }

    @Test
    public void relativeTimeCountsDaysAndFallsBackToTheDate() {
        long day = 24L * 3600 * 1000;
        assertEquals("5天前", CommonUtil.formatRelativeTime(ago(5 * day)));
        String old = ago(30 * day);
        assertEquals(old.substring(0, 10), CommonUtil.formatRelativeTime(old));
        assertEquals("Unknown", CommonUtil.formatRelativeTime("yesterday"));
    }

    @Test
    public void chatTimeSaysTodayOrYesterdayOrTheDate() {
        String now = ago(0);
        assertEquals("今天 " + now.substring(11, 16), DateUtils.formatRelativeTime(now));
        assertEquals("01-02 03:04", DateUtils.formatRelativeTime("2020-01-02 03:04:05"));
        assertEquals("", DateUtils.formatRelativeTime("2020/01/02"));
    }
}
