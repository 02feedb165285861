/*
 * Runs the register, login and elevator-unit presenters against a local StandInServer and watches
 * their results arrive as SmecRxBus events. Before each test the server is started, the ViseHttp
 * server property points the HTTP client at it, and the test registers itself on the bus. The
 * subscriber methods put each event's payload into a map keyed by tag, and await pumps the main
 * looper until the wanted tag appears. After each test the registration, the server and the
 * property are undone, so no test sees another's events or server.
 */
package com.minedex.dmportal.user.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.hwangjr.rxbus.SmecRxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.presenter.GetElevatorUnitsPresenter;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.standin.server.StandInServer;
import com.vise.xsnow.http.ViseHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The presenters' calls through the HTTP-client stand-in to the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class BackEndTest {

    private static final String PHONE = "13800000001";
    /**
     * Keyed by bus tag, so a second event with the same tag overwrites one not yet read.
     */
    private final Map<String, Object> events = new HashMap<>();
    private StandInServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        System.setProperty(ViseHttp.SERVER_PROPERTY, server.baseUrl());
        SmecRxBus.get().register(this);
    }

    @After
    public void stopServer() {
        SmecRxBus.get().unregister(this);
        server.stop();
        System.clearProperty(ViseHttp.SERVER_PROPERTY);
    }

    /**
     * Delivered on the main thread, so a subscriber runs only when the main looper is idled, which
     * await does.
     */
    @Subscribe(tags = {@Tag("SUCCESSFUL_REGISTER_USER")}, thread = EventThread.MAIN_THREAD)
    public void registered(ResultBean result) {
        events.put("SUCCESSFUL_REGISTER_USER", result);
    }

    @Subscribe(tags = {@Tag("SUCCESSFUL_LOGIN_USER")}, thread = EventThread.MAIN_THREAD)
    public void loggedIn(String msg) {
        events.put("SUCCESSFUL_LOGIN_USER", msg);
    }

    @Subscribe(tags = {@Tag("ERROR_LOGIN_USER")}, thread = EventThread.MAIN_THREAD)
    public void loginFailed(String msg) {
        events.put("ERROR_LOGIN_USER", msg);
    }

    @Subscribe(tags = {@Tag("SUCCESSFUL_GET_ELEVATOR_UNITS")}, thread = EventThread.MAIN_THREAD)
    public void units(ArrayList<ElevatorUnit> units) {
        events.put("SUCCESSFUL_GET_ELEVATOR_UNITS", units);
    }

    /**
     * Polls for up to 10 seconds. Each pass idles the main looper so queued bus deliveries run,
     * then sleeps 10 ms so the server's threads can answer. Removing the entry lets the same tag
     * be awaited again: the second ERROR_LOGIN_USER await in the refused-login test waits for a
     * new event instead of returning the wrong-password one.
     */
    private Object await(String tag) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.containsKey(tag) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + tag, events.containsKey(tag));
        return events.remove(tag);
    }

    /** Asks the server for an SMS code, as the send-code button does, and reads it back. */
    private String smsCode(String phone) throws Exception {
        // Posts the phone as JSON to the send-code path, then reads back the code the server
        // stored for that phone, giving the register step a code the server will accept.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()
                + "/simp/eim/EIMService/sendVerificationCode").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"userCode\":\"" + phone + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return server.smsCode(phone);
    }

    @Test
    public void registerLogInAndLoadTheUnitsOfAnElevator() throws Exception {
        new RegisterPresenter(context).userRegister("张三", PHONE, smsCode(PHONE), "Abc12345!");
        // The result bean carries the server's code as a string, so success is compared with
        // "200".
        assertEquals("200", ((ResultBean) await("SUCCESSFUL_REGISTER_USER")).getCode());

        new LoginPresenter(context).userLogin(PHONE, "Abc12345!", 1);
        assertEquals("登录成功", await("SUCCESSFUL_LOGIN_USER"));
        // A successful login leaves the phone in SharedPreferencesUtil as the user code.
        assertEquals(PHONE, SharedPreferencesUtil.getInstance().getUserCode());

        // Sent with the stored token by the app's global header; 2号梯 has no air cleaner.
        new GetElevatorUnitsPresenter(context).getElevatorUnits("7c2d9e41-3a5b-4f60-8d1e-6b9a0c3e5f22");
        List<String> names = new ArrayList<>();
        // Each unit becomes "name:partType", and List.toString joins them as "[a, b, ...]", so the
        // assertion also fixes the order in which the server returns the units.
        for (Object unit : (List<?>) await("SUCCESSFUL_GET_ELEVATOR_UNITS")) {
            names.add(((ElevatorUnit) unit).getName() + ":" + ((ElevatorUnit) unit).getPartType());
        }
        assertEquals("[分门:PT, 照明:SS, 风扇:PT, 空调:DL]", names.toString());
    }

    @Test
    public void refusedLoginAndUnreachableServerPostTheError() throws Exception {
        // The seed's demo account.
        new LoginPresenter(context).userLogin("13800000000", "wrong-password", 1);
        assertEquals("密码错误", await("ERROR_LOGIN_USER"));

        // With the server stopped, the same presenter posts the app's network-error string on the
        // same tag instead of a message from the server.
        server.stop();
        new LoginPresenter(context).userLogin("13800000000", "Demo@2026", 1);
        assertEquals(context.getString(R.string.msg_err_network), await("ERROR_LOGIN_USER"));
    }
}
