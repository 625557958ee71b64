/*
 * Stands in for three HTTP services that can't be had here: the web-suggestion host, the trends
 * source and the pump ad server. One server on 127.0.0.1 answers all three. The app reaches it by
 * settings only: as the JVM's HTTP proxy for the fixed suggestion host, and through the
 * "pump.server.url" property for the ad server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpStandIn
{
    private final HttpServer server;
    private final List<String> words = new ArrayList<>();
    private final Map<String, Integer> asked = new LinkedHashMap<>();
    private final List<String> trackbacks = new CopyOnWriteArrayList<>();
    private final List<String> settingsRequests = new CopyOnWriteArrayList<>();

    private HttpStandIn() throws IOException
    {
        for (String line : Files.readAllLines(Paths.get("stubs/standin/words.txt"), StandardCharsets.UTF_8))
        {
            if (!line.trim().isEmpty())
                words.add(line.trim());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static HttpStandIn start()
    {
        try
        {
            HttpStandIn standIn = new HttpStandIn();
            standIn.server.start();
            String port = String.valueOf(standIn.server.getAddress().getPort());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("pump.server.url", "http://127.0.0.1:" + port + "/pump/");
            return standIn;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public void stop()
    {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("pump.server.url");
        server.stop(0);
    }

    public List<String> trackbacks()
    {
        return new ArrayList<>(trackbacks);
    }

    public List<String> settingsRequests()
    {
        return new ArrayList<>(settingsRequests);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/osjson.aspx") && method.equals("GET"))
            {
                String term = query.getOrDefault("query", "");
                // An empty term gets up to ten earlier search terms in place of trends, most asked
                // first. Any other term gets the word-list entries that start with it, ignoring
                // case.
                send(exchange, 200, new JSONArray().put(term).put(new JSONArray(term.isEmpty() ? trends() : suggest(term))).toString());
            }
            else if (path.equals("/pump/settings") && method.equals("POST"))
            {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // The body is kept before it is parsed, so a body that isn't JSON is still
                // recorded and then answered with 400. Valid bodies always get the same fixed
                // reply with ads enabled.
                settingsRequests.add(body);
                new JSONObject(body);
                send(exchange, 200, new JSONObject().put("status", "ok").put("ads_enabled", true).toString());
            }
            else if (path.equals("/pump/internal_trackback") && method.equals("GET") && query.containsKey("referrer"))
            {
                trackbacks.add(query.get("referrer"));
                send(exchange, 200, "{\"status\":\"ok\"}");
            }
            else
            {
                send(exchange, 404, "{\"status\":\"not found\"}");
            }
        }
        catch (JSONException e)
        {
            send(exchange, 400, "{\"status\":\"bad request\"}");
        }
    }

    private synchronized List<String> suggest(String term)
    {
        asked.merge(term, 1, Integer::sum);
        String prefix = term.toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (String word : words)
        {
            if (word.toLowerCase(Locale.ROOT).startsWith(prefix))
                found.add(word);
        }
        return found;
    }

    private synchronized List<String> trends()
    {
        List<String> terms = new ArrayList<>(asked.keySet());
        terms.sort((a, b) -> asked.get(b) - asked.get(a));
        return terms.subList(0, Math.min(10, terms.size()));
    }

    private static Map<String, String> parseQuery(String rawQuery)
    {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null)
            return params;
        for (String pair : rawQuery.split("&"))
        {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
