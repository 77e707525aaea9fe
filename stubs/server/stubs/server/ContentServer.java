// Stand-in for the app's content servers (service.example, content.example, downloads.example): a small local
// HTTP server handing out the region files that RegionBuilder builds from the descriptions in stubs/server/regions.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves one folder per region id on 127.0.0.1 (plain http). Endpoints, each with {@code id} = URL-safe Base64
 * (no padding) of the region id: /calls/GetInfo (settings JSON), GetBase (SQLite), GetV4 (graph zip), GetImg204,
 * GetImg600 (picture zips), GetMapbox (offline map file), getdatesbuild ({"mapbox": epoch seconds}). An unknown
 * region or endpoint gives 404 (for an unknown region with no body, as the app reads an empty answer as no answer).
 */
public final class ContentServer {

    /** Where the region descriptions live, relative to the project folder (the working dir of tests). */
    public static final String DESCRIPTIONS = "stubs/server/regions";

    private final File root;
    /** True when the constructor made root as a temp folder; stop() then deletes it. */
    private final boolean tempRoot;
    private final HttpServer server;
    private final ExecutorService executor;

    /** Builds every region of stubs/server/regions into a temp folder and listens on port 80. */
    public ContentServer() throws IOException {
        this(80);
    }

    /** Builds every region of stubs/server/regions into a temp folder and listens on {@code port} (0 = any free). */
    public ContentServer(int port) throws IOException {
        this(port, new File(DESCRIPTIONS), Files.createTempDirectory("regions").toFile(), true);
    }

    /** Builds every {@code *.txt} of {@code descriptions} into {@code root} and listens on {@code port}. */
    public ContentServer(int port, File descriptions, File root) throws IOException {
        this(port, descriptions, root, false);
    }

    private ContentServer(int port, File descriptions, File root, boolean tempRoot) throws IOException {
        this.root = root;
        this.tempRoot = tempRoot;
        File[] files = descriptions.listFiles((dir, name) -> name.endsWith(".txt"));
        if (files == null) {
            throw new IOException("no region descriptions in " + descriptions.getAbsolutePath());
        }
        for (File file : files) {
            RegionBuilder.build(file, root);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/calls/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    public ContentServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (tempRoot) {
            RegionBuilder.deleteTree(root);
        }
    }

    /** The port it listens on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The folder holding one built folder per region id. */
    public File getRoot() {
        return root;
    }

    /** URL-safe Base64 without padding of the id's UTF-8 bytes, as the app's FileNames.encodeId. */
    public static String encodeId(String id) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(id.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String call = exchange.getRequestURI().getPath().substring("/calls/".length());
            File dir = regionDir(exchange.getRequestURI().getRawQuery());
            if (dir == null) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            switch (call) {
                case "GetInfo":
                    send(exchange, 200, "application/json", settings(dir).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                case "GetBase":
                    sendFile(exchange, new File(dir, RegionBuilder.DB_FILE), "application/octet-stream");
                    break;
                case "GetV4":
                    sendFile(exchange, new File(dir, RegionBuilder.GRAPH_FILE), "application/zip");
                    break;
                case "GetImg204":
                    sendFile(exchange, new File(dir, RegionBuilder.IMG204_FILE), "application/zip");
                    break;
                case "GetImg600":
                    sendFile(exchange, new File(dir, RegionBuilder.IMG690_FILE), "application/zip");
                    break;
                case "GetMapbox":
                    sendFile(exchange, new File(dir, RegionBuilder.MAP_FILE), "application/octet-stream");
                    break;
                case "getdatesbuild": {
                    JsonObject dates = new JsonObject();
                    dates.addProperty("mapbox", Long.parseLong(mapValue(dir, "built")[0]));
                    send(exchange, 200, "application/json", dates.toString().getBytes(StandardCharsets.UTF_8));
                    break;
                }
                default:
                    send(exchange, 404, "text/plain", "unknown call".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The built folder of the region named by the query's {@code id}, or null. */
    private File regionDir(String query) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith("id=")) {
                try {
                    String encoded = URLDecoder.decode(pair.substring(3), "UTF-8");
                    String id = new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
                    File dir = new File(root, id);
                    if (!id.isEmpty() && !id.contains("/") && !id.contains("..") && dir.isDirectory()) {
                        return dir;
                    }
                } catch (IllegalArgumentException | IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Settings JSON: map bounds from the offline map file, sizes of the served files. */
    static JsonObject settings(File dir) throws IOException {
        String[] b = mapValue(dir, "bounds");
        JsonObject bounds = new JsonObject();
        bounds.addProperty("lu", Double.parseDouble(b[0]));
        bounds.addProperty("ld", Double.parseDouble(b[1]));
        bounds.addProperty("rd", Double.parseDouble(b[2]));
        bounds.addProperty("ru", Double.parseDouble(b[3]));
        JsonObject settings = new JsonObject();
        settings.add("mapbounds", bounds);

        JsonObject data = new JsonObject();
        data.add("sql", size(new File(dir, RegionBuilder.DB_FILE)));
        JsonArray mapbox = new JsonArray();
        mapbox.add(size(new File(dir, RegionBuilder.MAP_FILE)));
        data.add("mapbox", mapbox);
        JsonArray maps = new JsonArray();
        JsonObject v4 = size(new File(dir, RegionBuilder.GRAPH_FILE));
        v4.addProperty("type", "v4");
        maps.add(v4);
        data.add("maps", maps);
        JsonObject images = new JsonObject();
        images.add("img204", size(new File(dir, RegionBuilder.IMG204_FILE)));
        images.add("img690", size(new File(dir, RegionBuilder.IMG690_FILE)));
        data.add("images", images);

        JsonObject root = new JsonObject();
        root.add("settings", settings);
        root.add("data", data);
        return root;
    }

    private static JsonObject size(File file) {
        JsonObject o = new JsonObject();
        o.addProperty("size", file.length());
        return o;
    }

    /** The words after {@code key} on its line of the offline map file. */
    private static String[] mapValue(File dir, String key) throws IOException {
        for (String line : Files.readAllLines(new File(dir, RegionBuilder.MAP_FILE).toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith(key + " ")) {
                return line.substring(key.length() + 1).trim().split(" ");
            }
        }
        throw new IOException("no " + key + " in the map file of " + dir.getName());
    }

    private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // Length -1 tells the exchange there is no body; 0 would mean a chunked one.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Start entry point: {@code java stubs.server.ContentServer [port]}; runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        ContentServer server = new ContentServer(port).start();
        System.out.println("content server on 127.0.0.1:" + server.getPort() + ", regions in " + server.getRoot());
    }
}
