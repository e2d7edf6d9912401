/*
 * Receives OkHttp's outcome for one attempt of a Request and routes it. For image callbacks,
 * failures and responses end in one of the posted task Runnables without retrying; other callbacks
 * hand errors back to the owning Request's retryOrFail so another URL may be tried. Each response
 * first passes the owner's signature check, which has already reported the error itself when it
 * fails.
 */
package com.http.lib.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.http.lib.exception.HttpException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import unnamed.BitmapCallback;
import unnamed.HttpUtils;
import unnamed.ResponseCallback;
import unnamed.ResponseConverter;

public class RequestCallback implements Callback {
    public final ResponseCallback callback;
    public final okhttp3.Request httpRequest;
    /**
     * The Request that built this attempt; it holds the URL rotation and switch counter used for
     * retries and for the reported switch state.
     */
    public final Request owner;

    public RequestCallback(Request owner, ResponseCallback callback, okhttp3.Request request) {
        this.owner = owner;
        this.callback = callback;
        this.httpRequest = request;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        if (this.callback instanceof BitmapCallback) {
            HttpUtils.post(new IoErrorTask(this, exception));
        } else if (exception != null && !TextUtils.isEmpty(exception.getMessage()) && exception.getMessage().toLowerCase().contains("canceled")) {
            HttpUtils.post(new CanceledTask(this, exception));
        } else {
            Request.handleFailure(this.owner, this.httpRequest, this.callback, HttpException.handleException(exception));
        }

    }

    @Override
    public void onResponse(Call call, Response response) {
        // A false result means the error was already posted, so nothing else is done here.
        if (this.owner.verifySignature(response, this.callback)) {
            ResponseConverter convertCallback = this.callback;
            int code;
            if (convertCallback instanceof BitmapCallback) {
                try {
                    // The whole media-type string must equal one of the two values, so a type
                    // carrying parameters does not match and goes to ContentTypeErrorTask.
                    if (response.body() != null && response.body().contentType() != null && ("image/gif".equals(response.body().contentType().toString()) || "image/jpeg".equals(response.body().contentType().toString()))) {
                        Bitmap bitmap = ((BitmapCallback) this.callback).convertResponse(response);
                        code = response.code();
                        if (HttpUtils.isSuccessful(code) && bitmap != null) {
                            HttpUtils.post(new BitmapSuccessTask(this, bitmap));
                        } else {
                            HttpUtils.post(new StatusErrorTask(this, code));
                        }
                    } else {
                        HttpUtils.post(new ContentTypeErrorTask(this));
                    }
                } catch (Throwable throwable) {
                    HttpUtils.post(new ThrowableErrorTask(this, throwable));
                }
            } else {
                try {
                    String s = convertCallback.convertResponse(response).toString();
                    code = response.code();
                    if (HttpUtils.isSuccessful(code)) {
                        HttpUtils.post(new StringSuccessTask(this, s));
                        // onSuccessAsync runs right here on OkHttp's callback thread, while
                        // onSuccess runs through the posted task.
                        this.callback.onSuccessAsync(this.httpRequest, s);
                    } else {
                        // A non-success status counts as a failed attempt and may move to the next
                        // URL.
                        Request.handleFailure(this.owner, this.httpRequest, this.callback, new HttpException(new Exception("state code error"), "state code error", code));
                    }
                } catch (Throwable throwable) {
                    Request.handleFailure(this.owner, this.httpRequest, this.callback, HttpException.handleException(throwable));
                }
            }

        }
    }
}
