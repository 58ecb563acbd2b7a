/*
 * Drives GameSDK end to end against a local HTTP server from TestSupport. The server records every
 * request as "method uri body" and answers by path: login returns a session whose document URL
 * points back at the same server, "/doc/" stores or returns the last PUT body, "/query" returns a
 * product list, and any "ticket=expired" gets an error code. setUp points every Config endpoint at
 * that server and logs out the shared singleton, so each test starts with no session. Tests that
 * need a session log in first, which is why request indexes in the assertions count from that
 * login.
 */
package com.galmera.offline.singlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.await;

import android.app.Activity;
import android.content.Context;

import com.galmera.offline.gameplus.callback.GameSDKCallback;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {
    /**
     * GameSDK is a process-wide singleton, so session state is not reset by a new test instance;
     * the logout in setUp clears it instead.
     */
    private final GameSDK sdk = GameSDK.getInstance();
    /**
     * Synchronized because the handler adds entries on the server's threads while the test thread
     * reads and clears the list.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private Context context;
    private HttpServer server;
    /**
     * Volatile because the server thread writes it on PUT and the test thread reads it. It starts
     * empty, so a GET before any upload returns an empty body.
     */
    private volatile String saved = "";

    /** One callback's answer. */
    static class Result implements GameSDKCallback {
        volatile Integer status;
        volatile String desc;
        volatile Map<String, String> data;

        @Override
        public void callback(int status, String desc, Map<String, String> result) {
            this.data = result;
            this.desc = desc;
            this.status = status;
        }

        /**
         * Polls until the callback has set status and returns this for chaining. Tests that read
         * status without await expect the SDK to answer before the call returns.
         */
        Result await() {
            TestSupport.await(() -> status != null);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = TestSupport.server((method, uri, body) -> {
            requests.add(method + " " + uri + " " + body);
            // Checked before the path, so an expired ticket fails even on "/login".
            if (uri.contains("ticket=expired")) {
                return "{\"code\":\"3001\",\"message\":\"ticket timeout\"}";
            }
            if (uri.startsWith("/login")) {
                // The field server is read only when a request arrives, by which time setUp has
                // assigned it. The docurl sends later uploads and downloads to "/doc/u1" on this
                // same server.
                String session = "{\"userid\":\"u1\",\"gtoken\":\"gt1\",\"docurl\":\"" + TestSupport.url(server) + "/doc/u1\"}";
                // data is a JSON string holding a second JSON object, so the SDK has to parse it
                // twice.
                return "{\"code\":\"0\",\"data\":" + org.json.JSONObject.quote(session) + "}";
            }
            if (uri.startsWith("/doc/")) {
                if (method.equals("PUT")) {
                    saved = body;
                    return "stored";
                }
                return saved;
            }
            if (uri.startsWith("/query")) {
                // The product list is string-encoded too; the tests expect it to come back under
                // "orderList" as the text ["p1"].
                return "{\"code\":\"0\",\"data\":\"{\\\"productList\\\":[\\\"p1\\\"]}\"}";
            }
            // Both report endpoints fall through to this success answer.
            return "{\"code\":\"0\",\"message\":\"ok\"}";
        });
        String url = TestSupport.url(server);
        Config.LOGIN_URL = url + "/login";
        Config.REPORT_ORDER_RESULT_URL = url + "/report/order";
        Config.REQUEST_UNDELIVERED_ORDERINFO_URL = url + "/query/order";
        Config.REPORT_AWARD_RESULT_URL = url + "/report/award";
        Config.REQUEST_AWARDINFO_URL = url + "/query/award";
        // The Result is discarded; the call is made only to drop any session a previous test left
        // on the singleton.
        sdk.logout(new Result());
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the listener at once, so the next setUp can start its own server.
        server.stop(0);
    }

    private Result login(String ticket) {
        Result result = new Result();
        sdk.login(context, "app1", "area1", "g", ticket, result);
        return result.await();
    }

    @Test
    public void initializeNeedsAnAppId() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Result ok = new Result();
        sdk.initialize(activity, "app1", ok);
        assertEquals(ErrorCode.ERROR_OK, (int) ok.status);
        Result empty = new Result();
        sdk.initialize(activity, "", empty);
        assertEquals(ErrorCode.ERROR_FAILED, (int) empty.status);
    }

    @Test
    public void loginFillsTheSessionThatReportsAndQueriesCarry() {
        Result login = login("T1");
        assertEquals(0, (int) login.status);
        assertEquals("gt1", login.data.get("gtoken"));
        assertTrue(requests.get(0).startsWith("GET /login?ticket=T1&appid=app1&areaid=area1&deviceid="));
        assertTrue(requests.get(0).contains("&version_gameapp=73&version_sdk=1.0.0.1"));

        Result order = new Result();
        sdk.reportOrderResult(context, Arrays.asList("o1", "o2"), order);
        assertEquals(0, (int) order.await().status);
        // Reports are POSTs with a form body that carries the gtoken from the login session.
        assertTrue(requests.get(1).startsWith("POST /report/order appId=app1&gtoken=gt1&orderList="));

        Result undelivered = new Result();
        sdk.requestUndeliveredOrderInfo(context, undelivered);
        assertEquals("[\"p1\"]", undelivered.await().data.get("orderList"));
        assertTrue(requests.get(2).startsWith("GET /query/order?appId=app1&areaId=area1&gtoken=gt1&platform=1"));

        Result award = new Result();
        sdk.reportAwardResult(context, Arrays.asList("a1"), award);
        assertEquals(0, (int) award.await().status);
        assertTrue(requests.get(3).contains("/report/award") && requests.get(3).contains("gtoken=gt1"));

        Result awards = new Result();
        sdk.requestAwardInfo(context, awards);
        assertEquals("[\"p1\"]", awards.await().data.get("orderList"));
    }

    @Test
    public void saveDataGoesUpAndComesBack() throws Exception {
        login("T1");
        java.io.File file = new java.io.File(context.getFilesDir(), "save.dat");
        Files.write(file.toPath(), "vault-42".getBytes("UTF-8"));
        Result upload = new Result();
        sdk.uploadSavedata(context, file.getPath(), upload);
        assertEquals(0, (int) upload.await().status);
        // The raw file bytes become the PUT body that the handler stores in saved.
        assertEquals("vault-42", saved);
        assertTrue(requests.get(1).startsWith("PUT /doc/u1"));

        Result missing = new Result();
        sdk.uploadSavedata(context, file.getPath() + ".none", missing);
        // A missing file fails with status -1 and a fixed description.
        assertEquals(-1, (int) missing.await().status);
        assertEquals("Your file is not exists", missing.desc);

        Result download = new Result();
        sdk.downloadSavedata(context, download);
        assertEquals(0, (int) download.await().status);
        // The download result gives the path of a local file; its bytes must match what was
        // uploaded.
        assertEquals("vault-42", new String(Files.readAllBytes(Paths.get(download.data.get("filePath"))), "UTF-8"));
    }

    @Test
    public void aServerErrorReachesTheCallbackWithItsCodeAndMessage() {
        Result login = login("expired");
        assertEquals(ErrorCode.ERROE_TICKET_TIMEOUT, (int) login.status);
        assertEquals("ticket timeout", login.desc);

        // Nothing listens on loopback port 1, so the connection fails and the callback gets
        // ERROR_FAILED with no data.
        Config.LOGIN_URL = "http://127.0.0.1:1/login";
        Result down = login("T1");
        assertEquals(ErrorCode.ERROR_FAILED, (int) down.status);
        assertNull(down.data);
    }

    @Test
    public void withoutASessionEveryCallFailsAndSendsNothing() {
        login("T1");
        sdk.logout(new Result());
        // Clearing after the logout leaves only requests made by the calls below, so the final
        // isEmpty check proves none of them reached the network.
        requests.clear();
        List<Result> results = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            results.add(new Result());
        }
        sdk.reportOrderResult(context, Arrays.asList("o1"), results.get(0));
        sdk.requestUndeliveredOrderInfo(context, results.get(1));
        sdk.reportAwardResult(context, Arrays.asList("o1"), results.get(2));
        sdk.requestAwardInfo(context, results.get(3));
        sdk.uploadSavedata(context, "x", results.get(4));
        sdk.downloadSavedata(context, results.get(5));
        for (Result result : results) {
            // Read without await, so each failure must be reported before its call returns.
            assertEquals(ErrorCode.ERROR_FAILED, (int) result.status);
        }
        Result login = new Result();
        // An empty appid is rejected with its own code before any request is sent.
        sdk.login(context, "", "a", "g", "T", login);
        assertEquals(ErrorCode.ERROR_EMPTY_APPID, (int) login.status);
        assertTrue(requests.isEmpty());
    }
}
