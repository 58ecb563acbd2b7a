/*
 * Robolectric tests that pin the behaviour of the SDK's small helpers through their public
 * results: signatures, ciphers, JSON parsing, logging, timing reports, downloads and lookups.
 * Several tests change static configuration (Config.DOMAIN, HttpUtil's sandbox flag, Sandbox.used)
 * and set it back before finishing. setUp clears the shadow log so that logged() sees only the
 * current test's lines.
 */
package com.galmera.offline.gameplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static support.TestSupport.logged;

import android.content.Context;
import android.provider.Settings;

import com.galmera.offline.config.Config;
import com.galmera.offline.config.Sandbox;
import com.galmera.offline.gameplus.utils.log.ConsoleAdapter;
import com.galmera.offline.gameplus.utils.log.GReportAdapter;
import com.galmera.offline.gameplus.utils.log.Log;
import com.galmera.offline.gameplus.utils.network.GLDownloadRequest;
import com.galmera.offline.gameplus.utils.security.DESUtil;
import com.galmera.offline.gameplus.utils.security.MD5Util;
import com.galmera.offline.impl.RequestConstant;
import com.galmera.offline.impl.object.GetErrorCodeResponse;
import com.galmera.offline.singlegame.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
    }

    @Test
    public void signingSortsTheParamsAndHashesThemLowerCased() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "Two");
        params.put("a", null);
        params.put("C", "3");
        // Keys sort by character code, so "C" comes before "a", and a null value becomes empty:
        // {b=Two, a=null, C=3} gives "C=3&a=&b=Two".
        assertEquals("C=3&a=&b=Two", SignUtil.toSortedQueryString(params));
        // sign lower-cases the sorted string before hashing and upper-cases the hex digest.
        assertEquals(MD5Util.md5("c=3&a=&b=two").toUpperCase(), SignUtil.sign(params));
        // paySign puts the lower-cased key on both sides of the lower-cased sorted string, so key
        // "K" gives "kc=3&a=&b=twok".
        assertEquals(MD5Util.md5("kc=3&a=&b=twok").toUpperCase(), SignUtil.paySign(params, "K"));
        // Both splits must sign alike, so the result depends only on the joined characters, not on
        // where the parts break.
        assertEquals(SignUtil.sign("key", "ab", "c"), SignUtil.sign("key", "a", "bc"));
    }

    @Test
    public void orderCipherIsTripleDesThatDecrypts() throws Exception {
        // A 24-character ASCII key, the length a DESede key spec needs.
        String key = "0123456789abcdefghijklmn";
        String cipher = DESUtil.des3encrypt("appid=1&money=6", key);
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // Decrypts on its own with the JCE and java.util.Base64, which checks that the Android
        // Base64 output round-trips through the standard decoder.
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        assertEquals("appid=1&money=6", new String(des.doFinal(java.util.Base64.getDecoder().decode(cipher)), StandardCharsets.UTF_8));
        try {
            // "short" is only 5 bytes, too few for a DESede key, so des3encrypt must throw.
            DESUtil.des3encrypt("x", "short");
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void jsonHelpersFollowTheirRules() {
        // Each value becomes a one-field object under the given name, and an empty list gives
        // "[]".
        assertEquals("[{\"id\":\"a\"},{\"id\":\"b\"}]", JsonUtils.getJsonFromList("id", Arrays.asList("a", "b")));
        assertEquals("[]", JsonUtils.getJsonFromList("id", Collections.<String>emptyList()));
        // Key lookup ignores case, so "productlist" finds "ProductList", and an array value comes
        // back as its JSON text.
        assertEquals("[1]", JsonUtils.getValue("{\"ProductList\":[1]}", "productlist"));
        // A leading space before the brace makes getValue answer null instead of parsing.
        assertNull(JsonUtils.getValue(" {\"a\":1}", "a"));
        // Unparseable input gives an empty map, not an exception.
        assertTrue(JsonUtils.getMapFromJsonString("not json").isEmpty());

        // bindDataToModel normalizes the reply: return_code wins over code, message wins over msg,
        // a missing data becomes "", a missing code defaults to "0", and a JSON array gives null.
        Map<?, ?> map = JsonUtils.bindDataToModel("{\"code\":\"1\",\"return_code\":\"5\",\"msg\":\"m\",\"message\":\"n\"}");
        assertEquals("5", map.get("code"));
        assertEquals("n", map.get("message"));
        assertEquals("", map.get("data"));
        assertEquals("0", JsonUtils.bindDataToModel("{}").get("code"));
        assertNull(JsonUtils.bindDataToModel("[]"));
        // An object where a list is expected gives null.
        assertNull(JsonUtils.bindDataList("{}", Object.class));
        // A JSON null binds to a null field, not to the string "null".
        assertNull(JsonUtils.bindData("{\"codeVersion\":null}", GetErrorCodeResponse.class).getCodeVersion());
    }

    @Test
    public void logAdaptersFilterByLevelAndReportThroughGReport() {
        // Each adapter has a minimum level: this report adapter takes WARN and above, and the
        // console adapter takes only ERROR.
        GReportAdapter report = new GReportAdapter(context, Log.WARN);
        Log.addAdapter(report);
        Log.addAdapter(new ConsoleAdapter(Log.ERROR));
        Log.info("T", "quiet");
        Log.warn("T", "warned");
        Log.error("T", "failed");
        Log.removeAdapter(report);
        Log.addAdapter(new ConsoleAdapter(0));
        // info is below both thresholds, so nothing is logged. warn reaches only GReport, as
        // "logReport T {data=warned}". error reaches the console under tag T.
        assertFalse(logged("GReport", "quiet"));
        assertTrue(logged("GReport", "logReport T {data=warned}"));
        assertFalse(logged("T", "warned"));
        assertTrue(logged("T", "failed"));
    }

    @Test
    public void requestTimesAreReportedOutsideTheSandbox() {
        // The reported methodName is the last path segment before the query: a path ending in
        // /unionorder/querypayproducts followed by "?a=1" gives "querypayproducts".
        HttpUtil.reportTimeCost(context, "http://h/unionorder/querypayproducts?a=1", "0", System.currentTimeMillis(), "200", 0);
        assertTrue(logged("GReport", "ApiStatics"));
        assertTrue(logged("GReport", "methodName=querypayproducts"));
        ShadowLog.clear();
        // Neither a call made in sandbox mode nor an empty URL produces any GReport line.
        HttpUtil.setSandbox(true);
        HttpUtil.reportTimeCost(context, "http://h/x", "0", 0, "200", 0);
        HttpUtil.setSandbox(false);
        HttpUtil.reportTimeCost(context, "", "0", 0, "200", 0);
        assertTrue(ShadowLog.getLogsForTag("GReport").isEmpty());
    }

    @Test
    public void downloadWritesTheFileOrFails() throws Exception {
        // The stub server answers "/ok" with "content" and any other path with "!gone", which the
        // second request reports as failure code -100.
        HttpServer server = TestSupport.server((method, uri, body) -> uri.equals("/ok") ? "content" : "!gone");
        File file = new File(context.getCacheDir(), "dl");
        // An array lets the anonymous subclasses record results. run is called directly on this
        // thread, so the values are in place before the asserts.
        int[] codes = new int[2];
        new GLDownloadRequest(TestSupport.url(server) + "/ok", file) {
            @Override
            protected void onSuccess(int statusCode, Map<?, ?> response) {
                codes[0] = 1;
            }
        }.run();
        new GLDownloadRequest(TestSupport.url(server) + "/missing", file) {
            @Override
            protected void onFailure(int errorCode, Map<?, ?> response) {
                codes[1] = errorCode;
            }
        }.run();
        server.stop(0);
        assertEquals(1, codes[0]);
        assertEquals("content", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(-100, codes[1]);
    }

    @Test
    public void deviceAndResourceLookupsAnswerFromTheApp() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        // The device id ends with "-" followed by the Android ID set just above.
        assertTrue(IMEIUtil.getDeviceIdAndroidId(context).endsWith("-aid"));
        // Lookups go by resource name: a known layout gives a non-zero id, a known string gives
        // its text, and a missing drawable gives 0.
        assertTrue(ResourceFinder.getLayoutId(context, "gl_pt_pay_check_order_status") != 0);
        assertEquals("OK", ResourceFinder.getString(context, "dangerousPermissionOk"));
        assertEquals(0, ResourceFinder.getDrawableId(context, "missing"));
        File dir = CacheDirectoryUtils.getCacheDirectory(context, "saves");
        // A named cache directory is created inside the files directory, while an empty name gives
        // the context's plain cache directory.
        assertTrue(dir.isDirectory() && dir.getParentFile().equals(context.getFilesDir()));
        assertEquals(context.getCacheDir(), CacheDirectoryUtils.getCacheDirectory(context, ""));
        // The request URLs are built from Config.DOMAIN at call time, so switching to QA changes
        // them. The release domain is restored afterwards for later tests.
        Config.DOMAIN = Config.DOMAIN_QA;
        assertEquals(Config.DOMAIN_QA + "/v1/pay/entrance", RequestConstant.getPayWeb());
        assertEquals(Config.DOMAIN_QA + "/v1/account/resetpasswd", RequestConstant.getFindPasswordUrl());
        Config.DOMAIN = Config.DOMAIN_RELEASE;
        // getSupportFillRealInfo stays false after init(true) until Sandbox.used is set, and used
        // is cleared again at the end.
        Sandbox.init(true);
        assertFalse(Sandbox.getSupportFillRealInfo());
        Sandbox.used = true;
        assertTrue(Sandbox.getSupportFillRealInfo());
        Sandbox.used = false;
    }
}
