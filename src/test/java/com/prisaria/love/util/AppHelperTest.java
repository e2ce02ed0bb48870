/*
 * Robolectric tests for AppHelper's JSON handling and time texts. They check how a login response
 * is written to the "account" preferences as a whole, and how notices and questions are read from
 * nested JSON, including missing or null parts. They also fix the hour-to-day cut-offs of the
 * formatting helpers with concrete inputs.
 */
package com.prisaria.love.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisaria.love.model.Notice;
import com.prisaria.love.model.Question;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    /**
     * uid, point and sex are JSON strings while industry_id is a number, which is why the first
     * test reads industry_id with getInt.
     */
    private static final String PROFILE = "{\"uid\":\"7\",\"point\":\"20\",\"sex\":\"0\",\"username\":\"Lin\","
            + "\"avatar\":\"http://127.0.0.1/a.jpg\",\"email\":\"lin@example.com\",\"industry_id\":3}";

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    @Test
    public void saveLoginProfileStoresTheKeyAndProfileAndMarksTheLogin() {
        SharedPreferences prefs = prefs();
        // The response wraps the key and profile under "data", next to "status" 0.
        AppHelper.saveLoginProfile("{\"status\":0,\"data\":{\"auth_key\":\"k1\",\"profile\":" + PROFILE + "}}", prefs);
        assertEquals("k1", prefs.getString("Auth-Key", ""));
        assertEquals("7", prefs.getString("uid", ""));
        assertEquals("0", prefs.getString("sex", ""));
        assertEquals(3, prefs.getInt("industry_id", 0));
        // The default is true, so false proves the guest flag was really written.
        assertFalse(prefs.getBoolean("qa_2_0_isGuest", true));
        assertTrue(prefs.getBoolean("qa_2_0_hasLogin", false));
    }

    @Test
    public void saveLoginProfileWritesNothingWhenARequiredKeyIsMissing() {
        SharedPreferences prefs = prefs();
        // Removing one profile key leaves nothing written, not even the auth key, so saving is all
        // or nothing.
        AppHelper.saveLoginProfile("{\"status\":0,\"data\":{\"auth_key\":\"k1\",\"profile\":"
                + PROFILE.replace("\"email\":\"lin@example.com\",", "") + "}}", prefs);
        assertFalse(prefs.contains("Auth-Key"));
        assertFalse(prefs.contains("uid"));
    }

    @Test
    public void parseNoticeReadsTheNestedQuestionAnswerAndUser() throws Exception {
        // Question, answer and user are read from objects nested inside "content", not from the
        // top level.
        Notice notice = AppHelper.parseNotice(new JSONObject("{\"nid\":\"5\",\"is_deal\":\"0\",\"add_time\":\"2026-01-02 03:04:05\","
                + "\"content\":{\"question\":{\"qid\":\"9\",\"content\":\"why?\",\"live_time\":\"30\"},"
                + "\"answer\":{\"aid\":\"2\",\"content\":\"because\",\"from_uid\":\"8\"},\"user\":{\"uid\":\"8\",\"username\":\"Mo\",\"is_vip\":1}}}"));
        assertEquals("5", notice.getNid());
        assertEquals("0", notice.getIsDeal());
        assertEquals("9", notice.getQuestion().getQid());
        assertEquals("because", notice.getAnswer().getContent());
        assertEquals("8", notice.getAnswer().getFromUid());
        assertEquals("Mo", notice.getUser().getUsername());
        assertEquals(1, notice.getUser().getIsVip());
        // A notice whose content holds only its user is read too.
        notice = AppHelper.parseNotice(new JSONObject("{\"nid\":\"6\",\"content\":{\"user\":{\"uid\":\"8\",\"username\":\"Mo\"}}}"));
        assertEquals("Mo", notice.getUser().getUsername());
        assertEquals(null, notice.getAnswer());
    }

    @Test
    public void parseQuestionWithoutUserOrContentStillReturnsWhatItRead() throws Exception {
        // Neither "content" nor a usable "user" is present; parsing returns the qid and a null
        // user rather than failing.
        Question question = AppHelper.parseQuestion(new JSONObject("{\"qid\":\"4\",\"user\":null}"));
        assertEquals("4", question.getQid());
        assertEquals(null, question.getUser());
    }

    @Test
    public void formatHoursShowsHoursUpTo23AndWholeDaysAfter() {
        // Below 24 the hours are shown as they are.
        assertEquals("23h", AppHelper.formatHours("23"));
        // 47 hours shows "1d": whole days only, rounded down (47 / 24 = 1).
        assertEquals("1d", AppHelper.formatHours("47"));
        // Text that is not a number falls back to zero hours.
        assertEquals("0h", AppHelper.formatHours("soon"));
    }

    @Test
    public void liveTimeAndAutoDeleteTextsCountHoursThenDays() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals("这个问题23小时后自动删除", AppHelper.formatLiveTime(context, "23"));
        // 50 hours is shown as 2 days (50 / 24 rounded down).
        assertEquals("这个问题2天后自动删除", AppHelper.formatLiveTime(context, "50"));
        // getAutoDeleteText takes an int and switches from hours to days between 15 and 16, so its
        // input is not an hour count like formatLiveTime's.
        assertEquals("23小时后自动删除", AppHelper.getAutoDeleteText(context, 15));
        assertEquals("1天后自动删除", AppHelper.getAutoDeleteText(context, 16));
    }
}
