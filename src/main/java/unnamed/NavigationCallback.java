package unnamed;
import com.base.redirect.RedirectModel;
/** The outcome of a redirect: reached (by the model itself or, isBackUp, by its backup), or failed. */
public interface NavigationCallback {
    void onSuccess(boolean isBackUp, RedirectModel model);
    /**
     * Called in place of onSuccess when the redirect could not be reached.
     */
    void redirectFailure(String code, String msg);
}
