/*
 * Connects AntiPayPresenter to a caller's listener. check attaches this object as the presenter's
 * view and starts the request. Each of the two result callbacks passes one verdict to the
 * listener: true with the model on success, false with it on error. The activity supplies both the
 * view's context and the window for the progress and reason dialogs.
 */
package com.calvalio.minor_anti_pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.calvalio.base.model.OrderReqModel;
import com.calvalio.minor_anti_pay.model.AntiPayResModel;
import com.calvalio.minor_anti_pay.mvp.AntiPayPresenter;
import com.calvalio.minor_anti_pay.mvp.AntiPayView;

/**
 * The minor pay-limit gate of a pay: asks the server whether this account may pay the order, with
 * a progress dialog meanwhile. A refused order is stopped with the server's reason shown.
 */
public class AntiPayDialog implements AntiPayView {
    public interface Listener {
        void onResult(boolean canPay, AntiPayResModel result);
    }

    public final Activity activity;
    public final Listener listener;
    public final AntiPayPresenter presenter = new AntiPayPresenter();
    public ProgressDialog progress;

    public AntiPayDialog(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void check(OrderReqModel order) {
        presenter.attachView(this);
        presenter.checkAntiPay(order);
    }

    @Override
    public void onAntiPaySuccess(AntiPayResModel model) {
        listener.onResult(true, model);
    }

    @Override
    public void onAntiPayError(AntiPayResModel result) {
        // The reason dialog is skipped for a finishing activity, but the listener below is still
        // told the pay was refused.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(result.custom_message).setPositiveButton(android.R.string.ok, null).show();
        }
        listener.onResult(false, result);
    }

    @Override
    public void showDialog() {
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while the
        // check runs; the reference is kept for hideDialog.
        progress = ProgressDialog.show(activity, null, null, true, false);
    }

    @Override
    public void hideDialog() {
        // Guards against a hide that arrives before any show.
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
