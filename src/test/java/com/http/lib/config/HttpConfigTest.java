/*
 * Checks that a client installed with HttpConfig.setHttpClient is the one getHttpClient later
 * hands out, so its interceptors run on each call made through it. A signing interceptor adds a
 * query parameter, the request goes to the server rule's echo endpoint, and the echoed host, path
 * and parameters are compared. The finally block installs a default-built client again because the
 * HttpConfig instance is shared with later tests.
 */
package com.http.lib.config;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

public class HttpConfigTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    @Test
    public void replacedClientRunsItsInterceptorsAndKeepsTheRedirect() throws Exception {
        // As the mini-program launcher does: a client with a signing interceptor becomes the default.
        Interceptor sign = chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().addQueryParameter("sign", "s1").build()).build());
        HttpConfig config = HttpConfig.getInstance();
        config.setHttpClient(new HttpConfig.Builder(null).setInterceptors(new Interceptor[]{sign}).build());
        try (Response response = config.getHttpClient(null)
                .newCall(new Request.Builder().url("https://mp.example.com/echo/config?game_id=9").build()).execute()) {
            JsonObject reply = StandInServer.GSON.fromJson(response.body().string(), JsonObject.class);
            assertEquals("mp.example.com", reply.get("host").getAsString());
            assertEquals("/echo/config", reply.get("path").getAsString());
            assertEquals("9", reply.getAsJsonObject("params").get("game_id").getAsString());
            assertEquals("s1", reply.getAsJsonObject("params").get("sign").getAsString());
        } finally {
            config.setHttpClient(new HttpConfig.Builder(null).build());
        }
    }
}
