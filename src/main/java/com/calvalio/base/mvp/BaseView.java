/*
 * Lets a presenter show or hide a dialog and reach the view's Context.
 */
package com.calvalio.base.mvp;

import android.content.Context;

public interface BaseView {
    void showDialog();

    void hideDialog();

    Context getContext();
}
