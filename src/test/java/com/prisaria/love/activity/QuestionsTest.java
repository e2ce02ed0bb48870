/*
 * Covers the question tabs inside Activity_Launch and the publish screen Activity_Tab_Publish
 * against the test server. QaTabFragment.fragments is a static list the tests reach into: index 0
 * is the list of followed users' and the user's own questions, and index 1 is the list on the
 * second pager page. ask() logs in and creates a question, returning its qid, while card() and
 * text() render one adapter row and read a TextView out of it. Publishing tests check toasts, the
 * card's background resource, the question fields the server stored, and the questions kept in the
 * account preferences.
 */
package com.prisaria.love.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.ServerTestBase;
import com.prisaria.love.api.ApiClient;
import com.prisaria.love.model.Question;

import it.gmariotti.cardslib.library.view.CardView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QuestionsTest extends ServerTestBase {

    /**
     * Leaves the asking account logged in, so callers log in again before acting as anyone else.
     */
    private String ask(String email, String content) throws Exception {
        loginAs(email);
        return new ApiClient(app).createQuestion(content, "BG_3", "24", null).getJSONObject("data").getJSONObject("question").getString("qid");
    }

    /**
     * A null convertView makes the adapter inflate a new row each call; the tests click these rows
     * and expect the adapter's handlers to run.
     */
    private static CardView card(ListView list, int position) {
        return (CardView) list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theQaTabListsFollowedPeoplesQuestionsAndOpensTheirConversation() throws Exception {
        String mo = register("Mo", "mo@example.com", "1").getJSONObject("data").getJSONObject("profile").getString("uid");
        ask("mo@example.com", "周末去爬山吗？");
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        // Lin follows Mo so that Mo's question appears in Lin's first list.
        new ApiClient(app).follow(mo, "match");
        Activity_Launch launch = start(Activity_Launch.class, null);
        Fragment qaPage = QaTabFragment.fragments.get(0);
        ListView list = qaPage.getView().findViewById(R.id.look_around_listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        CardView card = card(list, 0);
        assertEquals("周末去爬山吗？", text(card, R.id.question_content));
        assertEquals("Mo", text(card, R.id.question_username));
        card.performClick();
        Intent open = shadowOf(launch).getNextStartedActivity();
        assertEquals(Activity_Answer_Interact.class.getName(), open.getComponent().getClassName());
        // The conversation screen receives the whole Question as a serializable extra, not just
        // its id.
        assertEquals("周末去爬山吗？", ((Question) open.getSerializableExtra("question")).getContent());
    }

    @Test
    public void publishATemplateQuestionShowsItInTheQuestionList() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Activity_Launch launch = start(Activity_Launch.class, null);
        ListView list = QaTabFragment.fragments.get(0).getView().findViewById(R.id.look_around_listView);
        ((android.widget.RadioButton) launch.findViewById(R.id.RadioButton2)).setChecked(true);
        Activity_Tab_Publish publish = start(Activity_Tab_Publish.class, shadowOf(launch).getNextStartedActivity());
        ((EditText) publish.findViewById(R.id.publish_content)).setText("今晚看电影吗？");
        // The 9th template, after the camera tile, is bg_10.
        ((android.view.ViewGroup) publish.findViewById(R.id.layout_image)).getChildAt(9).performClick();
        shadowOf(publish).clickMenuItem(R.id.menu_publish_publish);
        // The new card can come before the content is filled in, so both the count and the text
        // are waited for.
        waitFor(() -> list.getAdapter().getCount() == 1 && "今晚看电影吗？".equals(text(card(list, 0), R.id.question_content)));
        assertEquals(publish.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
        android.widget.ImageView background = card(list, 0).findViewById(R.id.question_bg);
        // The resource id the drawable was created from shows which template was used.
        assertEquals(R.drawable.bg_10, shadowOf(background.getDrawable()).getCreatedFromResId());
        // A publish that can't reach the server tells the question list that it failed.
        serverUnreachable();
        Activity_Tab_Publish again = start(Activity_Tab_Publish.class, new Intent().putExtra("from", "launch"));
        ((EditText) again.findViewById(R.id.publish_content)).setText("明天呢？");
        shadowOf(again).clickMenuItem(R.id.menu_publish_publish);
        // publishState is read straight from the first list's fragment, the one the publish screen
        // reports to.
        waitFor(() -> ((QuestionListFragment) QaTabFragment.fragments.get(0)).publishState == 2);
    }

    @Test
    public void myQuestionListsWhoAnsweredAndOpensTheirConversation() throws Exception {
        register("Lin", "lin@example.com", "0");
        String qid = ask("lin@example.com", "你喜欢什么电影？");
        register("Mo", "mo@example.com", "1");
        loginAs("mo@example.com");
        new ApiClient(app).createAnswer("科幻片", qid, null);
        loginAs("lin@example.com");
        Activity_Launch launch = start(Activity_Launch.class, null);
        ListView list = QaTabFragment.fragments.get(0).getView().findViewById(R.id.look_around_listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Clicking one's own question opens the list of people who answered it, not a
        // conversation.
        card(list, 0).performClick();
        Intent open = shadowOf(launch).getNextStartedActivity();
        assertEquals(Activity_Answer_My_Question_People.class.getName(), open.getComponent().getClassName());
        Activity_Answer_My_Question_People mine = start(Activity_Answer_My_Question_People.class, open);
        CardView answers = mine.findViewById(R.id.answer_me_people_cardView);
        // The answer row is added to the card view only after the load returns, so its TextView
        // starts out missing.
        waitFor(() -> answers.findViewById(R.id.answer_content) != null);
        assertEquals("科幻片", text(answers, R.id.answer_content));
        assertEquals("Mo", text(answers, R.id.answer_username));
        ((View) answers.findViewById(R.id.answer_content).getParent().getParent().getParent()).performClick();
        Intent conversation = shadowOf(mine).getNextStartedActivity();
        assertEquals(Activity_Answer_Interact.class.getName(), conversation.getComponent().getClassName());
    }

    @Test
    public void aLongPressReportsTheQuestion() throws Exception {
        register("Mo", "mo@example.com", "1");
        String qid = ask("mo@example.com", "举报我吧");
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Activity_Launch launch = start(Activity_Launch.class, null);
        ((android.support.v4.view.ViewPager) launch.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView square = QaTabFragment.fragments.get(1).getView().findViewById(R.id.look_around_listView);
        waitFor(() -> square.getAdapter().getCount() == 1);
        card(square, 0).performLongClick();
        // Item 1 of the long-press dialog is the report option, which still needs a confirmation.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void publishingChecksTheTextAndTheNetwork() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Intent intent = new Intent();
        intent.putExtra("from", "launch");
        Activity_Tab_Publish publish = start(Activity_Tab_Publish.class, intent);
        ((EditText) publish.findViewById(R.id.publish_content)).setText("   ");
        shadowOf(publish).clickMenuItem(R.id.menu_publish_publish);
        assertEquals(publish.getString(R.string.publish_can_not_be_null), ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.publish_content)).setText("有人吗？");
        // With no active network the publish stops with null_connect and sends nothing.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(publish).clickMenuItem(R.id.menu_publish_publish);
        assertEquals(publish.getString(R.string.null_connect), ShadowToast.getTextOfLatestToast());
        // Backing out with text still in the editor asks for confirmation with publish_back_tip.
        publish.onBackPressed();
        assertEquals(publish.getString(R.string.publish_back_tip), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void publishingWithAnAlbumPhotoUploadsTheImage() throws Exception {
        // Mounting external storage gives imagePath a place for the photo that the test writes
        // below.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Intent intent = new Intent();
        intent.putExtra("from", "launch");
        Activity_Tab_Publish publish = start(Activity_Tab_Publish.class, intent);
        publish.findViewById(R.id.layout_camera).performClick();
        // Item 0 of the camera dialog starts a picker for a result, whose intent is kept to answer
        // it.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        // The parent folders of imagePath may not exist yet, so they are created before the JPEG
        // is written.
        new java.io.File(publish.imagePath).getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(publish.imagePath)) {
            android.graphics.Bitmap.createBitmap(60, 50, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the pick with RESULT_OK makes the screen use the file at imagePath as the
        // question's photo.
        shadowOf(publish).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent());
        // A template tapped over the photo asks first; cancelled, the photo stays.
        ((android.view.ViewGroup) publish.findViewById(R.id.layout_image)).getChildAt(9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        // A clock switched on and off again sends none.
        publish.onClockSettingChanged(true, 4);
        publish.onClockSettingChanged(false, 4);
        ((EditText) publish.findViewById(R.id.publish_content)).setText("看这张照片");
        shadowOf(publish).clickMenuItem(R.id.menu_publish_publish);
        // The question is looked up by the uid stored in the account preferences, since the
        // publish call's reply is not returned.
        String uid = app.getSharedPreferences("account", 0).getString("uid", "");
        waitFor(() -> {
            try {
                return new ApiClient(app).getUserQuestion(uid, 1).getJSONObject("data").getJSONArray("questions").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject question = new ApiClient(app).getUserQuestion(uid, 1).getJSONObject("data").getJSONArray("questions").getJSONObject(0);
        assertTrue(question.getString("image").contains("/files/question_"));
        // An empty background confirms that the cancelled template did not replace the photo.
        assertEquals("", question.getString("background"));
        // live_time "0" confirms that the clock switched on and off sent no time.
        assertEquals("0", question.getString("live_time"));
    }

    @Test
    public void aDismissedPhotoChooserKeepsTheTemplateAndEachPublishIsKeptOnTheDevice() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Intent intent = new Intent();
        intent.putExtra("from", "launch");
        for (String content : new String[] {"第一个问题", "第二个问题"}) {
            Activity_Tab_Publish publish = start(Activity_Tab_Publish.class, intent);
            publish.findViewById(R.id.layout_camera).performClick();
            // Dismissing the chooser without picking anything leaves the default template
            // selected.
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().dismiss();
            ((EditText) publish.findViewById(R.id.publish_content)).setText(content);
            shadowOf(publish).clickMenuItem(R.id.menu_publish_publish);
        }
        // Each publish is also kept in the account preferences, the latest first.
        org.json.JSONArray saved = new org.json.JSONArray(app.getSharedPreferences("account", 0).getString(app.getString(R.string.pref_QA_quesions), ""));
        assertEquals(2, saved.length());
        assertEquals("第二个问题", saved.getJSONObject(0).getString("content"));
        // BG_2 is the template the screen had selected, kept because no photo was picked.
        assertEquals("BG_2", saved.getJSONObject(0).getString("background"));
    }
}
