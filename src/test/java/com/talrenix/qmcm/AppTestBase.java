package com.talrenix.qmcm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.backend.Accounts;
import stub.backend.BackendServer;

/** Starts the backend replacement once per sandbox and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static HttpServer server;

    @Before
    public void pointAtBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        HttpRequest.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app at a port where nothing listens, so every request fails. */
    protected static void serverDown() {
        HttpRequest.baseUrl = "http://127.0.0.1:1/";
    }

    /** Runs the main looper until done holds (background threads included), or fails after 10 s. */
    protected static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** MainActivity once its start has finished: the news loaded and the 起名 tab selected again. */
    protected static MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> activity.dialogStatus);
        idle();
        return activity;
    }

    protected static MainActivity onTab(int itemId) throws InterruptedException {
        MainActivity activity = startMain();
        activity.navigationView.setSelectedItemId(itemId);
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the given one started, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first shown view under root whose text is exactly text. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fails unless view lies whole, with some width, within the screen's width once its page (a tab) is shown. */
    protected static void assertOnScreen(View view, View page) {
        int[] at = new int[2], pageAt = new int[2];
        view.getLocationOnScreen(at);
        page.getLocationOnScreen(pageAt);
        int x = at[0] - pageAt[0], screen = view.getResources().getDisplayMetrics().widthPixels;
        assertTrue(x + ".." + (x + view.getWidth()), view.getWidth() > 0 && x >= 0 && x + view.getWidth() <= screen);
    }

    /** Registers phone on the server through its SMS code and stores the login row as LoginActivity does. */
    protected static Accounts.User loggedIn(String phone) throws Exception {
        HttpRequest http = new HttpRequest();
        http.doGet("Sms/sendSms?phone=" + phone + "&type=1");
        http.doPost("Auth/add_reg?phone=" + phone + "&password=secret1&code=" + Accounts.lastCode(phone, 1));
        JSONObject data = new JSONObject(http.doPost("Auth/login?phone=" + phone + "&password=secret1")).getJSONObject("data");
        ContentValues row = new ContentValues();
        row.put("tokenText", data.getString("token"));
        row.put("phone", phone);
        row.put("uid", data.getString("id"));
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("loginToken", null, row);
        return Accounts.byPhone(phone);
    }
}
