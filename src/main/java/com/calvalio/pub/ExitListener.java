package com.calvalio.pub;

/** Told once the SDK has let the game exit. */
public interface ExitListener {
    /**
     * Called right after the heartbeat ends, within SdkCore.exit itself.
     */
    void onExit();
}
