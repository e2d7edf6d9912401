package com.calvalio.base.service;

import android.os.Bundle;

/** A routed flow (a login screen, a web page...) tells its caller how it ended. */
public interface RouteProcessService {
    /**
     * Ends the flow without a result bundle.
     */
    void notifyFinish();

    void notifyFinish(Bundle result);

    void notifyCancel();

    void notifyInterrupt();
}
