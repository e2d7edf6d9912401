package unnamed;

/** The response type of Interceptor2 (a copy of okhttp's Interceptor that nothing uses). */
public class Response2 {
}
