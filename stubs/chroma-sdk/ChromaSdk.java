/*
 * Stand-in for the Chroma SDK's REST server, the device host that these machines lack. It answers the
 * calls that RazerChromaConnection and RazerChromaService make and prints each effect it applies, a
 * device to a line, instead of lighting a device. Run with: java stubs/chroma-sdk/ChromaSdk.java [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChromaSdk {

    private static final Pattern SESSION_PATH = Pattern.compile("/session/(\\d+)(/(\\w+))?");
    private static final Pattern TITLE = Pattern.compile("\"title\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern EFFECT = Pattern.compile("\"effect\"\\s*:\\s*\"(\\w+)\"");
    private static final Pattern STATIC_PARAM = Pattern.compile("\"param\"\\s*:\\s*\\{\\s*\"color\"\\s*:\\s*(-?\\d+)\\s*}");
    private static final Pattern CUSTOM_PARAM = Pattern.compile("\"param\"\\s*:\\s*\\[((\\s*\\[[-\\d,\\s]*]\\s*,?)*)]");
    private static final Pattern ROW = Pattern.compile("\\[([-\\d,\\s]*)]");
    private static final String INVALID_PARAMETER = "{\"result\":87}";
    private static final String NOT_FOUND = "{\"result\":1168}";

    private static final Map<Integer, String> sessions = new ConcurrentHashMap<>();
    private static final AtomicInteger lastSession = new AtomicInteger();
    private static int port;

    public static void main(String[] args) throws IOException {
        port = args.length > 0 ? Integer.parseInt(args[0]) : 54235;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ChromaSdk::handle);
        server.start();
        System.out.println("Chroma SDK stand-in at http://localhost:" + port + "/razer/chromasdk");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        if (call.equals("GET /razer/chromasdk")) {
            answer = "{\"core\":\"3.1\",\"device\":\"3.1\",\"version\":\"3.1.2\"}";
        } else if (call.equals("POST /razer/chromasdk")) {
            answer = register(body);
        } else {
            Matcher path = SESSION_PATH.matcher(exchange.getRequestURI().getPath());
            answer = path.matches() && sessions.containsKey(Integer.valueOf(path.group(1)))
                    ? session(exchange.getRequestMethod(), Integer.parseInt(path.group(1)), path.group(3), body)
                    : NOT_FOUND;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.equals(NOT_FOUND) ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String register(String app) {
        Matcher title = TITLE.matcher(app);
        if (!title.find()) {
            return INVALID_PARAMETER;
        }
        int id = lastSession.incrementAndGet();
        sessions.put(id, title.group(1));
        System.out.println("session " + id + " registered: " + title.group(1));
        return "{\"sessionid\":" + id + ",\"uri\":\"http://localhost:" + port + "/session/" + id + "\"}";
    }

    private static String session(String method, int id, String device, String body) {
        if (method.equals("DELETE") && device == null) {
            System.out.println("session " + id + " ended: " + sessions.remove(id));
            return "{\"result\":0}";
        }
        if (!method.equals("PUT") || device == null) {
            return NOT_FOUND;
        }
        // A heartbeat is only logged; this stub never ends a session that goes without one, unlike
        // the Chroma SDK, which drops a session after some seconds with no heartbeat.
        if (device.equals("heartbeat")) {
            System.out.println("session " + id + " heartbeat");
            return "{\"tick\":" + System.currentTimeMillis() + "}";
        }
        // Devices other than these three answer NOT_FOUND here, whereas the Chroma SDK also serves
        // headsets, mousepads and keypads.
        if (!List.of("keyboard", "mouse", "chromalink").contains(device)) {
            return NOT_FOUND;
        }
        Matcher effect = EFFECT.matcher(body);
        // Only CHROMA_STATIC, and CHROMA_CUSTOM on the keyboard, are applied; CHROMA_NONE gets
        // INVALID_PARAMETER here, although the Chroma SDK accepts it to turn a device's lighting
        // off.
        String applied = !effect.find() ? null
                : effect.group(1).equals("CHROMA_STATIC") ? staticColor(body)
                : effect.group(1).equals("CHROMA_CUSTOM") && device.equals("keyboard") ? keyboardGrid(body)
                : null;
        if (applied == null) {
            return INVALID_PARAMETER;
        }
        System.out.println("session " + id + " " + device + " " + effect.group(1) + " " + applied);
        return "{\"result\":0}";
    }

    /** The colour of param.color, or null when there is none. */
    private static String staticColor(String body) {
        Matcher param = STATIC_PARAM.matcher(body);
        return param.find() ? hex(Long.parseLong(param.group(1))) : null;
    }

    /** The 6 rows of 22 colours, each row as runs like "11x#00ff00", or null for another shape. */
    private static String keyboardGrid(String body) {
        Matcher param = CUSTOM_PARAM.matcher(body);
        if (!param.find()) {
            return null;
        }
        List<String> rows = new ArrayList<>();
        Matcher row = ROW.matcher(param.group(1));
        while (row.find()) {
            String[] keys = row.group(1).split(",");
            if (keys.length != 22 || keys[0].isBlank()) {
                return null;
            }
            StringBuilder runs = new StringBuilder();
            for (int start = 0, end; start < keys.length; start = end) {
                end = start;
                while (end < keys.length && keys[end].trim().equals(keys[start].trim())) {
                    end++;
                }
                runs.append(runs.length() == 0 ? "" : " ").append(end - start).append('x').append(hex(Long.parseLong(keys[start].trim())));
            }
            rows.add(runs.toString());
        }
        return rows.size() == 6 ? String.join(" | ", rows) : null;
    }

    /** A Chroma colour is 0x00BBGGRR; shown as #rrggbb. */
    private static String hex(long bgr) {
        return String.format("#%02x%02x%02x", bgr & 0xFF, (bgr >> 8) & 0xFF, (bgr >> 16) & 0xFF);
    }
}
