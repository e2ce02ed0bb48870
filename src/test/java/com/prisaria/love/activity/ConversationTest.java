/*
 * Drives the question-and-answer screen against a test server. Each test registers users, creates
 * a question through ApiClient as its asker, opens Activity_Answer_Interact on it as the asker or
 * another user, and types into the screen's input before clicking submit. The helpers must run in
 * a set order: question, then loginAs for the viewer, then open, then send. This is because
 * question() logs in as the asker, and open() acts as whoever is logged in at that point. Results
 * are checked on screen and through ApiClient calls made after switching login.
 */
package com.prisaria.love.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.prisaria.love.R;
import com.prisaria.love.ServerTestBase;
import com.prisaria.love.api.ApiClient;
import com.prisaria.love.model.Answer;
import com.prisaria.love.util.AppHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ConversationTest extends ServerTestBase {

    /**
     * Logs in as the given user, so every later call acts as them. Returns the object found under
     * data.question in the server's reply.
     */
    private JSONObject question(String email, String content) throws Exception {
        loginAs(email);
        return new ApiClient(app).createQuestion(content, "BG_2", null, null).getJSONObject("data").getJSONObject("question");
    }

    /**
     * Passes the question parsed by AppHelper.parseQuestion with a from value of question_list,
     * and returns the started screen.
     */
    private Activity_Answer_Interact open(JSONObject question) {
        Intent intent = new Intent();
        intent.putExtra("question", AppHelper.parseQuestion(question));
        intent.putExtra("from", "question_list");
        return start(Activity_Answer_Interact.class, intent);
    }

    /**
     * Fills the answer box and clicks submit, so the screen's own send path runs.
     */
    private static void send(Activity_Answer_Interact screen, String text) {
        ((EditText) screen.findViewById(R.id.answer_edit)).setText(text);
        screen.findViewById(R.id.answer_submit).performClick();
    }

    @Test
    public void anAnswerShowsInTheThreadAndBecomesTheAuthorsNotice() throws Exception {
        register("Lin", "lin@example.com", "0");
        JSONObject question = question("lin@example.com", "你喜欢猫吗？");
        register("Mo", "mo@example.com", "1");
        loginAs("mo@example.com");
        Activity_Answer_Interact screen = open(question);
        ListView thread = screen.findViewById(R.id.answer_listView);
        // Waits for the bottom bar to show before typing, so the send runs on a loaded screen.
        waitFor(() -> screen.findViewById(R.id.interact_bottom_layout).isShown());
        send(screen, "喜欢[a1]");
        // Two entries are expected: the question at position 0 and the new answer at 1. The child
        // count check also waits for both rows to be laid out, which the long presses below need.
        waitFor(() -> thread.getAdapter().getCount() == 2 && thread.getChildCount() == 2);
        assertEquals("喜欢[a1]", ((Answer) thread.getAdapter().getItem(1)).getContent());
        // A long press on the question or an answer offers its copy button.
        thread.getChildAt(0).findViewById(R.id.question_content).performLongClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().getWidth() > 0);
        thread.getChildAt(1).findViewById(R.id.layout_content).performLongClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().getWidth() > 0);
        loginAs("lin@example.com");
        // As the asker, the first entry of notice page 1 must carry the answer just sent.
        JSONObject notice = new ApiClient(app).getNoticeList(1).getJSONObject("data").getJSONArray("notices").getJSONObject(0);
        assertEquals("喜欢[a1]", notice.getJSONObject("content").getJSONObject("answer").getString("content"));
        loginAs("mo@example.com");
        Activity_Answer_Interact again = open(question);
        ListView reopened = again.findViewById(R.id.answer_listView);
        // A fresh screen must load the same two entries back from the server.
        waitFor(() -> reopened.getAdapter().getCount() == 2);
        // An answer that can't reach the server says so.
        serverUnreachable();
        send(again, "在");
        waitFor(() -> again.getString(R.string.server_wrong_try_later).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDailyLimitOfNewConversationsOffersTheVipPage() throws Exception {
        register("Lin", "lin@example.com", "0");
        JSONObject last = null;
        // Six questions by the same asker; only the last is opened on screen.
        for (int i = 0; i < 6; i++) {
            last = question("lin@example.com", "问题" + i);
        }
        register("Mo", "mo@example.com", "1");
        loginAs("mo@example.com");
        // Answers the five questions before the last through ApiClient, taking ids as consecutive.
        // With a last qid of 6, they go to 5, 4, 3, 2 and 1. Sending on the sixth then meets the
        // limit.
        for (int i = 0; i < 5; i++) {
            new ApiClient(app).createAnswer("回答", String.valueOf(last.getInt("qid") - 1 - i), null);
        }
        Activity_Answer_Interact screen = open(last);
        waitFor(() -> screen.findViewById(R.id.interact_bottom_layout).isShown());
        send(screen, "你好");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's positive button leads to the web page screen with a from value of vip.
        // Idling the main looper lets that start happen before it is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent vip = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_WebPage.class.getName(), vip.getComponent().getClassName());
        assertEquals("vip", vip.getStringExtra("from"));
    }

    @Test
    public void anEmoticonIsInsertedAsItsTagAndDeletedWhole() throws Exception {
        register("Lin", "lin@example.com", "0");
        JSONObject question = question("lin@example.com", "表情");
        Activity_Answer_Interact screen = open(question);
        EditText input = screen.findViewById(R.id.answer_edit);
        // With the box empty, submit is not clickable.
        assertFalse(screen.findViewById(R.id.answer_submit).isClickable());
        GridView firstPage = (GridView) ((android.support.v4.view.ViewPager) screen.findViewById(R.id.emotion_viewpager)).getChildAt(0);
        // Position 3 of the first emoticon page inserts the tag [a3]. Position 31 then removes the
        // whole tag at once, leaving the box empty.
        firstPage.performItemClick(null, 3, 3);
        assertEquals("[a3]", input.getText().toString());
        assertTrue(screen.findViewById(R.id.answer_submit).isClickable());
        firstPage.performItemClick(null, 31, 31);
        assertEquals("", input.getText().toString());
    }
}
