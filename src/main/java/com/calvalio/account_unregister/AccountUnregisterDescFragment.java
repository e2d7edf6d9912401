/*
 * Inflates its layout by resource name and wires confirm to close and cancel to onKeyBackEvent.
 * close reads the logged-in user, sends uid, access_key and the "game_role" argument through
 * AccountUnregisterTask, and turns the reply into a result code. Every path ends in answer, which
 * dismisses the dialog and then fires the shared callback, so exactly one answer goes out per path
 * taken.
 */
package com.calvalio.account_unregister;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.callback.CallbackManager;
import com.calvalio.account_unregister.mvp.AccountUnregisterTask;
import com.calvalio.base.ErrorHelper;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.BaseDialogFragment;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the player what closing the account means. Confirming asks the account service to close the
 * logged-in account ("game_role" goes along): it enters its waiting period, in which it can't log
 * in. The dialog answers through "key_account_unregister": "result" 1 and the service's "message"
 * once the account is closing, 0 when the player cancels, -1 and the reason when the service
 * refuses or no player is logged in.
 */
@Route(path = "/gsc_account_unregister_library/AccountUnregisterDescFragment")
public class AccountUnregisterDescFragment extends BaseDialogFragment {
    public View rootView;
    public TextView confirmButton;
    public TextView cancelButton;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved from name strings at run time, so a renamed resource
        // fails only when this runs.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_fragment_account_unregister_desc"), container, false);
        return rootView;
    }

    @Override
    public void initFragmentView() {
        // Relies on getRootView having run first, since rootView is only set there.
        confirmButton = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gsc_unregister_confirm"));
        cancelButton = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gsc_unregister_cancel"));
        confirmButton.setOnClickListener(v -> close());
        cancelButton.setOnClickListener(v -> onKeyBackEvent());
    }

    @Override
    public void onKeyBackEvent() {
        // Both the back key and the cancel button answer 0 with an empty message.
        answer(0, "");
    }

    public void close() {
        UserInfoModel user = UserInfoUtils.isLogin();
        if (user == null) {
            answer(-1, getString(ResourceUtil.getStringId(getActivity(), "gsc_string_not_logged_in")));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("access_key", user.access_key);
        // The dialog must be opened with arguments; getArguments() is dereferenced here without a
        // check.
        params.put("game_role", getArguments().getString("game_role"));
        new AccountUnregisterTask().execute(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResModel reply = new Gson().fromJson(result, BaseResModel.class);
                // Only the code "0" counts as accepted; TextUtils.equals also returns false for a
                // null code, so a reply without a code is a refusal.
                if (TextUtils.equals("0", reply.code)) {
                    answer(1, reply.message);
                } else {
                    // The refusal text is built from the reply's server_message, message and code
                    // through ErrorHelper.
                    answer(-1, ErrorHelper.fromFields(reply.server_message, reply.message, reply.code));
                }
            }

            @Override
            public void onFailure(String message, int code) {
                // Transport failures pass their own message straight through as the -1 reason.
                answer(-1, message);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void answer(int result, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        bundle.putString("message", message);
        // Dismissing with state loss allowed lets a reply that arrives after the host saved its
        // state still close the dialog before the answer is sent.
        dismissAllowingStateLoss();
        // Assumes a callback is registered with CallbackManager; the answer is delivered under the
        // "key_account_unregister" key.
        CallbackManager.getInstance().getCallback().callback("key_account_unregister", bundle);
    }
}
