/*
 * Shows a notice built from an AnnouncementModel extra. initData reads the model, initView loads
 * its picture with Glide and decides whether closing is allowed, and initListener wires the
 * picture and the close button. mCanClose is shared by the close button's visibility and the back
 * key.
 */
package com.ixtano.hc.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.util.common.SOCommonUtil;

/**
 * The picture notice shown after login; the picture opens the notice's link, and the close button
 * (shown when the notice may be closed) ends it with RESULTCODE_IMAGENOTIFY.
 */
public class ImageNotifyActivity extends BaseActivity {
    private AnnouncementModel mAnnouncementModel;
    private boolean mCanClose;

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every later step dereferences this model, so the intent must carry "announcement_model".
        mAnnouncementModel = getIntent().getParcelableExtra("announcement_model");
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_notify_image"));
        ImageView image = (ImageView) backViewByName("hc_notify_iv_content");
        Glide.with(this).load(mAnnouncementModel.getImage()).into(image);
        // Closing is allowed when can_close is null, empty or exactly "1"; any other value, such
        // as "0", hides the button and blocks back.
        mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
        backViewByName("hc_notify_ib_close").setVisibility(mCanClose ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {
        backViewByName("hc_notify_iv_content").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty url makes the click do nothing; otherwise an app handling ACTION_VIEW
                // opens it and the notice stays open.
                if (!TextUtils.isEmpty(mAnnouncementModel.getUrl())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAnnouncementModel.getUrl())));
                }
            }
        });
        backViewByName("hc_notify_ib_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller sees this result code only when the close button was used; no result
                // data is attached.
                setResult(HCConfigInfo.RESULTCODE_IMAGENOTIFY);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Without closing rights the back key is ignored entirely, so the notice stays up.
        if (mCanClose) {
            super.onBackPressed();
        }
    }
}
