// Stands in for the web site the app talks to: answers its API, pages, asset archive and files from a site folder.
package siteserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A small HTTP/1.1 server on a loopback port. Every answer is computed from the site folder
 * (site.json, pages/, archive/, files/) and from the request. It writes its own response lines so
 * that header names keep their case (X-Kurogo-Device, Cache-Control), as a real site sends them.
 */
public final class SiteServer {

    private static ServerSocket socket;
    private static Path folder;
    private static final String secret = UUID.randomUUID().toString();
    /** Registered devices of the notifications module: device_id to device_token. */
    private static final Map<String, String> devices = new ConcurrentHashMap<>();

    record Reply(int status, String type, byte[] body, String... headers) {
        Reply(int status, String type, String body, String... headers) {
            this(status, type, body.getBytes(UTF_8), headers);
        }
    }

    /** java SiteServer.java PORT SITE_FOLDER (port 0 takes any free port); prints the base url. */
    public static void main(String[] args) throws Exception {
        System.out.println(start(Integer.parseInt(args[0]), args[1]));
        Thread.currentThread().join();
    }

    /** Starts serving siteFolder on the loopback address and returns the base url. */
    public static synchronized String start(int port, String siteFolder) throws IOException {
        folder = Paths.get(siteFolder).toAbsolutePath();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        socket = server;
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "site-server");
        accept.setDaemon(true);
        accept.start();
        return origin();
    }

    public static synchronized void stop() throws IOException {
        socket.close();
    }

    static String origin() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    private static void serve(Socket client) {
        // Answers exactly one request per connection and then closes the socket, with Connection:
        // close sent in the response. Keep-alive or pipelined requests, which an HTTP/1.1 server
        // would otherwise serve on the same connection, get no answer.
        try (client) {
            InputStream in = client.getInputStream();
            String[] request = line(in).split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String l = line(in); !l.isEmpty(); l = line(in)) {
                headers.put(l.substring(0, l.indexOf(':')).trim(), l.substring(l.indexOf(':') + 1).trim());
            }
            // Reads the request body only by Content-Length. A chunked request body, which
            // HTTP/1.1 servers must accept, is left unread, so such a form comes through empty.
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
            Reply r;
            try {
                r = answer(request[1], headers, new String(body, UTF_8));
            } catch (Exception e) {
                r = new Reply(500, "text/plain", String.valueOf(e));
            }
            // Any code other than the four named gets the reason phrase Server Error, so the 500
            // sent for an exception reads 500 Server Error instead of the standard Internal Server
            // Error. The Date header comes from Java's RFC_1123_DATE_TIME, which writes a day
            // below 10 as one digit, whereas HTTP's date format pads it to two.
            StringBuilder b = new StringBuilder("HTTP/1.1 ").append(r.status()).append(' ').append(switch (r.status()) {
                case 200 -> "OK"; case 302 -> "Found"; case 401 -> "Unauthorized"; case 404 -> "Not Found";
                default -> "Server Error"; })
                    .append("\r\nDate: ").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)))
                    .append("\r\nContent-Type: ").append(r.type()).append("\r\nContent-Length: ").append(r.body().length)
                    .append("\r\nConnection: close\r\n");
            for (int i = 0; i < r.headers().length; i += 2) {
                b.append(r.headers()[i]).append(": ").append(r.headers()[i + 1]).append("\r\n");
            }
            OutputStream out = client.getOutputStream();
            out.write(b.append("\r\n").toString().getBytes(UTF_8));
            if (!request[0].equals("HEAD")) {
                out.write(r.body());
            }
            out.flush();
        } catch (Exception e) {
            // client went away or sent no request
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString(UTF_8);
    }

    @SuppressWarnings("unchecked")
    static Reply answer(String target, Map<String, String> headers, String form) throws Exception {
        int qi = target.indexOf('?');
        Map<String, String> q = params(qi < 0 ? "" : target.substring(qi + 1));
        q.putAll(params(form));
        Map<String, Object> site = (Map<String, Object>) parse(read("site.json"), new int[1]);
        Map<String, Object> sites = (Map<String, Object>) site.remove("sites");
        Map<String, Object> main = new LinkedHashMap<>(site);
        List<String> seg = new ArrayList<>(List.of(URLDecoder.decode(qi < 0 ? target : target.substring(0, qi), UTF_8)
                .replaceAll("^/+|/+$", "").split("/+")));
        String base = origin();
        // another configured site is served under its id: /north/kurogo/hello.json
        if (sites != null && sites.containsKey(seg.get(0))) {
            base += "/" + seg.get(0);
            site.putAll((Map<String, Object>) sites.remove(seg.remove(0)));
            sites.put("", main);
        }
        String path = String.join("/", seg);
        String notifications = modules(site).stream().filter(m -> "modo_notifications".equals(m.get("parentId")))
                .map(m -> (String) m.get("id")).findFirst().orElse("");
        boolean located = q.containsKey("_kgourl_lat") && q.containsKey("_kgourl_lon");
        Map<String, Object> r = new LinkedHashMap<>();

        if ((path.equals("kurogo/hello.json") && on(site, "requireLocation") || path.equals("kurogo/locatesite.json")) && !located) {
            return api(null, error(9, "Location required", site.get("title") + " needs your location."));

        } else if (path.equals("kurogo/hello.json")) {
            r.put("rootURL", base);
            r.put("homeURL", base + "/" + site.get("home"));
            r.put("appURL", base);
            r.put("version", site.get("version"));
            List<Object> modules = new ArrayList<>();
            for (Map<String, Object> m : modules(site)) {
                Map<String, Object> module = new LinkedHashMap<>();
                for (String key : List.of("id", "title", "parentId")) {
                    if (m.containsKey(key)) {
                        module.put(key, m.get(key));
                    }
                }
                if (on(m, "assets")) {
                    module.put("payload", Map.of("assets", List.of(Map.of("url", base + "/kurogo/assets.tar"))));
                }
                modules.add(module);
            }
            r.put("modules", modules);
            r.put("capabilities", Map.of("continuous-geolocation", on(site, "geolocation")));
            String device = headers.getOrDefault("X-Kurogo-Device", "");
            return api(r, null, "X-Kurogo-Device", device.isEmpty() || device.equals("null")
                    ? "android-" + hash(headers.getOrDefault("User-Agent", "")).substring(0, 16) : device);

        } else if (path.equals("kurogo/navigation.json")) {
            return api(nav(site, base), null);

        } else if (path.equals("kurogo/siteconfig.json")) {
            return api(Map.of("theme", site.get("theme")), null);

        } else if (path.equals("kurogo/locatesite.json")) {
            // prompt to switch when another configured site is nearer than this one
            double lat = Double.parseDouble(q.get("_kgourl_lat")), lon = Double.parseDouble(q.get("_kgourl_lon"));
            double here = distance(site, lat, lon), best = here;
            String nearest = null;
            for (Map.Entry<String, Object> other : (sites == null ? Map.<String, Object>of() : sites).entrySet()) {
                double d = distance((Map<String, Object>) other.getValue(), lat, lon);
                if (d < best) {
                    best = d;
                    nearest = other.getKey();
                }
            }
            r.put("summary", String.format("%s is %.1f km away.", site.get("title"), here));
            if (nearest != null) {
                Object title = ((Map<String, Object>) sites.get(nearest)).get("title");
                r.put("prompt", Map.of("title", "Switch to " + title + "?",
                        "message", String.format("%s is %.1f km away, nearer than %s.", title, best, site.get("title")),
                        "cancelButtonTitle", "Stay", "confirmButtonTitle", "Switch",
                        "confirmButtonURL", origin() + (nearest.isEmpty() ? "" : "/" + nearest) + "/kurogo/hello.json"));
            }
            return api(r, null);

        } else if (path.equals(notifications + "/register.json")) {
            String token = q.getOrDefault("device_token", "null"), id = q.get("device_id");
            if (token.isEmpty() || token.equals("null")) {
                return api(null, error(2, "Registration failed", "No device token was sent."));
            }
            if (id == null || !passKey(id).equals(q.get("pass_key"))) {
                id = hash(token + q.get("app_id")).substring(0, 16);
            }
            devices.put(id, token);
            r.put("device_id", id);
            r.put("pass_key", passKey(id));
            return api(r, null);

        } else if (path.equals(notifications + "/unregister.json")) {
            String id = q.get("device_id");
            return api(id != null && passKey(id).equals(q.get("pass_key")) && devices.remove(id) != null, null);

        } else if (path.equals("kurogo/assets.tar")) {
            return new Reply(200, "application/x-tar", tar(site, base));

        } else if (site.get("redirects") instanceof Map && ((Map<String, Object>) site.get("redirects")).containsKey(path)) {
            return new Reply(302, "text/html", "", "Location", base + "/" + ((Map<String, Object>) site.get("redirects")).get(path));

        } else if (path.matches("files/[\\w-]+\\.pdf") && Files.exists(file(path.replace(".pdf", ".txt")))) {
            return new Reply(200, "application/pdf", pdf(read(path.replace(".pdf", ".txt"))),
                    "Content-Disposition", "attachment; filename=\"" + seg.get(1) + "\"");

        } else if (!path.isEmpty() && Files.isRegularFile(file("archive/" + path))) {
            return new Reply(200, type(path), Files.readAllBytes(file("archive/" + path)), "Cache-Control", "max-age=" + json(site.get("maxAge")));
        }

        if (seg.size() == 1) {
            seg.add("index");
        }
        Path page = file("pages/" + seg.get(0) + "/" + seg.get(1) + ".html");
        if (seg.size() != 2 || !Files.isRegularFile(page)) {
            return new Reply(404, "text/html; charset=utf-8", "<h1>Not found</h1><p>" + path + "</p>");
        }
        Map<String, Object> module = modules(site).stream().filter(m -> seg.get(0).equals(m.get("id"))).findFirst().orElse(Map.of());
        Map<String, Object> auth = (Map<String, Object>) site.get("auth");
        // The Authorization header must equal the expected string exactly. A scheme spelled basic,
        // which RFC 7235 treats the same as Basic, or any extra spacing, therefore still gets the
        // 401 reply.
        if (on(module, "protected") && !("Basic " + Base64.getEncoder().encodeToString((auth.get("user") + ":" + auth.get("password"))
                .getBytes(UTF_8))).equals(headers.get("Authorization"))) {
            return new Reply(401, "text/html; charset=utf-8", "<h1>Sign in required</h1>",
                    "WWW-Authenticate", "Basic realm=\"" + auth.get("realm") + "\"");
        }

        // the page body from the folder, its options and the site navigation in the KUROGO_API_JSON block
        String state = state();
        String body = read("pages/" + seg.get(0) + "/" + seg.get(1) + ".html").replace("{base}", base).replace("{root}", origin())
                .replace("{external}", origin().replaceFirst("//[^:/]+", "//localhost")).replace("{state}", state)
                .replace("{query}", escape(q.toString()));
        Matcher h1 = Pattern.compile("<h1>(.*?)</h1>").matcher(body);
        String title = h1.find() ? h1.group(1) : String.valueOf(module.get("title"));
        String group = String.valueOf(module.getOrDefault("group", seg.get(0)));
        Map<String, Object> nav = nav(site, base);
        if (module.containsKey("group")) {
            nav.put("navigationGroupHomeLink", Map.of("id", group));
        }
        r.put("stateHash", state);
        r.put("response", Map.of("fields", Map.of("title", title, "navigation", Map.of("value", Map.of("kgoDeflatedData", nav))),
                "options", Map.of("pullToRefresh", on(module, "pullToRefresh"), "refreshOnReturn", on(module, "refreshOnReturn"))));
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title>\n<link rel=\"stylesheet\" href=\""
                + base + "/css/site.css\"></head><body>\n" + body + "<!-- KUROGO_API_JSON_START\n" + json(r) + "\nKUROGO_API_JSON_END -->\n</body></html>\n";
        List<String> pageHeaders = new ArrayList<>(List.of("Cache-Control", "max-age=" + json(site.get("maxAge"))));
        if (on(module, "headers")) {
            pageHeaders.addAll(List.of("X-Kurogo-Page-Title", URLEncoder.encode(title, UTF_8).replace("+", "%20"),
                    "X-Kurogo-Page-StateHash", state, "X-Kurogo-Page-NavigationGroup", group,
                    "X-Kurogo-Page-PullToRefresh", on(module, "pullToRefresh") ? "1" : "0",
                    "X-Kurogo-Page-RefreshOnReturn", on(module, "refreshOnReturn") ? "1" : "0"));
        }
        return new Reply(200, "text/html; charset=utf-8", html, pageHeaders.toArray(new String[0]));
    }

    /** The navigation that navigation.json and the page block carry, with urls made absolute. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> nav(Map<String, Object> site, String base) {
        Map<String, Object> groups = new LinkedHashMap<>(), nav = new LinkedHashMap<>();
        for (Map<String, Object> m : modules(site)) {
            if (m.containsKey("group")) {
                groups.put((String) m.get("group"), new LinkedHashMap<>(Map.of("title", m.get("title"), "url", m.get("id") + "/index")));
            }
        }
        nav.put("menus", site.get("menus"));
        nav.put("navigationGroupLinks", groups);
        nav.put("siteHomeLink", new LinkedHashMap<>(Map.of("id", "home", "title", site.get("title"), "url", site.get("home"))));
        nav.put("siteHomeHasNavigationBar", on(site, "homeNavigationBar"));
        return (Map<String, Object>) absolute(nav, base);
    }

    @SuppressWarnings("unchecked")
    static Object absolute(Object o, String base) {
        if (o instanceof Map) {
            ((Map<String, Object>) o).replaceAll((k, v) -> (k.equals("url") || k.equals("image")) && v instanceof String
                    && !((String) v).contains(":") ? base + "/" + v : absolute(v, base));
        } else if (o instanceof List) {
            ((List<Object>) o).forEach(x -> absolute(x, base));
        }
        return o;
    }

    static Reply api(Object response, Object error, String... headers) throws IOException {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("stateHash", state());
        r.put("deployHash", hash(files("archive")));
        r.put("error", error);
        r.put("response", response);
        return new Reply(200, "application/json; charset=utf-8", json(r), headers);
    }

    static Map<String, Object> error(int code, String title, String message) {
        return Map.of("code", code, "title", title, "message", message);
    }

    /** The state hash changes whenever site.json or a page changes. */
    static String state() throws IOException {
        return hash(read("site.json") + files("pages"));
    }

    /** Names and contents of every file below a folder of the site. */
    static String files(String dir) throws IOException {
        StringBuilder b = new StringBuilder();
        for (Path p : list(dir)) {
            b.append(folder.relativize(p)).append(new String(Files.readAllBytes(p), ISO_8859_1));
        }
        return b.toString();
    }

    static List<Path> list(String dir) throws IOException {
        try (Stream<Path> s = Files.walk(file(dir))) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    /** A ustar archive of archive/: each file, its .headers and contents.json with the file urls. */
    static byte[] tar(Map<String, Object> site, String base) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Object> contents = new ArrayList<>();
        for (Path p : list("archive")) {
            String rel = file("archive").relativize(p).toString().replace('\\', '/');
            entry(out, rel, Files.readAllBytes(p));
            entry(out, rel + ".headers", json(Map.of("Content-Type", type(rel), "Cache-Control", "max-age=" + json(site.get("maxAge")))).getBytes(UTF_8));
            contents.add(Map.of("url", base + "/" + rel, "relpath", rel));
        }
        entry(out, "contents.json", json(contents).getBytes(UTF_8));
        out.write(new byte[1024]);
        return out.toByteArray();
    }

    static void entry(ByteArrayOutputStream out, String name, byte[] data) {
        byte[] h = new byte[512];
        put(h, 0, name);
        put(h, 100, "0000644");
        // Owner, group and modification time are written as zero for every entry. Each file in the
        // asset archive therefore unpacks dated at the 1970 epoch, not with the file's own time as
        // the tar tool would record it.
        put(h, 108, "0000000");
        put(h, 116, "0000000");
        put(h, 124, String.format("%011o", data.length));
        put(h, 136, "00000000000");
        put(h, 148, "        0");
        put(h, 257, "ustar");
        put(h, 263, "00");
        int sum = 0;
        for (byte b : h) {
            sum += b & 0xff;
        }
        put(h, 148, String.format("%06o", sum) + "\0 ");
        out.writeBytes(h);
        out.writeBytes(data);
        out.writeBytes(new byte[(512 - data.length % 512) % 512]);
    }

    static void put(byte[] h, int at, String s) {
        byte[] b = s.getBytes(UTF_8);
        System.arraycopy(b, 0, h, at, b.length);
    }

    /** A one-page PDF showing the lines of a text file. */
    static byte[] pdf(String text) {
        // The text is neither wrapped nor paginated. Lines start at y 720 and step down 24 points
        // each, so about 30 lines (720 / 24) fit before the text runs off the bottom of the single
        // 792-point page.
        String content = "BT /F1 18 Tf 72 720 Td 24 TL " + text.lines().map(l -> "(" + l.replaceAll("([()\\\\])", "\\\\$1") + ") Tj T* ")
                .collect(Collectors.joining()) + "ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + content.length() + ">>stream\n" + content + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int at = b.length();
        return b.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(at).append("\n%%EOF\n").toString().getBytes(UTF_8);
    }

    static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return Map.of("css", "text/css", "js", "application/javascript", "png", "image/png", "html", "text/html",
                "json", "application/json").getOrDefault(ext, "application/octet-stream");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> modules(Map<String, Object> site) {
        return (List<Map<String, Object>>) site.getOrDefault("modules", List.of());
    }

    static boolean on(Map<String, Object> map, String key) {
        return Boolean.TRUE.equals(map.get(key));
    }

    static double distance(Map<String, Object> site, double lat, double lon) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians((Double) site.get("lat"));
        double dlon = Math.toRadians(lon - (Double) site.get("lon"));
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dlon)));
    }

    static String passKey(String deviceId) {
        return hash(secret + deviceId).substring(0, 16);
    }

    static String hash(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Path file(String name) {
        return folder.resolve(name).normalize();
    }

    static String read(String name) throws IOException {
        return Files.readString(file(name));
    }

    static Map<String, String> params(String query) {
        Map<String, String> map = new TreeMap<>();
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                map.putIfAbsent(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return map;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Reads one JSON value at i[0]: objects, arrays, strings, numbers (as Double), booleans, null. */
    static Object parse(String s, int[] i) {
        while (Character.isWhitespace(s.charAt(i[0]))) {
            i[0]++;
        }
        char c = s.charAt(i[0]);
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            i[0]++;
            while (true) {
                while (Character.isWhitespace(s.charAt(i[0])) || s.charAt(i[0]) == ',') {
                    i[0]++;
                }
                if (s.charAt(i[0]) == '}' || s.charAt(i[0]) == ']') {
                    i[0]++;
                    return c == '{' ? map : list;
                }
                Object value = parse(s, i);
                if (c == '{') {
                    while (s.charAt(i[0]++) != ':') { }
                    map.put((String) value, parse(s, i));
                } else {
                    list.add(value);
                }
            }
        } else if (c == '"') {
            StringBuilder b = new StringBuilder();
            while ((c = s.charAt(++i[0])) != '"') {
                if (c == '\\') {
                    c = s.charAt(++i[0]);
                    c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'u' ? (char) Integer.parseInt(s.substring(i[0] + 1, i[0] += 4), 16) : c;
                }
                b.append(c);
            }
            i[0]++;
            return b.toString();
        }
        Matcher m = Pattern.compile("true|false|null|[-+.\\deE]+").matcher(s).region(i[0], s.length());
        m.lookingAt();
        i[0] = m.end();
        return m.group().equals("null") ? null : m.group().matches("true|false") ? Boolean.valueOf(m.group()) : Double.valueOf(m.group());
    }

    static String json(Object o) {
        if (o instanceof Map) {
            return ((Map<?, ?>) o).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        } else if (o instanceof List) {
            return ((List<?>) o).stream().map(SiteServer::json).collect(Collectors.joining(",", "[", "]"));
        } else if (o instanceof String) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : ((String) o).toCharArray()) {
                b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c == '<' || c == '>' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return b.append('"').toString();
        } else if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }
}
