package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Response;

public class HttpUtils {
    /** Null when the URL can be requested, else the reason it cannot. */
    public static Exception checkUrl(String url) {
        // E.g. a null URL or one without a scheme gives the exception; a URL okhttp parses gives
        // null.
        return url != null && HttpUrl.parse(url) != null ? null : new IllegalArgumentException("unexpected url: " + url);
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static boolean isSuccessful(int code) {
        return code >= 200 && code < 300;
    }

    /** The whole body, read into okhttp's buffer (so it can still be consumed), or null if it cannot be read. */
    public static byte[] bodyBytes(Response response) {
        try {
            response.body().source().request(Long.MAX_VALUE);
            // clone copies the buffered bytes, so the buffer stays whole for the reader that
            // consumes the body.
            return response.body().source().buffer().clone().readByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
