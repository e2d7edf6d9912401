package unnamed;

/**
 * Callback of the cloud archive API (ArchiveApi): onStart, then onSuccess, onFailure (a refusal by
 * the service, with its code and message) or onError, then onFinish. A failure that the callback
 * does not take itself goes to onApiError.
 */
public abstract class ApiCallback<T> {
    public void onStart() {
    }

    public abstract void onSuccess(T data);

    /**
     * By default a refusal goes on to onApiError; override either one to take it.
     */
    public void onFailure(String code, String msg) {
        onApiError(code, msg);
    }

    public void onApiError(String code, String msg) {
    }

    public void onError(Throwable e) {
    }

    public void onFinish() {
    }
}
