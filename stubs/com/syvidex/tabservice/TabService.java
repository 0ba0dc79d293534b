// Replaces the online tab service (network/GtpsoAPI.kt, www.tabservice.example) and the HTTPDNS server the
// app asks (network/httpdns/HttpDns.kt): a small HTTP server on a loopback port that answers every GtpsoAPI
// endpoint from its data set (TabData), keeps submitted tab requests, serves files, and resolves HOST.
package com.syvidex.tabservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class TabService {
    /** The service's host name as the app knows it; the HTTPDNS answer for it is 127.0.0.1. */
    public static final String HOST = "www.tabservice.example";
    static final int PAGE_SIZE = 3;
    private static final String API = "/index.php/Home/";

    private final HttpServer server;
    private final TabData data;
    private final List<JsonObject> requests = new ArrayList<>();

    private TabService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        data = new TabData("127.0.0.1:" + server.getAddress().getPort() + "/");
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the service on the given loopback port (0: a free one). */
    public static TabService start(int port) throws IOException {
        return new TabService(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's base URL for this service (its host resolved by this service's HTTPDNS). */
    public String baseUrl() {
        return "http://" + HOST + ":" + port() + "/";
    }

    /** The HTTPDNS address: GET ?dn=host answers "ip" or "0". */
    public String dnsUrl() {
        return "http://127.0.0.1:" + port() + "/d";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TabService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("tab service: " + service.baseUrl() + " httpdns: " + service.dnsUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        query.putAll(params(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        Object answer;
        try {
            answer = answer(path, query);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body;
        String type;
        if (answer instanceof byte[] bytes) {
            body = bytes;
            String guessed = URLConnection.guessContentTypeFromName(path);
            type = guessed != null ? guessed : "application/octet-stream";
        } else if (answer instanceof JsonElement json) {
            body = new Gson().toJson(json).getBytes(UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            body = (answer != null ? answer.toString() : "not found").getBytes(UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object answer(String path, Map<String, String> q) {
        return switch (path) {
            case "/d" -> HOST.equalsIgnoreCase(q.get("dn")) ? "127.0.0.1" : "0";
            case API + "QueryService/searchV2" -> search(q.get("searchBy"), q.getOrDefault("search", ""),
                    Integer.parseInt(q.getOrDefault("p", "1")));
            case API + "QueryService/getTab" -> tab(q.get("id"), 0);
            case API + "QueryService/getNewTabsV2" -> newest(Integer.parseInt(q.getOrDefault("num", "35")));
            case API + "QueryService/getTextTab" -> tab(q.get("id"), 2) != null ? data.texts.get(q.get("id")).getAsString() : null;
            case API + "QueryService/getClearUrl" -> clearUrl(q.get("fileId"));
            case API + "QueryService/requestTabID" -> request(q.get("artist"), q.get("song"), q.get("msg"));
            case API + "QueryService/boostRequest" -> boost(q.get("id"));
            case API + "QueryService/checkUpdate" -> data.update;
            case API + "Shop/allGoods" -> data.goods;
            case API + "Shop/index" -> shopIndex();
            case API + "Shop/getPassword" -> password(q.get("id"));
            default -> data.files.get(path.substring(1));
        };
    }

    // One page of the tabs whose song (searchBy=tab) or artist (searchBy=artist) holds the keywords; null past the end
    private JsonElement search(String by, String keywords, int page) {
        String field = "artist".equals(by) ? "artist" : "song";
        String key = keywords.trim().toLowerCase();
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement tab : data.tabs) {
            if (!key.isEmpty() && tab.getAsJsonObject().get(field).getAsString().toLowerCase().contains(key)) found.add(tab);
        }
        int from = (page - 1) * PAGE_SIZE;
        if (page < 1 || from >= found.size()) return JsonNull.INSTANCE;
        JsonArray result = new JsonArray();
        found.subList(from, Math.min(from + PAGE_SIZE, found.size())).forEach(result::add);
        return result;
    }

    private JsonArray newest(int num) {
        List<JsonElement> all = new ArrayList<>();
        data.tabs.forEach(all::add);
        all.sort(Comparator.comparing((JsonElement t) -> t.getAsJsonObject().get("upload_date").getAsString())
                .thenComparing(t -> t.getAsJsonObject().get("id").getAsInt()).reversed());
        JsonArray result = new JsonArray();
        all.stream().limit(num).forEach(result::add);
        return result;
    }

    // The tab of that id (of that type unless type is 0), or null
    private JsonObject tab(String id, int type) {
        for (JsonElement tab : data.tabs) {
            JsonObject t = tab.getAsJsonObject();
            if (t.get("id").getAsString().equals(id) && (type == 0 || t.get("type").getAsInt() == type)) return t;
        }
        return null;
    }

    // A file's address without scheme; for an image tab the host, then its pages joined by "|"
    private String clearUrl(String id) {
        JsonObject tab = tab(id, 0);
        if (tab == null) return null;
        return switch (tab.get("type").getAsInt()) {
            case 1 -> data.host + "tabs/" + id + ".gp5";
            case 3 -> data.host + String.join("|", data.pages(tab.get("id").getAsInt()));
            default -> null;
        };
    }

    private String request(String artist, String song, String msg) {
        if (artist == null || song == null || artist.isBlank() || song.isBlank()) return "0";
        JsonObject request = new JsonObject();
        request.addProperty("artist", artist.trim());
        request.addProperty("song", song.trim());
        request.addProperty("msg", msg);
        request.addProperty("boost", 0);
        requests.add(request);
        return String.valueOf(requests.size());
    }

    /** The boosts the kept request of that id has had (what a client sent, for tests to read). */
    public synchronized int boosts(int requestId) {
        return requests.get(requestId - 1).get("boost").getAsInt();
    }

    /** The version code the update check answers from now on (for tests to offer an older or a newer one). */
    public synchronized void offerUpdate(int versionCode) {
        data.update.addProperty("versionCode", versionCode);
    }

    private String boost(String id) {
        int index = Integer.parseInt(id) - 1;
        if (index < 0 || index >= requests.size()) return "0";
        JsonObject request = requests.get(index);
        request.addProperty("boost", request.get("boost").getAsInt() + 1);
        return "1";
    }

    private JsonObject shopIndex() {
        JsonObject index = new JsonObject();
        index.add("goods", data.goods);
        index.add("images", data.images);
        return index;
    }

    // The good's Taokouling: the share text (model) and the bare password
    private JsonObject password(String id) {
        for (JsonElement good : data.goods) {
            JsonObject g = good.getAsJsonObject();
            if (!g.get("id").getAsString().equals(id)) continue;
            String code = data.passwords.get(id).getAsString();
            JsonObject answer = new JsonObject();
            answer.addProperty("model", "【" + g.get("name").getAsString() + "】" + g.get("url").getAsString()
                    + " ￥" + code + "￥ copy this message and open Taobao");
            answer.addProperty("password_simple", "￥" + code + "￥");
            return answer;
        }
        return null;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return params;
    }
}
