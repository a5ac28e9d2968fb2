/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server that answers the calls
 * the app makes (<base>/bangxundian[_test]/mobile/{session}/{companyId}/{method}/... and
 * <base>/bangxundian[_test]/{method}/... for the account calls), with its data held in memory and loaded
 * at start from a JSON data file. Uploaded `imgs` files are kept on disk and served under /grid/.
 * Routes and their handlers: Api.java.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    /** One request as the handlers see it: path variables, form/query fields (names trimmed), saved files. */
    static class Req {
        String method, prefix, host;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final List<String> imgs = new ArrayList<>();
        JSONObject user;
        long cid;

        String str(String k) {
            List<String> v = form.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> list(String k) {
            List<String> v = form.get(k);
            return v == null ? new ArrayList<>() : v;
        }

        long lng(String k, long def) {
            String v = str(k);
            try {
                return v == null ? def : (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(String k) {
            String v = str(k);
            try {
                return v == null ? 0 : Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        long var(String k) {
            try {
                return Long.parseLong(vars.get(k));
            } catch (RuntimeException e) {
                return -1;
            }
        }

        /** Fields named like name[i].key, by index then key. */
        TreeMap<Integer, Map<String, String>> indexed(String name) {
            TreeMap<Integer, Map<String, String>> out = new TreeMap<>();
            Pattern p = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)\\]\\.(.+)");
            for (Map.Entry<String, List<String>> e : form.entrySet()) {
                Matcher m = p.matcher(e.getKey());
                if (m.matches()) {
                    out.computeIfAbsent(Integer.parseInt(m.group(1)), i -> new HashMap<>()).put(m.group(2), e.getValue().get(0));
                }
            }
            return out;
        }

        /** Time the record was made: tmpStoreTime for records saved offline and sent later, else now. */
        long time() {
            long t = lng("tmpStoreTime", 0);
            return t > 0 ? t : System.currentTimeMillis();
        }
    }

    interface Handler {
        Object handle(Req q) throws Exception;
    }

    static class Route {
        final String method;
        final boolean account;
        final String[] segs;
        final Handler h;

        Route(String method, String path, Handler h) {
            this.method = method;
            this.account = path.startsWith("EX ");
            this.segs = (account ? path.substring(3) : path).split("/");
            this.h = h;
        }

        boolean match(String m, boolean acc, List<String> path, Map<String, String> vars) {
            if (!m.equals(method) || acc != account) {
                return false;
            }
            int i = 0;
            for (; i < segs.length; i++) {
                String s = segs[i];
                boolean isVar = s.startsWith("{");
                if (i >= path.size()) {
                    return isVar && s.endsWith("?}");
                }
                if (isVar) {
                    vars.put(s.replaceAll("[{}?]", ""), path.get(i));
                } else if (!s.equals(path.get(i))) {
                    return false;
                }
            }
            return i == path.size();
        }
    }

    final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    final JSONObject config;
    final Map<String, Long> sessions = new HashMap<>();
    /** Texts of the SMS the server "sent" (new passwords after a reset), oldest first. */
    public final List<String> sms = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Long> seq = new HashMap<>();
    private final File dataDir;
    private final File files;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private long clock;
    private long imageSeq;

    /**
     * @param dataFile the JSON data file loaded at start
     * @param port     the port to listen on (0 = any free port), on the loopback address
     */
    public StubServer(File dataFile, int port) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        files = Files.createTempDirectory("stubserver-files").toFile();
        files.deleteOnExit();
        config = data;
        long start = tick();
        long defaultCompany = data.getJSONArray("companies").getJSONObject(0).getLongValue("id");
        for (String key : data.keySet()) {
            Object v = data.get(key);
            if (v instanceof JSONArray && !((JSONArray) v).isEmpty() && ((JSONArray) v).get(0) instanceof JSONObject) {
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : (JSONArray) v) {
                    JSONObject row = (JSONObject) o;
                    row.putIfAbsent("companyId", defaultCompany);
                    row.put("lastModified", start);
                    rows.add(row);
                }
                tables.put(key, rows);
            }
        }
        JSONObject images = data.getJSONObject("images");
        if (images != null) {
            for (String name : images.keySet()) {
                makeImage(name, Color.decode(images.getString(name)));
            }
        }
        JSONObject client = data.getJSONObject("client");
        if (client != null && file(client.getString("file")) == null) {
            // The update package the data file names: the signed package of this app that the build makes (.ci/aapt.sh).
            Files.copy(new File("target", client.getString("file")).toPath(), new File(files, client.getString("file")).toPath());
        }
        new Api(this).register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address to give the app as its server, e.g. http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Where uploaded files are kept (and served from, with the data file's folder). */
    public File filesDir() {
        return files;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StubServer DATA_FILE [PORT]");
            System.exit(2);
        }
        StubServer s = new StubServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        s.start();
        System.out.println("stub server listening on " + s.baseUrl());
    }

    // ---- data helpers -------------------------------------------------------------------------

    /** A strictly increasing clock (ms), so that "changed after T" never misses a change made in T's ms. */
    synchronized long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    List<JSONObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JSONObject byId(String table, long id) {
        for (JSONObject o : t(table)) {
            if (o.getLongValue("id") == id) {
                return o;
            }
        }
        return null;
    }

    /** Rows of the company that pass the filter. */
    List<JSONObject> rows(String table, long cid, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : t(table)) {
            if (o.getLongValue("companyId") == cid && filter.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JSONObject first(String table, long cid, Predicate<JSONObject> filter) {
        List<JSONObject> r = rows(table, cid, filter);
        return r.isEmpty() ? null : r.get(0);
    }

    JSONObject insert(String table, JSONObject o) {
        long id = seq.computeIfAbsent(table, k -> {
            long max = 0;
            for (JSONObject r : t(table)) {
                max = Math.max(max, r.getLongValue("id"));
            }
            return max;
        }) + 1;
        seq.put(table, id);
        o.put("id", id);
        touch(o);
        t(table).add(o);
        return o;
    }

    void touch(JSONObject o) {
        o.put("lastModified", tick());
    }

    static JSONObject ok() {
        return state(0);
    }

    static JSONObject state(int s) {
        JSONObject o = new JSONObject(true);
        o.put("state", s);
        return o;
    }

    static final String DAY = "yyyy-MM-dd";

    static String day(long ms) {
        return new SimpleDateFormat(DAY).format(ms);
    }

    /** A day as the app writes it (yyyy-MM-dd, with or without a time after it, or ms); -1 if it isn't one. */
    static long parseDay(String s) {
        if (s == null) {
            return -1;
        }
        s = s.trim();
        if (s.matches("\\d{11,}")) {
            return parseDay(day(Long.parseLong(s)));
        }
        Matcher m = Pattern.compile("(\\d{4})\\D?(\\d{1,2})\\D?(\\d{1,2})").matcher(s);
        if (!m.find()) {
            return -1;
        }
        try {
            return new SimpleDateFormat(DAY).parse(m.group(1) + "-" + m.group(2) + "-" + m.group(3)).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** A day given in the data file: yyyy-MM-dd, or a number of days from the day the server started. */
    static String dataDay(Object v) {
        if (v instanceof Number) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, ((Number) v).intValue());
            return day(c.getTimeInMillis());
        }
        return day(parseDay(String.valueOf(v)));
    }

    // ---- files --------------------------------------------------------------------------------

    /** Keeps an uploaded file; its name (N.jpg) is what the app is given back. */
    synchronized String saveUpload(byte[] bytes) throws IOException {
        File f;
        do {
            f = new File(files, (++imageSeq) + ".jpg");
        } while (f.exists());
        Files.write(f.toPath(), bytes);
        return f.getName();
    }

    private void makeImage(String name, Color color) throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ImageIO.write(img, "jpg", new File(files, name));
    }

    File file(String name) {
        for (File dir : new File[] {files, dataDir}) {
            for (String n : new String[] {name, name + ".jpg"}) {
                File f = new File(dir, n);
                if (!n.contains("..") && f.isFile()) {
                    return f;
                }
            }
        }
        return null;
    }

    /** /grid/NAME, /grid/thumbnail/[SIZE/]NAME: the file, a thumbnail scaled to SIZE when one is given. */
    private void serveGrid(HttpExchange ex, List<String> p) throws IOException {
        File f = file(p.get(p.size() - 1));
        if (f == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        if (p.size() > 2 && p.get(1).equals("thumbnail") && p.get(p.size() - 2).matches("\\d+")) {
            int size = Integer.parseInt(p.get(p.size() - 2));
            BufferedImage src = null;
            try {
                src = ImageIO.read(f);
            } catch (IOException e) {
                // not an image ImageIO reads: served as it is
            }
            if (src != null && size > 0) {
                int w = Math.min(size, src.getWidth());
                int h = Math.max(1, src.getHeight() * w / src.getWidth());
                BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = dst.createGraphics();
                g.drawImage(src, 0, 0, w, h, null);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(dst, "jpg", out);
                bytes = out.toByteArray();
            }
        }
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        send(ex, 200, f.getName().endsWith(".apk") ? "application/vnd.android.package-archive"
                : png ? "image/png" : "image/jpeg", bytes);
    }

    /** /page/NAME: the web pages the app opens in its browser screen (user guide, recommendation), from the data file's page folder. */
    private void servePage(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dataDir, "page"), name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "text/html;charset=UTF-8", Files.readAllBytes(f.toPath()));
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            List<String> p = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                String d = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8").trim();
                if (!d.isEmpty()) {
                    p.add(d);
                }
            }
            if (p.isEmpty() || !(p.get(0).equals("bangxundian") || p.get(0).equals("bangxundian_test"))) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req q = new Req();
            q.prefix = "/" + p.remove(0);
            q.method = ex.getRequestMethod();
            q.host = ex.getRequestHeaders().getFirst("Host");
            if (!p.isEmpty() && (p.get(0).equals("grid") || (p.size() == 3 && p.get(0).equals("client") && p.get(1).equals("download")))) {
                serveGrid(ex, p);
                return;
            }
            if (p.size() == 2 && p.get(0).equals("page")) {
                servePage(ex, p.get(1));
                return;
            }
            readFields(ex, q);
            boolean mobile = !p.isEmpty() && p.get(0).equals("mobile");
            Object answer;
            synchronized (this) {
                if (mobile) {
                    Long uid = p.size() < 3 ? null : sessions.get(p.get(1));
                    q.user = uid == null ? null : byId("accounts", uid);
                    if (q.user == null || !String.valueOf(q.user.getLongValue("companyId")).equals(p.get(2))) {
                        send(ex, 200, "application/json;charset=UTF-8", json(state(-100)));
                        return;
                    }
                    q.cid = q.user.getLongValue("companyId");
                    p = p.subList(3, p.size());
                }
                Route route = null;
                for (Route r : routes) {
                    q.vars.clear();
                    if (r.match(q.method, !mobile, p, q.vars)) {
                        route = r;
                        break;
                    }
                }
                if (route == null) {
                    send(ex, 404, "application/json;charset=UTF-8", json(state(-1)));
                    return;
                }
                answer = route.h.handle(q);
            }
            send(ex, 200, "application/json;charset=UTF-8", json(answer));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", json(state(-1)));
        }
    }

    private static byte[] json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void readFields(HttpExchange ex, Req q) throws IOException {
        parseQuery(ex.getRequestURI().getRawQuery(), q.form);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && b.find()) {
            parseMultipart(body, b.group(1), q);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), q.form);
        }
    }

    private static void parseQuery(String raw, Map<String, List<String>> form) throws IOException {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                String k = URLDecoder.decode(pair.substring(0, i), "UTF-8").trim();
                form.computeIfAbsent(k, x -> new ArrayList<>()).add(URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary, Req q) throws IOException {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, crlf2, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            Matcher name = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                String key = name.group(1).trim();
                if (head.toLowerCase().contains("filename=")) {
                    if (data.length > 0) {
                        q.imgs.add(saveUpload(data));
                    }
                } else {
                    q.form.computeIfAbsent(key, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String newSession() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
