package copy.google.json;

/** Stands in for the renamed copy of Gson's GsonBuilder: builds the JSON facade. */
public class GsonBuilder {
    public JSON create() {
        return new JSON();
    }
}
