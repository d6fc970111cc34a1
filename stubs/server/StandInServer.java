/*
 * Stand-in server: a small working replacement for the two servers the app talks to, which can't
 * be had here: the app's own JSON API ("middle server": accounts, domain lists, notice, banners,
 * EPG, football schedule, orders) and the Xtream-style panel (player_api.php, live streams,
 * catch-up). Everything it answers is computed from the request and from the files in
 * stubs/server/data/. It listens on 127.0.0.1 only.
 *
 * Checks stay in force: the panel's account check always refuses, card keys and activation codes
 * are always refused, and orders stay unpaid unless a test calls markPaid(...) on this class.
 *
 * Start: java -cp <classes> server.StandInServer   (port from data/server.properties or
 * -Dstandin.port; data directory from -Dstandin.data or stubs/server/data under the working
 * directory or one of its parents).
 *
 * data/media was made with ffmpeg 5.1:
 *   stream.ts:      ffmpeg -f lavfi -i testsrc=size=160x90:rate=25 -f lavfi -i sine=frequency=440:sample_rate=44100 -t 2
 *                   -c:v libx264 -profile:v baseline -preset veryfast -pix_fmt yuv420p -g 25 -b:v 80k
 *                   -c:a aac -b:a 32k -ac 1 -muxdelay 0 -f mpegts stream.ts
 *   catchup.ts:     (served by timeshift.php) the same picture with two audio tracks (eng 440 Hz, spa 660 Hz)
 *                   and a DVB subtitle track (fra); sub.dvbsub is 17 bytes of one empty display set,
 *                   20 00 0F 10 00 01 00 02 0A 04 0F 80 00 01 00 00 FF:
 *                   ffmpeg -f lavfi -i testsrc=size=160x90:rate=25 -f lavfi -i sine=frequency=440:sample_rate=44100
 *                   -f lavfi -i sine=frequency=660:sample_rate=44100 -f dvbsub -i sub.dvbsub -t 2
 *                   -map 0:v -map 1:a -map 2:a -map 3:s -c:v libx264 -profile:v baseline -preset veryfast
 *                   -pix_fmt yuv420p -g 25 -b:v 80k -c:a aac -b:a 32k -ac 1 -c:s copy
 *                   -metadata:s:a:0 language=eng -metadata:s:a:1 language=spa -metadata:s:s:0 language=fra
 *                   -muxdelay 0 -f mpegts catchup.ts
 *   logo.png:       ffmpeg -f lavfi -i color=c=0x3370B5:size=32x32 -frames:v 1 logo.png
 *   background.png: ffmpeg -f lavfi -i testsrc=size=64x36 -frames:v 1 background.png
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public final class StandInServer {
    private static HttpServer http;
    private static ExecutorService pool;
    private static String base;
    private static Path dataDir;
    private static final Map<String, Map<String, Object>> LAST = new ConcurrentHashMap<>();

    private StandInServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("stand-in server at " + ensureRunning());
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM, unless a stand-in already listens on the port; returns its base URL. */
    public static synchronized String ensureRunning() {
        if (http != null) return base;
        Properties p = settings();
        int port = Integer.parseInt(System.getProperty("standin.port", p.getProperty("port", "18080")).trim());
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            pool = Executors.newFixedThreadPool(8);
            s.setExecutor(pool);
            s.createContext("/", StandInServer::handle);
            s.start();
            http = s;
            base = "http://127.0.0.1:" + s.getAddress().getPort();
            return base;
        } catch (BindException e) {
            String other = "http://127.0.0.1:" + port;
            if (isStandIn(other)) return other;
            throw new IllegalStateException("port " + port + " is taken by something else", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server started by this JVM and forgets its accounts, orders and recorded requests. */
    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
        base = null;
        LAST.clear();
        Api.reset();
    }

    /** Marks an order paid (test use only; no HTTP route does this). Returns false for an unknown order. */
    public static boolean markPaid(String orderSign) {
        return Api.markPaid(orderSign);
    }

    /**
     * The last request seen for an action: for /api the whole posted envelope (header, uid, data),
     * for the panel the query parameters (keys: the player_api action or "account_check", "live",
     * "timeshift"). Null when none was seen.
     */
    public static Map<String, Object> lastRequest(String action) {
        return LAST.get(action);
    }

    static void record(String action, Map<String, Object> request) {
        LAST.put(action, request);
    }

    static String base() {
        return base;
    }

    // ---- data ----

    static synchronized Path dataDir() {
        if (dataDir != null) return dataDir;
        String set = System.getProperty("standin.data");
        if (set != null) return dataDir = Paths.get(set);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/server/data");
            if (Files.isDirectory(c)) return dataDir = c;
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstandin.data");
    }

    static Properties settings() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(dataDir().resolve("server.properties").toFile())) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    /** A data file, parsed, with "{base}" in every string replaced by this server's base URL. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> data(String name) {
        try {
            String text = new String(Files.readAllBytes(dataDir().resolve(name)), StandardCharsets.UTF_8);
            return (Map<String, Object>) Json.parse(text.replace("{base}", base == null ? "" : base));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String[] seg = path.substring(1).split("/");
            if (path.equals("/api") || path.startsWith("/api/")) {
                if (!"POST".equals(ex.getRequestMethod())) { send(ex, 405, "text/plain", bytes("POST only")); return; }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String pathAction = path.length() > 5 ? path.substring(5) : null; // /api/registerUser, /api/superPay
                String remote = ex.getRemoteAddress().getAddress().getHostAddress();
                Object[] answer = Api.handle(pathAction, body, remote);
                send(ex, (Integer) answer[0], "application/json; charset=utf-8", bytes(Json.write(answer[1])));
            } else if (path.equals("/player_api.php")) {
                send(ex, 200, "application/json; charset=utf-8", bytes(Json.write(Panel.playerApi(q))));
            } else if (seg[0].equals("live") && seg.length == 4) {
                Panel.live(ex, seg[1], seg[2], seg[3]);
            } else if (path.equals("/streaming/timeshift.php")) {
                Panel.timeshift(ex, q);
            } else if (seg[0].equals("media") && seg.length == 2 && seg[1].matches("[A-Za-z0-9_-]+\\.[a-z0-9]+")) {
                Path f = dataDir().resolve("media").resolve(seg[1]);
                if (Files.isRegularFile(f)) send(ex, 200, contentType(seg[1]), Files.readAllBytes(f));
                else send(ex, 404, "text/plain", bytes("not found"));
            } else if (seg[0].equals("pay") && seg.length == 2) {
                String page = Api.payPage(URLDecoder.decode(seg[1], StandardCharsets.UTF_8));
                if (page == null) send(ex, 404, "text/plain", bytes("no such order"));
                else send(ex, 200, "text/html; charset=utf-8", bytes(page));
            } else if (path.equals("/status")) {
                send(ex, 200, "text/plain", bytes("stand-in"));
            } else {
                send(ex, 404, "text/plain", bytes("not found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e);
            String v = e < 0 ? "" : kv.substring(e + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        if (name.endsWith(".ts")) return "video/mp2t";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static boolean isStandIn(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) URI.create(url + "/status").toURL().openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return c.getResponseCode() == 200 && "stand-in".equals(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            return false;
        }
    }

    // ---- small helpers shared by Api and Panel ----

    static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v.toString();
    }

    static long num(Map<String, Object> m, String key, long dflt) {
        String s = str(m, key).trim();
        try {
            return s.isEmpty() ? dflt : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }
}
