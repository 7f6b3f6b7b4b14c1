// Stand-in for the app's three content servers (ad keys at www.adkeys.example, more apps at
// moreapps.example, frames and store packs at media-host.example), told apart by path. Answers are
// computed from the request and the data folder. JDK 17 and the app's Gson, one file:
//   sudo java -cp ~/.m2/repository/com/google/code/gson/gson/2.15.0/gson-2.15.0.jar stubs/server/src/com/cyretor/photoshimmers/stubserver/ContentServer.java [dataDir]
package com.cyretor.photoshimmers.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {

    public static final String DEFAULT_DATA = "stubs/server/data";
    private static final String[] CATEGORY_NAMES = {"", "Frames", "Filters", "Bokeh", "Backgrounds",
            "Typography", "Stickers", "Smileys", "Font Styles"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final File data;

    private ContentServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ContentServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_DATA));
    }

    public static ContentServer start(int port, File data) throws IOException {
        return new ContentServer(port, data);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : DEFAULT_DATA);
        start(80, data);
        System.out.println("Content server on 127.0.0.1:80, data " + data.getAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equals("/api_ad_key_data.php")) {
                Object entries = ((Map<?, ?>) readJson("adkeys.json")).get(form.get("keyid"));
                sendJson(ex, "adkey_data", entries == null ? new ArrayList<>() : entries);
            } else if (path.equals("/admin/api_new_moreapp.php")) {
                List<Object> apps = new ArrayList<>();
                for (Object app : (List<?>) readJson("moreapps.json")) {
                    if (String.valueOf(((Map<?, ?>) app).get("accountid")).equals(form.get("accountid"))) {
                        apps.add(app);
                    }
                }
                sendJson(ex, "more_app", apps);
            } else if (path.equals("/admin/api_sticker_data.php")) {
                sendJson(ex, "sticker_data", stickerData(form.get("cat_id"), form.get("subcat_id")));
            } else if (path.startsWith("/admin/zip/") && path.endsWith(".zip")) {
                File item = new File(data, "store/" + path.substring("/admin/zip/".length(), path.length() - 4));
                if (!item.isDirectory()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/zip", zip(item));
                }
            } else if (path.startsWith("/admin/")) {
                String rel = path.substring("/admin/".length());
                File f = new File(data, rel.startsWith("store/") ? rel : "admin/" + rel);
                if (!f.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** One entry per item folder of data/store/cat_id, in name order. */
    private List<Object> stickerData(String catId, String subcatId) {
        List<Object> items = new ArrayList<>();
        File catDir = catId == null ? null : new File(data, "store/" + catId);
        File[] dirs = catDir == null ? null : catDir.listFiles(File::isDirectory);
        if (dirs == null) {
            return items;
        }
        Arrays.sort(dirs);
        int cat = catId.matches("\\d+") ? Integer.parseInt(catId) : 0;
        String category = cat > 0 && cat < CATEGORY_NAMES.length ? CATEGORY_NAMES[cat] : "";
        for (int i = 0; i < dirs.length; i++) {
            String name = dirs[i].getName();
            String preview = "store/" + catId + "/" + name + "/preview.png";
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", catId + String.format("%03d", i + 1));
            item.put("item_name", name);
            item.put("preview_image", preview);
            item.put("promo_image", preview);
            item.put("zip_file", "zip/" + catId + "/" + name + ".zip");
            item.put("category_name", category);
            item.put("sub_category_name", category);
            item.put("subcat_id", subcatId == null ? "" : subcatId);
            item.put("free_paid", "0");
            item.put("isActive", "1");
            item.put("isDeleted", "0");
            items.add(item);
        }
        return items;
    }

    /** The item folder's files as entries at the zip root. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles(File::isFile);
            Arrays.sort(files);
            for (File f : files) {
                out.putNextEntry(new ZipEntry(f.getName()));
                out.write(Files.readAllBytes(f.toPath()));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".json")) return "application/json";
        if (n.endsWith(".ttf") || n.endsWith(".otf")) return "font/ttf";
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange ex, String key, Object value) throws IOException {
        String json = new Gson().toJson(Collections.singletonMap(key, value));
        send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object readJson(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(text, Object.class);
    }
}
