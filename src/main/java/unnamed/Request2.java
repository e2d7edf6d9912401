package unnamed;

/** The request type of Interceptor2 (a copy of okhttp's Interceptor that nothing uses). */
public class Request2 {
}
