package com.biligamesdk.cloudgame.message;

import android.util.Log;

/**
 * Stand-in for the cloud-game messaging service (an outside service that is not available here).
 * It only notes that the game told it the app is going away.
 */
public class CloudGameMessage {
    private static final CloudGameMessage INSTANCE = new CloudGameMessage();

    public static CloudGameMessage getInstance() {
        return INSTANCE;
    }

    public void appDestroy() {
        Log.i("CloudGameMessage", "app destroyed");
    }
}
