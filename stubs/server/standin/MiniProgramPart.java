/*
 * Stand-in for the mini-program config server: POST /mini_program/config with the form that
 * MPParamsSignInterceptors signs. It checks "sign" (lowercase hex MD5 of the other fields' values in
 * ascending key order, then the game's app key) and answers code 0 with the WeChat app id it holds
 * for the game, or an error code with a message.
 */
package standin;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class MiniProgramPart implements StandInServer.Part {

    public static final String PATH = "/mini_program/config";

    /** A game the server knows: the key that signs its requests and its WeChat app id. */
    public record Game(String appKey, String wechatAppId) {
    }

    /** Games by game_id. */
    public final Map<String, Game> games = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.route(PATH, call -> {
            Map<String, String> params = new TreeMap<>(call.params());
            String sign = params.remove("sign");
            Game game = games.get(String.valueOf(params.get("game_id")));
            JsonObject reply = new JsonObject();
            reply.addProperty("request_id", params.get("request_id"));
            if (game == null) {
                reply.addProperty("code", 404);
                reply.addProperty("message", "unknown game: " + params.get("game_id"));
            } else if (!md5(String.join("", params.values()) + game.appKey()).equals(sign)) {
                reply.addProperty("code", 401);
                reply.addProperty("message", "sign mismatch");
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("app_id", game.wechatAppId());
                reply.addProperty("code", 0);
                reply.add("data", data);
            }
            call.json(200, reply);
        });
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
