/*
 * Helpers shared by the Robolectric tests. unity() and logged() read ShadowLog, await() runs the
 * main looper so results posted from worker threads get delivered, and server() with url() start a
 * local HTTP server whose handler decides every reply. ShadowLog is shared by everything in the
 * process, so the tests clear it in setUp before reading it.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** What the tests share: the messages Unity got, waiting for other threads, a local server. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The last message Unity got for method ("object.method: message"), or null. */
    public static String unity(String method) {
        // Items are scanned in order, so a later message for the same method replaces an earlier
        // one. For example, "x.QCloudInitCallback: 0" gives "0" for QCloudInitCallback.
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            int colon = item.msg.indexOf(": ");
            // Matching ".method" at the end of the object part means a method called Callback does
            // not match QCloudDeleteCallback.
            if (item.msg.substring(0, colon).endsWith("." + method)) {
                last = item.msg.substring(colon + 2);
            }
        }
        return last;
    }

    /**
     * True when any item under tag contains text anywhere, so callers can match just part of a
     * message.
     */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Runs the main looper until condition holds (work of other threads posts to it). */
    public static void await(BooleanSupplier condition) {
        // The deadline is 15 seconds from the call. The condition is checked before each round, so
        // a condition that already holds returns without running the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Delivers the tasks that have reached the main looper; the short sleep then gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    public interface Handler {
        /** Answers the body for a request; status 500 when the body starts with "!". */
        String answer(String method, String uri, String body);
    }

    /** A server on 127.0.0.1 that answers every request through handler. */
    public static HttpServer server(Handler handler) throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context receives requests for every path.
        server.createContext("/", (HttpExchange exchange) -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole request body is read before answering and is handed to the handler as
                // UTF-8 text.
                in.transferTo(body);
            }
            String reply = handler.answer(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    body.toString(StandardCharsets.UTF_8));
            // A leading "!" only chooses the status and is stripped before sending: "!oops" goes
            // out as "oops" with status 500.
            int status = reply.startsWith("!") ? 500 : 200;
            byte[] bytes = (status == 500 ? reply.substring(1) : reply).getBytes(StandardCharsets.UTF_8);
            // The length is the number of encoded bytes, not characters, so replies with multibyte
            // text still match their Content-Length.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        // Only scheme, host and port; the bridge test passes this as the STS address as it is.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
