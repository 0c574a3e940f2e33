/*
 * Starts a local HttpServer on a free loopback port before each test, with one path per behaviour,
 * and drives MEHttpClient against it: synchronous get and post, postAsync with a delegate, the
 * mapping of HTTP, connection and timeout failures to negative statuses with JSON bodies, and
 * download to a file. The echo path sends back the method, raw query, Content-Type and body joined
 * by '|', so one string shows what the client put on the wire. The tests share the client field
 * and the static HTTP_TIME_OUT, which stopServer sets back to 20 after each test.
 */
package cn.qualemex.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MEHttpClientTest {
    private HttpServer server;
    private String base;
    private final MEHttpClient client = new MEHttpClient();
    /**
     * Fixed bytes served whole by /png and in part by /cut; a successful download must write them
     * back byte for byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', (byte) 0xff, 0};

    /**
     * The length is the UTF-8 byte count, not the char count, so a non-ASCII reply gets a correct
     * Content-Length; closing the body ends the exchange.
     */
    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, and base is built from the bound address once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The query is read raw, so the client's own encoding shows through; a request without
            // Content-Type prints as null.
            reply(ex, 200, "回" + ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|"
                    + ex.getRequestHeaders().getFirst("Content-Type") + "|" + body);
        });
        server.createContext("/json", ex -> reply(ex, 200, "{\"errno\":1000,\"errmsg\":\"ok\",\"data\":{\"uid\":\"u1\"}}"));
        server.createContext("/missing", ex -> reply(ex, 404, "gone"));
        server.createContext("/png", ex -> {
            ex.sendResponseHeaders(200, PNG.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(PNG);
            }
        });
        // The connection drops after the first chunk of 4 bytes.
        server.createContext("/cut", ex -> {
            // A length of 0 means chunked transfer, so no size is declared and the client cannot
            // tell from the headers that the body will be short.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(PNG, 0, 4);
            ex.getResponseBody().flush();
            throw new IOException("cut");
        });
        server.createContext("/slow", ex -> {
            try {
                // Sleeps long enough that a client with HTTP_TIME_OUT set to 1 gives up before the
                // reply.
                Thread.sleep(2500);
            } catch (InterruptedException ignored) {
            }
            reply(ex, 200, "late");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // HTTP_TIME_OUT is static, so the lowered value from the timeout test would otherwise stay
        // in force for every later test.
        MEHttpClient.HTTP_TIME_OUT = 20;
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheServer() throws Exception {
        Bundle query = new Bundle();
        query.putString("q", "x y");
        MEResponse get = client.get(base + "/echo", query);
        assertEquals(200, get.status);
        assertNotNull(get.headers);
        // The space is form-encoded as '+'; a GET sends no Content-Type and an empty body, so the
        // echo ends with "null|".
        assertEquals("回GET|q=x+y|null|", get.bodyString());

        Bundle form = new Bundle();
        form.putString("name", "bob");
        // The limit of 4 keeps any '|' inside the body in the last part.
        String[] post = client.post(base + "/echo", form).bodyString().split("\\|", 4);
        // substring(1) drops the one-character prefix the echo handler puts before the method.
        assertEquals("POST", post[0].substring(1));
        // The boundary is read from the body's first line, after the leading "--", and must match
        // the one in the header.
        assertEquals("multipart/form-data;boundary=" + post[3].substring(2, post[3].indexOf("\r\n")), post[2]);
        String boundary = post[3].substring(2, post[3].indexOf("\r\n"));
        // Each field is a part with only a Content-Disposition header, and the body ends with the
        // closing boundary and CRLF.
        assertEquals("--B\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\nbob\r\n--B--\r\n"
                .replace("B", boundary), post[3]);
        // A nested Bundle's fields are named dict[key], inside the one body.
        Bundle inner = new Bundle();
        inner.putString("k", "v");
        Bundle nested = new Bundle();
        nested.putBundle("d", inner);
        // The nested bundle's own key is also sent, as an empty part named d, after its flattened
        // fields.
        assertEquals(("--B\r\nContent-Disposition: form-data; name=\"d[k]\"\r\n\r\nv\r\n"
                + "--B\r\nContent-Disposition: form-data; name=\"d\"\r\n\r\n\r\n--B--\r\n").replace("B", boundary),
                client.post(base + "/echo", nested).bodyString().split("\\|", 4)[3]);

        // A non-JSON reply reaches delegates as the DATA_INVAILD object.
        MEDataJson invalid = new MEDataJson().init(new MEResponseJson(get).bodyString());
        assertEquals(MEResult.DATA_INVAILD.getCode(), invalid.getCode());
    }

    @Test
    public void asyncDelegateGetsParsedReplyOnWorkerThread() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<MEDataJson> data = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        // postAsync returns at once and the delegate runs later, so the test waits on the latch
        // for up to 10 s.
        client.postAsync(base + "/json", new Bundle(), new MEDelegate.HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson resp) {
                thread.set(Thread.currentThread());
                data.set(new MEDataJson().init(resp.bodyString()));
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // onComplete must run on a thread other than the test's.
        assertTrue(thread.get() != Thread.currentThread());
        assertTrue(data.get().isOK());
        // getString reads from the reply's data object, where uid sits, not from the top level.
        assertEquals("u1", data.get().getString("uid"));
    }

    @Test
    public void failuresBecomeStatusAndJsonBody() throws Exception {
        // POST keeps the server's status; GET turns it into an I/O error.
        MEResponse post = client.post(base + "/missing", new Bundle());
        assertEquals(404, post.status);
        // The client builds a JSON body from the status line, with code 404 and message "Not
        // Found".
        MEDataJson postJson = new MEDataJson().init(post.bodyString());
        assertEquals(404, postJson.getCode());
        assertEquals("Not Found", postJson.getMsg());
        // The same path by GET gives -5, the status the refused connection below also gets.
        assertEquals(-5, client.get(base + "/missing", null).status);

        int closedPort;
        // Binding port 0 and closing the socket leaves a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        MEResponse refused = client.get("http://127.0.0.1:" + closedPort + "/", null);
        assertEquals(-5, refused.status);
        // Status -5 carries NET_IO_ERR's message in its JSON body.
        assertEquals(MEResult.NET_IO_ERR.getMsg(), new MEDataJson().init(refused.bodyString()).getMsg());

        MEHttpClient.HTTP_TIME_OUT = 1;
        MEResponse slow = client.get(base + "/slow", null);
        // Status -7 pairs with NET_TIMEOUT's code in the body.
        assertEquals(-7, slow.status);
        assertEquals(MEResult.NET_TIMEOUT.getCode(), new MEDataJson().init(slow.bodyString()).getCode());
    }

    /**
     * Runs the static download into dir as a.png, passing the directory with a trailing '/', and
     * blocks up to 10 s for the CommonResult.
     */
    private MEResult download(File dir, String path) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<MEResult> result = new AtomicReference<>();
        MEHttpClient.download(dir.getPath() + "/", "a.png", base + path, new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult r, Bundle info) {
                result.set(r);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void downloadSavesBytesOrReportsFailure() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        assertEquals(MEResult.SUCCESS, download(dir, "/png"));
        assertArrayEquals(PNG, Files.readAllBytes(new File(dir, "a.png").toPath()));

        // /cut ends early, so download reports UNKNOWN and leaves no a.png behind, even though the
        // earlier full download wrote a file of that name.
        assertEquals(MEResult.UNKNOWN, download(dir, "/cut"));
        assertFalse(new File(dir, "a.png").exists());
    }
}
