/*
 * Runs the log-in, registration, password-reset and WeChat phone-binding screens under Robolectric
 * against the stub backend. Each test checks the toast, the next started activity, the app's
 * loginToken table and the accounts the stub Accounts holds. Fields are filled and buttons clicked
 * on the test thread. Results can be asserted at once because HttpRequest waits for each reply
 * before returning. Every test uses its own phone numbers, so accounts one test creates can't
 * change another's outcome. The last test points HttpRequest.baseUrl at a local recorder and
 * checks that passwords travel only in POST bodies.
 */
package com.talrenix.qmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stub.backend.Accounts;

/** Log in, register, reset password, bind phone after WeChat login. */
public class AccountTest extends AppTestBase {

    /**
     * Sets the text of the view with this id. The cast to TextView also covers EditText fields.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns a six-digit code that never matches the one given: "111111" when the real code is
     * "000000", otherwise "000000".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * Queries every row and column of loginToken through a new MyDatabaseHelper, so assertions see
     * what the screen stored.
     */
    private static Cursor loginRow() {
        return new MyDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("loginToken", null, null, null, null, null, null);
    }

    @Test
    public void logInStoresTheTokenAndOpensTheMainScreen() throws Exception {
        loggedIn("13800000010");
        // Emptied after loggedIn, so any row found later was written by this log-in.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("loginToken", null, null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.phone, "13800000010");
        type(activity, R.id.password, "secret1");
        activity.findViewById(R.id.login).performClick();
        assertEquals("登录成功", toast());
        // started gives the intent the activity launched last; a successful log-in must open
        // MainActivity.
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        Cursor row = loginRow();
        assertTrue(row.moveToFirst());
        assertEquals("13800000010", row.getString(row.getColumnIndex("phone")));
        // The stored uid is the stub account's numeric id as a string.
        assertEquals(String.valueOf(Accounts.byPhone("13800000010").id), row.getString(row.getColumnIndex("uid")));
    }

