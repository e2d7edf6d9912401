/*
 * Shows a scrollable text dialog with a close icon; its text is an HTML message converted to plain
 * text. DiaLogBuilder collects the message and the cancelable flag. create inflates the layout,
 * fills in the text, wires the close icon and returns the dialog without showing it. show hides
 * the system UI, shows the window and makes it focusable, printing and swallowing any exception.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.util.common.SOCommonUtil;

public class HCProtocolDialog extends Dialog{

    public HCProtocolDialog(@NonNull Context context) {
        super(context);
    }

    public HCProtocolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(HCProtocolDialog.this);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public static class DiaLogBuilder{
        private Context mContext;
        /**
         * Set to true in the constructor and applied to the dialog only in create.
         */
        private boolean mCancelable;
        private String mMessage; // 对话框内容

        public DiaLogBuilder(Context mContext){
            this.mCancelable = true;// 默认能够在任何状态 关闭
            this.mContext = mContext;
        }

        public DiaLogBuilder setMessage(String message){
            this.mMessage = message;
            return this;
        }

        public DiaLogBuilder setCancelable(boolean cancelable){
            this.mCancelable = cancelable;
            return this;
        }

        public HCProtocolDialog create(){
            LayoutInflater objInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HCProtocolDialog protocolDialog = new HCProtocolDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "DialogTheme"));
            View layout = objInflater.inflate(SOCommonUtil.getRes4Lay(mContext, "hc_layout_protocol_dialog"), null);

            // With a null or empty message, the content view keeps whatever text the layout
            // defines.
            if(!TextUtils.isEmpty(mMessage)){
                TextView contentTextView = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_protocol_dialog_content"));
                String content;
                // fromHtml takes a mode flag from API 24 (N) on, and older devices use the
                // one-argument form; toString() drops all spans, so links and styling in the HTML
                // become plain text.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    content = Html.fromHtml(mMessage, Html.FROM_HTML_MODE_LEGACY).toString();
                }else{
                    content = Html.fromHtml(mMessage).toString();
                }

                // When the marker appears at least twice, only the text after its second occurrence is shown. The
                // split limit of 3 keeps everything after that in split[2].
                if(content.contains("\u7528\u6237\u534f\u8bae")){
                    // Example: content "A" + marker + "B" + marker + "\n\nC" splits into "A", "B"
                    // and "\n\nC"; with only one marker split has 2 parts and the whole content is
                    // shown.
                    final String[] split = content.split("\u7528\u6237\u534f\u8bae", 3);
                    if(split.length < 3){
                        contentTextView.setText(content);
                    }else if(split[2].startsWith("\n")){// 去掉第一行换行
                        // substring(2) removes the first two characters, the leading newline and
                        // the one after it, so "\n\nC" becomes "C".
                        contentTextView.setText(split[2].substring(2));
                    }else{
                        contentTextView.setText(split[2]);
                    }
                }else{
                    contentTextView.setText(content);
                }

            }

            final ScrollView scrollView = (ScrollView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_protocol_scrollview"));
            ImageView imgClose = (ImageView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_protocol_dialog_dismiss"));
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scroll reset is posted to the view's queue and runs after this click
                    // returns, leaving the text at the top if the same dialog is shown again.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    if(protocolDialog != null && protocolDialog.isShowing()){
                        protocolDialog.dismiss();
                    }
                }
            });

            // Unlike the login and reset dialogs, cancelability here follows the builder flag,
            // which is true unless setCancelable(false) was called.
            protocolDialog.setCancelable(mCancelable); // 是否可以通过 点击屏幕关闭对话框
            protocolDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            protocolDialog.setContentView(layout);
            SystemUiUtils.getInstance().hideSystemUi(protocolDialog);
            return protocolDialog;
        }
    }

}
