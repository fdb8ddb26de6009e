// Stand-in for the shop backend (no such server can be had here): part of a small working replacement, state in memory from seed.json.
package com.evlezo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in of the shop backend: transport, routing, params, JSON helpers and state loading.
 * Reached as the JVM's HTTP proxy, so requests carry absolute URLs; https URLs come through
 * tlsPort(), the proxy's CONNECT tunnel to the same handler behind TLS (the certificate for
 * www.seller-shop.example is made by the build in stub-tls.p12). /api.php routes by the
 * `method` param, /seller/get_ajax_content.php by `act`; any other GET serves a stored file.
 * The methods live in SellerMethods, GoodsMethods, OrderMethods and PromotionMethods.
 */
public class StubServer {

    public interface Method {
        JsonObject call(Req r);
    }

    /** A refusal answered as {"error":code,"msg":msg}. */
    public static class Refusal extends RuntimeException {
        final String code;

        public Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** One request: params merged from the query and the form or multipart body (body wins). */
    public static final class Req {
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, Part> files = new HashMap<String, Part>();

        public String p(String k) {
            return params.get(k);
        }

        public String p(String k, String def) {
            String v = params.get(k);
            return v == null ? def : v;
        }

        /** A param that must be non-empty, else refusal "1". */
        public String need(String k) {
            String v = params.get(k);
            if (v == null || v.trim().isEmpty()) throw new Refusal("1", "缺少参数" + k);
            return v.trim();
        }

        /** The `data` form field parsed as a JSON object ({} when absent). */
        public JsonObject data() {
            String d = params.get("data");
            if (d == null || d.trim().isEmpty() || "json".equals(d)) return new JsonObject();
            try {
                return JsonParser.parseString(d).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refusal("1", "data格式错误");
            }
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern TIME = Pattern.compile("^@(-?\\d+)d(?:(\\d+)h)?(?:(\\d+)m)?$");
    private static final Pattern IMAGE = Pattern.compile("^[\\w\\-./]+\\.(jpg|jpeg|png|gif)$");

    public final JsonObject state;
    public final JsonObject defaults;
    /** Uploaded files by relative path (no leading '/'). */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Set<String> seedImages = new HashSet<String>();
    private final Map<String, Method> methods = new HashMap<String, Method>();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;
    private final Set<Socket> tunnels = Collections.synchronizedSet(new HashSet<Socket>());
    private ExecutorService pool;
    public boolean verbose;

    /** Fresh state from seed.json (class path resource, else file stubs/server/seed.json). */
    public StubServer() {
        state = loadSeed();
        defaults = state.has("defaults") ? state.remove("defaults").getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : state.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject() && v.getAsJsonObject().has("cols")) e.setValue(v = rowsToObjects(v.getAsJsonObject()));
            if (v.isJsonArray() && defaults.has(e.getKey())) {
                for (JsonElement o : v.getAsJsonArray()) fill(o.getAsJsonObject(), defaults.getAsJsonObject(e.getKey()));
            }
        }
        resolveTimes(state);
        SellerMethods.register(this);
        GoodsMethods.register(this);
        OrderMethods.register(this);
        PromotionMethods.register(this);
        collectImages(state);
    }

