package com.prisaria.love;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.server.LoveServer;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Starts the replacement server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected LoveServer server;
    protected Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = LoveServer.start(0);
        System.setProperty("love.api.url", server.apiUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts a screen as Android does, and closes it after the test. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds, as the app's threads post back to it. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Registers an account through the app's own ApiClient, as the register screen does. */
    protected JSONObject register(String name, String email, String sex) throws Exception {
        return new ApiClient(app).register(name, "secret1", email, sex, "1990-1-2", "", true);
    }

    /** Logs the app in as the given account, as the login screen saves it. */
    protected void loginAs(String email) throws Exception {
        JSONObject reply = new ApiClient(app).login(email, "secret1");
        com.prisaria.love.util.AppHelper.saveLoginProfile(reply.toString(),
                app.getSharedPreferences("account", Context.MODE_PRIVATE));
    }

    /** Points the app at a port where nothing listens, so its requests fail as with no network. */
    protected static void serverUnreachable() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty("love.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/api/");
        }
    }

    /** Pulls the list down from its top, as a person refreshes it. */
    protected static void pull(android.view.View layout) {
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 2, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, 10, layout.getHeight() + 400, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 60, android.view.MotionEvent.ACTION_UP, 10, layout.getHeight() + 400, 0));
    }

    /** Presses the positive button of the dialog on top. */
    protected static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String uid(JSONObject registered) throws Exception {
        return registered.getJSONObject("data").getJSONObject("profile").getString("uid");
    }
}
