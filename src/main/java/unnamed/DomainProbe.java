package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks whether a domain answers before a request is switched to it: a GET of the probe path (the
 * client's verify path when the request has none) counts the domain available when any HTTP reply
 * comes back.
 */
public class DomainProbe {
    public final String url;
    public final String probePath;
    public Listener listener;

    public interface Listener {
        void onResult(boolean available);
    }

    public DomainProbe(String url, String probePath) {
        this.url = url;
        this.probePath = probePath;
    }

    public DomainProbe setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // A null probe path falls back to the client's verify path, then to the bare URL.
        String path = probePath != null ? probePath : HttpClientManager.verifyPath != null ? HttpClientManager.verifyPath : "";
        Request request;
        try {
            // A URL okhttp cannot parse counts as unavailable, reported at once on the caller's
            // thread.
            request = new Request.Builder().url(url + path).build();
        } catch (IllegalArgumentException e) {
            listener.onResult(false);
            return;
        }
        // Both answers below arrive on okhttp's dispatcher thread, not the caller's.
        HttpClientManager.getInstance().getDefaultClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onResult(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any status, 404 or 500 alike, means the domain answered; the body is closed
                // unread to free the connection.
                response.close();
                listener.onResult(true);
            }
        });
    }
}
