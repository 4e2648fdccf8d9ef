/* Stand-in (copy.google.json facade over Gson): a node of a parsed JSON tree. */
package copy.google.json;

public class JsonElement {

    final com.google.gson.JsonElement element;

    JsonElement(com.google.gson.JsonElement element) {
        this.element = element;
    }

    static JsonElement wrap(com.google.gson.JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return new JsonObject(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            return new JsonArray(element.getAsJsonArray());
        }
        return new JsonElement(element);
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
