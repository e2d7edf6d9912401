package com.bsgamesdk.android.callbacklistener;

/** Told when the player has confirmed leaving the game. */
public interface ExitCallbackListener {
    /**
     * No arguments: only the fact of the confirmed exit is passed on.
     */
    void onExit();
}
