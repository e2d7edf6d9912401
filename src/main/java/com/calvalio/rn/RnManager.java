package com.calvalio.rn;

import com.calvalio.base.utils.CommonUtils;

import unnamed.ReactLibraryInit;

/** Gets React Native ready for the SDK's RN pages: its native libraries are loaded, then the listener is told. */
public class RnManager {
    private static final RnManager INSTANCE = new RnManager();

    public interface PrepareListener {
        void onPrepared();
    }

    public static RnManager getInstance() {
        return INSTANCE;
    }

    /**
     * This runs on the calling thread, and the listener is called synchronously. A null listener
     * throws after the libraries are loaded.
     */
    public void prepare(PrepareListener listener) {
        ReactLibraryInit.init(CommonUtils.getApplication());
        listener.onPrepared();
    }
}
