/*
 * register first clears the app's preference singleton. It then makes its calls through an
 * instance with a null token, which sends no token header: ask for a code, read the code back,
 * register. It writes the returned token into the userConfig preferences and returns an instance
 * that carries that token. post and the GET read-back share call, which writes the body as JSON,
 * reads the whole reply and parses it into a map.
 */
package com.minedex.dmportal.elevator;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Host-side set-up for the elevator tests: registers a user on the stand-in server (send code, read
 * it back, register) and stores the login the way the app keeps it, so the app starts logged in.
 * Also posts plain requests with that user's token, to put data on the server before a test.
 */
class StoredLogin {
    private final String baseUrl;
    /**
     * Null only for the instance register uses before it has a token.
     */
    private final String token;

    private StoredLogin(String baseUrl, String token) {
        this.baseUrl = baseUrl;
        this.token = token;
    }

    static StoredLogin register(String baseUrl, String phone) throws IOException {
        // a fresh process: the app's preference singleton starts empty
        try {
            Field instance = SharedPreferencesUtil.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field or refused access stops set-up with an unchecked exception, since
            // register declares only IOException.
            throw new IllegalStateException(e);
        }
        StoredLogin anonymous = new StoredLogin(baseUrl, null);
        Map<String, Object> body = new HashMap<>();
        body.put("userCode", phone);
        anonymous.post("sendVerificationCode", body);
        String code = (String) anonymous.call("GET", "standin/smsCode?phone=" + phone, null).get("data");
        body.put("userName", "测试用户");
        // This fixed hex string is sent as given as the password.
        body.put("userPassword", "e14fcd72fc01736928c70c08a0328de5");
        body.put("verificationCode", code);
        Map<String, Object> data = (Map<String, Object>) anonymous.post("userRegister", body).get("data");
        // The token comes from the "data" object of the registration reply.
        String token = (String) data.get("token");
        // commit writes synchronously, so these keys are stored before any activity starts and
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("userConfig", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_FIRST_OPEN_EIM", false)
                .putString("U_PHONE", phone).putString("U_TOKEN", token).commit();
        return new StoredLogin(baseUrl, token);
    }

    Map<String, Object> post(String name, Map<String, Object> body) throws IOException {
        return call("POST", name, body);
    }

    private Map<String, Object> call(String method, String path, Map<String, Object> body) throws IOException {
        // The name is appended after a slash, so "updateGroup" becomes baseUrl/updateGroup.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/" + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        // GET calls pass a null body, so they open no output stream and set no content type.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // HttpURLConnection's getInputStream throws IOException for an error status, so a refused
        // call fails set-up instead of being parsed.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and the buffer is never empty, so the loop
            // ends only there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        // Gson parses the reply into a Map<String, Object>, so JSON numbers come back as Double
        // and nested objects as maps.
        return new Gson().fromJson(bytes.toString("UTF-8"), new TypeToken<Map<String, Object>>() {}.getType());
    }
}
