package com.calvalio.common_interface.interfaces;

import java.util.Map;

import unnamed.ApiCallback2;

/**
 * A POST of CommonPresenter's to the common lines, handled as TokenRenewalPresenter handles the
 * token renewal (a reply that is not a JSON object marks its host bad and fails with -10001; every
 * path ends in onComplete, which CommonPresenter waits for; a line switch is kept), but sent to the
 * task's own path.
 */
public abstract class CommonTask extends TokenRenewalPresenter {
    public abstract String path();

    @Override
    public void execute(Map<String, Object> params, String path, ApiCallback2 callback) {
        // The path argument is ignored; path() always decides where the request goes, whatever the
        // caller passed.
        super.execute(params, path(), callback);
    }
}
