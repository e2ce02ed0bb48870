/*
 * Drives the notice tab of Activity_Launch against the test server: each test seeds users,
 * questions and answers through ApiClient, opens the tab by checking RadioButton1, then acts on
 * the NoticeFragment list and checks both the rendered cards and the server's notice list.
 * noticesOfLinAnsweredBy builds the shared scenario and returns the fragment, while serverNotices
 * and history read server state back under whichever account is logged in at that moment. history
 * logs in as the account it is given, so it changes the session for every later ApiClient call.
 * Results of background requests are polled with waitFor rather than asserted at once.
 */
package com.prisaria.love.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.ServerTestBase;
import com.prisaria.love.api.ApiClient;
import com.prisaria.love.model.Answer;

import it.gmariotti.cardslib.library.view.CardView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NoticesTest extends ServerTestBase {

    /**
     * Lin asks one question, Mo answers it `answers` times, then each name in laterAnswerers
     * registers and answers once; the tests expect one notice for Lin per answer, so (1, "Kai")
     * gives two notices and (2) gives two as well. The session is switched back to Lin before the
     * launch screen starts, so the fragment loads Lin's notices.
     */
    private NoticeFragment noticesOfLinAnsweredBy(int answers, String... laterAnswerers) throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        String qid = new ApiClient(app).createQuestion("周末做什么？", "BG_2", null, null).getJSONObject("data").getJSONObject("question").getString("qid");
        register("Mo", "mo@example.com", "1");
        loginAs("mo@example.com");
        for (int i = 0; i < answers; i++) {
            new ApiClient(app).createAnswer("回答" + i, qid, null);
        }
        for (String name : laterAnswerers) {
            register(name, name + "@example.com", "1");
            loginAs(name + "@example.com");
            new ApiClient(app).createAnswer("我是" + name, qid, null);
        }
        loginAs("lin@example.com");
        Activity_Launch launch = start(Activity_Launch.class, null);
        ((RadioButton) launch.findViewById(R.id.RadioButton1)).setChecked(true);
        // Idling the main looper lets the tab switch commit its fragment transaction; without it
        // findFragmentByTag can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (NoticeFragment) launch.getSupportFragmentManager().findFragmentByTag("消息");
    }

    /**
     * Reads page 1 as the current session's user; index i here is compared with row i of the list,
     * so both are expected in the same order.
     */
    private JSONArray serverNotices() throws Exception {
        return new ApiClient(app).getNoticeList(1).getJSONObject("data").getJSONArray("notices");
    }

    /**
     * Returns how many answers the server lists in qid's conversation for that user, and leaves
     * that user logged in.
     */
    private int history(String email, String qid) throws Exception {
        loginAs(email);
        return new ApiClient(app).getAnswerHistory(qid, null, null).getJSONObject("data").getJSONArray("answers").length();
    }

    @Test
    public void openingANoticeMarksItReadAndOpensItsConversation() throws Exception {
        NoticeFragment notices = noticesOfLinAnsweredBy(1, "Kai");
        ListView list = notices.getView().findViewById(R.id.notice_listView);
        // Notices load in the background, so the list is empty until the request returns.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Mo answered before Kai: his notice is the older one.
        CardView card = (CardView) list.getAdapter().getView(1, null, list);
        assertEquals("回答0", ((TextView) card.findViewById(R.id.notice_answer_content)).getText().toString());
        card.performClick();
        Intent open = shadowOf(notices.getActivity()).getNextStartedActivity();
        assertEquals(Activity_Answer_Interact.class.getName(), open.getComponent().getClassName());
        assertEquals("notice", open.getStringExtra("from"));
        // Marking the notice read happens in the background after the click, so this polls the
        // server until the same notice's is_deal is "1"; a parse error fails the test instead of
        // keeping the poll going.
        waitFor(() -> {
            try {
                return "1".equals(serverNotices().getJSONObject(1).getString("is_deal"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Activity_Answer_Interact conversation = start(Activity_Answer_Interact.class, open);
        ListView thread = conversation.findViewById(R.id.answer_listView);
        // The adapter can still be null while the first load is in flight, hence the null check
        // before counting.
        waitFor(() -> thread.getAdapter() != null && thread.getAdapter().getCount() == 2);
        assertEquals("回答0", ((Answer) thread.getAdapter().getItem(1)).getContent());
        ((EditText) conversation.findViewById(R.id.answer_edit)).setText("你好Mo");
        conversation.findViewById(R.id.answer_submit).performClick();
        // Lin's reply is appended as a third row once the server accepts it.
        waitFor(() -> thread.getAdapter().getCount() == 3);
        String qid = open.getStringExtra("qid");
        // Mo's history grows to two while Kai's stays at one, so the reply goes only to the
        // answerer whose notice was opened.
        assertEquals(2, history("mo@example.com", qid));
        assertEquals(1, history("Kai@example.com", qid));
    }

    @Test
    public void aSavedNoticeWithOnlyItsUserShowsAndOpensNoConversation() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        // The cached notice has a user but no question or answer in its content, and is already
        // read.
        app.getSharedPreferences("account", 0).edit().putString(app.getString(R.string.pref_notice),
                "[{\"nid\":\"6\",\"is_deal\":\"1\",\"content\":{\"user\":{\"uid\":\"8\",\"username\":\"Mo\"}}}]").commit();
        // With the server out of reach, the list can only come from this cached preference.
        serverUnreachable();
        Activity_Launch launch = start(Activity_Launch.class, null);
        ((RadioButton) launch.findViewById(R.id.RadioButton1)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = launch.findViewById(R.id.notice_listView);
        CardView card = (CardView) list.getAdapter().getView(0, null, list);
        assertEquals("Mo", ((TextView) card.findViewById(R.id.notice_username)).getText().toString());
        // Clears whatever the launch screen started on its own, so the null check below only sees
        // what the card click started.
        shadowOf(launch).clearNextStartedActivities();
        card.performClick();
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void aLongPressDeletesOneAndTheMenuDeletesAll() throws Exception {
        NoticeFragment notices = noticesOfLinAnsweredBy(2);
        ListView list = notices.getView().findViewById(R.id.notice_listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Long-pressing row 0 opens an item dialog; item 0 leads to a confirmation whose positive
        // button deletes that one notice.
        list.getAdapter().getView(0, null, list).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, serverNotices().length());
        shadowOf(notices.getActivity()).clickMenuItem(R.id.delete_all);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, serverNotices().length());
        // With the list empty, delete_all shows the notice_null toast and raises no confirmation.
        shadowOf(notices.getActivity()).clickMenuItem(R.id.delete_all);
        assertEquals(notices.getString(R.string.notice_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuMarksAllRead() throws Exception {
        NoticeFragment notices = noticesOfLinAnsweredBy(2);
        ListView list = notices.getView().findViewById(R.id.notice_listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // deal_all marks every notice read on the server; both entries are polled because the
        // update arrives in the background.
        shadowOf(notices.getActivity()).clickMenuItem(R.id.deal_all);
        waitFor(() -> {
            try {
                return "1".equals(serverNotices().getJSONObject(0).getString("is_deal"))
                        && "1".equals(serverNotices().getJSONObject(1).getString("is_deal"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(0, new ApiClient(app).getUnreadNoticeNum().getJSONObject("data").getInt("unread_num"));
        // A second deal_all with the server out of reach surfaces server_wrong_try_later as a
        // toast.
        serverUnreachable();
        shadowOf(notices.getActivity()).clickMenuItem(R.id.deal_all);
        waitFor(() -> notices.getString(R.string.server_wrong_try_later).equals(ShadowToast.getTextOfLatestToast()));
    }
}
