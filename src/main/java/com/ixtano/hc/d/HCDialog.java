/*
 * Builds and shows a general tip dialog with an optional title, an optional message and up to two
 * buttons. Builder collects the texts, the click listeners, which button is highlighted and
 * whether the dialog is cancelable. create applies these to a newly inflated layout and hides any
 * button whose text is null or empty. Button clicks are forwarded to a
 * DialogInterface.OnClickListener with the dialog and the standard positive or negative button
 * code, and the listener decides whether to dismiss.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.util.common.SOCommonUtil;

public class HCDialog extends Dialog {
	/**
	 * Values for setButtonState; CONFIRM highlights the confirm button and CANCEL the cancel
	 * button, while any other value leaves both as laid out.
	 */
	public static final int BTN_STATE_CONFIRM = 1;
	public static final int BTN_STATE_CANCEL = 2;

	public HCDialog(Context context) {
		super(context);
	}

	public HCDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected HCDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Hides the system UI before showing and clears FLAG_NOT_FOCUSABLE afterwards so the window
	 * can take focus; exceptions are printed and swallowed, so a failed show is silent to the
	 * caller.
	 */
	@Override
	public void show() {
		try {
			SystemUiUtils.getInstance().hideSystemUi(this);
			super.show();
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	public static class Builder {
		private Context mContext;
		private String mTitle;
		private String mMessage;
		private String mConfirm;
		private String mCancel;
		private DialogInterface.OnClickListener mPositiveButtonClickListener;
		private DialogInterface.OnClickListener mNegativeButtonClickListener;
		/**
		 * Defaults to highlighting cancel and to a cancelable dialog.
		 */
		private int mBtnState = BTN_STATE_CANCEL;
		private boolean mCancelable = true;

		public Builder(Context context) {
			this.mContext = context;
			// The title starts from SOCommonUtil.S for the key hc_dialog_tip; if setTitle later
			// gets null or an empty string, create skips the title view and the layout's own title
			// text stays.
			mTitle = SOCommonUtil.S(mContext, "hc_dialog_tip");
		}

		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.mMessage = message;
			return this;
		}

		public Builder setConfirm(String confirm) {
			this.mConfirm = confirm;
			return this;
		}

		public Builder setCancel(String cancel) {
			this.mCancel = cancel;
			return this;
		}

		public Builder setPositiveButton(
				OnClickListener positiveButtonClickListener) {
			this.mPositiveButtonClickListener = positiveButtonClickListener;
			return this;
		}

		public Builder setNegativeButton(
				OnClickListener negativeButtonClickListener) {
			this.mNegativeButtonClickListener = negativeButtonClickListener;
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

		public HCDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final HCDialog xpDialog = new HCDialog(mContext,
					SOCommonUtil.getRes4Sty(mContext, "HcDialog"));
			View layout = inflater.inflate(
					SOCommonUtil.getRes4Lay(mContext, "hc_layout_dialog"),
					null);
			if (mTitle != null && !"".equals(mTitle)) {
				TextView titleView = (TextView) layout
						.findViewById(SOCommonUtil.getRes4Id(mContext,
								"hc_tv_dialog_title"));
				titleView.setText(mTitle);
			}
			if (mMessage != null && !"".equals(mMessage)) {
				TextView messageView = (TextView) layout
						.findViewById(SOCommonUtil.getRes4Id(mContext,
								"hc_tv_dialog_content"));
				messageView.setText(mMessage);
			}
			Button confirmView = (Button) layout
					.findViewById(SOCommonUtil.getRes4Id(mContext,
							"hc_btn_dialog_confirm"));
			// A button appears only with non-empty text, so a dialog built with neither setConfirm
			// nor setCancel shows no buttons.
			if (mConfirm != null && !"".equals(mConfirm)) {
				confirmView.setText(mConfirm);
			} else {
				confirmView.setVisibility(View.GONE);
			}
			Button cancelView = (Button) layout.findViewById(SOCommonUtil
					.getRes4Id(mContext, "hc_btn_dialog_cancel"));
			if (mCancel != null && !"".equals(mCancel)) {
				cancelView.setText(mCancel);
			} else {
				cancelView.setVisibility(View.GONE);
			}
			// Highlighting styles the chosen button even when it is hidden; for example, the
			// default CANCEL with no cancel text changes nothing visible.
			if (mBtnState == BTN_STATE_CONFIRM) {
				confirmView.setTextColor(mContext.getResources().getColor(
						android.R.color.white));
				confirmView
						.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext,
								"hc_bg_tv_red"));
			} else if (mBtnState == BTN_STATE_CANCEL) {
				cancelView.setTextColor(mContext.getResources().getColor(
						android.R.color.white));
				cancelView
						.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext,
								"hc_bg_tv_red"));
			}
			if (null != mPositiveButtonClickListener) {
				Button btnOK = (Button) layout
						.findViewById(SOCommonUtil.getRes4Id(mContext,
								"hc_btn_dialog_confirm"));
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// -1 equals DialogInterface.BUTTON_POSITIVE; the click does not dismiss
						// the dialog, so the listener must do so if needed.
						mPositiveButtonClickListener.onClick(xpDialog, -1);
					}
				});
			}

			if (null != mNegativeButtonClickListener) {
				Button btnCancle = (Button) layout
						.findViewById(SOCommonUtil.getRes4Id(mContext,
								"hc_btn_dialog_cancel"));
				btnCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes -2, which equals DialogInterface.BUTTON_NEGATIVE; dismissal is
						// again left to the listener.
						mNegativeButtonClickListener.onClick(xpDialog, -2);
					}
				});
			}
			// Unlike the binding dialogs, cancelability follows the builder, so by default the
			// back key closes the dialog without calling either listener.
			xpDialog.setCancelable(mCancelable);

			xpDialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			xpDialog.setContentView(layout);
			//设置状态栏显示隐藏
			SystemUiUtils.getInstance().hideSystemUi(xpDialog);
			return xpDialog;
		}
	}
}
