package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The string callback of the SDK's API calls. Callers override either onSuccess(Request, String) or
 * the untyped onSuccess(Request, Object); the untyped one hands strings on to the String one, so both
 * forms see the body.
 */
public class ApiCallback2<T> extends ResponseCallback<T> {
    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(Response response) throws IOException {
        // Reads the whole body as text. The cast is unchecked, and only a String result reaches
        // onSuccess(Request, String).
        return (T) response.body().string();
    }

    @Override
    public void onSuccess(Request request, Object result) {
        // Anything but a String, null included, is dropped without a call.
        if (result instanceof String) {
            onSuccess(request, (String) result);
        }
    }

    public void onSuccess(Request request, String result) {
    }
}
