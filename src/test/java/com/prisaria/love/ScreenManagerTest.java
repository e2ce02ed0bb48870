/*
 * Checks the app's ScreenManager under Robolectric. The first test confirms that the application
 * hands out the ScreenManager singleton and that the app's resources load. The second builds a
 * stack of First, Second and First activities, which appear in the manager as they are created. It
 * then checks that popUntil finishes the activities above the last Second, and that popAllExcept
 * leaves only the newest screen.
 */
package com.prisaria.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {
    /**
     * Two distinct activity classes, so the pop methods have a class to match against.
     */
    public static class First extends BaseActivity3 {}
    public static class Second extends BaseActivity3 {}

    @Test
    public void applicationStartsWithTheAppsResources() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(ScreenManager.getInstance(), app.getScreenManager());
        assertEquals("zoom_out", app.getResources().getResourceEntryName(R.anim.zoom_out));
        assertEquals(48, BitmapFactory.decodeResource(app.getResources(), R.drawable.icon).getWidth());
    }

    @Test
    public void popUntilFinishesFromTheTopAndPopAllExceptKeepsOnlyTheTop() {
        // One First is created and popUntil(Object.class) is called before the real stack is
        // built, so that the next First built is the bottom the test asserts.
        Robolectric.buildActivity(First.class).create();
        ScreenManager.getInstance().popUntil(Object.class);
        First bottom = Robolectric.buildActivity(First.class).create().get();
        Second middle = Robolectric.buildActivity(Second.class).create().get();
        First top = Robolectric.buildActivity(First.class).create().get();
        ScreenManager screens = ScreenManager.getInstance();
        assertSame(bottom, screens.getBottomActivity());

        // Only top lies above the Second, so only it finishes, and middle becomes the top.
        screens.popUntil(Second.class);
        assertTrue(top.isFinishing());
        assertSame(middle, screens.getTopActivity());
        assertFalse(middle.isFinishing());

        Second newTop = Robolectric.buildActivity(Second.class).create().get();
        // bottom and middle both finish, leaving newTop as both top and bottom: the only screen
        // left.
        screens.popAllExcept(First.class);
        assertTrue(bottom.isFinishing());
        assertTrue(middle.isFinishing());
        assertSame(newTop, screens.getTopActivity());
        assertSame(newTop, screens.getBottomActivity());
    }
}
