package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;

import com.base.redirect.RedirectModel;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.webcontainer.jsbridge.BridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.BridgeResult;
import unnamed.NavigationCallback;

/**
 * "common_redirect" {"type", "url", "package", "params": {..}, "backup": {the same}}: a redirect
 * (1 app, 2 browser chooser, 3 web container, 4 SDK page) that falls back along its backups; the
 * answer tells whether a backup was used, or why it failed.
 */
public class CommonRedirectHandler implements BridgeHandler {
    @Override
    public void handle(String data, OnBridgeCallback answer) throws Exception {
        redirect(model(new JSONObject(data)), answer);
    }

    static RedirectModel model(JSONObject json) {
        Map<String, Object> params = new HashMap<>();
        JSONObject values = json.optJSONObject("params");
        // A missing or non-object "params" leaves the map empty; the values keep their JSON types.
        for (Iterator<String> keys = values == null ? null : values.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, values.opt(key));
        }
        // A missing type becomes 0 and a missing url becomes empty; a missing package stays null.
        RedirectModel model = new RedirectModel(json.optInt("type"), json.optString("url"), params)
                .targetPackageName(json.optString("package", null));
        JSONObject backup = json.optJSONObject("backup");
        // Each backup is parsed like its parent, so a chain of any depth is built until one has no
        // "backup".
        model.backupModel = backup == null ? null : model(backup);
        return model;
    }

    /** Redirects from the activity in front (or the application) and answers with the outcome. */
    static void redirect(RedirectModel model, final OnBridgeCallback answer) {
        Context context = CommonUtils.getCurrentActivity() != null ? CommonUtils.getCurrentActivity() : CommonUtils.getApplication();
        model.navigation(context, new NavigationCallback() {
            @Override
            public void onSuccess(boolean isBackUp, RedirectModel reached) {
                Map<String, Object> result = new HashMap<>();
                // Tells whether a backup was reached instead of the first model, and gives the
                // reached model's URL.
                result.put("is_backup", isBackUp);
                result.put("url", reached.redirectUrl);
                answer.onCallBack(new BridgeResult(result).toString());
            }

            @Override
            public void redirectFailure(String code, String msg) {
                // The failure code must be numeric text, or parseInt throws inside the callback.
                answer.onCallBack(new BridgeResult(Integer.parseInt(code), msg).toString());
            }
        });
    }
}
