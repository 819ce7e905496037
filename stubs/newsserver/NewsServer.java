// Stand-in for the app's news server, which is out of reach here: a small JDK HttpServer on this
// machine that serves, computed from a data file of articles, a category's pages (Base64 of the
// UTF-8 JSON array), an article's HTML page, its related list (a JSON array) and the images the
// data file names (from the images/ folder beside it).
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsServer {

    /** Articles on one category page. */
    public static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final Path images;
    private final List<JSONObject> articles = new ArrayList<>();

    private NewsServer(Path dataFile) throws IOException, JSONException {
        JSONArray data = new JSONArray(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        for (int i = 0; i < data.length(); i++) {
            articles.add(data.getJSONObject(i));
        }
        images = dataFile.toAbsolutePath().getParent().resolve("images");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free port of this machine, serving the given data file. */
    public static NewsServer start(Path dataFile) throws IOException, JSONException {
        NewsServer newsServer = new NewsServer(dataFile);
        newsServer.server.start();
        return newsServer;
    }

    /** The base URL of the API, ending with a slash. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        JSONObject article = path.length == 2 ? find(path[1]) : null;
        byte[] body = null;
        String type = "text/plain; charset=utf-8";
        try {
            if (path.length == 3 && path[0].equals("category")) {
                body = Base64.getEncoder().encode(page(path[1], Integer.parseInt(path[2])).toString()
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path[0].equals("article") && article != null) {
                body = html(article).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path[0].equals("related") && article != null) {
                body = related(article).toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.length == 2 && path[0].equals("images") && Files.isRegularFile(images.resolve(path[1]))) {
                body = Files.readAllBytes(images.resolve(path[1]));
                type = "image/png";
            }
        } catch (JSONException | NumberFormatException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject find(String id) {
        for (JSONObject article : articles) {
            if (article.optString("id").equals(id)) {
                return article;
            }
        }
        return null;
    }

    /** What a list shows of an article, with the thumb as a URL on this server. */
    private JSONObject summary(JSONObject article) throws JSONException {
        JSONObject item = new JSONObject();
        for (String key : new String[] {"id", "catId", "title", "source", "publishedDate"}) {
            item.put(key, article.optString(key));
        }
        item.put("thumb", baseUrl() + "images/" + article.optString("thumb"));
        return item;
    }

    private JSONArray page(String category, int page) throws JSONException {
        JSONArray items = new JSONArray();
        int index = 0;
        for (JSONObject article : articles) {
            if (article.optString("catId").equals(category)) {
                if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE) {
                    items.put(summary(article));
                }
                index++;
            }
        }
        return items;
    }

    private JSONArray related(JSONObject shown) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject article : articles) {
            if (article != shown && article.optString("catId").equals(shown.optString("catId"))) {
                items.put(summary(article));
            }
        }
        return items;
    }

    /** The article page: h3.title, a summary paragraph, then div.content-detail of its blocks. */
    private String html(JSONObject article) {
        StringBuilder html = new StringBuilder("<html><body><h3 class=\"title\">")
                .append(escape(article.optString("title"))).append("</h3><p>")
                .append(escape(article.optString("summary"))).append("</p><div class=\"content-detail\">");
        JSONArray blocks = article.optJSONArray("body");
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            JSONObject block = blocks.optJSONObject(i);
            if (block.has("image")) {
                html.append("<div><img src=\"").append(baseUrl()).append("images/")
                        .append(escape(block.optString("image"))).append("\"></div>");
            } else {
                String text = escape(block.optString("text"));
                if (block.optBoolean("bold")) {
                    text = "<strong>" + text + "</strong>";
                }
                if (block.optBoolean("italic")) {
                    text = "<em>" + text + "</em>";
                }
                html.append("<p>").append(text).append("</p>");
            }
        }
        return html.append("</div></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
