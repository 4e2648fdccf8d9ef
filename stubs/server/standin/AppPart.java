/*
 * Stand-in routes for the files the app downloads from URLs the game hands it: app updates (APK),
 * images to save and resource files from the CDNs. /files/<path> answers the bytes a test has put
 * under <path>, 404 for a path it has not, and 503 for every host (as the code names it) the test
 * has put down, as a dead CDN. A path the test holds is answered once it lets it go (15 s at most).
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
    /** Paths under /files/ whose answer waits while they are here. */
    public final Set<String> held = ConcurrentHashMap.newKeySet();

    @Override
    public void register(StandInServer server) {
        server.route("/files/", call -> {
            String host = call.header(ServerRedirect.ORIGINAL_HOST);
            if (deadHosts.contains(host)) {
                call.reply(503, "text/plain", ("host down: " + host).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = call.path.substring("/files/".length());
            for (long end = System.currentTimeMillis() + 15000; held.contains(path) && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            byte[] bytes = files.get(path);
            if (bytes == null) {
                call.reply(404, "text/plain", ("no file " + call.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            call.reply(200, "application/octet-stream", bytes);
        });
    }
}
