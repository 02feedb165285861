package com.minedex.dmportal.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.oblemex.primweb.core.bridge.CompletionHandler;
import com.oblemex.primweb.core.plugin.DhpPluginApi;
import com.oblemex.primweb.core.plugin.DhpPluginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J34 the web screen's bridge: config handshake, a plugin call with its token, a bad token. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void handshakeTokenLetsThePageCallAPluginAndABadTokenIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://static.example/public/privacy-policy.html")
                .putExtra("name", "隐私政策");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(com.minedex.dmportal.R.id.web_view_att_web);
        assertEquals("https://static.example/public/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());
        DhpPluginApi api = (DhpPluginApi) shadowOf(webView).getJavascriptInterface("dhpPluginApi");
        assertNotNull(api);

        // The page's config call, as a JavaScript object reaches Java: a map of its fields.
        long timestamp = 1766000000123L;
        Map<String, Object> config = new HashMap<>();
        config.put("appId", "dmportal-web");
        config.put("timestamp", timestamp);
        config.put("nonceStr", "x7Kq2");
        config.put("signature", md5("appId:dmportal-web,timestamp:" + timestamp + ",nonceStr:x7Kq2"));
        List<Object> answers = new ArrayList<>();
        api.callAsync(call("dhpConfig", "config", null, config), new CompletionHandler() {
            @Override public void complete(Object retValue) { answers.add(retValue); }
            @Override public void complete() { }
            @Override public void setProgressData(Object value) { }
        });
        DhpPluginResponse configured = (DhpPluginResponse) answers.get(0);
        assertEquals(0, configured.getCode());
        String token = (String) configured.getData();

        DhpPluginResponse stopped = (DhpPluginResponse) api.callSync(
                call("dhpBLE", "stopBluetoothDevicesDiscovery", token, new HashMap<>()));
        assertEquals(1, stopped.getCode());
        assertEquals("关闭扫描", stopped.getMsg());

        DhpPluginResponse refused = (DhpPluginResponse) api.callSync(
                call("dhpBLE", "stopBluetoothDevicesDiscovery", token + "0", new HashMap<>()));
        assertEquals(-20006, refused.getCode());
    }

    private static Map<String, Object> call(String classTag, String methodTag, String token, Object data) {
        Map<String, Object> call = new HashMap<>();
        call.put("classTag", classTag);
        call.put("methodTag", methodTag);
        call.put("dhpConfigToken", token);
        call.put("data", data);
        return call;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
