/*
 * Stand-in for the JSON binder the code imports as copy.google.json (Gson under other names):
 * a thin facade over com.google.code.gson, with only the members the tree calls.
 */
package copy.google.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

public class JSON {

    /** Binds the facade's tree types, and skips any value bound to Void (replies typed CSRespBase<Void>). */
    private static final TypeAdapterFactory FACADE = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<?> raw = type.getRawType();
            if (raw == Void.class) {
                return (TypeAdapter<T>) new TypeAdapter<Void>() {
                    @Override public void write(JsonWriter out, Void value) throws IOException { out.nullValue(); }
                    @Override public Void read(JsonReader in) throws IOException { in.skipValue(); return null; }
                };
            }
            if (!JsonElement.class.isAssignableFrom(raw)) {
                return null;
            }
            TypeAdapter<com.google.gson.JsonElement> tree = gson.getAdapter(com.google.gson.JsonElement.class);
            return (TypeAdapter<T>) new TypeAdapter<JsonElement>() {
                @Override public void write(JsonWriter out, JsonElement value) throws IOException {
                    tree.write(out, value == null ? null : value.element);
                }
                @Override public JsonElement read(JsonReader in) throws IOException {
                    return JsonElement.wrap(tree.read(in));
                }
            };
        }
    };

    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(FACADE).create();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    public <T> T fromJson(Reader json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public <T> T fromJson(JsonElement json, Type typeOfT) {
        return json == null ? null : GSON.fromJson(json.element, typeOfT);
    }

    public <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return json == null ? null : GSON.fromJson(json.element, classOfT);
    }

    public String toJson(Object src) {
        return GSON.toJson(src);
    }
}
