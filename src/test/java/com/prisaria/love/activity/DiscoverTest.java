/*
 * Exercises the Discover tab of Activity_Launch against a test server: the hot people list, the
 * free and paid matches with their countdown, the searches by industry and by location, and the
 * countdown service. discover() selects the tab and a pager page: 0 for the hot list, 1 for
 * matching and 2 for search. It idles the main looper after each change so fragment work has run.
 * Pickers started for a result are run by hand. The test starts the picker with the captured
 * intent, clicks a row, and feeds the picker's result intent back to the screen that asked; that
 * screen then starts the next one, which the test starts in turn.
 */
package com.prisaria.love.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.ServerTestBase;
import com.prisaria.love.api.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DiscoverTest extends ServerTestBase {

    /**
     * Checking RadioButton3 only queues the switch to the Discover tab. The first idle runs it so
     * the pager exists before setCurrentItem, and the second lets the chosen page settle.
     */
    private Activity_Launch discover(int page) throws Exception {
        Activity_Launch launch = start(Activity_Launch.class, null);
        ((RadioButton) launch.findViewById(R.id.RadioButton3)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) launch.findViewById(R.id.pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return launch;
    }

    /** Waits for the status load to offer the free match: the button shows before the load, without its label. */
    private static void freeMatchDue(Activity_Launch launch) {
        TextView button = launch.findViewById(R.id.meet_ta_give_me_girl);
        waitFor(() -> button.isShown() && launch.getString(R.string.female_can_meet_ta).equals(button.getText().toString()));
    }

    /**
     * Logs in as the given user and fills each profile field with fixed values, apart from
     * industry. That user stays logged in afterwards.
     */
    private void completeProfile(String email, String industry) throws Exception {
        loginAs(email);
        new ApiClient(app).updateProfile(null, "1990-1-2", null, "爱看书", "爱笑的人", industry, "1", "101", "10101", "2", "201", "20101", null, null, null);
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so it works
     * before the grid is drawn. Both the hot grid and the search result grid have rows with a
     * qa_hot_username label.
     */
    private static String username(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.qa_hot_username)).getText().toString();
    }

    @Test
    public void hotPeopleAreListedAndATapOpensTheProfile() throws Exception {
        register("Mo", "mo@example.com", "1");
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Activity_Launch launch = discover(0);
        GridView grid = launch.findViewById(R.id.gridView);
        // Two users exist but only one row is expected: the logged-in user doesn't appear in their
        // own hot list.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("Mo", username(grid, 0));
        // Clicking the row view built by the adapter opens the profile, and the intent carries the
        // username.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent profile = shadowOf(launch).getNextStartedActivity();
        assertEquals(Activity_User_Information.class.getName(), profile.getComponent().getClassName());
        assertEquals("Mo", profile.getStringExtra("username"));
        // Offline, the end of the list asks for no page.
        QaHotFragment hot = (QaHotFragment) launch.getSupportFragmentManager().findFragmentByTag("发现").getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof QaHotFragment).findFirst().get();
        // Removes the active network so the app sees itself as offline.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // State 0 is AbsListView's idle scroll state, which the listener handles at the end of the
        // list. Offline, it must toast null_connect and leave page at 1.
        new QaHotScrollListener(hot).onScrollStateChanged(grid, 0);
        assertEquals(app.getString(R.string.null_connect), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, hot.page);
    }

    @Test
    public void anEmptyHotListSaysSo() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        // With only the logged-in user registered, the list is empty.
        TextView empty = discover(0).findViewById(R.id.qa_hot_null);
        waitFor(empty::isShown);
        assertEquals(app.getString(R.string.qa_hot_null), empty.getText().toString());
    }

    @Test
    public void theFreeMatchOpensTheMatchedPersonsProfile() throws Exception {
        register("Mo", "mo@example.com", "1");
        // Two users with filled-in profiles that differ only in industry, so the match has someone
        // to return.
        completeProfile("mo@example.com", "2");
        register("Lin", "lin@example.com", "0");
        completeProfile("lin@example.com", "1");
        // A profile known to be complete starts the match at once, with the matching text.
        app.getSharedPreferences("account", 0).edit().putBoolean(com.prisaria.love.util.PrefKeys.COMPLETED_KEY, true).commit();
        Activity_Launch launch = discover(1);
        freeMatchDue(launch);
        // With the free match due there is no countdown and no paid match.
        assertFalse(launch.findViewById(R.id.layout_timer).isShown());
        assertFalse(launch.findViewById(R.id.meet_ta_use_heart).isShown());
        // The free match opens the matched user's profile with a from value of match, and the
        // server lists that user first in the match history.
        launch.findViewById(R.id.meet_ta_give_me_girl).performClick();
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent profile = shadowOf(launch).getNextStartedActivity();
        assertEquals(Activity_User_Information.class.getName(), profile.getComponent().getClassName());
        assertEquals("Mo", profile.getStringExtra("username"));
        assertEquals("match", profile.getStringExtra("from"));
        assertEquals("Mo", new ApiClient(app).getMatchHistory().getJSONObject("data").getJSONArray("matchs").getJSONObject(0)
                .getJSONObject("user").getString("username"));
        // The match starts the countdown, and its end offers the match again.
        waitFor(() -> launch.findViewById(R.id.layout_timer).isShown());
        // While the countdown runs, the free match button is hidden.
        assertFalse(launch.findViewById(R.id.meet_ta_give_me_girl).isShown());
        // Advancing the main looper's clock by eight hours is enough, going by the asserts after
        // it, for the countdown to end and the button to return.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofHours(8));
        assertFalse(launch.findViewById(R.id.layout_timer).isShown());
        org.junit.Assert.assertTrue(launch.findViewById(R.id.meet_ta_give_me_girl).isShown());
        // A match that can't reach the server says so and offers the match again.
        serverUnreachable();
        // With the server unreachable, the click ends in the error toast, and the button's label
        // goes back to the free match text.
        launch.findViewById(R.id.meet_ta_give_me_girl).performClick();
        waitFor(() -> launch.getString(R.string.server_wrong_try_later).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(launch.getString(R.string.female_can_meet_ta), ((TextView) launch.findViewById(R.id.meet_ta_give_me_girl)).getText().toString());
    }

    @Test
    public void searchingByIndustryListsThePeopleInIt() throws Exception {
        register("Mo", "mo@example.com", "1");
        completeProfile("mo@example.com", "3");
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Activity_Launch launch = discover(2);
        // The industry button starts the picker for a result. Robolectric only records started
        // activities, so the test starts the picker itself with the captured intent.
        launch.findViewById(R.id.search_industry).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launch).getNextStartedActivityForResult();
        Activity_Select_Industry industries = start(Activity_Select_Industry.class, pick.intent);
        GridView grid = industries.findViewById(R.id.industry_gridView);
        // The picker must have loaded all eight industries before a row is clicked.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        grid.performItemClick(null, 2, 2);
        // Clears what the Discover screen has started so far, so the next started activity read
        // below is the one the picker's result leads to.
        shadowOf(launch).clearNextStartedActivities();
        // Hands the picker's result intent back to the Discover screen under the original request,
        // which makes it start the search result screen.
        shadowOf(launch).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(industries).getResultIntent());
        Activity_Discover_Search_Result result = start(Activity_Discover_Search_Result.class, shadowOf(launch).getNextStartedActivity());
        GridView people = result.findViewById(R.id.gridView);
        // One person is expected: the user whose profile was filled in.
        waitFor(() -> people.getAdapter().getCount() == 1);
        assertEquals("Mo", username(people, 0));
        // Offline, a pull says so and ends.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The pull is done on the industry picker's refresh layout. Offline, it must toast
        // null_connect and stop refreshing.
        pull(industries.refreshLayout);
        assertEquals(app.getString(R.string.null_connect), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(industries.refreshLayout.isRefreshing());
    }

    @Test
    public void aPaidMatchCostsTwoPointsAndTheHistoryListsBothMatches() throws Exception {
        register("Mo", "mo@example.com", "1");
        register("Jun", "jun@example.com", "1");
        register("Lin", "lin@example.com", "0");
        // Only the matching user completes a profile; the two other users give the free and the
        // paid match someone to find.
        completeProfile("lin@example.com", "1");
        Activity_Launch launch = discover(1);
        freeMatchDue(launch);
        launch.findViewById(R.id.meet_ta_give_me_girl).performClick();
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        // Clears the profile started by the free match, so the wait below sees only the one
        // started by the paid match.
        shadowOf(launch).clearNextStartedActivities();
        launch.findViewById(R.id.meet_ta_use_heart).performClick();
        // confirm() accepts the prompt the paid match raises.
        confirm();
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        // Prefixing both sides makes a failure show which extra was compared.
        assertEquals("from=match", "from=" + shadowOf(launch).getNextStartedActivity().getStringExtra("from"));
        // A new account shows 10 points, as the Me tab tests read, so a paid match costing 2
        // leaves 8.
        assertEquals("8", new ApiClient(app).getPoint().getJSONObject("data").getString("point"));
        Activity_Match_History history = start(Activity_Match_History.class, null);
        android.widget.ListView list = history.findViewById(R.id.match_history_listView);
        // The history holds two entries, the free and the paid match.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void theCountdownServiceTellsWhenTheNextMatchIsDue() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        // Seeds the saved countdown with 1000 before the service starts. Starting the command and
        // idling the main looper for 1000 ms must then produce the notification.
        app.getSharedPreferences("account", 0).edit().putLong("count_down_time", 1000).commit();
        org.robolectric.Robolectric.buildService(com.prisaria.love.service.MeetTaCountDownService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The notification's content intent opens Activity_Launch with a from value of
        // count_down_service, and the service sets PREF_IS_NEED_MATCH to 1 in the account
        // preferences.
        android.app.Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity_Launch.class.getName(), open.getComponent().getClassName());
        assertEquals("count_down_service", open.getStringExtra("from"));
        assertEquals(1, app.getSharedPreferences("account", 0).getInt("PREF_IS_NEED_MATCH", 0));
    }

    /**
     * Linear search for the row whose first element is the given name. It returns -1 when no row
     * has it, which is why the waits test for a non-negative result.
     */
    private static int row(Activity_Select_Province picker, String name) {
        for (int i = 0; i < picker.provinces.size(); i++) {
            if (name.equals(picker.provinces.get(i).get(0))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void searchingByLocationListsThePeopleOfTheChosenProvince() throws Exception {
        register("Mo", "mo@example.com", "1");
        completeProfile("mo@example.com", "3");
        register("Jun", "jun@example.com", "1");
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Activity_Launch launch = discover(2);
        // Walks two levels down from search_place to the row of place buttons and clicks the
        // first, which starts the province picker for a result.
        android.view.ViewGroup places = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) launch.findViewById(R.id.search_place)).getChildAt(0)).getChildAt(0);
        places.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pickProvince = shadowOf(launch).getNextStartedActivityForResult();
        Activity_Select_Province provinces = start(Activity_Select_Province.class, new Intent(pickProvince.intent));
        // Waits until the loaded list has a row named 北京 and the refresh has finished, before the
        // row's position is used.
        waitFor(() -> row(provinces, "北京") >= 0 && !provinces.refreshLayout.isRefreshing());
        ((android.widget.ListView) provinces.findViewById(R.id.province_listView)).performItemClick(null, row(provinces, "北京"), 0);
        // Clicking that province starts a second picker of the same class, for its cities, again
        // for a result.
        ShadowActivity.IntentForResult pickCity = shadowOf(provinces).getNextStartedActivityForResult();
        Activity_Select_Province cities = start(Activity_Select_Province.class, new Intent(pickCity.intent));
        waitFor(() -> row(cities, "北京") >= 0 && !cities.refreshLayout.isRefreshing());
        // A pull loads the rows again in place of the old ones, with one 不限 row.
        int rows = cities.provinces.size();
        pull(cities.refreshLayout);
        waitFor(() -> row(cities, "北京") >= 0 && !cities.refreshLayout.isRefreshing());
        // The pull must not append: the row count stays the same.
        assertEquals(rows, cities.provinces.size());
        ((android.widget.ListView) cities.findViewById(R.id.province_listView)).performItemClick(null, 0, 0);
        // The city choice goes back to the province picker first; the picker's own result intent
        // is what the Discover fragment then receives.
        shadowOf(provinces).receiveResult(pickCity.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // Cleared so the next started activity is the one this result leads to. The request code
        // below is masked to its low 16 bits because the support library puts the fragment's index
        // in the upper bits, and the fragment knows only its own code.
        shadowOf(launch).clearNextStartedActivities();
        // Android hands the picker's answer to the fragment that asked for it.
        launch.getSupportFragmentManager().findFragmentByTag("发现").onActivityResult(pickProvince.requestCode & 0xffff,
                Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
        Activity_Discover_Search_Result result = start(Activity_Discover_Search_Result.class, shadowOf(launch).getNextStartedActivity());
        GridView people = result.findViewById(R.id.gridView);
        // One person is expected: the user with the filled-in profile, not the one without.
        waitFor(() -> people.getAdapter().getCount() == 1);
        assertEquals("Mo", username(people, 0));
    }
}
