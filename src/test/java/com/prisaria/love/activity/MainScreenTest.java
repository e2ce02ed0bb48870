/*
 * Checks the bottom tabs of Activity_Launch and what opens them: tab switching, the publish
 * button, the back key, the new-item marks on tab icons, and the intents built by the notice and
 * countdown notifications. launch() registers and logs in one user before starting the screen with
 * the given intent. It then idles the main looper so the first tab's fragment is in place. Each
 * tab is found by its fragment manager tag, and each tab change is followed by an idle so the
 * fragment transaction has run.
 */
package com.prisaria.love.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.prisaria.love.R;
import com.prisaria.love.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends ServerTestBase {

    private Activity_Launch launch(Intent intent) throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        Activity_Launch launch = start(Activity_Launch.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return launch;
    }

    @Test
    public void bottomTabsSwitchPagesAndPublishOpensItsScreen() throws Exception {
        Activity_Launch launch = launch(null);
        // With no intent, the screen starts on the QA恋 tab.
        assertTrue(launch.getSupportFragmentManager().findFragmentByTag("QA恋") instanceof QaTabFragment);
        ((RadioButton) launch.findViewById(R.id.RadioButton1)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.getSupportFragmentManager().findFragmentByTag("消息") instanceof NoticeFragment);
        ((RadioButton) launch.findViewById(R.id.RadioButton3)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.getSupportFragmentManager().findFragmentByTag("发现") instanceof HomeTabFragment);
        ((RadioButton) launch.findViewById(R.id.RadioButton4)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.getSupportFragmentManager().findFragmentByTag("我") instanceof MeFragment);
        // Cleared so the next started activity read is the one RadioButton2 starts.
        shadowOf(launch).clearNextStartedActivities();
        ((RadioButton) launch.findViewById(R.id.RadioButton2)).setChecked(true);
        // RadioButton2 doesn't change the page: it starts the publish screen, and the previous tab
        // stays checked.
        assertEquals(Activity_Tab_Publish.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) launch.findViewById(R.id.RadioButton4)).isChecked());
    }

    @Test
    public void aNotificationOpensTheMessagesTabAndTheFirstBackOnlyWarns() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("from", "notification");
        // A from value of notification opens the messages tab, which is index 1 in currentTab.
        intent.putExtra("num", 2);
        Activity_Launch launch = launch(intent);
        assertEquals(1, launch.currentTab);
        // The first back shows only the exit toast and leaves the activity running; the second
        // back finishes it.
        launch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(launch.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(launch.isFinishing());
        launch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void aNewFanAndAnUnreadAnswerLightTheirTabs() throws Exception {
        // The uid is read from the registration reply so the second user can follow this one.
        String lin = uid(register("Lin", "lin@example.com", "0"));
        loginAs("lin@example.com");
        String qid = new com.prisaria.love.api.ApiClient(app).createQuestion("在吗？", "BG_2", null, null).getJSONObject("data").getJSONObject("question").getString("qid");
        register("Mo", "mo@example.com", "1");
        loginAs("mo@example.com");
        // As the second user: following the first with a from value of match and answering the
        // question gives one new fan and one unread answer.
        new com.prisaria.love.api.ApiClient(app).follow(lin, "match");
        new com.prisaria.love.api.ApiClient(app).createAnswer("在", qid, null);
        loginAs("lin@example.com");
        Activity_Launch launch = start(Activity_Launch.class, null);
        // Both marks come from server loads after start, so the test waits for meHasNew and for
        // the saved unread count to reach 1.
        waitFor(() -> launch.meHasNew && app.getSharedPreferences("account", 0).getInt(launch.getString(R.string.pref_unread_notice_num), 0) == 1);
        // Icons are compared by the drawable resource they were made from; index 1 of
        // getCompoundDrawables is the top drawable.
        assertEquals(R.drawable.tabmenew, shadowOf(((RadioButton) launch.findViewById(R.id.RadioButton4)).getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals(R.drawable.tabmessagenew, shadowOf(((RadioButton) launch.findViewById(R.id.RadioButton1)).getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void theNoticeServiceNotifiesOfUnreadAnswersAndOpensTheMessagesTab() throws Exception {
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        String qid = new com.prisaria.love.api.ApiClient(app).createQuestion("在吗？", "BG_2", null, null).getJSONObject("data").getJSONObject("question").getString("qid");
        register("Mo", "mo@example.com", "1");
        loginAs("mo@example.com");
        new com.prisaria.love.api.ApiClient(app).createAnswer("在", qid, null);
        loginAs("lin@example.com");
        // Builds and starts the notice service as the asker, who has one unread answer.
        org.robolectric.android.controller.ServiceController<com.prisaria.love.service.NoticeService> service =
                org.robolectric.Robolectric.buildService(com.prisaria.love.service.NoticeService.class).create().startCommand(0, 1);
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("notification", open.getStringExtra("from"));
        // The intent carries from notification and num 1, the unread count. These are the extras
        // the notification test above passes to Activity_Launch.
        assertEquals(1, open.getIntExtra("num", 0));
        // Destroys the service so it doesn't outlive this test.
        service.destroy();
    }

    @Test
    public void theCountdownNotificationOpensTheDiscoverTab() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("from", "count_down_service");
        Activity_Launch launch = launch(intent);
        // A from value of count_down_service opens the Discover tab, which is index 3 in
        // currentTab.
        assertEquals(3, launch.currentTab);
        assertTrue(launch.getSupportFragmentManager().findFragmentByTag("发现") instanceof HomeTabFragment);
    }
}
