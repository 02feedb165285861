/*
 * Calls the web screen's dhpPluginApi JavaScript interface directly with the JSON text a page
 * script would send, and reads each asynchronous answer from the last script the web view
 * evaluated. A page first gets a token from dhpConfig config with a signed appId, timestamp and
 * nonce, and later calls carry it as dhpConfigToken. The first test grants location, installs two
 * devices, starts Main and waits for its scan to list both. It then checks that the bluetooth
 * plugin returns them and that unknown plugins, unknown methods and a null body are refused with
 * codes. The second test checks that the methodName handshake calls dhp.config.ready in the page.
 */
package com.minedex.dmportal.user.ui;

import static com.minedex.dmportal.user.ui.SignedInUser.idle;
import static com.minedex.dmportal.user.ui.SignedInUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.blehelper.BleManager;
import com.minedex.dmportal.main.ui.MainActivity;
import com.minedex.standin.device.StandInDevice;
import com.oblemex.primweb.core.webview.AgentJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The web screen's bridge, called as a page's script calls it (JSON text in, answers as the
 * script that the web view evaluates): config handshake, plugin calls, dhp.config.ready.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * Fixed so that config always signs the same input.
     */
    private static final long TIMESTAMP = 1766000000123L;
    /**
     * Set by openPage and read by answer, so a page must be opened before any answer is read.
     */
    private WebView webView;

    @Test
    public void pageHandshakesThenGetsTheCarsInRangeAndAnUnknownMethodIsRefused() throws Exception {
        SignedInUser user = SignedInUser.start("13900000041", "王五");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        StandInDevice.install("3101-0001", "3101-0002");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The bridge lists devices from the BleManager store that Main's scan fills, so the
            // page opens only once both installed devices are in it.
            waitUntil("the home screen's scan", () -> BleManager.getInstance().GetLeConiotBleDeviceStore() != null
                    && BleManager.getInstance().GetLeConiotBleDeviceStore().getDeviceList().size() == 2);
            AgentJavascriptInterface page = openPage();

            // callAsync answers by evaluating onConfig(...) in the web view; the answer's data is
            // the token later calls must carry.
            page.callAsync(call("dhpConfig", "config", null, config()), "onConfig");
            String token = answer("onConfig").getAsJsonObject().get("data").getAsString();

            page.callAsync(call("dhpBLE", "getBluetoothDevices", token, "{}"), "onDevices");
            JsonObject devices = answer("onDevices").getAsJsonObject();
            assertEquals(1008, devices.get("code").getAsInt());
            Set<String> names = new HashSet<>();
            // Devices come keyed in mDeviceMap; only their devicename values are collected, into a
            // set so the key order does not matter.
            for (Map.Entry<String, JsonElement> car : devices.getAsJsonObject("data").getAsJsonObject("mDeviceMap").entrySet()) {
                names.add(car.getValue().getAsJsonObject().get("devicename").getAsString());
            }
            // The installed ids 3101-0001 and 3101-0002 appear as JX31010001 and JX31010002.
            assertEquals(new HashSet<>(Arrays.asList("JX31010001", "JX31010002")), names);

            // call returns its answer synchronously as JSON text; an unknown method and an unknown
            // plugin both give -20001.
            JsonObject refused = new JsonParser().parse(page.call(call("dhpBLE", "noSuchMethod", token, "{}"))).getAsJsonObject();
            assertEquals(-20001, refused.get("code").getAsInt());
            JsonObject noPlugin = new JsonParser().parse(page.call(call("dhpNoSuchPlugin", "open", token, "{}"))).getAsJsonObject();
            assertEquals(-20001, noPlugin.get("code").getAsInt());
            // The literal null body gives -20004 instead.
            JsonObject noParams = new JsonParser().parse(page.call("null")).getAsJsonObject();
            assertEquals(-20004, noParams.get("code").getAsInt());
        } finally {
            StandInDevice.uninstall();
            // Cleanup runs even when an assertion fails, so the installed devices and the server
            // property do not carry into the next test.
            user.stop();
        }
    }

    @Test
    public void configByMethodNameCallsDhpConfigReadyInThePage() throws Exception {
        // This test signs no user in; the handshake needs only the bridge.
        AgentJavascriptInterface page = openPage();
        String token = new JsonParser().parse(page.call(call("dhpConfig", "config", null, config())))
                .getAsJsonObject().get("data").getAsString();

        page.call(call("dhpConfig", "methodName", token, config()));
        // The ready function's argument is a JSON string, parsed a second time to reach code 0 and
        // the same token.
        JsonObject ready = new JsonParser().parse(answer("dhp.config.ready").getAsString()).getAsJsonObject();
        assertEquals(0, ready.get("code").getAsInt());
        assertEquals(token, ready.get("data").getAsString());
    }

    private AgentJavascriptInterface openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://static.example/public/privacy-policy.html")
                .putExtra("name", "隐私政策");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.web_view_att_web);
        // The activity registers the bridge under dhpPluginApi, and the shadow web view returns
        // that registered object.
        return (AgentJavascriptInterface) shadowOf(webView).getJavascriptInterface("dhpPluginApi");
    }

    /** The argument of the page's function in the script that the web view evaluated last. */
    private JsonElement answer(String function) {
        idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Fails with the script itself as the message when the last evaluation is not a call to
        // the expected function.
        assertTrue(script, script.startsWith(function + "(") && script.endsWith(")"));
        // Strips the name, its opening bracket and the closing one: onConfig({...}) leaves {...}
        // to parse.
        return new JsonParser().parse(script.substring(function.length() + 1, script.length() - 1));
    }

    private static String call(String classTag, String methodTag, String token, String data) {
        // The token field is left out when token is null, as in the first config call, and data is
        // inserted raw, so it must already be JSON. For example, call("dhpBLE", "noSuchMethod",
        // "t", "{}") gives
        // {"classTag":"dhpBLE","methodTag":"noSuchMethod","dhpConfigToken":"t","data":{}}.
        return "{\"classTag\":\"" + classTag + "\",\"methodTag\":\"" + methodTag + "\","
                + (token == null ? "" : "\"dhpConfigToken\":\"" + token + "\",") + "\"data\":" + data + "}";
    }

    private static String config() throws Exception {
        // The signature is the MD5 of appId, timestamp and nonceStr written as key:value pairs
        // joined by commas. It is printed as 32 lowercase hex digits, and %032x restores the
        // leading zeros that BigInteger drops.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("appId:dmportal-web,timestamp:" + TIMESTAMP + ",nonceStr:x7Kq2").getBytes("UTF-8"));
        return "{\"appId\":\"dmportal-web\",\"timestamp\":" + TIMESTAMP + ",\"nonceStr\":\"x7Kq2\",\"signature\":\""
                + String.format("%032x", new BigInteger(1, md5)) + "\"}";
    }
}
