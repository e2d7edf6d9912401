/*
 * Shows a password-reset form with phone, verification code and new password fields, checks the
 * input locally and hands every network step to the onForgetPwdDialogListener given to the
 * constructor. onCreate builds the view tree, then configures it, then wires the clicks, and each
 * step reads fields that the step before it set. Sending a code passes the phone and this dialog's
 * handler to the listener. When the handler receives what 15509, it starts the countdown timer and
 * focuses the code field. Dismissing stops the timer, drops pending handler messages and empties
 * all three fields, so a reopened dialog starts blank.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

public class HCForgetDialog extends Dialog {

	private RelativeLayout hc_layout_service;
	private TextView hc_tv_service;
	private ImageView hc_identify_jump;
	private ImageButton hc_imgBack;
	private TextView hc_title;

	private EditText hc_forget_phone;
	private EditText hc_forget_code;
	private TextView hc_forget_send_code;
	private EditText hc_forget_pwd;
	private TextView hc_confirm;
	private HCTimer timer;

	private Context mContext;

	/**
	 * Required, because every click path calls it without a null check; a null listener fails on
	 * the first back, send or confirm tap.
	 */
	private onForgetPwdDialogListener mOnForgetPwdDialogListener;
	public interface onForgetPwdDialogListener{
		/**
		 * The handler is passed so the owner's reply lands on this dialog's handler, which reacts
		 * only to what 15509.
		 */
		void onSendCode(String phone , Handler handler);
		void onConfirm(Dialog forgetDialog, String phone, String code, String pwd);
		void onLoginDialog();
	}


	public HCForgetDialog(@NonNull Context context, onForgetPwdDialogListener forgetPwdDialogListener) {
		super(context, SOCommonUtil.getRes4Sty(context , "HcUserDialog"));
		mContext = context;
		mOnForgetPwdDialogListener = forgetPwdDialogListener;
	}
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    // initLayout must run first, because initView and initListener dereference the view fields
	    // it assigns.
	    setContentView(initLayout());
	    initView();
	    initListener();
    }

	private void initListener() {
		hc_imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HCForgetDialog.this.dismiss();
				// Dismissing fires the dismiss listener, which clears the fields; the owner is
				// then asked to bring back the login dialog.
				mOnForgetPwdDialogListener.onLoginDialog();
			}
		});
		hc_forget_send_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(hc_forget_phone.getText().toString())) {
					SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext , "hc_hint_phone")));
					return;
				} else if (hc_forget_phone.length() != 11) {
					SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext , "hc_tip_phone_invalid")));
					return;
				}
				// The countdown starts only when the listener's reply reaches the handler; a
				// failed send leaves the button as it was.
				mOnForgetPwdDialogListener.onSendCode(hc_forget_phone.getText().toString() , handler);
			}
		});
		hc_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(hc_forget_phone.getText().toString())) {
					SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext , "hc_hint_phone")));
					return;
				} else if (hc_forget_phone.length() != 11) {
					SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext , "hc_tip_phone_invalid")));
					return;
				} else if (hc_forget_code.length() <= 0) {
					SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext , "hc_hint_code")));
					return;
				} else if (hc_forget_pwd.length() <= 0) {
					SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext , "hc_hint_password")));
					return;
				}
				// The dialog is passed along and is not dismissed here, so closing it after a
				// successful reset is up to the listener.
				mOnForgetPwdDialogListener.onConfirm(HCForgetDialog.this ,
						hc_forget_phone.getText().toString(),
						hc_forget_code.getText().toString(),
						hc_forget_pwd.getText().toString()
				);
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// timer is created in initView, so it is null only if the dialog is dismissed
				// before onCreate ran.
				if (timer != null) {
					timer.stop();
				}
				if (handler != null) {
					// A null token removes every pending message and callback, so a late success
					// message cannot restart the timer after dismissal.
					handler.removeCallbacksAndMessages(null);
				}
				hc_forget_phone.setText("");
				hc_forget_code.setText("");
				hc_forget_pwd.setText("");
			}
		});
	}
	private View initLayout() {
		View rootView = LayoutInflater.from(mContext)
				.inflate(SOCommonUtil.getRes4Lay(mContext ,"hc_dialog_forget_pwd"), null);
		hc_imgBack =  (ImageButton) rootView.findViewById(SOCommonUtil.getRes4Id(mContext , "hc_ib_login_back_img_back"));
		hc_title =  (TextView) rootView.findViewById(SOCommonUtil.getRes4Id(mContext , "hc_tv_login_title_name"));
		hc_layout_service =  (RelativeLayout) rootView.findViewById(SOCommonUtil.getRes4Id(mContext , "hc_user_service_root"));
		hc_tv_service =  (TextView) rootView.findViewById(SOCommonUtil.getRes4Id(mContext , "hc_user_service_tv"));
		hc_forget_phone =  (EditText) rootView.findViewById(SOCommonUtil.getRes4Id(mContext , "hc_et_forget_phone"));
		hc_forget_code =  (EditText) rootView.findViewById(SOCommonUtil.getRes4Id(mContext , "hc_et_forget_code"));
		hc_forget_send_code =  (TextView) rootView.findViewById(SOCommonUtil.getRes4Id(mContext , "hc_tv_forget_send_code"));
		hc_forget_pwd =  (EditText) rootView.findViewById(SOCommonUtil.getRes4Id(mContext , "hc_et_forget_password"));
		hc_confirm =  (TextView)rootView.findViewById(SOCommonUtil.getRes4Id(mContext , "hc_tv_forget_confirm"));
		hc_identify_jump = (ImageView) rootView.findViewById(SOCommonUtil.getRes4Id(mContext ,"hc_user_identity_jump"));
		hc_identify_jump.setVisibility(View.GONE);
		return rootView;
	}
	private void initView() {
		// Not cancelable, so the back key and outside taps do nothing; the back image button or
		// the listener dismissing it are the ways out.
		setCancelable(false);
		hc_imgBack.setVisibility(View.VISIBLE);
		hc_title.setText(mContext.getString(SOCommonUtil.getRes4Str(mContext , "hc_forget_password")));
		// The timer is bound to hc_forget_send_code, the same view that triggers sending, and is
		// stopped again in the dismiss listener.
		timer = new HCTimer(hc_forget_send_code);

		UserServiceUtils.setUserService(mContext , hc_layout_service  , hc_tv_service);

		SystemUiUtils.getInstance().hideSystemUi(HCForgetDialog.this);
	}

	/**
	 * Created without a Looper, so it is bound to the thread that constructs the dialog; messages
	 * with any other what value are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 15509:// 成功发送验证码
					timer.start();
					requestEditFocus(hc_forget_code);
					break;
			}
		}

	};

	private void requestEditFocus(EditText view) {
		// Focusable flags are set first because requestFocus has no effect on a view that cannot
		// take focus.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public void show() {
		// Any exception from showing, such as WindowManager.BadTokenException, is printed and
		// swallowed, so callers never see show() fail.
		try {
			SystemUiUtils.getInstance().hideSystemUi(HCForgetDialog.this);
			super.show();
			// Clearing FLAG_NOT_FOCUSABLE after showing lets the window take focus, so the
			// EditText fields can receive keyboard input.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
