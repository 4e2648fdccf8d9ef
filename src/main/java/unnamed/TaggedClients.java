package unnamed;

import android.content.Context;

import com.http.lib.config.HttpConfig;

/**
 * Clients of the HTTP library registered under a tag: HttpConfig.addTaggedClient(config) keeps the client of a
 * config built here for requests that name the tag (Request.setHttpClientTag).
 */
public class TaggedClients {

    public static class ConfigFactory {
        private final Context context;

        public ConfigFactory(Context context) {
            this.context = context;
        }

        /** A config whose client is registered under the tag. */
        public HttpConfig configFor(String tag) {
            return new HttpConfig.Builder(context).setClientTag(tag).build();
        }
    }
}
