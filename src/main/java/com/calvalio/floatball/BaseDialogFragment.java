package com.calvalio.floatball;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-window, transparent dialog page of the SDK: the subclass gives its view (getRootView) and
 * fills it once created (initFragmentView); the back key goes to onKeyBackEvent instead of
 * cancelling the dialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /** Whether the float ball stays attached above this page. */
    public boolean needAttachBall;

    public abstract View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initFragmentView();

    /**
     * By default the page just closes. Dismissing while allowing state loss does not throw if the
     * activity state was already saved.
     */
    public void onKeyBackEvent() {
        dismissAllowingStateLoss();
    }

    public void setNeedAttchBall(boolean needAttachBall) {
        this.needAttachBall = needAttachBall;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The translucent, untitled theme lets the page cover the window with its own layout.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onKeyBackEvent();
            }
            // Back is consumed on both down and up, so the dialog never cancels itself.
            // onKeyBackEvent runs on up only, once per press.
            return true;
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the subclass can look up its children here.
        initFragmentView();
    }
}
