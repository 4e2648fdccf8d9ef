/*
 * Stand-in routes for the tests of the HTTP library com.http.lib: /echo answers with what it
 * received (method, path, original host, content type, query and form fields), with the status
 * the request asks for in its "status" field, and with 503 for each host the test has put down.
 */
package standin;

import com.http.lib.config.ServerRedirect;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpLibPart implements StandInServer.Part {

    /** Hosts (as the code names them) that answer 503 to every request, probes included. */
    public final Set<String> downHosts = ConcurrentHashMap.newKeySet();

    @Override
    public void register(StandInServer server) {
        server.route("/echo", call -> {
            String host = call.header(ServerRedirect.ORIGINAL_HOST);
            if (downHosts.contains(host)) {
                call.reply(503, "text/plain", ("host down: " + host).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = call.params();
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("method", call.method);
            reply.put("path", call.path);
            reply.put("host", host);
            reply.put("contentType", call.header("Content-Type"));
            reply.put("params", params);
            String status = params.get("status");
            call.json(status == null ? 200 : Integer.parseInt(status), reply);
        });
    }
}
