package unnamed;

/** A request's callback: its converter gives the value onSuccess receives (see ResponseListener). */
public abstract class ResponseCallback<T> extends ResponseListener implements ResponseConverter<T> {
}