    public void on(String method, Method m) {
        methods.put(method, m);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        final StubServer self = s;
        s.http.createContext("/", ex -> self.handle(ex));
        s.http.start();
        try {
            s.https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        s.https.setExecutor(s.pool);
        s.https.createContext("/", ex -> self.handle(ex));
        s.https.start();
        s.tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        s.pool.execute(() -> {
            while (!self.tunnel.isClosed()) {
                try {
                    final Socket client = self.tunnel.accept();
                    self.pool.execute(() -> self.connect(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return s;
    }

    /** TLS with the build's certificate, for the server side and for a client that trusts it. */
    public static SSLContext tls() throws GeneralSecurityException, IOException {
        char[] pass = "stubtls".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = StubServer.class.getResourceAsStream("/stub-tls.p12");
        if (in == null) throw new IOException("stub-tls.p12 not on the class path (made by mvn test-compile)");
        ks.load(in, pass);
        in.close();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(ks, pass);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(ks);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return c;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port that answers a proxy's CONNECT, for https.proxyPort. */
    public int tlsPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
            synchronized (tunnels) {
                for (Socket t : tunnels) t.close();
            }
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println("StubServer listening on 127.0.0.1:" + s.port() + " (https CONNECT tunnel on port " + s.tlsPort() + ")");
    }

    // ---------------------------------------------------------------- transport

    /** A CONNECT request: its header is answered, then bytes flow both ways to the TLS side. */
    private void connect(Socket client) {
        try {
            tunnels.add(client);
            InputStream in = client.getInputStream();
            for (int ends = 0; ends < 4; ) { // the header ends at an empty line
                int c = in.read();
                if (c < 0) throw new IOException("closed before the header ended");
                ends = c == '\r' || c == '\n' ? ends + 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            final Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            tunnels.add(server);
            pool.execute(() -> pump(server, client));
            pump(client, server);
        } catch (IOException e) {
            close(client, client);
        }
    }

    /** Copies until either side closes, then closes both. */
    private void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side went away
        }
        close(from, to);
    }

    private void close(Socket a, Socket b) {
        try {
            a.close();
            b.close();
        } catch (IOException e) {
            // already closed
        }
        tunnels.remove(a);
        tunnels.remove(b);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Req r = new Req();
            parseForm(uri.getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null && type.toLowerCase().startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) parseMultipart(body, m.group(1), r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            String name = null;
            if (path.endsWith("/api.php")) name = r.p("method", "");
            else if (path.endsWith("/seller/get_ajax_content.php")) name = r.p("act", "");
            if (name == null) {
                serveFile(ex, path.substring(1));
                return;
            }
            String json;
            synchronized (this) {
                JsonObject res;
                try {
                    Method m = methods.get(name);
                    if (m == null) throw new Refusal("1", "未知的接口: " + name);
                    res = m.call(r);
                } catch (Refusal f) {
                    res = fail(f.code, f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = fail("1", "服务器错误: " + e);
                }
                json = GSON.toJson(res);
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + name + " " + r.params.keySet() + " -> " + (json.length() > 200 ? json.substring(0, 200) + "…" : json));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ex.close(); // the client went away
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (this) {
            b = files.get(path);
            if (b == null && seedImages.contains(path)) b = png();
            if (b == null && state.has("app_version") && str(obj("app_version"), "url").endsWith("/" + path)) b = apk();
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " /" + path + " -> " + (b == null ? 404 : b.length));
        if (b == null) send(ex, 404, "text/plain", "404 Not Found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : b[0] == (byte) 0x89 ? "image/png" : b[0] == (byte) 0xFF ? "image/jpeg" : "application/octet-stream", b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
            }
        }
    }

    static void parseMultipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] end = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            start += 2;
            int hdrEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = hdrEnd < 0 ? -1 : indexOf(b, end, hdrEnd + 4);
            if (next < 0) break;
            String headers = new String(b, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, hdrEnd + 4, next);
            String name = headerAttr(headers, "name"), fileName = headerAttr(headers, "filename");
            if (name != null && fileName != null) r.files.put(name, new Part(fileName, content));
            else if (name != null) r.params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next + 2;
        }
    }

    private static String headerAttr(String headers, String attr) {
        Matcher m = Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- seed and state

    private static JsonObject loadSeed() {
        try {
            InputStream in = StubServer.class.getResourceAsStream("/seed.json");
            if (in == null) {
                File f = new File(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
                if (!f.exists()) f = new File(System.getProperty("user.dir"), "stubs/server/seed.json");
                in = new FileInputStream(f);
            }
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    private static JsonArray rowsToObjects(JsonObject t) {
        JsonArray cols = t.getAsJsonArray("cols"), out = new JsonArray();
        for (JsonElement row : t.getAsJsonArray("rows")) {
            JsonObject o = new JsonObject();
            JsonArray a = row.getAsJsonArray();
            for (int i = 0; i < a.size() && i < cols.size(); i++) o.add(cols.get(i).getAsString(), a.get(i));
            out.add(o);
        }
        return out;
    }

    /** Adds each default key the object lacks. */
    public static void fill(JsonObject o, JsonObject defs) {
        if (defs == null) return;
        for (Map.Entry<String, JsonElement> d : defs.entrySet()) {
            if (!o.has(d.getKey()) || o.get(d.getKey()).isJsonNull()) o.add(d.getKey(), d.getValue().deepCopy());
        }
    }

    /** Rewrites "@<days>d[<h>h][<m>m]" strings to unix seconds from today's local midnight. */
    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(resolveTimes(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TIME.matcher(e.getAsString());
            if (m.matches()) {
                long t = today0() + Long.parseLong(m.group(1)) * 86400
                        + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * 3600)
                        + (m.group(3) == null ? 0 : Long.parseLong(m.group(3)) * 60);
                return new JsonPrimitive(String.valueOf(t));
            }
        }
        return e;
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) collectImages(x.getValue());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectImages(x);
        else if (e.isJsonPrimitive() && IMAGE.matcher(e.getAsString()).matches()) seedImages.add(e.getAsString());
    }

    // ---------------------------------------------------------------- state helpers for the method files

    public JsonObject obj(String name) {
        return state.getAsJsonObject(name);
    }

    public JsonArray table(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    public List<JsonObject> rows(String name) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : table(name)) l.add(e.getAsJsonObject());
        return l;
    }

    public JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The row whose key equals value, else refusal "1" "<what>不存在". */
    public JsonObject get(String table, String key, String value, String what) {
        JsonObject o = find(table, key, value);
        if (o == null) throw new Refusal("1", what + "不存在");
        return o;
    }

    public boolean remove(String table, String key, String value) {
        for (Iterator<JsonElement> it = table(table).iterator(); it.hasNext(); ) {
            if (str(it.next().getAsJsonObject(), key).equals(value)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public String nextId(String table, String key) {
        long max = 0;
        for (JsonObject o : rows(table)) max = Math.max(max, toLong(str(o, key), 0));
        return String.valueOf(max + 1);
    }

    /** Sorts by sort_by/sort_order (numeric when both parse), then pages by page/page_size;
     *  without page and page_size the whole list is one page. */
    public static JsonObject page(List<JsonObject> l, Req r) {
        final String by = r.p("sort_by", "");
        final int dir = "desc".equalsIgnoreCase(r.p("sort_order", "")) ? -1 : 1;
        if (!by.isEmpty()) {
            Collections.sort(l, (a, b) -> {
                String x = str(a, by), y = str(b, by);
                Double dx = toDouble(x), dy = toDouble(y);
                return dir * (dx != null && dy != null ? dx.compareTo(dy) : x.compareTo(y));
            });
        }
        String p = r.p("page", ""), ps = r.p("page_size", "");
        int size = l.size(), page = 1;
        if (!p.isEmpty() || !ps.isEmpty()) {
            size = (int) toLong(ps, 15);
            if (size < 1) size = 15;
            page = Math.max(1, (int) toLong(p, 1));
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < l.size() && i < page * size; i++) list.add(l.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("page_count", size == 0 ? 0 : (l.size() + size - 1) / size);
        o.add("list", list);
        return o;
    }

    /** Copies data's non-null values into o as strings (except the skipped keys). */
    public static void putAll(JsonObject o, JsonObject data, String... skip) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getValue().isJsonNull() || Arrays.asList(skip).contains(e.getKey())) continue;
            o.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
    }

    public static JsonObject ok() {
        return fail("0", "");
    }

    public static JsonObject ok(JsonElement info) {
        JsonObject o = ok();
        o.add("info", info);
        return o;
    }

    public static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(src, k));
        return o;
    }

    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** True when csv is null/empty or lists v. */
    public static boolean in(String v, String csv) {
        if (csv == null || csv.trim().isEmpty()) return true;
        for (String x : csv.split(",")) if (x.trim().equals(v)) return true;
        return false;
    }

    public static Double toDouble(String s) {
        try {
            return Double.valueOf(s.replace("￥", "").replace("¥", "").trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static long toLong(String s, long def) {
        Double d = s == null ? null : toDouble(s);
        return d == null ? def : d.longValue();
    }

    public static String money(double d) {
        return String.format(java.util.Locale.US, "%.2f", d);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Today's local midnight in unix seconds. */
    public static long today0() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** "1" not started, "2" ended, "3" in progress (the app's time_state / promotion_state). */
    public static String timeState(String start, String end) {
        long n = now();
        return toLong(start, 0) > n ? "1" : toLong(end, 0) < n ? "2" : "3";
    }

    // ---------------------------------------------------------------- generated files

    /** A valid 2x2 grey PNG. */
    static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0});
            byte[] raw = new byte[2 * (1 + 2 * 3)];
            Arrays.fill(raw, (byte) 0xC8);
            raw[0] = 0;
            raw[7] = 0;
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            byte[] z = new byte[128];
            chunk(out, "IDAT", Arrays.copyOf(z, d.deflate(z)));
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** Bytes for the app-update download (not a real APK). */
    static byte[] apk() {
        byte[] b = new byte[64 * 1024];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
        b[0] = 'P';
        b[1] = 'K';
        return b;
    }
}