    @Test
    public void logInRefusesEachMistake() throws Exception {
        loggedIn("13800000011");
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("loginToken", null, null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds phone, password and expected toast. The first four reach a registered
        // number's checks in turn, and the last uses a number the stub doesn't know.
        String[][] cases = {{"", "secret1", "手机号禁止为空"}, {"13800000011", "", "密码禁止为空"},
                {"13800000011", "12345", "密码最少六位数"}, {"13800000011", "wrong-pass", "密码错误"},
                {"13900000099", "secret1", "用户不存在"}};
        for (String[] c : cases) {
            type(activity, R.id.phone, c[0]);
            type(activity, R.id.password, c[1]);
            activity.findViewById(R.id.login).performClick();
            assertEquals(c[2], toast());
        }
        // None of the refused attempts opened a screen or stored a token.
        assertNull(started(activity));
        assertFalse(loginRow().moveToFirst());
        // The test environment has no WeChat installed, so the WeChat button is refused before
        // anything else happens.
        activity.findViewById(R.id.wx).performClick();
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        RegActivity activity = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(activity, R.id.phone, "13800000020");
        activity.findViewById(R.id.login_getnumber).performClick();
        assertEquals("验证码已发送", toast());
        // The code button must be disabled right after a send.
        assertFalse(activity.findViewById(R.id.login_getnumber).isEnabled());
        type(activity, R.id.password, "secret2");
        // Accounts.lastCode reads the code the stub issued for this number. Its second argument is
        // 1 on the register and bind screens and 3 on the reset screen.
        type(activity, R.id.code, Accounts.lastCode("13800000020", 1));
        activity.findViewById(R.id.reg).performClick();
        assertEquals("注册成功", toast());
        assertTrue(activity.isFinishing());
        assertEquals("secret2", Accounts.byPhone("13800000020").password);
        // A new account starts with pastTime 0.
        assertEquals(0, Accounts.byPhone("13800000020").pastTime);
    }

    @Test
    public void registerRefusesEachMistake() throws Exception {
        RegActivity activity = Robolectric.buildActivity(RegActivity.class).setup().get();
        // Asking for a code with the phone field still empty.
        activity.findViewById(R.id.login_getnumber).performClick();
        assertEquals("手机号禁止为空", toast());
        type(activity, R.id.phone, "12345");
        activity.findViewById(R.id.login_getnumber).performClick();
        assertEquals("手机号格式错误", toast());
        type(activity, R.id.phone, "13800000021");
        activity.findViewById(R.id.login_getnumber).performClick();
        // Each row holds password, code and expected toast. The code "1" only fills the field so
        // the password check is what fails. The last row sends a real code altered by wrong.
        String[][] cases = {{"", "1", "密码禁止为空"}, {"12345", "1", "密码最少六位数"}, {"secret3", "", "验证码不能为空"},
                {"secret3", wrong(Accounts.lastCode("13800000021", 1)), "验证码错误"}};
        for (String[] c : cases) {
            type(activity, R.id.password, c[0]);
            type(activity, R.id.code, c[1]);
            activity.findViewById(R.id.reg).performClick();
            assertEquals(c[2], toast());
        }
        // After every refusal, no account exists for the number and the screen is still open.
        assertNull(Accounts.byPhone("13800000021"));
        assertFalse(activity.isFinishing());
        // A number that is already registered gets a code but is turned away at registration.
        loggedIn("13800000022");
        type(activity, R.id.phone, "13800000022");
        activity.findViewById(R.id.login_getnumber).performClick();
        type(activity, R.id.code, Accounts.lastCode("13800000022", 1));
        activity.findViewById(R.id.reg).performClick();
        assertEquals("手机号已注册", toast());
    }

    @Test
    public void resetPasswordWithTheSmsCode() throws Exception {
        loggedIn("13800000030");
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // An unknown number can request a code, but the reset is refused with "用户不存在".
        type(activity, R.id.phone, "13900000030");
        activity.findViewById(R.id.login_getnumber).performClick();
        type(activity, R.id.password, "newpass");
        type(activity, R.id.code, Accounts.lastCode("13900000030", 3));
        activity.findViewById(R.id.updatePassword).performClick();
        assertEquals("用户不存在", toast());
        // The password field still holds "newpass", so only the phone and code are entered again.
        type(activity, R.id.phone, "13800000030");
        activity.findViewById(R.id.login_getnumber).performClick();
        type(activity, R.id.code, Accounts.lastCode("13800000030", 3));
        activity.findViewById(R.id.updatePassword).performClick();
        assertEquals("修改成功", toast());
        assertTrue(activity.isFinishing());
        assertEquals("newpass", Accounts.byPhone("13800000030").password);
    }

    @Test
    public void bindPhoneAfterWeChatLoginLogsIn() throws Exception {
        // The extras carry what the WeChat log-in hands over: unionId, nickname, avatar address
        // and uid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneActivity.class)
                .putExtra("unionId", "wx-union-1").putExtra("nickName", "微信用户").putExtra("headImgUrl", "http://127.0.0.1:1/a.png").putExtra("uid", "7");
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class, intent).setup().get();
        type(activity, R.id.phone, "13800000040");
        activity.findViewById(R.id.login_getnumber).performClick();
        type(activity, R.id.password, "secret4");
        // A wrong code is tried first and must be refused before the real one succeeds.
        type(activity, R.id.code, wrong(Accounts.lastCode("13800000040", 1)));
        activity.findViewById(R.id.reg).performClick();
        assertEquals("验证码错误", toast());
        type(activity, R.id.code, Accounts.lastCode("13800000040", 1));
        activity.findViewById(R.id.reg).performClick();
        assertEquals("登录成功", toast());
        Intent next = started(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Binding stores the WeChat unionId on the stub's account for this phone.
        assertEquals("wx-union-1", Accounts.byPhone("13800000040").unionid);
        Cursor row = loginRow();
        assertTrue(row.moveToFirst());
        assertEquals("13800000040", row.getString(row.getColumnIndex("phone")));
        assertEquals("微信用户", row.getString(row.getColumnIndex("nickName")));
        // The uid saved is the one passed in the intent, "7", not the stub's account id.
        assertEquals("7", row.getString(row.getColumnIndex("uid")));
        assertNotNull(row.getString(row.getColumnIndex("headImgUrl")));
    }

    @Test
    public void eachScreenSendsThePasswordInTheBodyAndNotTheAddress() throws Exception {
        List<String> addresses = new ArrayList<>(), bodies = new ArrayList<>();
        // Port 0 lets the system pick a free port. Every request is recorded as method plus URI
        // and body, then answered with code 400 and msg "recorded".
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", ex -> {
            addresses.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":400,\"msg\":\"recorded\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        recorder.start();
        // baseUrl is static, so every HttpRequest made below goes to the recorder.
        HttpRequest.baseUrl = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
        try {
            // Calls each screen's request method directly, bypassing its field checks, so exactly
            // one request per screen reaches the recorder.
            Robolectric.buildActivity(LoginActivity.class).setup().get().login("13800000050", "pw-in-body");
            Robolectric.buildActivity(RegActivity.class).setup().get().reg("13800000050", "pw-in-body", "123456");
            Robolectric.buildActivity(PasswordActivity.class).setup().get().password("13800000050", "pw-in-body", "123456");
            Robolectric.buildActivity(PhoneActivity.class).setup().get().updatePhone("13800000050", "pw-in-body", "123456", "wx-union-5");
        } finally {
            recorder.stop(0);
        }
        assertEquals(4, addresses.size());
        for (int i = 0; i < 4; i++) {
            // Each request must be a POST under /Auth/ whose address doesn't contain the password.
            assertTrue(addresses.get(i), addresses.get(i).startsWith("POST /Auth/") && !addresses.get(i).contains("pw-in-body"));
            // Each body must open with the phone and then the password as form fields.
            assertTrue(bodies.get(i), bodies.get(i).startsWith("phone=13800000050&password=pw-in-body"));
        }
        // The last toast shows the recorded reply's msg, so a code-400 answer surfaces its
        // message.
        assertEquals("recorded", toast());
    }
}
