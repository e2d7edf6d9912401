/*
 * Turns the free-URL reply into a single onSuccess call on the task's InCallback, so the caller
 * never sees a failure. A reply counts as usable only when mCode is "0" and both flag and
 * target_url are non-empty. A usable reply is logged with status "1" and passed on as the original
 * JSON. An HTTP failure, an unusable reply or a parse error is logged with status "0" and answered
 * with a built model whose flag is "1" and whose target_url is the unchanged source URL.
 */
package com.calvalio.free.interfaces;

import android.text.TextUtils;

import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.free.model.FreeResModel;

import com.google.gson.Gson;

public class FreeResultCallback implements RequestCallback {

        private final FreeRequestTask task;

        public FreeResultCallback(FreeRequestTask task) {
            this.task = task;
        }

        @Override
        public void onSuccess(Object result) {
            handleResponse((String) result);
        }

        @Override
        public void onFailure(String errMsg, int errCode) {
            UserInfoUtils.logData("free", "free", "0", null, "" + errCode, errMsg);

            FreeResModel freeResModel = new FreeResModel();
            freeResModel.flag = "1";
            freeResModel.target_url = task.sourceUrl;

            // The source URL goes back unchanged as target_url, the same fallback that
            // handleResponse uses.
            task.callback.onSuccess(new Gson().toJson(freeResModel));
        }

        @Override
        public void onComplete() {
            // do nothing
        }

        private void handleResponse(String result) {
            try {
                FreeResModel freeResModel = new Gson().fromJson(result, FreeResModel.class);
                // For example, mCode "0" with an empty flag still takes the fallback branch.
                if (!TextUtils.equals("0", freeResModel.mCode) || TextUtils.isEmpty(freeResModel.flag)
                        || TextUtils.isEmpty(freeResModel.target_url)) {
                    UserInfoUtils.logData("free", "free", "0", null, freeResModel.mCode, freeResModel.message);

                    freeResModel = new FreeResModel();
                    freeResModel.flag = "1";
                    freeResModel.target_url = task.sourceUrl;

                    task.callback.onSuccess(new Gson().toJson(freeResModel));
                    return;
                }
                UserInfoUtils.logData("free", "free", "1", null, freeResModel.mCode, freeResModel.message);

                // The raw reply string is forwarded rather than a re-serialized model, so fields
                // that FreeResModel does not declare still reach the caller.
                task.callback.onSuccess(result);
            } catch (Throwable t) {
                // Any throwable from parsing, checking or logging ends here, and the caller still
                // gets the source-URL fallback.
                UserInfoUtils.logData("free", "free", "0", null, "", "" + t.getMessage());

                FreeResModel freeResModel = new FreeResModel();
                freeResModel.flag = "1";
                freeResModel.target_url = task.sourceUrl;

                task.callback.onSuccess(new Gson().toJson(freeResModel));
            }

        }

    }
