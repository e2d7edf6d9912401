package com.calvalio.base.interfaces;

import com.calvalio.base.model.UserInfoModel;

/**
 * The outcome of an automatic login with a saved user.
 */
public interface InAutoLoginCallback {
    void onSuccess(UserInfoModel user);

    /** retryable tells whether offering the user a retry makes sense. */
    void onFailed(UserInfoModel user, boolean retryable);

    void onComplete();
}
