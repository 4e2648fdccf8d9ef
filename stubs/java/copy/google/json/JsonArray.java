/* Stand-in (copy.google.json facade over Gson): a JSON array node. */
package copy.google.json;

public class JsonArray extends JsonElement {

    JsonArray(com.google.gson.JsonArray element) {
        super(element);
    }

    public boolean isEmpty() {
        return ((com.google.gson.JsonArray) element).isEmpty();
    }

    public JsonElement get(int i) {
        return wrap(((com.google.gson.JsonArray) element).get(i));
    }
}
