package copy.google.json;

/** Stands in for the renamed copy of Gson's JsonParser. */
public class JsonParser {
    public static JsonElement parseString(String json) {
        return JsonElement.wrap(com.google.gson.JsonParser.parseString(json));
    }
}
