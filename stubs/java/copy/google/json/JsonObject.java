package copy.google.json;

/** Stands in for the renamed copy of Gson's JsonObject. */
public class JsonObject extends JsonElement {
    JsonObject(com.google.gson.JsonElement element) {
        super(element);
    }

    public boolean has(String member) {
        return element.getAsJsonObject().has(member);
    }

    public JsonElement get(String member) {
        return wrap(element.getAsJsonObject().get(member));
    }
}
