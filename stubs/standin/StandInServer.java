/*
 * Stand-in for the servers the code talks to and that cannot be had here: the platform's gateway,
 * account, pay, ad and log hosts (MEFrameServerConfig, MEServerConfig) and the game's own login
 * and order server (the splus*Url entries of splusconfig.xml). One JDK HttpServer on port 80 and
 * one HttpsServer on port 443 (its key from the keystore the build makes, the run's trust store)
 * answer by Host header and path. Each area class registers its endpoints with on(); the hosts
 * file the build writes points the code's host names here. State stays in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class StandInServer {

    /** One endpoint: gets the query and form fields of a request and returns the text to answer. */
    public interface Endpoint {
        String answer(Map<String, String> form) throws Exception;
    }

    private static StandInServer running;

    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

    /** The platform's accounts and tokens, shared by every area. */
    public final Users users = new Users();
    /** The data file: the game config and init answers and the game server's registered game. */
    public final JSONObject data;
    public final Gateway gateway;
    public final LogHost logHost;
    public final AccountApi account;
    public final PayApi pay;
    /** The fields of the last request to each host and path, for tests. */
    public final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();
    /** The scheme, http or https, of the last request to each host and path, for tests. */
    public final Map<String, String> lastSchemes = new HashMap<String, String>();
    /** Headers an endpoint adds to the answer it is giving; requests are handled one at a time. */
    public final Map<String, String> responseHeaders = new HashMap<String, String>();

    private StandInServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/data.json")),
                StandardCharsets.UTF_8));
        gateway = new Gateway(this);
        logHost = new LogHost(this);
        new GameServer(this);
        account = new AccountApi(this);
        pay = new PayApi(this);
    }

    /**
     * Starts the server once per process and returns it; later calls return the same one. It
     * binds the address of the system property standin.ip (127.0.0.1 by default).
     */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                StandInServer server = new StandInServer();
                String ip = System.getProperty("standin.ip", "127.0.0.1");
                HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                http.createContext("/", server::handle);
                https.createContext("/", server::handle);
                http.start();
                https.start();
                running = server;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server cannot start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        start();
        System.out.println("[standin] listening on ports 80 and 443");
    }

    /**
     * Registers an endpoint under its production host (a beta host answers the same) and its
     * path, without a trailing slash.
     */
    public void on(String host, String path, Endpoint endpoint) {
        endpoints.put(host + path, endpoint);
    }

    /** The platform's success answer. */
    public static String ok(JSONObject data) {
        return "{\"errno\":1000,\"errmsg\":\"success\",\"data\":" + data + "}";
    }

    /** The platform's refusal; errno is negative. */
    public static String error(int errno, String errmsg) {
        return "{\"errno\":" + errno + ",\"errmsg\":" + JSONObject.quote(errmsg) + "}";
    }

    /** Fails with a refusal naming the field when it is missing or empty. */
    public static String need(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "").replace("beta.", "");
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> form = new LinkedHashMap<String, String>();
        fields(exchange.getRequestURI().getRawQuery(), form);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type != null && type.contains("boundary=")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), form);
        } else {
            fields(body, form);
        }
        lastRequests.put(host + path, form);
        lastSchemes.put(host + path, exchange instanceof HttpsExchange ? "https" : "http");
        Endpoint endpoint = endpoints.get(host + path);
        int status = 200;
        String answer;
        try {
            answer = endpoint == null ? null : endpoint.answer(form);
        } catch (IllegalArgumentException e) {
            answer = error(-1, e.getMessage());
        } catch (Exception e) {
            answer = error(-1, e.toString());
        }
        if (answer == null) {
            status = 404;
            answer = "no endpoint " + host + path;
        }
        System.out.println("[standin] " + host + path + " " + form + " -> " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : responseHeaders.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        responseHeaders.clear();
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads MEHttpClient's multipart body: each part's name and the text after its blank line. */
    private static void multipart(String body, String boundary, Map<String, String> form) {
        for (String part : body.split("--" + boundary)) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name < 0 || start < 0) {
                continue;
            }
            String value = part.substring(start + 4);
            form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }

    private static void fields(String query, Map<String, String> form) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The TLS key is the one in the keystore that the run also trusts (javax.net.ssl.trustStore). */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        // Robolectric puts Conscrypt first among the providers once a test runs; the JDK's engine
        // then fails its first use. One engine made now, before that, sets it up.
        context.createSSLEngine();
        return context;
    }
}
