// Stand-in for the app's H5/API host (http://api.app.example/) and Baidu's web geocoder
// (http://api.map.baidu.com/geocoder), for tests. Clients reach it as an HTTP proxy on
// 127.0.0.1:18765 (see useAsProxy()) or directly as http://localhost:18765/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {
    public static final int PORT = 18765;
    public static final String APP_HOST = "api.app.example";
    public static final String GEOCODER_HOST = "api.map.baidu.com";
    // Roots for GET, relative to the project root, looked up in this order.
    public static final File OVERRIDE = new File("target/standin-override");
    public static final File DATA = new File("stubs/data");
    public static final File UPLOADS = new File("target/standin-uploads");

    private static HttpServer server;
    private static int uploadCounter;

    // Starts the server once. If the port is taken, another copy of this class (loaded by another
    // Robolectric sandbox of the same JVM) is already serving, so there is nothing to do.
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        final HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        created.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }
        }));
        created.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        // The server's dispatcher thread inherits daemon status from the thread that starts it,
        // so start it from a daemon thread to never keep the JVM alive.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                created.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = created;
    }

    // Starts the server and routes the JVM's plain-HTTP HttpURLConnection traffic through it.
    public static void useAsProxy() {
        start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(PORT));
    }

    private static void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        String path = uri.getPath() == null ? "/" : uri.getPath();
        String method = ex.getRequestMethod();
        if (GEOCODER_HOST.equals(host) && path.equals("/geocoder")) {
            // The query must be percent-encoded UTF-8 (the JDK server refuses raw non-ASCII).
            geocode(ex, parseForm(uri.getRawQuery() == null ? "" : uri.getRawQuery()));
        } else if (host != null && !host.equals(APP_HOST)) {
            send(ex, 404, "text/plain; charset=utf-8", "unknown host " + host);
        } else if (method.equals("POST") && path.equals("/upload.php")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            upload(ex, parseForm(body));
        } else if (method.equals("GET")) {
            serveFile(ex, path);
        } else {
            send(ex, 405, "text/plain; charset=utf-8", "method not allowed");
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        String rel = path.equals("/") ? "index.html" : path.substring(1);
        for (File root : new File[] {OVERRIDE, DATA, UPLOADS}) {
            File file = new File(root, rel);
            if (file.isFile() && !rel.contains("..")) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                ex.getResponseHeaders().set("Content-Type", contentType(rel));
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                return;
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".html") || n.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        } else if (n.endsWith(".php") || n.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    // POST /upload.php: type=jpg&filecode=<base64>&picType=..&gao=<height>&kuan=<width>
    private static void upload(HttpExchange ex, Map<String, String> form) throws IOException {
        String code = form.get("filecode");
        if (code == null || code.trim().isEmpty()) {
            send(ex, 400, "application/json; charset=utf-8", "{\"status\":0,\"msg\":\"no file\"}");
            return;
        }
        // Base64 has no spaces; a space here is a '+' the client forgot to percent-encode.
        byte[] data = Base64.getMimeDecoder().decode(code.replace(' ', '+'));
        File dir = new File(UPLOADS, "uploads");
        dir.mkdirs();
        File file;
        synchronized (StandInServer.class) {
            do {
                uploadCounter++;
                file = new File(dir, uploadCounter + ".jpg");
            } while (file.exists());
            Files.write(file.toPath(), data);
        }
        String json = "{\"status\":1,\"url\":\"http://" + APP_HOST + "/uploads/" + file.getName()
                + "\",\"size\":" + data.length + ",\"width\":" + toInt(form.get("kuan"))
                + ",\"height\":" + toInt(form.get("gao")) + "}";
        send(ex, 200, "application/json; charset=utf-8", json);
    }

    // Baidu-shaped answers from the table in stubs/data/geocoder.txt:
    // address<TAB>lat<TAB>lng<TAB>formatted address, '#' starts a comment line.
    private static void geocode(HttpExchange ex, Map<String, String> query) throws IOException {
        String invalid = "{\"status\":\"INVALID_PARAMETERS\",\"result\":[]}";
        String json = invalid;
        String address = query.get("address");
        String location = query.get("location");
        try {
            // Unlike Baidu's geocoder, which knows real places, only an address matching a table
            // row exactly after trimming gets a location; any other address gives OK with an empty
            // result list.
            if (address != null) {
                json = "{\"status\":\"OK\",\"result\":[]}";
                for (String[] row : readTable()) {
                    if (row[0].equals(address.trim())) {
                        json = "{\"status\":\"OK\",\"result\":{\"location\":{\"lat\":" + row[1] + ",\"lng\":"
                                + row[2] + "},\"precise\":1,\"confidence\":80,\"level\":\"地名\"}}";
                        break;
                    }
                }
            } else if (location != null) {
                // A reverse lookup answers only within 0.01 degrees of a table row on both axes
                // and picks the row with the least squared distance, e.g. 39.915,116.404 matches a
                // 39.910,116.400 row (0.005 and 0.004 off); a point farther from every row, or an
                // unparsable location, gives INVALID_PARAMETERS.
                String[] parts = location.split(",");
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                double best = Double.MAX_VALUE;
                for (String[] row : readTable()) {
                    double dLat = Math.abs(Double.parseDouble(row[1]) - lat);
                    double dLng = Math.abs(Double.parseDouble(row[2]) - lng);
                    if (dLat <= 0.01 && dLng <= 0.01 && dLat * dLat + dLng * dLng < best) {
                        best = dLat * dLat + dLng * dLng;
                        json = "{\"status\":\"OK\",\"result\":{\"location\":{\"lat\":" + row[1] + ",\"lng\":"
                                + row[2] + "},\"formatted_address\":\"" + row[3].replace("\"", "\\\"") + "\"}}";
                    }
                }
            }
        } catch (RuntimeException e) {
            json = invalid;
        }
        send(ex, 200, "application/json; charset=utf-8", json);
    }

    private static List<String[]> readTable() throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        File table = new File(DATA, "geocoder.txt");
        for (String line : Files.readAllLines(table.toPath(), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (!line.startsWith("#") && cols.length >= 4) {
                rows.add(new String[] {cols[0].trim(), cols[1].trim(), cols[2].trim(), cols[3].trim()});
            }
        }
        return rows;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
