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
        shadowOf(launch).clearNextStartedActivities();
        ((RadioButton) launch.findViewById(R.id.RadioButton2)).setChecked(true);
        assertEquals(Activity_Tab_Publish.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) launch.findViewById(R.id.RadioButton4)).isChecked());
    }

    @Test
    public void aNotificationOpensTheMessagesTabAndTheFirstBackOnlyWarns() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("from", "notification");
        intent.putExtra("num", 2);
        Activity_Launch launch = launch(intent);
        assertEquals(1, launch.currentTab);
        launch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(launch.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(launch.isFinishing());
        launch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(launch.isFinishing());
    }
}
