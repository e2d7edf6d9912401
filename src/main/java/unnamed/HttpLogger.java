package unnamed;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The debug log of the okhttp clients. A request or reply whose first line names a path that
 * NetManager excludes (login, token and heartbeat calls) is left out, headers and body included.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    public boolean muted;

    @Override
    public void log(String message) {
        // Only a start line of a request or reply changes the mute; the lines after it follow that
        // choice.
        if (message.startsWith("--> ") || message.startsWith("<-- ")) {
            muted = NetManager.getInstance().isLogExcluded(message);
        }
        if (!muted) {
            Logger.debug("HttpLogger", "%s", message);
        }
    }
}
