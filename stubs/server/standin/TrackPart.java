/*
 * Stand-in for the event tracker's servers: the tracker config (answered from the config this part
 * holds) and the log upload (each accepted log is kept; a body whose sign does not match is refused;
 * encrypted details are read with the private half of RSAUtils' key).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

public class TrackPart implements StandInServer.Part {

    public static final String CONFIG = "/collector/admin/config";
    public static final String REPORT = "/collector/api/report";

    /** The config the server hands out; tests may change its values. */
    public final JsonObject config = new JsonObject();
    /** The form fields of each config request. */
    public final List<Map<String, String>> configRequests = new CopyOnWriteArrayList<>();
    /**
     * Each accepted log entry, with the log app and topic it came under; encrypted details are
     * kept decrypted, and the entry is marked "encrypted".
     */
    public final List<JsonObject> logs = new CopyOnWriteArrayList<>();
    /** While true the report route answers 503 and keeps nothing. */
    public volatile boolean reportDown;

    public TrackPart() {
        config.addProperty("batchCount", "25");
        config.addProperty("cacheThreshold", "20");
        config.addProperty("interval", "15");
        config.addProperty("localFactor", "2");
        config.addProperty("logEnable", "true");
        config.addProperty("logStale", "10000");
        config.addProperty("localMaxCount", "300000");
        config.addProperty("wifiOnly", "false");
        config.addProperty("logLevel", "1");
        config.addProperty("maxinterval", "300");
    }

    @Override
    public void register(StandInServer server) {
        server.route(CONFIG, call -> {
            configRequests.add(call.params());
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("data", config.deepCopy());
            call.json(200, reply);
        });
        server.route(REPORT, call -> {
            if (reportDown) {
                call.json(503, "{\"code\":503,\"message\":\"down\"}");
                return;
            }
            if (!md5(call.bodyText()).equals(call.header("sign"))) {
                call.json(400, "{\"code\":400,\"message\":\"bad sign\"}");
                return;
            }
            int count = 0;
            for (JsonElement log : call.json().getAsJsonArray("logs")) {
                JsonObject entry = log.getAsJsonObject();
                JsonObject kvs = entry.getAsJsonObject("kvs");
                JsonElement details = kvs.get("extensions");
                if (details != null && !details.getAsString().startsWith("{")) {
                    kvs.addProperty("extensions", decrypt(details.getAsString()));
                    entry.addProperty("encrypted", true);
                }
                entry.addProperty("app_id", call.header("app_id"));
                entry.addProperty("topic_id", call.header("topic_id"));
                logs.add(entry);
                count++;
            }
            call.json(200, "{\"code\":0,\"count\":" + count + "}");
        });
    }

    /** The accepted logs whose kvs.event_id is this id. */
    public List<JsonObject> logsOf(String eventId) {
        List<JsonObject> found = new CopyOnWriteArrayList<>();
        for (JsonObject log : logs) {
            JsonElement id = log.getAsJsonObject("kvs").get("event_id");
            if (id != null && eventId.equals(id.getAsString())) {
                found.add(log);
            }
        }
        return found;
    }

    /** RSA (PKCS#1) blocks of 256 bytes, Base64 as a whole. */
    private static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(CommonlibPart.RSA_PRIVATE_KEY))));
        byte[] data = Base64.getDecoder().decode(base64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 256) {
            out.write(cipher.doFinal(data, offset, Math.min(256, data.length - offset)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
