package unnamed;

import okhttp3.Response;

/** Turns an okhttp response into the value a callback receives. */
public interface ResponseConverter<T> {
    /**
     * Declared to throw any Throwable, so a converter may fail with an Error as well as an
     * exception.
     */
    T convertResponse(Response response) throws Throwable;
}
