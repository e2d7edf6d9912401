package unnamed;

/**
 * Result of an ArchiveManager call. ArchiveManager reports a failure as onFailure(code, msg); the
 * implementers (GSCPubCommon) take it as onFailed(message, code).
 */
public abstract class ResultCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailed(String message, String code);

    public abstract void onComplete();

    /**
     * Swaps the arguments: ArchiveManager passes the code first, while onFailed takes the message
     * first.
     */
    public void onFailure(String code, String msg) {
        onFailed(msg, code);
    }
}
