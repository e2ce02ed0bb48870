/*
 * Robolectric tests that drive the start and sign-in screens through taps and typed text against
 * the test server that ServerTestBase provides. Each test starts an activity, acts on its views,
 * and uses waitFor to poll until background work shows up. It then checks which activity was
 * started next and what was saved in the "account" preferences. Tests that log in or look around
 * first register users on the server. The register test makes the server unreachable, then points
 * "love.api.url" back at it, so the same screen is tried once failing and once succeeding.
 */
package com.prisaria.love.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.ServerTestBase;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends ServerTestBase {

    /**
     * Login and register results land in this "account" file, so most assertions read it.
     */
    private SharedPreferences account() {
        return app.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartShowsTheVersionAndOpensSexSelectionAfterTheSplash() {
        Activity_Welcome welcome = start(Activity_Welcome.class, null);
        assertEquals("V2.0", ((TextView) welcome.findViewById(R.id.splash_version)).getText().toString());
        // Moves the main looper's clock on by 1.5 s, so the splash's delayed start of the next
        // screen must fall within that time for the assertion below to see it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Activity_Select_Sex.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** The password starts shown, and each tap on the eye flips it. */
    private static void assertEachTapFlips(EditText password, android.view.View eye) {
        // A null transformation method also fails instanceof, so "shown" here means any method
        // other than the password one.
        assertFalse(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        eye.performClick();
        assertFalse(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
    }

    @Test
    public void accountLoginSavesTheProfileAndRemembersTheAccount() throws Exception {
        // Creates the account on the test server first, so the login below has a real user and
        // password to match.
        register("Lin", "lin@example.com", "0");
        Activity_Login login = start(Activity_Login.class, null);
        ((EditText) login.findViewById(R.id.login_account)).setText("lin@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        // Two taps leave the password shown again, so the toggle does not change what the login
        // sends.
        assertEachTapFlips(login.findViewById(R.id.login_password), login.findViewById(R.id.login_see_password));
        login.findViewById(R.id.login).performClick();
        // Login answers asynchronously; peek leaves the intent queued, so getNextStartedActivity
        // below can still read it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Activity_Launch.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A non-empty key proves the server's auth key was stored, not just the default "".
        assertFalse(account().getString("Auth-Key", "").isEmpty());
        assertEquals("Lin", account().getString("username", ""));
        // The typed account is also remembered in the separate "global" file.
        assertEquals("lin@example.com", app.getSharedPreferences("global", Context.MODE_PRIVATE).getString("PREF_CURRENT_ACCOUNT", ""));
    }

    /**
     * Returns null when nothing was started; a started intent is consumed, so a second call sees
     * the next one or null.
     */
    private String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void qqLoginSignsInWithTheQqIdentity() {
        Activity_Login login = start(Activity_Login.class, null);
        // The QQ sign-in and profile calls complete on the main thread with a generated openid,
        // and the nickname is "QQ" plus its first six characters, which is what the check below
        // relies on.
        login.findViewById(R.id.login_qq).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Activity_Launch.class.getName(), startedClass(login));
        assertTrue(account().getString("username", "").startsWith("QQ"));
        assertTrue(account().getBoolean("qa_2_0_qq", false));
    }

    @Test
    public void weiboLoginSignsInWithTheWeiboIdentity() {
        Activity_Login login = start(Activity_Login.class, null);
        // The Weibo sign-in completes on the main thread with a generated uid kept in its own
        // preferences.
        login.findViewById(R.id.login_weibo).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Activity_Launch.class.getName(), startedClass(login));
        assertFalse(account().getString("Auth-Key", "").isEmpty());
    }

    @Test
    public void loginChecksTheNetworkTheFieldsAndShowsTheServersRefusal() throws Exception {
        register("Lin", "lin@example.com", "0");
        Activity_Login login = start(Activity_Login.class, null);
        EditText accountField = login.findViewById(R.id.login_account);
        EditText passwordField = login.findViewById(R.id.login_password);
        // Each click stops at the first failing check, so the fields are filled one at a time to
        // reach the account, password and server messages in turn.
        accountField.setText("");
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.null_login_account), ShadowToast.getTextOfLatestToast());
        accountField.setText("lin@example.com");
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.null_login_password), ShadowToast.getTextOfLatestToast());
        passwordField.setText("wrong-one");
        login.findViewById(R.id.login).performClick();
        // A wrong password gets a toast with the server's refusal text; only then does the next
        // line confirm that no screen was opened.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, startedClass(login));
        // With no active network, the same click now shows the no-connection toast even though
        // both fields are filled.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.null_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithAnAvatarOpensTheMainScreen() throws Exception {
        // Marks external storage as mounted before the screen starts, since the avatar is written
        // to a file at register.avatarPath.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity_Register register = start(Activity_Register.class, null);
        register.findViewById(R.id.register_avatar).performClick();
        // Picking the dialog's first item starts an activity for a result, captured on the next
        // line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        // Clearing that pick intent lets the later peek see only the screen opened after
        // registering.
        shadowOf(register).clearNextStartedActivities();
        // Writes a real 64×64 JPEG at avatarPath so the result handler finds an image file there.
        try (FileOutputStream out = new FileOutputStream(register.avatarPath)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries an empty Intent, so the image can only come from the file written
        // above.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent());
        ((EditText) register.findViewById(R.id.register_username)).setText("Mo");
        ((EditText) register.findViewById(R.id.register_account)).setText("mo@example.com");
        ((EditText) register.findViewById(R.id.register_password)).setText("secret1");
        assertEachTapFlips(register.findViewById(R.id.register_password), register.findViewById(R.id.register_see_password));
        ((EditText) register.findViewById(R.id.register_birthday)).setText("1992-3-4");
        // With the server out of reach the screen says so and stays.
        serverUnreachable();
        register.findViewById(R.id.register_submit).performClick();
        // Also waits for the refresh spinner to stop, so the second submit does not overlap the
        // first request.
        waitFor(() -> register.getString(R.string.server_wrong_try_later).equals(ShadowToast.getTextOfLatestToast())
                && !register.refreshLayout.isRefreshing());
        // Pointing the API at the test server again makes the same submit succeed.
        System.setProperty("love.api.url", server.apiUrl());
        register.findViewById(R.id.register_submit).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(Activity_Launch.class.getName(), startedClass(register));
        assertEquals("Mo", account().getString("username", ""));
        // The saved avatar path includes "/files/avatar_", which shows that the image was uploaded
        // and the server's path kept.
        assertTrue(account().getString("avatar", "").contains("/files/avatar_"));
    }

    @Test
    public void guestPicksSexAndBirthdayThenLooksAroundAtTheOtherSex() throws Exception {
        // Two users with opposite sex codes, so the look-around list can show the guest only the
        // one not matching the guest's own code.
        register("Mo", "mo@example.com", "1");
        register("Lin", "lin@example.com", "0");
        Activity_Select_Sex sex = start(Activity_Select_Sex.class, null);
        sex.findViewById(R.id.select_sex_female).performClick();
        // Tapping female stores "0", the same code given to the second registered user.
        assertEquals("0", account().getString("sex", ""));
        // Starts the next screen with the intent the sex screen launched, so any extras it set
        // carry over.
        Activity_Select_Birthday birthday = start(Activity_Select_Birthday.class, shadowOf(sex).getNextStartedActivity());
        birthday.findViewById(R.id.select_birthday).performClick();
        // Runs the main looper so the click's date dialog is actually shown.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May; the label below shows "1993-5-5", with the
        // month plus one and no zero padding.
        picker.updateDate(1993, 4, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1993-5-5", ((TextView) birthday.findViewById(R.id.select_birthday)).getText().toString());
        birthday.findViewById(R.id.goto_launch).performClick();
        Activity_Look_Around lookAround = start(Activity_Look_Around.class, shadowOf(birthday).getNextStartedActivity());
        android.widget.ListView people = lookAround.findViewById(R.id.my_care_people_listView);
        // Polls until the list holds exactly one person, i.e. only the user registered with "1",
        // since the guest picked "0".
        waitFor(() -> people != null && people.getAdapter() != null && people.getAdapter().getCount() == 1);
        // Each row is a cardslib CardView; the username is read from its own text view.
        assertEquals("Mo", ((it.gmariotti.cardslib.library.view.CardView) people.getAdapter().getView(0, null, people))
                .<TextView>findViewById(R.id.people_information_username).getText().toString());
    }
}
