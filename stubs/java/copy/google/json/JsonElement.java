package copy.google.json;

/** Stands in for the renamed copy of Gson's JsonElement: wraps a com.google.gson.JsonElement. */
public class JsonElement {
    final com.google.gson.JsonElement element;

    JsonElement(com.google.gson.JsonElement element) {
        this.element = element;
    }

    static JsonElement wrap(com.google.gson.JsonElement element) {
        // A JSON null becomes Java null here, unlike Gson, which gives JsonNull.INSTANCE.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonObject() ? new JsonObject(element) : element.isJsonArray() ? new JsonArray(element) : new JsonElement(element);
    }

    public boolean isJsonObject() {
        return element.isJsonObject();
    }

    public boolean isJsonArray() {
        return element.isJsonArray();
    }

    public JsonObject getAsJsonObject() {
        return new JsonObject(element.getAsJsonObject());
    }

    public JsonArray getAsJsonArray() {
        return new JsonArray(element.getAsJsonArray());
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
