/*
 * Stand-in for the hot-fix (cobbler) servers: the patch config, built from the patches this part
 * holds, and the patch files, with Content-Length and byte ranges for resumed downloads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CobblerPart implements StandInServer.Part {

    public static final String CONFIG = "/cobbler/patch/config";
    public static final String FILE = "/cobbler/patch/file/";

    /** A patch the server offers, with the strategy that selects its devices. */
    public static class HeldPatch {
        public final String id;
        public final String infoClass;
        public final JsonObject strategy;
        public final String sign;
        /** The bytes served; they may be changed to stand for a broken copy. */
        public volatile byte[] bytes;

        HeldPatch(String id, String infoClass, JsonObject strategy, byte[] bytes) {
            this.id = id;
            this.infoClass = infoClass;
            this.strategy = strategy;
            this.bytes = bytes;
            this.sign = md5(bytes);
        }
    }

    public final List<HeldPatch> patches = new CopyOnWriteArrayList<>();
    public volatile boolean cobblerSwitch = true;
    /** While true the config route answers 503. */
    public volatile boolean configDown;

    /** Holds a patch; the strategy's gameIdList/appVerList pick the games and app versions it is offered to. */
    public HeldPatch hold(String id, String infoClass, JsonObject strategy, byte[] bytes) {
        HeldPatch patch = new HeldPatch(id, infoClass, strategy, bytes);
        patches.add(patch);
        return patch;
    }

    @Override
    public void register(StandInServer server) {
        server.route(CONFIG, call -> {
            if (configDown) {
                call.reply(503, "text/plain", new byte[0]);
                return;
            }
            String gameId = call.header("gameId");
            String appVer = call.header("appVer");
            JsonArray strategies = new JsonArray();
            JsonArray list = new JsonArray();
            for (HeldPatch patch : patches) {
                if (!offered(patch.strategy.get("gameIdList"), gameId) || !offered(patch.strategy.get("appVerList"), appVer)) {
                    continue;
                }
                JsonObject strategy = patch.strategy.deepCopy();
                strategy.addProperty("patchId", patch.id);
                strategies.add(strategy);
                JsonObject item = new JsonObject();
                item.addProperty("id", patch.id);
                item.addProperty("name", "patch-" + patch.id);
                item.addProperty("sign", patch.sign);
                item.addProperty("url", server.url() + FILE + patch.id);
                item.addProperty("infoClass", patch.infoClass);
                list.add(item);
            }
            JsonObject version = new JsonObject();
            version.add("strategy", strategies);
            version.add("patches", list);
            JsonObject reply = new JsonObject();
            reply.addProperty("cobblerSwitch", cobblerSwitch);
            reply.add(String.valueOf(call.header("sdkVer")), version);
            call.json(200, reply);
        });
        server.route(FILE, call -> {
            String id = call.path.substring(FILE.length());
            HeldPatch patch = patches.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
            if (patch == null) {
                call.reply(404, "text/plain", new byte[0]);
                return;
            }
            byte[] bytes = patch.bytes;
            String range = call.header("Range");
            int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
            if (from > 0) {
                call.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            }
            call.reply(from > 0 ? 206 : 200, "application/java-archive", java.util.Arrays.copyOfRange(bytes, from, bytes.length));
        });
    }

    /** An absent or empty list offers the patch to everyone. */
    private static boolean offered(JsonElement list, String value) {
        return list == null || list.getAsJsonArray().isEmpty()
                || list.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(String.valueOf(value)));
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
