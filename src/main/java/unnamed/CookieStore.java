package unnamed;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Keeps the cookies of a client (see CookieJarAdapter). */
public interface CookieStore {
    void save(HttpUrl url, List<Cookie> cookies);

    /**
     * Gives the cookies to send with a request to this URL.
     */
    List<Cookie> load(HttpUrl url);
}
