package copy.google.json;

/** Stands in for the renamed copy of Gson's JsonArray. */
public class JsonArray extends JsonElement {
    JsonArray(com.google.gson.JsonElement element) {
        super(element);
    }

    public boolean isEmpty() {
        return element.getAsJsonArray().isEmpty();
    }
}
