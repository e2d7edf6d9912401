/*
 * Immutable answer to a JS bridge call, which toString turns into JSON text.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A bridge call's answer as JSON: {"code":0,"data":...} on success, {"code":n,"message":...} on failure. */
public class BridgeResult {
    public final int code;
    public final String message;
    public final Object data;

    public BridgeResult(Object data) {
        // Success is always code 0 with no message.
        this(0, null, data);
    }

    public BridgeResult(int code, String message) {
        this(code, message, null);
    }

    private BridgeResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String toString() {
        try {
            // putOpt skips null values, so a success has no message key and a failure has no data
            // key; wrap converts collections, maps and arrays into JSON arrays and objects.
            return new JSONObject().put("code", code).putOpt("message", message).putOpt("data", JSONObject.wrap(data)).toString();
        } catch (JSONException e) {
            // A non-finite number as data, such as NaN, makes putOpt throw; that case comes out
            // here as an unchecked error.
            throw new IllegalStateException(e);
        }
    }
}
