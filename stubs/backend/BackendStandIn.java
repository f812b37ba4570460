/*
 * BackendStandIn: a plain stand-in for the app's backend, answering from a data folder.
 * It computes nothing and holds no canned data: every reply is read from a file at request time.
 *
 * Run:   java -cp <out>:gson-2.8.5.jar backend.BackendStandIn <dataDir> [port] [--prefix /376]
 *        port 0 or absent = a free port. Prints one line on stdout:
 *        "backend stand-in listening on http://127.0.0.1:PORT/"   (with --prefix: ".../PORT/376/")
 * Tests: BackendStandIn s = BackendStandIn.start(dataDir, 0);  s.baseUrl(); s.requests(); s.stop();
 *
 * URL layout. Binds 127.0.0.1 only. Without a prefix the app's base URL must be
 * http://127.0.0.1:PORT/ and POST /user/login is answered from <dataDir>/user/login.json.
 * With a prefix (e.g. "/376", so base URL http://127.0.0.1:PORT/376/) the prefix is stripped first;
 * a request outside the prefix gets 404. Paths map to files case-sensitively, as the app writes them
 * (brand/... and Brand/... are different files). ".." and empty segments are refused.
 *
 * POST <path>  -> <dataDir>/<path>.json. The file holds either
 *   (a) a reply object, answered as is (HTTP 200, application/json), e.g.
 *       {"code":200,"message":"ok","data":{...}}
 *   (b) a case list: a top-level object with a "cases" array (and no "code"):
 *       {"cases":[ {"when":{"name":"13800000000","pass":"abc12345"}, "reply":{...}},
 *                  {"when":{"name":"13800000000"},                   "reply":{...}},
 *                  {"reply":{...}} ]}
 *       The first case whose "when" fields all equal fields of the request body wins. Values are
 *       compared as strings (a JSON string's text, a number's text, true/false, "null"; an object or
 *       array as its compact JSON). A field missing from the body never matches. A case without
 *       "when" (or with an empty one) matches any body, i.e. it is the default. Extra body fields
 *       (the app adds ticket and pids to every body) are ignored. Other keys in a case (e.g. "note")
 *       are ignored. A body that is not a JSON object has no fields (only defaults match).
 *   No file, or no matching case -> HTTP 404, text/plain naming the file, and a line on stderr.
 *   A data file that is not valid JSON -> HTTP 500, text/plain naming the file, and a line on stderr.
 * GET <path>   -> the file <dataDir>/<path> if it exists, else the first (by name) file
 *   <dataDir>/<path>.<ext>, e.g. GET /user/GetVerCode?idfv=x -> <dataDir>/user/GetVerCode.png;
 *   the content type comes from the extension. The query string is ignored (but recorded).
 *   Nothing found -> HTTP 404 as above.
 * Other methods -> HTTP 405.
 *
 * Every request is recorded (requests(): String[]{path, body, method}; path as received, with the
 * prefix and any "?query"; body as raw UTF-8 text, "" for GET). Data files are read on each request,
 * so they can be edited while the server runs.
 *
 * Needs Gson (com.google.code.gson:gson 2.8.5, on the app's classpath) and the JDK only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendStandIn {

    private final File dataDir;
    private final String prefix; // "" or "/seg" (no trailing slash)
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private BackendStandIn(File dataDir, int port, String prefix) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("data folder not found: " + dataDir);
        }
        this.dataDir = dataDir.getCanonicalFile();
        this.prefix = normalisePrefix(prefix);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port) answering from dataDir, no prefix. */
    public static BackendStandIn start(File dataDir, int port) throws IOException {
        return new BackendStandIn(dataDir, port, "");
    }

    /** As start(dataDir, port), with a leading path prefix such as "/376" ("" or null = none). */
    public static BackendStandIn start(File dataDir, int port, String prefix) throws IOException {
        return new BackendStandIn(dataDir, port, prefix);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app must use, ending in "/", e.g. http://127.0.0.1:PORT/ or .../PORT/376/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + prefix + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A copy of the requests received so far: String[]{path (as received, with query), body, method}. */
    public List<String[]> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String rawQuery = ex.getRequestURI().getRawQuery();
            String path = ex.getRequestURI().getPath();
            String body = readBody(ex.getRequestBody());
            requests.add(new String[]{rawQuery == null ? path : path + "?" + rawQuery, body, method});

            String rel = relativePath(path);
            if (rel == null) {
                miss(ex, method, path, prefix.isEmpty()
                        ? "bad path (empty or '..' segment)"
                        : "path is not under the prefix " + prefix + "/ or has an empty or '..' segment");
                return;
            }
            if ("POST".equals(method)) {
                post(ex, path, rel, body);
            } else if ("GET".equals(method)) {
                get(ex, path, rel);
            } else {
                send(ex, 405, "text/plain; charset=utf-8",
                        ("backend stand-in: method " + method + " not supported (POST and GET only)\n")
                                .getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            System.err.println("backend stand-in: error on " + ex.getRequestURI() + ": " + e);
            try {
                send(ex, 500, "text/plain; charset=utf-8",
                        ("backend stand-in: internal error: " + e + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // client gone
            }
        } finally {
            ex.close();
        }
    }

    private void post(HttpExchange ex, String path, String rel, String body) throws IOException {
        File file = new File(dataDir, rel + ".json");
        String shown = shown(file);
        if (!file.isFile()) {
            miss(ex, "POST", path, "missing file " + shown);
            return;
        }
        JsonElement content;
        try {
            content = parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (JsonParseException e) {
            System.err.println("backend stand-in: bad JSON in " + shown + " (POST " + path + "): " + e.getMessage());
            send(ex, 500, "text/plain; charset=utf-8",
                    ("backend stand-in: data file " + shown + " is not valid JSON: " + e.getMessage() + "\n")
                            .getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonElement reply = content;
        if (isCaseFile(content)) {
            reply = pickCase(content.getAsJsonObject().get("cases"), bodyFields(body));
            if (reply == null) {
                miss(ex, "POST", path, "no case in " + shown + " matches the request body " + body);
                return;
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String path, String rel) throws IOException {
        File exact = new File(dataDir, rel);
        File found = exact.isFile() ? exact : null;
        if (found == null) {
            File dir = exact.getParentFile();
            String name = exact.getName();
            String[] names = dir == null ? null : dir.list();
            if (names != null) {
                Arrays.sort(names);
                for (String n : names) {
                    if (n.startsWith(name + ".") && n.length() > name.length() + 1 && new File(dir, n).isFile()) {
                        found = new File(dir, n);
                        break;
                    }
                }
            }
        }
        if (found == null) {
            miss(ex, "GET", path, "missing file " + shown(exact) + " or " + shown(exact) + ".<ext>");
            return;
        }
        send(ex, 200, contentType(found.getName()), Files.readAllBytes(found.toPath()));
    }

    private static boolean isCaseFile(JsonElement content) {
        if (!content.isJsonObject()) return false;
        JsonObject o = content.getAsJsonObject();
        return o.has("cases") && o.get("cases").isJsonArray() && !o.has("code");
    }

    /** The reply of the first matching case, or null. */
    private static JsonElement pickCase(JsonElement cases, JsonObject fields) {
        for (JsonElement c : (JsonArray) cases) {
            if (!c.isJsonObject()) continue;
            JsonObject co = c.getAsJsonObject();
            if (!co.has("reply")) continue;
            JsonElement when = co.get("when");
            boolean match = true;
            if (when != null && when.isJsonObject()) {
                for (Map.Entry<String, JsonElement> w : when.getAsJsonObject().entrySet()) {
                    JsonElement got = fields.get(w.getKey());
                    if (got == null || !asText(got).equals(asText(w.getValue()))) {
                        match = false;
                        break;
                    }
                }
            }
            if (match) return co.get("reply");
        }
        return null;
    }

    private static String asText(JsonElement e) {
        if (e == null || e.isJsonNull()) return "null";
        if (e.isJsonPrimitive()) return ((JsonPrimitive) e).getAsString();
        return e.toString();
    }

    private static JsonObject bodyFields(String body) {
        try {
            JsonElement e = parse(body);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // not JSON: no fields
        }
        return new JsonObject();
    }

    @SuppressWarnings("deprecation")
    private static JsonElement parse(String text) {
        return new JsonParser().parse(text);
    }

    /** The request path relative to the data folder (no leading slash), or null if refused. */
    private String relativePath(String path) {
        if (path == null) return null;
        String p = path;
        if (!prefix.isEmpty()) {
            if (!p.startsWith(prefix + "/")) return null;
            p = p.substring(prefix.length());
        }
        if (!p.startsWith("/")) return null;
        p = p.substring(1);
        if (p.isEmpty()) return null;
        for (String seg : p.split("/", -1)) {
            if (seg.isEmpty() || seg.equals(".") || seg.equals("..") || seg.indexOf('\\') >= 0) return null;
        }
        return p;
    }

    private void miss(HttpExchange ex, String method, String path, String why) throws IOException {
        System.err.println("backend stand-in: no data for " + method + " " + path + ": " + why);
        send(ex, 404, "text/plain; charset=utf-8",
                ("backend stand-in: no data for " + method + " " + path + ": " + why + "\n")
                        .getBytes(StandardCharsets.UTF_8));
    }

    private String shown(File f) {
        return f.getPath();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "svg": return "image/svg+xml";
            case "json": return "application/json; charset=utf-8";
            case "html": case "htm": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private static String normalisePrefix(String prefix) {
        if (prefix == null) return "";
        String p = prefix.trim();
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty()) return "";
        if (!p.startsWith("/")) p = "/" + p;
        return p;
    }

    // ---------------------------------------------------------------------------------------------

    public static void main(String[] args) throws IOException {
        String data = null;
        int port = 0;
        String prefix = "";
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if ("--prefix".equals(args[i]) && i + 1 < args.length) {
                prefix = args[++i];
            } else if (args[i].startsWith("--prefix=")) {
                prefix = args[i].substring("--prefix=".length());
            } else {
                rest.add(args[i]);
            }
        }
        if (rest.isEmpty() || rest.size() > 2) {
            System.err.println("usage: java backend.BackendStandIn <dataDir> [port] [--prefix /seg]");
            System.exit(2);
        }
        data = rest.get(0);
        if (rest.size() == 2) {
            try {
                port = Integer.parseInt(rest.get(1));
            } catch (NumberFormatException e) {
                System.err.println("backend stand-in: bad port: " + rest.get(1));
                System.exit(2);
            }
        }
        BackendStandIn s;
        try {
            s = start(new File(data), port, prefix);
        } catch (IOException e) {
            System.err.println("backend stand-in: cannot start: " + e.getMessage());
            System.exit(1);
            return;
        }
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("backend stand-in listening on " + s.baseUrl());
        System.out.flush();
        // Worker threads are daemons; keep the main thread alive until the process is stopped.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
            // exit
        }
    }
}
