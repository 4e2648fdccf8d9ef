package unnamed;

import android.content.Context;

import com.http.lib.config.HttpConfig;

/**
 * Clients of the HTTP library registered under a tag: HttpConfig.a(config) keeps the client of a
 * config built here for requests that name the tag (Request.setHttpClientTag).
 */
public class cb {

    public static class a_2 {
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** A config whose client is registered under the tag. */
        public HttpConfig a(String tag) {
            return new HttpConfig.Builder(context).setClientTag(tag).build();
        }
    }
}
