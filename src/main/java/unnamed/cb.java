package unnamed;

import android.content.Context;

import com.http.lib.config.ServerRedirect;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * An OkHttp client registered under a tag, for requests that name that tag
 * (HttpConfig.getHttpClient(tag)).
 */
public class cb {

    public final String tag;
    public final OkHttpClient client;

    public cb(String tag, OkHttpClient client) {
        this.tag = tag;
        this.client = client;
    }

    /** Builds the tagged client. */
    public static class a_2 {
        public final Context context;

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        public cb a(String tag) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(ServerRedirect.INTERCEPTOR)
                    .build();
            return new cb(tag, client);
        }
    }
}
