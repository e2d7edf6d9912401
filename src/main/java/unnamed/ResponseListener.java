package unnamed;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;

/**
 * What a com.http.lib request reports, in order: onStart once, then onSuccess or onError on the main
 * thread, switchLines with the URL list as it stands, and onFinish. onSuccessAsync runs on the I/O
 * thread with the raw body. Not generic, so that callbacks made from a raw ApiCallback2 can still
 * override switchLines(List<String>, SwitchState).
 */
public abstract class ResponseListener {
    /**
     * Every hook does nothing by default, so a listener overrides only the ones it needs.
     */
    public void onStart() {
    }

    /**
     * result is whatever the converter produced; it is typed Object because this class is not
     * generic.
     */
    public void onSuccess(Request request, Object result) {
    }

    public void onSuccessAsync(Request request, String result) {
    }

    public void onError(Request request, HttpException e) {
    }

    public void switchLines(List<String> urls, SwitchState switchState) {
    }

    public void onFinish() {
    }
}
