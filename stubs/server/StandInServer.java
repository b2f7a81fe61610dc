/*
 * Stand-in for the two servers the app calls and that can't be had here: the game's server
 * (POST /loadandroidadvert/, AppsService on Constant.ServerLink) and the photo-upload server
 * (POST / with a multipart part "photo", VKService). Plain JDK; start it with
 * `java stubs/server/StandInServer.java PORT`.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** The promos this server holds: id, name, package_name, link, lang. */
    private static final String[][] PROMOS = {
            {"1", "Кроссворды", "com.example.crosswords", "https://example.com/crosswords", "1"},
            {"2", "Crosswords", "com.example.crosswords", "https://example.com/crosswords", "2"},
            {"3", "Филворды", "com.example.fillwords", "https://example.com/fillwords", "1"},
            {"4", "Словесное рагу", "com.garbevan.findwordsoup", "https://example.com/findwordsoup", "1"},
    };
    /** The id that this upload server gives itself in its answers. */
    private static final int SERVER_ID = 1;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        Path uploads = Files.createTempDirectory("uploads");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/loadandroidadvert/", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String lang = find(request, "\"lang\"\\s*:\\s*(\\d+)");
            String packageName = find(request, "\"package_name\"\\s*:\\s*\"([^\"]*)\"");
            StringBuilder ads = new StringBuilder();
            for (String[] promo : PROMOS) {
                if (promo[4].equals(lang) && !promo[2].equals(packageName)) {
                    ads.append(ads.length() == 0 ? "" : ",").append(String.format(
                            "{\"id\":%s,\"name\":\"%s\",\"package_name\":\"%s\",\"link\":\"%s\",\"lang\":%s}", (Object[]) promo));
                }
            }
            answer(exchange, "{\"status\":true,\"message\":\"\",\"adsList\":[" + ads + "]}");
        });
        server.createContext("/", exchange -> {
            // The body is read as ISO-8859-1, one char a byte, so the part's bytes come back unchanged.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String boundary = find(exchange.getRequestHeaders().getFirst("Content-Type"), "boundary=\"?([^\";]+)");
            Matcher part = Pattern.compile("name=\"photo\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n(.*?)\r\n--"
                    + Pattern.quote(boundary), Pattern.DOTALL).matcher(body);
            if (!part.find()) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            byte[] photo = part.group(2).getBytes(StandardCharsets.ISO_8859_1);
            String hash;
            try {
                hash = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(photo));
            } catch (Exception e) {
                throw new IOException(e);
            }
            String name = hash + "_" + (part.group(1) == null ? "photo" : part.group(1));
            Files.write(uploads.resolve(name), photo);
            answer(exchange, String.format("{\"server\":%d,\"photo\":\"%s\",\"hash\":\"%s\"}", SERVER_ID, name, hash));
        });
        server.start();
        return server;
    }

    private static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text == null ? "" : text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
