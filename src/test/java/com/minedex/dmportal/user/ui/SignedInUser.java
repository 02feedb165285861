package com.minedex.dmportal.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.minedex.dmportal.main.util.MD5Util;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.standin.server.StandInServer;
import com.vise.xsnow.http.ViseHttp;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * The profile screens' tests start from here: a stand-in server, a user registered on it and
 * signed in on the phone (stored code, name and token), and waiting on the main looper.
 */
final class SignedInUser {

    static final String PASSWORD = "Abc12345!";
    private static final String SERVICE = "/simp/eim/EIMService/";

    final StandInServer server;
    final String phone;
    final String token;

    private SignedInUser(StandInServer server, String phone, String token) {
        this.server = server;
        this.phone = phone;
        this.token = token;
    }

    /** Starts the server, registers phone / name on it and stores the signed-in user. */
    static SignedInUser start(String phone, String name) throws Exception {
        // The util keeps the first test application's store; bind it to this one.
        Field instance = SharedPreferencesUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ARouter starts screens from the application it was first initialised with; give it
        // this test's application.
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());

        StandInServer server = StandInServer.start();
        System.setProperty(ViseHttp.SERVER_PROPERTY, server.baseUrl());
        post(server, null, "sendVerificationCode", "{\"userCode\":\"" + phone + "\"}");
        Map<?, ?> registered = post(server, null, "userRegister", "{\"userCode\":\"" + phone + "\",\"userName\":\"" + name + "\",\"userPassword\":\""
                + MD5Util.string2MD5(PASSWORD) + "\",\"verificationCode\":\"" + server.smsCode(phone) + "\"}");
        assertEquals("200", registered.get("code"));
        String token = (String) ((Map<?, ?>) registered.get("data")).get("token");
        SharedPreferencesUtil.getInstance().setUserCode(phone).setUserName(name).setToken(token)
                .setUserSex("").setUserDistrict("").setUserAddress("").setUserImage("").setUserLocal("");
        return new SignedInUser(server, phone, token);
    }

    void stop() {
        server.stop();
        System.clearProperty(ViseHttp.SERVER_PROPERTY);
    }

    /** The user as the server keeps it (getUserInfo with this user's token), or null. */
    Map<?, ?> serverUser() throws Exception {
        Map<?, ?> answer = post(server, token, "getUserInfo", "{}");
        return "200".equals(answer.get("code")) ? (Map<?, ?>) answer.get("data") : null;
    }

    static Map<?, ?> post(StandInServer server, String token, String name, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + SERVICE + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new Gson().fromJson(s.next(), Map.class);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("waited in vain for " + what, condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view of the given kind under root, in layout order. */
    static <T extends View> List<T> find(View root, Class<T> kind) {
        List<T> found = new ArrayList<>();
        if (kind.isInstance(root)) {
            found.add(kind.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), kind));
            }
        }
        return found;
    }
}
