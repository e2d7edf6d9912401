/*
 * Runnable that requestFree executes on its own thread, one per free-URL request. It loads the
 * config first if the module is not ready, sets the ready flag, builds the parameters, sets the
 * shared appKey and sends FreeUrlRequest. FreeResultCallback reads sourceUrl and callback back
 * from this task.
 */
package com.calvalio.free.interfaces;

import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.UpDataModel;

import java.util.Map;

public class FreeRequestTask implements Runnable {

        public final String sourceUrl;

        public final String gameId;

        public final String appKey;

        public final InCallback callback;

        public FreeRequestTask(String sourceUrl, String gameId, String appKey, InCallback callback) {
            this.sourceUrl = sourceUrl;
            this.gameId = gameId;
            this.appKey = appKey;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (!FreeManager.isFreeReady()) {
                FreeManager.loadFreeConfig();
                // Ready is set even if the config load failed, so later tasks skip loading.
                FreeManager.setFreeReady(true);
            }
            Map params = FreeManager.getFreeParams(sourceUrl, gameId);
            // 设置请求使用的appKey
            UpDataModel.appKey = appKey;
            // FreeResultCallback reads the public final fields to build its fallback from
            // sourceUrl and to reply through callback.
            new FreeUrlRequest().execute(params, new FreeResultCallback(this));
        }

    }
