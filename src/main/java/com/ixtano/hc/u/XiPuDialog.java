/*
 * Builds a themed Android dialog with a title, a message and up to two buttons, looking up its
 * style, layout, view ids and background by name through SOCommonUtil. Callers set text, click
 * listeners, button emphasis and cancelability on a Builder, then call create(), which inflates
 * the layout, fills or hides each view and wires the clicks to the returned dialog. Calling show()
 * on that dialog while it is visible dismisses it instead of showing it again.
 */
package com.ixtano.hc.u;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

public class XiPuDialog extends Dialog {

	/**
	 * Values for setButtonState that choose which button is drawn white on red; any other value
	 * leaves both buttons with their layout styling.
	 */
	public static final int BTN_STATE_CONFIRM = 0X1;
	public static final int BTN_STATE_CANCEL = 0X2;

	public XiPuDialog(Context context, int theme) {
		super(context, theme);
	}

	public XiPuDialog(Context context) {
		super(context);
	}

	protected XiPuDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Acts as a toggle, so a second show() call on a visible dialog closes it rather than being
	 * ignored.
	 */
	@Override
	public void show() {
		if (isShowing()) {
			dismiss();
		} else {
			super.show();
		}
	}

	public static class Builder {

		private String mTitle;
		private String mMessage;
		private String mConfirm;
		private String mCancel;
		private DialogInterface.OnClickListener mPositiveButtonClickListener;
		private DialogInterface.OnClickListener mNegativeButtonClickListener;
		private Context mContext;
		/**
		 * By default the cancel button is the emphasized one.
		 */
		private int mBtnState = BTN_STATE_CANCEL;
		private boolean mCancelable = true;

		public Builder(Context mContext) {
			this.mContext = mContext;
			// The default title comes from a string resource looked up by name. Because create()
			// skips setText for a null or empty title, calling setTitle(null) leaves the layout's
			// own title text in place instead of clearing it.
			mTitle = SOCommonUtil.S(mContext, "hc_dialog_tip");
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setConfirm(String confirm) {
			mConfirm = confirm;
			return this;
		}

		public Builder setCancel(String cancel) {
			mCancel = cancel;
			return this;
		}

		public Builder setPositiveButton(
				DialogInterface.OnClickListener listener) {
			mPositiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(
				DialogInterface.OnClickListener listener) {
			mNegativeButtonClickListener = listener;
			return this;
		}

		public Builder setButtonState(int btnState) {
			mBtnState = btnState;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		@SuppressLint("InflateParams")
		public XiPuDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The dialog is created before the views are wired so that the click listeners below
			// can capture it and pass it to the caller's listeners.
			final XiPuDialog xpDialog = new XiPuDialog(mContext, SOCommonUtil
					.getRes4Sty(mContext, "HcDialog"));
			View layout = inflater.inflate(SOCommonUtil.getRes4Lay(mContext,
					"hc_layout_dialog"), null);

			if (mTitle != null && !"".equals(mTitle)) {
				TextView title = (TextView) layout.findViewById(SOCommonUtil
						.getRes4Id(mContext, "hc_tv_dialog_title"));
				title.setText(mTitle);
			}

			if (mMessage != null && !"".equals(mMessage)) {
				TextView message = (TextView) layout
						.findViewById(SOCommonUtil.getRes4Id(mContext,
								"hc_tv_dialog_content"));
				message.setText(mMessage);
			}

			Button confirm = (Button) layout.findViewById(SOCommonUtil
					.getRes4Id(mContext, "hc_btn_dialog_confirm"));
			// A null or empty label hides the button with GONE, so a caller who sets only the
			// confirm text gets a one-button dialog.
			if (mConfirm != null && !"".equals(mConfirm)) {
				confirm.setText(mConfirm);
			} else {
				confirm.setVisibility(View.GONE);
			}

			Button cancel = (Button) layout.findViewById(SOCommonUtil
					.getRes4Id(mContext, "hc_btn_dialog_cancel"));
			if (mCancel != null && !"".equals(mCancel)) {
				cancel.setText(mCancel);
			} else {
				cancel.setVisibility(View.GONE);
			}

			// Highlight the emphasized button
			if (mBtnState == BTN_STATE_CONFIRM) {
				// The emphasis is applied even when the chosen button was hidden above, in which
				// case it has no visible effect.
				confirm.setTextColor(mContext.getResources().getColor(
						android.R.color.white));
				confirm.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext,
						"hc_bg_tv_red"));

			} else if (mBtnState == BTN_STATE_CANCEL) {
				cancel.setTextColor(mContext.getResources().getColor(
						android.R.color.white));
				cancel.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext,
						"hc_bg_tv_red"));
			}

			// Without a listener a tapped button does nothing, and the dialog is not dismissed
			// automatically; a listener that should close the dialog must call dismiss() on the
			// dialog it receives.
			if (mPositiveButtonClickListener != null) {
				Button btnOK = (Button) layout.findViewById(SOCommonUtil
						.getRes4Id(mContext, "hc_btn_dialog_confirm"));
				btnOK.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mPositiveButtonClickListener.onClick(xpDialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			if (mNegativeButtonClickListener != null) {
				Button btnCancle = (Button) layout.findViewById(SOCommonUtil
						.getRes4Id(mContext, "hc_btn_dialog_cancel"));
				btnCancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mNegativeButtonClickListener.onClick(xpDialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			// With false, the back key does not cancel the dialog.
			xpDialog.setCancelable(mCancelable);
			xpDialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			xpDialog.setContentView(layout);
			return xpDialog;
		}
	}
}
