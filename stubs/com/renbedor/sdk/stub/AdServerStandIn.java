/*
 * Stand-in for the ad server of the ad SDK (com.renbedor.sdk): the init host named by
 * AdvertiseManager.baseUrl, the ad request and report urls its init answer hands out, and the
 * image / apk files its ads point at. A JDK HttpServer on 127.0.0.1 only; the SDK reaches it through
 * the JVM proxy settings http.proxyHost=127.0.0.1 / http.proxyPort=getPort(), its urls unchanged.
 * It keeps the apps it knows (appId -> appKey), the users and sessions it issued, its own ad list
 * and every accepted ad request and report.
 */
package com.renbedor.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class AdServerStandIn implements HttpHandler {

    public static final String AD_REQUEST_URL = "http://api.adserver.example/adversdk/ad";
    public static final String REPORT_URL = "http://api.adserver.example/adversdk/report";
    private static final String FILES = "http://cdn.adserver.example";
    /** size of every served apk; sent in 8 KB pieces, 25 ms apart (a slow link) */
    public static final int APK_SIZE = 64 * 1024;
    /** an ad's image (320x160, one solid colour) and its app logo (64x64, another) */
    private static final byte[] IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAUAAAACgCAYAAAB9o7WcAAABsUlEQVR42u3UMQEAAAQAQfnUUVoLYhjccAV++OjKAfgoRAAM"
            + "EMAAAQwQwAABDBDAAAEMEMAAAQwQwAABDBDAAAEMEMAAAQwQwAABDBDAAAEMEMAAAQwQwAABDBDAAAEMEMAAAQwQwAABAxQC"
            + "MEAAAwQwQAADBDBAAAMEMEAAAwQwQAADBDBAAAMEMEAAAwQwQAADBDBAAAMEMEAAAwQwQAADBDBAAAMEMEAAAwQwQAADBAwQ"
            + "wAABDBDAAAEMEMAAAQwQwAABDBDAAAEMEMAAAQwQwAABDBDAAAEMEMAAAQwQwAABDBDAAAEMEMAAAQwQwAABDBDAAAEDFAEw"
            + "QAADBDBAAAMEMEAAAwQwQAADBDBAAAMEMEAAAwQwQAADBDBAAAMEMEAAAwQwQAADBDBAAAMEMEAAAwQwQAADBDBAAAMEDFAI"
            + "wAABDBDAAAEMEMAAAQwQwAABDBDAAAEMEMAAAQwQwAABDBDAAAEMEMAAAQwQwAABDBDAAAEMEMAAAQwQwAABDBDAAAEMEDBA"
            + "AAMEMEAAAwQwQAADBDBAAAMEMEAAAwQwQAADBDBAAAMEMECACwufuD7x+Ue6nwAAAABJRU5ErkJggg==");
    private static final byte[] LOGO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAZUlEQVR42u3QQREAAAQAMLlkUU9Ocjh7rMAiu+azECBAgAAB"
            + "AgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAu5bIgmiDljV"
            + "yDIAAAAASUVORK5CYII=");

    public static class Ad {
        public final long id;
        public final String name;
        public final String pkg;

        public Ad(long id, String name, String pkg) {
            this.id = id;
            this.name = name;
            this.pkg = pkg;
        }
    }

    /** the ads served to every ad request and push */
    public final List<Ad> ads = new CopyOnWriteArrayList<Ad>();
    /** ad types the init answer opens */
    public volatile String openAdTypes = "1|4|5|8|9|10|11";
    /** every accepted request (init, ads, reports), its form fields */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();

    private final Map<Long, String> appKeys = new ConcurrentHashMap<Long, String>();
    private final Map<Long, Boolean> users = new ConcurrentHashMap<Long, Boolean>();
    private final Map<String, String> sessionKeys = new ConcurrentHashMap<String, String>();
    private final AtomicLong nextUser = new AtomicLong(5001);
    private HttpServer server;

    public AdServerStandIn(long appId, String appKey) {
        appKeys.put(appId, appKey);
        ads.add(new Ad(101, "Star Farm", "com.example.starfarm"));
        ads.add(new Ad(102, "Sea Quest", "com.example.seaquest"));
        ads.add(new Ad(103, "Word Tiles", "com.example.wordtiles"));
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** accepted requests of one protocol */
    public List<Map<String, String>> received(int protocol) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : received) {
            if (String.valueOf(protocol).equals(r.get("protocol"))) {
                list.add(r);
            }
        }
        return list;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
            } else {
                Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
                byte[] body = answer(path, form).toString().getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws Exception {
        int protocol = Integer.parseInt(form.get("protocol"));
        if (protocol == 200001 && path.endsWith("/adversdk")) {
            return init(form);
        }
        String key = sessionKeys.get(String.valueOf(form.get("sessionid")));
        String sign = form.remove("sign");
        if (key == null || sign == null || !sign.equals(md5(plain(form) + key))) {
            return new JSONObject().put("status", 403);
        }
        boolean isAd = protocol >= 200002 && protocol <= 200009 || protocol == 200015 || protocol == 200016;
        boolean isReport = protocol >= 200010 && protocol <= 200014 || protocol == 200017;
        if (isAd && path.equals("/adversdk/ad")) {
            received.add(form);
            JSONArray items = new JSONArray();
            for (Ad ad : ads) {
                items.put(new JSONObject().put("id", ad.id).put("appname", ad.name).put("apppackagename", ad.pkg)
                        .put("imageurl", FILES + "/img/" + ad.id + ".png")
                        .put("applogourl", FILES + "/logo/" + ad.id + ".png")
                        .put("downloadurl", FILES + "/apk/" + ad.id + ".apk"));
            }
            return new JSONObject().put("status", 200).put("enterstyle", 1).put("borderstyle", 2).put("items", items);
        }
        if (isReport && path.equals("/adversdk/report")) {
            received.add(form);
            return new JSONObject().put("status", 200);
        }
        return new JSONObject().put("status", 404);
    }

    /** init: verifier = md5(protocol|appid|userid|devicecode|imei|devicename|timestamp|appKey) */
    private JSONObject init(Map<String, String> form) throws Exception {
        String appKey = appKeys.get(Long.parseLong(form.get("appid")));
        String source = form.get("protocol") + "|" + form.get("appid") + "|" + form.get("userid") + "|"
                + form.get("devicecode") + "|" + form.get("imei") + "|" + form.get("devicename") + "|"
                + form.get("timestamp") + "|" + appKey;
        if (appKey == null || !md5(source).equals(form.get("verifier"))) {
            return new JSONObject().put("status", 401);
        }
        received.add(form);
        long userId = Long.parseLong(form.get("userid"));
        if (!users.containsKey(userId)) {
            userId = nextUser.getAndIncrement();
            users.put(userId, true);
        }
        String sessionId = UUID.randomUUID().toString();
        String content = UUID.randomUUID().toString().replace("-", "");
        sessionKeys.put(sessionId, content);
        return new JSONObject().put("status", 200).put("userid", userId).put("sessionid", sessionId)
                .put("content", content).put("openadtypes", openAdTypes)
                .put("adrequesturl", AD_REQUEST_URL).put("reporturl", REPORT_URL);
    }

    private void serveFile(HttpExchange ex, String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        long id = Long.parseLong(name.substring(0, name.indexOf('.')));
        boolean known = false;
        for (Ad ad : ads) {
            known |= ad.id == id;
        }
        if (!known) {
            ex.sendResponseHeaders(404, -1);
        } else if (path.startsWith("/img/") || path.startsWith("/logo/")) {
            byte[] png = path.startsWith("/img/") ? IMAGE : LOGO;
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
        } else if (path.startsWith("/apk/")) {
            ex.sendResponseHeaders(200, APK_SIZE);
            OutputStream out = ex.getResponseBody();
            byte[] piece = new byte[8192];
            for (int sent = 0; sent < APK_SIZE; sent += piece.length) {
                for (int i = 0; i < piece.length; i++) {
                    piece[i] = (byte) (id + sent + i);
                }
                out.write(piece);
                out.flush();
                Thread.sleep(25);
            }
        } else {
            ex.sendResponseHeaders(404, -1);
        }
    }

    private static String plain(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(form).entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        return new String(bos.toByteArray(), "UTF-8");
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
