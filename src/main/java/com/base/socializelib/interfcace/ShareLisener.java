package com.base.socializelib.interfcace;

/** Result of a share: 200 success, 202 failure, 201 cancel, with the platform name. */
public interface ShareLisener {
    void onSuccess(String platform, int code);

    void onFailure(String platform, int code, String msg);

    /**
     * ShareDelegateActivity also reports 201 when it closes without another result.
     */
    void onCancel(String platform, int code);
}
