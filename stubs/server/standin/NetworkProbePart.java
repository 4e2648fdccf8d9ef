/*
 * Stand-in for the network-probe config server: POST /sdk-hot-deploy/netcheck/config/safe answers
 * code 0 and the encrypted data {"configs":[{"url":...}], "checkInfo":{"switchStatus":...}} that
 * GscNetworkProbeHelper decrypts with AESUtils (same key and form: Base64 of IV + AES/CBC/PKCS5).
 * The configs list this stand-in itself and any addresses a test adds.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NetworkProbePart implements StandInServer.Part {

    private static final byte[] KEY = "gscNetProbeCfg16".getBytes(StandardCharsets.UTF_8);

    /** Probe urls listed after the stand-in's own. */
    public final List<String> extraUrls = new CopyOnWriteArrayList<>();
    /** checkInfo.switchStatus of the reply (1 starts a silent probe in the app). */
    public volatile int switchStatus = 0;

    @Override
    public void register(StandInServer server) {
        server.route("/sdk-hot-deploy/netcheck/config/safe", call -> {
            JsonObject reply = new JsonObject();
            if (!"POST".equals(call.method)) {
                reply.addProperty("code", 405);
                reply.addProperty("message", "POST only");
                call.json(200, reply);
                return;
            }
            JsonArray configs = new JsonArray();
            configs.add(url(server.url() + "/"));
            for (String extra : extraUrls) {
                configs.add(url(extra));
            }
            JsonObject checkInfo = new JsonObject();
            checkInfo.addProperty("switchStatus", switchStatus);
            JsonObject data = new JsonObject();
            data.add("configs", configs);
            data.add("checkInfo", checkInfo);
            reply.addProperty("code", 0);
            reply.addProperty("data", encrypt(data.toString()));
            call.json(200, reply);
        });
    }

    private static JsonObject url(String url) {
        JsonObject config = new JsonObject();
        config.addProperty("url", url);
        return config;
    }

    private static String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
