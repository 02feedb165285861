/*
 * Drives the login, register, change-password and forgot-password screens in Robolectric against a
 * local StandInServer. It checks both what the screens show and what the server accepts
 * afterwards. Each test gets a fresh server whose URL is held in a system property, starts logged
 * out, and has every screen it opened torn down at the end. Screens are worked through open, type,
 * click and logIn, which idle the main looper; because the server answers on other threads,
 * results are polled with waitFor. Server state is set up and checked directly over OkHttp through
 * call, register, smsCode and canLogIn.
 */
package com.minedex.dmportal.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.util.MD5Util;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.main.view.EditDeleteText;
import com.minedex.dmportal.main.view.EditSendText;
import com.minedex.dmportal.main.view.TextViewSendCode;
import com.minedex.dmportal.util.SpUtils;
import com.minedex.standin.server.StandInServer;
import com.vise.xsnow.http.ViseHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Consent, log in by password and by SMS code, register, change and reset the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Static so the static helpers can reach it; startServer replaces it for every test.
     */
    private static StandInServer server;
    /**
     * Holds every controller that open creates, so closeScreens can take each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start();
        System.setProperty(StandInServer.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(StandInServer.SERVER_PROPERTY);
        server.stop();
    }

    @Before
    public void loggedOut() {
        // Empty strings, not null, because the tests compare the token with "" and wait for it to
        // become non-empty.
        SharedPreferencesUtil.getInstance().setUserCode("").setToken("");
    }

    @After
    public void closeScreens() {
        // Screens left open would stay on the event bus and answer the next test's events.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void consentDeclineFinishesAgreeKeepsTheScreenAndAsksForPermissions() {
        LoginActivity declined = open(LoginActivity.class);
        // On a first launch the consent dialog shows, and its decline button finishes the screen.
        click(dialogWith(R.id.bty).findViewById(R.id.bty));
        assertTrue(declined.isFinishing());

        LoginActivity agreed = open(LoginActivity.class);
        // Waits until the HTTP client has no calls in flight, so the version check has answered
        // before the absence of an update dialog is asserted; otherwise a null result could just
        // mean no answer had arrived yet.
        waitFor(() -> ViseHttp.getClient().dispatcher().runningCallsCount() == 0);
        assertNull("the seed's version is the app's own: no update dialog", viewWithText("立即升级"));
        Dialog consent = dialogWith(R.id.ty);
        click(consent.findViewById(R.id.ty));
        assertFalse(consent.isShowing());
        assertFalse(agreed.isFinishing());
        // Agreeing stores the same first-entry flag that openLogin sets by hand for the other
        // tests.
        assertTrue(SpUtils.getBoolean(agreed, "forFirstTimeToEnter"));
        Dialog prompt = dialogWith(R.id.yx);
        click(prompt.findViewById(R.id.yx));
        assertFalse(prompt.isShowing());
        // The permission request appears as an activity started for result, with the permission
        // names in the platform's extra; their order is asserted as well.
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"),
                Arrays.asList(shadowOf(agreed).getNextStartedActivityForResult().intent
                        .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
    }

    @Test
    public void passwordLoginStoresTokenAndUserCode() throws IOException {
        register("13900000001", "Abcd1234");
        LoginActivity login = openLogin();
        logIn(login, "13900000001", "Abcd1234", true);
        // Login completes asynchronously, and the stored token becoming non-empty is the sign that
        // it finished.
        waitFor(() -> !SharedPreferencesUtil.getInstance().getToken().isEmpty());

        assertEquals("13900000001", SharedPreferencesUtil.getInstance().getUserCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertMainOpened(login);
    }

    @Test
    public void wrongPasswordToastsTheServersMessage() throws IOException {
        register("13900000002", "Abcd1234");
        LoginActivity login = openLogin();
        logIn(login, "13900000002", "Wrong1234", true);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPreferencesUtil.getInstance().getToken());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        LoginActivity login = openLogin();
        logIn(login, "", "Abcd1234", true);
        // Checked right after the click, with no waiting: the empty phone is refused at once, and
        // the progress HUD not showing means no request was started.
        assertEquals(login.getString(R.string.msg_pls_input_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressHUD.isShowing());
    }

    @Test
    public void smsCodeLoginSendsCodeCountsDownAndLogsIn() throws IOException {
        register("13900000003", "Abcd1234");
        LoginActivity login = openLogin();
        ((EditDeleteText) login.findViewById(R.id.tel_edit_att_login)).getEditText().setText("13900000003");
        sendCode(login, (EditSendText) login.findViewById(R.id.pwd_edit_att_login));

        // Passing byPassword as false makes logIn switch the field to code mode before entering
        // the code the server sent.
        logIn(login, "13900000003", smsCode("13900000003"), false);
        waitFor(() -> !SharedPreferencesUtil.getInstance().getToken().isEmpty());
        assertEquals("13900000003", SharedPreferencesUtil.getInstance().getUserCode());
    }

    @Test
    public void registerWithCodeThenLogIn() throws IOException {
        RegisterActivity reg = open(RegisterActivity.class);
        type(reg, R.id.name_att_reg, "张三");
        type(reg, R.id.phone_att_reg, "13900000004");
        EditSendText code = reg.findViewById(R.id.code_att_reg);
        sendCode(reg, code);
        code.getEditText().setText(smsCode("13900000004"));
        type(reg, R.id.pwd_att_reg, "Abcd1234");
        type(reg, R.id.pwd2_att_reg, "Abcd1234");
        click(reg.findViewById(R.id.topbar_right_button));

        // Registration signs the user in straight away: the user code and a token are stored
        // without a separate login.
        waitFor(() -> "13900000004".equals(SharedPreferencesUtil.getInstance().getUserCode()));
        assertFalse(SharedPreferencesUtil.getInstance().getToken().isEmpty());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(canLogIn("13900000004", "Abcd1234"));
    }

    @Test
    public void changePasswordWithTheOldOne() throws IOException {
        register("13900000005", "Abcd1234");
        // Stored as the signed-in user before the screen opens.
        SharedPreferencesUtil.getInstance().setUserCode("13900000005");
        ChangePswActivity change = open(ChangePswActivity.class);
        type(change, R.id.origin_att_cp, "Abcd1234");
        type(change, R.id.new_att_cp, "Efgh5678");
        type(change, R.id.repeat_att_cp, "Efgh5678");
        click(change.findViewById(R.id.topbar_right_button));

        waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(canLogIn("13900000005", "Efgh5678"));
        // The old password must now be refused, not merely the new one accepted.
        assertFalse(canLogIn("13900000005", "Abcd1234"));
    }

    @Test
    public void resetPasswordBySmsCode() throws IOException {
        register("13900000006", "Abcd1234");
        SharedPreferencesUtil.getInstance().setUserCode("13900000006");
        ForgetPswActivity forget = open(ForgetPswActivity.class);
        EditSendText code = forget.findViewById(R.id.code_att_forget);
        sendCode(forget, code);
        code.getEditText().setText(smsCode("13900000006"));
        type(forget, R.id.pwd_att_forget, "Wxyz9876");
        type(forget, R.id.pwd2_att_forget, "Wxyz9876");
        click(forget.findViewById(R.id.topbar_right_button));

        waitFor(forget::isFinishing);
        // A successful reset reports RESULT_OK to its caller when the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        assertTrue(canLogIn("13900000006", "Wxyz9876"));
    }

    @Test
    public void loginOffersAPublishedNewerVersionAndDownloadsIt() throws IOException {
        // Publishes a newer version record through the server's /standin/version path before the
        // login screen opens, so the screen's version check finds it.
        call("/standin/version", "{\"versionId\":\"1.1.0\",\"versionDetail\":\"1. 新增轿厢照明模式\\n2. 优化蓝牙连接\","
                + "\"fileName\":\"dmportal-1.1.0.apk\",\"fileSize\":262144}");
        openLogin();
        waitFor(() -> viewWithText("立即升级") != null);
        // The escaped \n in the JSON arrives as a real line break, and the dialog shows the detail
        // text unchanged.
        assertNotNull(viewWithText("1. 新增轿厢照明模式\n2. 优化蓝牙连接"));
        click(viewWithText("立即升级"));
        waitFor(() -> viewWithText("下载完成，点击安装") != null);

        // the install is offered the file that was downloaded
        click(viewWithText("下载完成，点击安装"));
        Intent install;
        // Activities started before the install are skipped until the first ACTION_VIEW intent;
        // assertNotNull fails the test if the queue runs out first.
        do {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the install is asked for", install);
        } while (!Intent.ACTION_VIEW.equals(install.getAction()));
        // The file behind the intent's URI has the published fileSize of 262144 bytes, which ties
        // it to the download.
        assertEquals(262144, new File(install.getData().getPath()).length());
    }

    // ---------------------------------------------------------------- driving the screens

    /** A view showing exactly this text in a dialog on screen, or null. */
    private static TextView viewWithText(String text) {
        // The isShowing check skips dialogs that were shown once and have since been closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                TextView found = find(dialog.getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth-first, parent before children, and returns the first TextView whose whole
     * text equals the string; a partial match does not count.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private <T extends Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start and resume. The controller is kept for
        // closeScreens, and idling runs whatever the screen posted while starting.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** The login screen of a user who agreed to the terms and answered the permission prompt. */
    private LoginActivity openLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // forFirstTimeToEnter is the flag that agreeing to the consent dialog stores, as the
        // consent test checks.
        SpUtils.putBoolean(app, "forFirstTimeToEnter", true);
        SpUtils.putBoolean(app, "whetherToDisplay", true);
        return open(LoginActivity.class);
    }

    /** Fills phone and password (or code), ticks the agreement and taps log in. */
    private void logIn(LoginActivity login, String phone, String secret, boolean byPassword) {
        ((EditDeleteText) login.findViewById(R.id.tel_edit_att_login)).getEditText().setText(phone);
        EditSendText pwd = login.findViewById(R.id.pwd_edit_att_login);
        // Login type 1 is treated as password mode, and the mode toggle is tapped only when the
        // current mode differs from the one wanted. With byPassword true and type 0 the test reads
        // true == true, so it taps; with type 1 it reads true == false, so it leaves the mode
        // alone.
        if (byPassword == (pwd.getLoginType() != 1)) {
            click(login.findViewById(R.id.text_log_att_log));
        }
        pwd.getEditText().setText(secret);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.login_btn_att_log));
    }

    /** Taps the field's send button and waits for the countdown to start. */
    private void sendCode(Activity screen, EditSendText field) {
        TextViewSendCode send = field.getSendButton();
        click(send);
        // The countdown's first text is the format resource filled with the configured send time,
        // so the wait ends only once the countdown has actually begun, not merely once the tap was
        // taken.
        String first = screen.getString(R.string.tut_toast_text_time, screen.getResources().getInteger(R.integer.code_send_time));
        waitFor(() -> first.equals(send.getText().toString()));
        assertFalse(send.isEnabled());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditDeleteText) screen.findViewById(id)).getEditText().setText(text);
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here instead of silently doing nothing. Idling afterwards runs any work the click
        // posted.
        assertTrue(view.performClick());
        idle();
    }

    private static Dialog dialogWith(int id) {
        // Returns the first showing dialog that contains the view and fails the test if none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    /** Once the main screen is in the build, a log in opens it; until then its route is missing. */
    private static void assertMainOpened(Activity login) {
        // If Class.forName throws, the method returns without asserting anything.
        try {
            Class.forName("com.minedex.dmportal.main.ui.MainActivity");
        } catch (ClassNotFoundException e) {
            return;
        }
        assertEquals("com.minedex.dmportal.main.ui.MainActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    private static void waitFor(BooleanSupplier condition) {
        // Each pass idles first and checks the condition before the deadline, so a condition met
        // on the last pass still succeeds. The 20 ms sleep gives the server's threads time to
        // answer.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure, so the method needs no checked exception.
                throw new AssertionError(e);
            }
        }
    }

    // ---------------------------------------------------------------- the stand-in server

    private static final OkHttpClient HTTP = new OkHttpClient();

    private static JsonObject call(String path, String json) throws IOException {
        // With no body the request is a GET; a JSON body makes it a POST.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path);
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), json));
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            // The answer body is always parsed as a single JSON object, and try-with-resources
            // closes the response.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** The last SMS code for the phone, from the server's stand-in-only endpoint. */
    private static String smsCode(String phone) throws IOException {
        JsonObject answer = call("/standin/smsCode?phone=" + phone, null);
        assertEquals("200", answer.get("code").getAsString());
        return answer.get("data").getAsString();
    }

    private static void register(String phone, String password) throws IOException {
        // A code is requested first so that smsCode has one to return for this phone.
        call("/getVerificationCode", "{\"userCode\":\"" + phone + "\"}");
        // Both this method and canLogIn send the password hashed with MD5Util, so the stored form
        // and the checked form match.
        JsonObject answer = call("/userRegister", "{\"userName\":\"测试\",\"userCode\":\"" + phone
                + "\",\"verificationCode\":\"" + smsCode(phone) + "\",\"userPassword\":\""
                + MD5Util.string2MD5(password) + "\"}");
        assertEquals("200", answer.get("code").getAsString());
    }

    private static boolean canLogIn(String phone, String password) throws IOException {
        JsonObject answer = call("/userLogin", "{\"userCode\":\"" + phone + "\",\"loginType\":\"mpl\",\"password\":\""
                + MD5Util.string2MD5(password) + "\"}");
        // An empty body parses to null, and this turns that case into an assertion failure instead
        // of a NullPointerException below.
        assertNotNull(answer);
        // Any code other than "200", such as the refusal of a wrong password, gives false.
        return "200".equals(answer.get("code").getAsString());
    }
}
