/*
 * Routed service entry for the free-flow (免流) URL lookup. init does nothing, and getFree passes
 * its arguments to FreeManager.requestFree, which returns at once and answers later on a
 * background thread.
 */
package com.calvalio.free;

import android.content.Context;

import com.base.annotation.annotation.Route;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.service.IFreeService;
import com.calvalio.free.interfaces.FreeManager;

@Route(path = "/gsc_free_library/FreeInterface")
public class FreeInterface implements IFreeService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void getFree(String sourceUrl, String gameId, String appKey, InCallback callback) {
        FreeManager.requestFree(sourceUrl, gameId, appKey, callback);
    }

}
