package com.minedex.dmportal.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.R;
import com.minedex.dmportal.TransferRouterActivity;
import com.minedex.dmportal.elevator.blehelper.BleManager;
import com.minedex.dmportal.elevator.blehelper.DhpBLEPlugin;
import com.minedex.dmportal.elevator.ui.ElevatorUnitActivity;
import com.minedex.dmportal.main.util.MD5Util;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.standin.device.StandInDevice;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Main shell, messages and news, home list, with a user signed in on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private static final String PHONE = "13800000021";
    private static final String ELEVATOR_1 = "5b0e6f2a-1c3d-4e8f-9a7b-2d4c6e8f0a11";
    private static final String SIGHTSEEING = "9e4f1b63-5d7c-4a82-b03f-8c1d2e4f6a33";
    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        // a fresh process for each test: the app's singletons start empty
        for (Class<?> type : new Class<?>[]{SharedPreferencesUtil.class, BleManager.class, DhpBLEPlugin.class}) {
            // SharedPreferencesUtil is reset as well, so each test starts from the login set just
            // below.
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = StandInServer.start();
        // Set before any test builds MainActivity, and cleared in stop so no later test inherits
        // the address of a stopped server.
        System.setProperty(ViseHttp.SERVER_PROPERTY, server.baseUrl());
        // The code must be requested first, so that server.smsCode has a code for this phone when
        // the registration is posted.
        post("sendVerificationCode", "{\"userCode\":\"" + PHONE + "\"}");
        // The password is sent as the MD5 of its plain text, matching what MD5Util produces.
        Map<?, ?> registered = post("userRegister", "{\"userCode\":\"" + PHONE + "\",\"userName\":\"李四\",\"userPassword\":\""
                + MD5Util.string2MD5("Abc12345!") + "\",\"verificationCode\":\"" + server.smsCode(PHONE) + "\"}");
        // The token is read from data.token of the registration answer. An answer without a data
        // map makes this line throw, failing the test in setup.
        SharedPreferencesUtil.getInstance().setUserCode(PHONE).setUserName("李四")
                .setToken((String) ((Map<?, ?>) registered.get("data")).get("token"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void stop() {
        StandInDevice.uninstall();
        server.stop();
        System.clearProperty(ViseHttp.SERVER_PROPERTY);
    }

    /**
     * Posts the JSON body as UTF-8 to the named service under the server's base URL. The scanner's
     * "\A" delimiter reads the whole reply as one token, which Gson parses into a Map.
     * getInputStream throws on an error status, so a failed call surfaces as an exception.
     */
    private Map<?, ?> post(String name, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/simp/eim/EIMService/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new Gson().fromJson(s.next(), Map.class);
        }
    }

    /**
     * Each round advances the looper by 10 simulated ms and sleeps 10 real ms, for up to 10 real
     * seconds. The final assert checks the condition once more, so a condition that turns true on
     * the last round still passes.
     */
    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("waited in vain for " + what, condition.getAsBoolean());
    }

    /**
     * Reads only the list's bound child views, not every item of the adapter.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void opensOnHomeWithTheServersElevatorsInRangeStrongestFirst() throws Exception {
        // Both cars go in range before MainActivity is built, so the first scan can find them.
        StandInDevice.install(SIGHTSEEING, ELEVATOR_1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 of the pager is the home list.
        assertEquals(1, main.mViewPager.getCurrentItem());

        RecyclerView list = main.findViewById(R.id.recycle_view_fragment_home);
        waitUntil("the two elevators in range", () -> list.getChildCount() == 2);
        assertEquals("[观光梯, 1号梯]", texts(list, R.id.elevator_name_item_idl).toString());
        // The stored list holds four elevators while only the two in range are shown.
        assertEquals(4, SharedPreferencesUtil.getInstance().getEleList().size());

        // A tap on the first row must ask for ElevatorUnitActivity, with an "elevator" extra that
        // contains that car's id.
        list.getChildAt(0).performClick();
        waitUntil("the elevator screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ElevatorUnitActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("elevator").contains(SIGHTSEEING));

        // the sightseeing lift moves to the edge of range: its row's icon follows it down to weak
        StandInDevice.get(SIGHTSEEING).setRssi(-72);
        // The wait needs both the new row order and the weak icon on row 1. The icon is identified
        // through the resource id that its drawable was created from.
        waitUntil("the weak signal shown", () -> "[1号梯, 观光梯]".equals(texts(list, R.id.elevator_name_item_idl).toString())
                && shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.elevator_signal_item_idl)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_bluetooth_weak);
    }

    @Test
    public void messagesAndNewsPagesFromTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 0 turns the pager to page 0, the messages.
        main.mTabbar.getTabAtPosition(0).performClick();
        assertEquals(0, main.mViewPager.getCurrentItem());

        RecyclerView messages = main.findViewById(R.id.recycle_view_fragment_msg);
        // The registration in signIn is expected to leave exactly one message.
        waitUntil("the registration message", () -> messages.getChildCount() == 1);
        assertEquals("[注册成功]", texts(messages, R.id.content_item_tit).toString());

        // the news title in Main's title bar turns the pager to the news: five a page, six in all
        main.findViewById(R.id.title2_view_ti).performClick();
        RecyclerView news = main.findViewById(R.id.recycle_view_fragment_news);
        // Scrolling far past the end loads the next page. The second scroll and one idle second
        // then check that no seventh item appears and the empty-news view stays gone.
        waitUntil("the first page of news", () -> news.getAdapter().getItemCount() == 5);
        news.scrollBy(0, 100000);
        waitUntil("the second page of news", () -> news.getAdapter().getItemCount() == 6);
        news.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, news.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_news).getVisibility());
    }

    @Test
    public void badgeGoesWhenTheNewMessagesAreReadAndBackTwiceExits() throws Exception {
        // Set before the activity is built, so the badge is visible from the start.
        MainApplication.getInstances().setHasNewMessage(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = main.mTabbar.getTabAtPosition(0).findViewWithTag("badge");
        assertEquals(View.VISIBLE, badge.getVisibility());

        main.mTabbar.getTabAtPosition(0).performClick();
        // Opening the messages tab must hide the badge and clear the application's flag.
        waitUntil("the badge to go", () -> badge.getVisibility() == View.GONE);
        assertFalse(MainApplication.getInstances().isHasNewMessage());

        // One key event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // after two seconds the next press only hints again; a press within them ends the process
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Two toasts: one for each press that only hints.
        assertEquals(2, ShadowToast.shownToastCount());
        // Installed just before the press that should exit. The finally block restores the
        // previous manager, whatever the outcome.
        ExitTrap trap = new ExitTrap();
        try {
            // This press falls within two seconds of the last one. Its System.exit turns into
            // ExitTrap.Exit, which carries status 0.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("a second press within two seconds did not end the process");
        } catch (ExitTrap.Exit e) {
            assertEquals(0, e.status);
        } finally {
            trap.release();
        }
    }

    /** Turns the app's System.exit into an exception while it is installed. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Carries the exit status, so the test can check the code passed to System.exit.
         */
        static final class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                super("System.exit(" + status + ")");
                this.status = status;
            }
        }

        /**
         * Captured when the field is initialised, which runs before the constructor installs this
         * trap, so it holds the manager that was active before.
         */
        private final SecurityManager previous = System.getSecurityManager();

        /**
         * The trap is active from the moment it is created, so release must run in a finally
         * block.
         */
        ExitTrap() {
            System.setSecurityManager(this);
        }

        /**
         * Every exit call throws instead of ending the process.
         */
        @Override
        public void checkExit(int status) {
            throw new Exit(status);
        }

        /**
         * Left empty so every other permission check passes, including the setSecurityManager call
         * in release.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        void release() {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void transferRouterOpensMainOnTheMessages() {
        // Main is built first and its controller kept, so the router's intent can be delivered to
        // this same instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With "isClick" set, the router must finish at once and ask for MainActivity with
        // "hasMessage" true.
        TransferRouterActivity transfer = Robolectric.buildActivity(TransferRouterActivity.class,
                new Intent().putExtra("isClick", true)).setup().get();
        assertTrue(transfer.isFinishing());
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("hasMessage", false));

        // Delivers the intent to the running MainActivity. The idle runs what it posted, after
        // which the pager must show the messages on page 0.
        controller.newIntent(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, controller.get().mViewPager.getCurrentItem());
    }
}
