package com.calvalio.base;

import android.os.Bundle;

/** The outcome of a routed flow: a result, or a failure; then onComplete. */
public interface RouteCallback {
    void onResult(Bundle bundle);

    /**
     * No details are passed; a failed flow gives no bundle.
     */
    void onFailed();

    void onComplete();
}
