// The replacement of the app's own API server for local runs and tests: the HTTP side (JDK
// HttpServer on 127.0.0.1), routing of "<path>.json" calls to the Store, the avatar upload
// ("edit"), the WeChat OAuth calls ("sns/...") and the images its data points at ("img/...").
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Map<String, byte[]> images = new HashMap<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apistub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for this phone number (also printed to the log). */
    public String lastSmsCode(String mobile) {
        return store.lastSmsCode(mobile);
    }

    public Long userIdByMobile(String mobile) {
        return store.userIdByMobile(mobile);
    }

    public long credits(long userId) {
        return store.balance(userId, "credits");
    }

    public long income(long userId) {
        return store.balance(userId, "income");
    }

    public boolean isFollowing(long fromUserId, long toUserId) {
        return store.follows(fromUserId, toUserId);
    }

    /** The statistics reports received, each as its parameters. */
    public java.util.List<Map<String, String>> spmReports() {
        return store.spmReports();
    }

    public String lastBullet() {
        return store.lastBullet();
    }

    public String lastFeedback() {
        return store.lastFeedback();
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server replacement running at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            if (path.startsWith("img/")) {
                serveImage(ex, path.substring(4));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (path.equals("edit")) {
                byte[] file = type.startsWith("multipart/form-data") ? filePart(body, type) : null;
                if (file == null || file.length == 0) {
                    send(ex, 400, Store.obj("error_code", "400", "error", "no file", "message", "没有上传图片"));
                    return;
                }
                String url = base + "img/" + store.saveUpload(file) + "_";
                send(ex, 200, Store.obj("state", "SUCCESS", "images", Arrays.asList(Store.obj("path", url + "20x20.jpg"),
                        Store.obj("path", url + "50x50.jpg"), Store.obj("path", url + "100x100.jpg"), Store.obj("path", url + "180x180.jpg"))));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if (!type.startsWith("multipart/")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            String page = path.startsWith("h5/") ? store.page(path.substring(3), new Store.Req(params, token, base)) : null;
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer = store.call(path.endsWith(".json") ? path.substring(0, path.length() - 5) : path, new Store.Req(params, token, base));
            if (answer == null) {
                send(ex, 404, Store.fail(404, "接口不存在"));
            } else {
                send(ex, 200, answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, Store.fail(500, "服务器错误"));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(byte[] body, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length, next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) {
                return null;
            }
            if (headEnd < next && new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1).contains("name=\"file\"")) {
                return Arrays.copyOfRange(body, headEnd + 4, next - 2);
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Uploaded avatars are served back as sent; every other image is a small solid PNG (a GIF for ".gif" names) whose colour comes from its name. */
    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] bytes = name.contains("_") ? store.upload(name.substring(0, name.indexOf('_'))) : null;
        String type = "image/jpeg";
        if (bytes == null) {
            String format = name.endsWith(".gif") ? "gif" : "png";
            type = "image/" + format;
            synchronized (images) {
                bytes = images.get(name);
                if (bytes == null) {
                    BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                    int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
                    for (int y = 0; y < 64; y++) {
                        for (int x = 0; x < 64; x++) {
                            image.setRGB(x, y, rgb);
                        }
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(image, format, out);
                    bytes = out.toByteArray();
                    images.put(name, bytes);
                }
            }
        }
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, JSONObject answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
