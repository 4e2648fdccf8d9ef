/* Stand-in (copy.google.json facade over Gson): a JSON object node. */
package copy.google.json;

public class JsonObject extends JsonElement {

    JsonObject(com.google.gson.JsonObject element) {
        super(element);
    }

    /** The member as an array, or null when it is missing or not an array. */
    public JsonArray getAsJsonArray(String memberName) {
        com.google.gson.JsonElement member = ((com.google.gson.JsonObject) element).get(memberName);
        return member != null && member.isJsonArray() ? new JsonArray(member.getAsJsonArray()) : null;
    }
}
