/*
 * Covers the screens reached from the Me tab, against a test server: the own profile link, the
 * follow and fan lists, points from rating and signing in, visitors, feedback, logout, web pages
 * and income verification. Each test registers and logs in users, sets up server state through
 * ApiClient, then drives a screen and waits for its loads to land. Point balances are checked on
 * screen or in the account preferences, and on the server through point(). They start from the 10
 * points a new account shows.
 */
package com.prisaria.love.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.ServerTestBase;
import com.prisaria.love.api.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MeTabTest extends ServerTestBase {

    /**
     * Reads the logged-in user's balance from the server as the string at data.point.
     */
    private String point() throws Exception {
        return new ApiClient(app).getPoint().getJSONObject("data").getString("point");
    }

    @Test
    public void theMeTabShowsMyNameAndOpensMyProfile() throws Exception {
        String lin = uid(register("Lin", "lin@example.com", "0"));
        loginAs("lin@example.com");
        Activity_Launch launch = start(Activity_Launch.class, null);
        ((RadioButton) launch.findViewById(R.id.RadioButton4)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lin", ((TextView) launch.findViewById(R.id.me_username)).getText().toString());
        launch.findViewById(R.id.me_page).performClick();
        Intent profile = shadowOf(launch).getNextStartedActivity();
        assertEquals(Activity_User_Information.class.getName(), profile.getComponent().getClassName());
        // The profile link passes the user's own uid, taken from the registration reply.
        assertEquals(lin, profile.getStringExtra("uid"));
    }

    @Test
    public void unfollowingFromMyFollowListTakesThePersonOff() throws Exception {
        String mo = uid(register("Mo", "mo@example.com", "1"));
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        // Following through ApiClient gives the list one entry before the screen opens.
        new ApiClient(app).follow(mo, "match");
        Activity_Cared_People cared = start(Activity_Cared_People.class, null);
        // fragments is a static list on Activity_Cared_People. Index 0 holds the follow list and
        // index 1 the fans list, as the fans test below uses.
        ListView list = Activity_Cared_People.fragments.get(0).getView().findViewById(R.id.my_care_people_listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Builds a card from the adapter. Clicking its button and confirming the prompt removes
        // the person from the list and on the server.
        View card = list.getAdapter().getView(0, null, list);
        assertEquals("Mo", ((TextView) card.findViewById(R.id.people_information_username)).getText().toString());
        card.findViewById(R.id.care_people_button).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, new ApiClient(app).getFollow(1).getJSONObject("data").getJSONArray("users").length());
    }

    @Test
    public void aRecreatedFollowListStillUnfollows() throws Exception {
        String mo = uid(register("Mo", "mo@example.com", "1"));
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        new ApiClient(app).follow(mo, "match");
        // setup() brings the activity to resumed, and recreate() tears it down and builds it again
        // the way a configuration change does. Unfollowing must still work through the list read
        // afterwards.
        org.robolectric.android.controller.ActivityController<Activity_Cared_People> cared =
                org.robolectric.Robolectric.buildActivity(Activity_Cared_People.class).setup().recreate();
        ListView list = Activity_Cared_People.fragments.get(0).getView().findViewById(R.id.my_care_people_listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.care_people_button).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // Runs the rebuilt activity to the end of its lifecycle.
        cared.pause().stop().destroy();
    }

    @Test
    public void ratingTheAppGivesThreePointsOnce() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Activity_Get_Point points = start(Activity_Get_Point.class, null);
        // The saved balance shows first: wait for the server's.
        waitFor(() -> !points.refreshLayout.isRefreshing() && "10".equals(((TextView) points.findViewById(R.id.point_num)).getText().toString()));
        // The rate link starts an ACTION_VIEW intent and grants 3 points. The balance goes from 10
        // to 13 on screen and on the server, and the link then goes GONE.
        points.findViewById(R.id.get_point_comment).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(points).getNextStartedActivity().getAction());
        waitFor(() -> "13".equals(((TextView) points.findViewById(R.id.point_num)).getText().toString()));
        assertEquals("13", point());
        assertEquals(View.GONE, points.findViewById(R.id.get_point_comment).getVisibility());
    }

    @Test
    public void signingInAddsAPointOnceADay() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Activity_Sign sign = start(Activity_Sign.class, null);
        Button button = sign.findViewById(R.id.sign_button);
        // The pull loads the sign-in state, after which the button reads is_need_check.
        pull(sign.findViewById(R.id.ptr_layout));
        waitFor(() -> sign.getString(R.string.is_need_check).equals(button.getText().toString()));
        // Signing in adds 1 point, taking 10 to 11. The button then reads is_not_need_check, and
        // the server reports is_need_checkin as 0.
        button.performClick();
        waitFor(() -> sign.getString(R.string.is_not_need_check).equals(button.getText().toString()));
        assertEquals("11", point());
        assertEquals("0", new ApiClient(app).isNeedCheckin().getJSONObject("data").getString("is_need_checkin"));
    }

    @Test
    public void visitorsAreListedWithTheNewOnesMarked() throws Exception {
        String lin = uid(register("Lin", "lin@example.com", "0"));
        register("Mo", "mo@example.com", "1");
        loginAs("mo@example.com");
        // As the visitor, this user verifies an income of 2000, after which the row is expected to
        // show avatar_vip. Fetching the first user's info then records the visit.
        new ApiClient(app).verifyIncome(2000);
        new ApiClient(app).getUserInfo(lin);
        loginAs("lin@example.com");
        Activity_Visitor visitors = start(Activity_Visitor.class, null);
        ListView list = visitors.findViewById(R.id.visitor_listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mo", ((TextView) row.findViewById(R.id.visitor_username)).getText().toString());
        // visitor_unknow_gray marks a visit that hasn't been opened yet. After the row is clicked
        // and the profile starts, a freshly built row has the mark GONE.
        assertEquals(View.VISIBLE, row.findViewById(R.id.visitor_unknow_gray).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.avatar_vip).getVisibility());
        list.performItemClick(row, 0, 0);
        assertEquals(Activity_User_Information.class.getName(), shadowOf(visitors).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.visitor_unknow_gray).getVisibility());
    }

    @Test
    public void feedbackIsSentAndShownAndEmptyTextIsNot() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Activity_FeedBack feedback = start(Activity_FeedBack.class, null);
        ListView list = feedback.findViewById(R.id.feedback_listView);
        // Submit is not clickable until the box has text.
        assertFalse(feedback.findViewById(R.id.feedback_submit).isClickable());
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望加个夜间模式");
        feedback.findViewById(R.id.feedback_submit).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The first feedback entry on the server's page 1 holds the text sent.
        JSONObject sent = new ApiClient(app).getFeedbackList(1).getJSONObject("data").getJSONArray("feedbacks").getJSONObject(0);
        assertEquals("希望加个夜间模式", sent.getString("content"));
    }

    @Test
    public void pointsVisitorsAndFeedbackSayWhenTheServerCannotBeReached() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        serverUnreachable();
        String error = app.getString(R.string.server_wrong_try_later);
        Activity_Get_Point points = start(Activity_Get_Point.class, null);
        // Each screen must toast the error and stop refreshing.
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) && !points.refreshLayout.isRefreshing());
        // Resetting the toasts stops the next wait from matching the toast left by the screen
        // before.
        ShadowToast.reset();
        Activity_Visitor visitors = start(Activity_Visitor.class, null);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) && !visitors.refreshLayout.isRefreshing());
        ShadowToast.reset();
        Activity_FeedBack feedback = start(Activity_FeedBack.class, null);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) && !feedback.refreshLayout.isRefreshing());
    }

    @Test
    public void loggingOutReturnsToLoginAndTheNextStartAsksForIt() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        // Keeps the session key so it can be tried again after logout.
        String key = app.getSharedPreferences("account", Context.MODE_PRIVATE).getString("Auth-Key", "");
        Activity_More more = start(Activity_More.class, null);
        // Logging out, once confirmed, starts the login screen and empties the saved Auth-Key.
        more.findViewById(R.id.more_exit).performClick();
        confirm();
        assertEquals(Activity_Login.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", app.getSharedPreferences("account", Context.MODE_PRIVATE).getString("Auth-Key", ""));
        // The server ends the session: the old key is refused.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("Auth-Key", key).commit();
        // The lambda can't throw checked exceptions, so a failed request is rethrown as an
        // AssertionError. The wait ends once the server's status is not 0.
        waitFor(() -> {
            try {
                return new ApiClient(app).getPoint().getInt("status") != 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // With no saved key, the welcome screen sends the user to login once the main looper has
        // idled for 1500 ms.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().remove("Auth-Key").commit();
        Activity_Welcome welcome = start(Activity_Welcome.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(Activity_Login.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWebPageLinkOpensItsPage() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Activity_More more = start(Activity_More.class, null);
        more.findViewById(R.id.more_vip).performClick();
        Activity_WebPage page = start(Activity_WebPage.class, shadowOf(more).getNextStartedActivity());
        // The VIP link opens the web page screen. Its web view loads the server's base URL with
        // api/ replaced by web/vip, under the vip_center title.
        assertEquals(server.apiUrl().replace("api/", "web/vip"), shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(page.getString(R.string.vip_center), page.getActionBar().getTitle().toString());
    }

    /**
     * Sets the income slider's step, clicks confirm and accepts the prompt.
     */
    private void confirmIncome(Activity_Auth_Income income, int progress) {
        ((SeekBar) income.findViewById(R.id.auth_seekbar)).setProgress(progress);
        income.findViewById(R.id.auth_confirm).performClick();
        confirm();
    }

    /** Waits for the app to take the server's answer, then checks that both hold the balance. */
    private void waitForPoint(String expected) throws Exception {
        waitFor(() -> expected.equals(app.getSharedPreferences("account", 0).getString("point", "")));
        assertEquals(expected, point());
    }

    @Test
    public void verifyingAnIncomeCostsItsPointsAndMakesMeVipAndLoweringItGivesTheDifferenceBack() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        // Rating the app first raises the balance from 10 to 13.
        new ApiClient(app).commentApp("market");
        loginAs("lin@example.com");
        Activity_Auth_Income income = start(Activity_Auth_Income.class, null);
        // ¥3000 needs 15 points; there are 13.
        ((SeekBar) income.findViewById(R.id.auth_seekbar)).setProgress(2);
        income.findViewById(R.id.auth_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("需要15积分，当前积分13，积分不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Progress 1, the ¥2500 step, costs 12 points: 13 becomes 1, and the user's is_vip becomes
        // 1.
        confirmIncome(income, 1);
        waitForPoint("1");
        assertEquals(1, new ApiClient(app).getUserInfo(app.getSharedPreferences("account", 0).getString("uid", ""))
                .getJSONObject("data").getJSONObject("userinfo").getInt("is_vip"));
        // From ¥2500 down to ¥2000 gives back 2 points, in the app and on the server.
        confirmIncome(income, 0);
        waitForPoint("3");
    }

    @Test
    public void removingAFanTakesThemOffMyFans() throws Exception {
        String lin = uid(register("Lin", "lin@example.com", "0"));
        register("Mo", "mo@example.com", "1");
        loginAs("mo@example.com");
        new ApiClient(app).follow(lin, "match");
        loginAs("lin@example.com");
        Intent intent = new Intent();
        // A from value of fans opens the fans list, which is fragment index 1.
        intent.putExtra("from", "fans");
        start(Activity_Cared_People.class, intent);
        ListView list = Activity_Cared_People.fragments.get(1).getView().findViewById(R.id.my_care_people_listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Removing the only fan, once confirmed, empties the list and the server's fans list on
        // page 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.care_people_button).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, new ApiClient(app).getFans(1).getJSONObject("data").getJSONArray("users").length());
    }
}
