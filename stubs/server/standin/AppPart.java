/*
 * Stand-in routes for the files the app downloads from URLs the game hands it: app updates (APK),
 * images to save and resource files from the CDNs. /files/<path> answers the bytes a test has put
 * under <path>, 404 for a path it has not, and 503 for every host (as the code names it) the test
 * has put down, as a dead CDN.
 */
package standin;

import com.http.lib.config.ServerRedirect;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppPart implements StandInServer.Part {

    /** File bytes by path under /files/. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Hosts that answer 503 to every request. */
    public final Set<String> deadHosts = ConcurrentHashMap.newKeySet();

    @Override
    public void register(StandInServer server) {
        server.route("/files/", call -> {
            String host = call.header(ServerRedirect.ORIGINAL_HOST);
            if (deadHosts.contains(host)) {
                call.reply(503, "text/plain", ("host down: " + host).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] bytes = files.get(call.path.substring("/files/".length()));
            if (bytes == null) {
                call.reply(404, "text/plain", ("no file " + call.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            call.reply(200, "application/octet-stream", bytes);
        });
    }
}
