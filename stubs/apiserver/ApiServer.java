// Stand-in for the app's API server (nothing names it): a small HTTP server on 127.0.0.1 for
// DownloadStore. POST /register keeps the device and answers from the settings file: the flags,
// the message and the Facebook extraction settings ("facebook_configure", whose patterns fit pages
// that carry hd_src:"..." and sd_src:"..." links and "video_title", "thumbnail_url" and
// "audio_url" fields; each offset is the length of the pattern's prefix). POST /youtube fetches
// the page at the given URL and extracts the video from the player data it embeds
// (ytInitialPlayerResponse). Failures answer an error status with a "message".
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiServer {
    public final HttpServer server;
    public final JSONObject settings;
    public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();

    public interface Handler {
        JSONObject handle(JSONObject request) throws Exception;
    }

    /**
     * Starts on 127.0.0.1 at port (0 picks a free one).
     */
    public ApiServer(File settingsFile, int port) throws Exception {
        settings = new JSONObject(new String(Files.readAllBytes(settingsFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/register", exchange -> answer(exchange, this::register));
        server.createContext("/youtube", exchange -> answer(exchange, this::youtube));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public JSONObject register(JSONObject device) throws Exception {
        devices.put(device.optString("deviceId", "unknown"), device);
        return settings.getJSONObject("registration");
    }

    public JSONObject youtube(JSONObject request) throws Exception {
        String page = new String(read(fetch(request.getString("url"))), StandardCharsets.UTF_8);
        int start = page.indexOf("ytInitialPlayerResponse");
        if (start < 0) {
            throw new IllegalArgumentException("No YouTube video on that page");
        }
        JSONObject player = (JSONObject) new JSONTokener(page.substring(page.indexOf('{', start))).nextValue();
        JSONObject details = player.getJSONObject("videoDetails");
        JSONArray thumbnails = details.getJSONObject("thumbnail").getJSONArray("thumbnails");
        JSONArray streams = player.getJSONObject("streamingData").getJSONArray("formats");
        JSONArray formats = new JSONArray();
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            // A stream with a signatureCipher in place of its url would need deciphering.
            if (stream.has("url")) {
                // "video/mp4; codecs=..." is an mp4
                String extension = stream.getString("mimeType").replaceAll("^[^/]*/([^;]*).*$", "$1");
                String quality = stream.getString("qualityLabel");
                formats.put(new JSONObject()
                        .put("label", quality + " " + extension)
                        .put("extension", extension)
                        .put("quality", quality)
                        .put("url", stream.getString("url"))
                        .put("formatId", String.valueOf(stream.getInt("itag"))));
            }
        }
        return new JSONObject()
                .put("videoId", details.getString("videoId"))
                .put("title", details.getString("title"))
                .put("author", details.getString("author"))
                .put("thumbnailUrl", thumbnails.getJSONObject(thumbnails.length() - 1).getString("url"))
                .put("formats", formats);
    }

    public InputStream fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new IOException("The page answered " + connection.getResponseCode());
        }
        return connection.getInputStream();
    }

    public void answer(HttpExchange exchange, Handler handler) throws IOException {
        int status = 200;
        String body;
        try {
            body = handler.handle(new JSONObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8))).toString();
        } catch (Exception e) {
            status = 422;
            body = "{\"message\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            input.transferTo(out);
            return out.toByteArray();
        }
    }
}
