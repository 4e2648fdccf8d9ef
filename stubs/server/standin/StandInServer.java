/*
 * Stand-in for the remote HTTP servers the code names (SDK API, cloud storage, tracker, configs,
 * patch files, templates, ...): one small server on the JDK's HttpServer, bound to 127.0.0.1 on a
 * free port, routing by path. Each part of the program registers its routes in a Part class of this
 * package (listed in PARTS); every reply is computed from the request and the part's in-memory state.
 *
 * As a JUnit class rule it starts before a test class, sets the server.redirect property that the
 * project's HTTP clients read, and stops afterwards. The run example uses start() / stop().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer extends ExternalResource {

    /** The route sets of the program's parts; each part adds its class here. */
    private static final List<Class<? extends Part>> PARTS = List.of(
            HttpLibPart.class,
            NetworkProbePart.class,
            CobblerPart.class,
            CommonlibPart.class,
            TrackPart.class,
            MiniProgramPart.class,
            JigsawPart.class,
            CloudStoragePart.class,
            SdkPart.class,
            AppPart.class
    );

    /** A set of routes and the state behind them. */
    public interface Part {
        void register(StandInServer server);
    }

    /** A handler of one path prefix. */
    public interface Route {
        void handle(Call call) throws Exception;
    }

    public static final Gson GSON = new Gson();

    private HttpServer server;
    private final Map<Class<?>, Part> parts = new LinkedHashMap<>();
    /** Every request seen, in order ("METHOD /path?query"). */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());

    public StandInServer() {
        for (Class<? extends Part> type : PARTS) {
            try {
                parts.put(type, type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The part's instance, to read or set its state. */
    public <T extends Part> T part(Class<T> type) {
        return type.cast(parts.get(type));
    }

    public synchronized StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        for (Part part : parts.values()) {
            part.register(this);
        }
        server.start();
        System.setProperty("server.redirect", url());
        return this;
    }

    public synchronized void stop() {
        System.clearProperty("server.redirect");
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Base URL, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a handler for every path that starts with the prefix (the longest prefix wins). */
    public void route(String prefix, Route route) {
        server.createContext(prefix, exchange -> {
            Call call = new Call(exchange);
            log.add(call.method + " " + exchange.getRequestURI());
            try {
                route.handle(call);
            } catch (Exception e) {
                call.reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
    }

    @Override
    protected void before() throws Throwable {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    /** One request, with helpers to read it and to answer. */
    public static final class Call {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final byte[] body;
        private boolean replied;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Query parameters. */
        public Map<String, String> query() {
            return decode(exchange.getRequestURI().getRawQuery());
        }

        /** Query parameters and, for a form body, its fields. */
        public Map<String, String> params() {
            Map<String, String> all = query();
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                all.putAll(decode(bodyText()));
            }
            return all;
        }

        public JsonObject json() {
            return GSON.fromJson(bodyText(), JsonObject.class);
        }

        public void reply(int status, String contentType, byte[] bytes) throws IOException {
            if (replied) {
                return;
            }
            replied = true;
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }

        public void json(int status, Object reply) throws IOException {
            String text = reply instanceof String ? (String) reply : GSON.toJson(reply);
            reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        private static Map<String, String> decode(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return map;
        }
    }
}
