/*
 * Shows a share panel as its own Activity, filled from static state that setShareWindow stores
 * before the window is launched. onCreate picks a landscape or portrait layout, initView binds the
 * views and applies the panel titles, and initData fills a separate dynamic entry plus a scrolling
 * row of the other share targets. Each target's icon is loaded through the configured image
 * downloader into a cache directory named after its type. Tapping a target finishes the window and
 * passes the stored share parameters and listener to a handler, while cancel and background taps
 * report onCancel. The isFinish flag lets onDestroy report a cancel only when the window closed
 * without any of those taps.
 */
package com.base.socializelib.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.socializelib.Bean.ShareItem;
import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.download.IImageDownloader;
import com.base.socializelib.handler.IShareHandler;
import com.base.socializelib.handler.ShareTransitHandler;
import com.base.socializelib.handler.dynamic.DynamicHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.utils.BitmapUtil;
import com.base.socializelib.utils.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareWindow extends Activity {

    /**
     * Despite its name this is a LinearLayout; it receives one inflated item view per non-dynamic
     * share target and is emptied before each fill.
     */
    private LinearLayout horizontalScrollView;        //分享平台容器
    private HorizontalScrollView share_horizontalScrollView;        //分享平台容器滚动视图
    private LinearLayout dynmicLayout;                                //动态分享dynamic
    private LinearLayout socialize_content_ll;
    private TextView share_title;                    //标题
    private Button cancle_bt;                        //取消按钮
    private View bg;
    private View line;
    /**
     * Every click handler sets this to false before finishing, so onDestroy sends its own cancel
     * only for other exits, such as the back key.
     */
    private boolean isFinish = true;

    /**
     * These static fields are shared by every instance and survive re-creation of the Activity;
     * only setShareWindow assigns them.
     */
    private static BaseShareParam mBaseShareParam;                //分享参数
    private static ShareLisener mlistener;
    private static SocializeConfig socializeConfig;
    private static SharePanel msharePanel;
    /**
     * Starts as an empty list, so the loops in initData and initHorizontalScrollView do nothing
     * until setShareWindow supplies items.
     */
    private static List<ShareItem> mshareItemList = new ArrayList<>();        //分享适应的平台集合

    /**
     * Must run before the window is created, because initView dereferences msharePanel with no
     * null check. The caller's list object is kept as given, not copied.
     */
    public static void setShareWindow(SocializeConfig shareConfiguration, List<ShareItem> shareItemList, SharePanel sharePanel, BaseShareParam baseShareParam, ShareLisener listener) {
        mshareItemList = shareItemList;
        mBaseShareParam = baseShareParam;
        mlistener = listener;
        socializeConfig = shareConfiguration;
        msharePanel = sharePanel;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout name ends in "_l" for landscape and "_p" for any other orientation; both must
        // define the view ids that initView looks up.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_l"));
        } else {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_p"));
        }
        // initView must come first, since initData uses the view fields it binds.
        this.initView();
        this.initData();
    }

    @SuppressLint("WrongViewCast")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {
        socialize_content_ll = (LinearLayout) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_content_ll"));
        share_title = (TextView) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_title"));
        cancle_bt = (Button) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_cancle"));
        bg = findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_bg"));
        line = findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_line"));

        horizontalScrollView = (LinearLayout) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_hsv"));
        share_horizontalScrollView = (HorizontalScrollView) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_scorollView"));
        dynmicLayout = (LinearLayout) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_dynamic_id"));

        // TextUtils.isEmpty is true for both null and "", so in either case the text from the
        // layout is kept.
        if (!TextUtils.isEmpty(msharePanel.getPageCancleTitle()))
            cancle_bt.setText(msharePanel.getPageCancleTitle());
        if (!TextUtils.isEmpty(msharePanel.getPageTitle()))
            share_title.setText(msharePanel.getPageTitle());

        // Runs on every initView call, so a page view is also recorded after each configuration
        // change.
        SocializeData.trackData("pageView", "panel", "share", null);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout for the new orientation is inflated again, which replaces every view.
        // Rebinding and refilling are therefore both needed, and they reuse the same static data.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_l"));
        } else {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_p"));
        }
        this.initView();
        this.initData();
        super.onConfigurationChanged(newConfig);
    }

    private void initData() {
        if (!mshareItemList.isEmpty()) {
            for (int j = 0; j < mshareItemList.size(); j++) {
                // Only the first item of type "DYNAMIC" is shown, in its own layout, because the
                // break stops the search. Later ones are skipped here and also in the scroll row.
                if (mshareItemList.get(j).getType().equals("DYNAMIC")) {
                    dynmicLayout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    final ImageView icon = dynmicLayout.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_image"));
                    TextView platform = dynmicLayout.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_pltform_name"));

                    // The icon for the dynamic entry goes through the same cache-path and download
                    // steps as the row items.
                    String cachFilePath = getDefaultImageCacheFile(this, mshareItemList.get(j).getType());
                    downLoadIconImage(mshareItemList.get(j).getType(), socializeConfig, this, mshareItemList.get(j).getBitmap(), cachFilePath, icon);
                    platform.setText(mshareItemList.get(j).getTextContent());
                    // If the dynamic item is the only item, the empty scroll row and the divider
                    // are hidden. For example, a list of size 1 holding only DYNAMIC hides both,
                    // while a list of size 2 leaves both visible.
                    if (mshareItemList.size() == 1) {
                        share_horizontalScrollView.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
        // isFinish is cleared before finish() so that onDestroy does not send a second onCancel
        // after this one.
        cancle_bt.setOnClickListener(new View.OnClickListener() {  //取消
            @Override
            public void onClick(View view) {
                isFinish = false;
                SocializeData.trackData("click", "cancel", "share", null);
                mlistener.onCancel("", 201);
                finish();
            }
        });
        // A tap on the background behaves like cancel but records no tracking event.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFinish = false;
                mlistener.onCancel("", 201);
                finish();
            }
        });
        // The dynamic entry always records tracking type "6", then finishes this window before
        // starting the share.
        dynmicLayout.setOnClickListener(new View.OnClickListener() {       //点击动态
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "6");
                SocializeData.trackData("click", "share", "share", map);
                isFinish = false;
                finish();
                // The handler gets the library's stored context cast to Activity, not this
                // finishing window, so that context must be an Activity.
                DynamicHandler dynamicHandler = new DynamicHandler((Activity) SocializeAPI.getContext(), socializeConfig);
                dynamicHandler.shareDynamic((Activity) SocializeAPI.getContext(), mBaseShareParam, mlistener);
            }
        });
        // The scroll row is rebuilt last, after the dynamic entry and the listeners are set up.
        initHorizontalScrollView();
    }

    /**
     * 根据需要分享的平台设置View
     */
    private void initHorizontalScrollView() {
        //先移除已有的View
        horizontalScrollView.removeAllViews();
        // DYNAMIC items are skipped because initData already shows them in the dedicated layout.
        for (final ShareItem item : mshareItemList) {
            if (item.getType().equals("DYNAMIC"))
                continue;

            View view = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_item"), null);
            final ImageView icon = view.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_image"));
            TextView platform = view.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_pltform_name"));
            String cachFilePath = getDefaultImageCacheFile(this, item.getType());
            downLoadIconImage(item.getType(), socializeConfig, this, item.getBitmap(), cachFilePath, icon);
            platform.setText(item.getTextContent());
            // The view is added in list order, so the row shows the targets in the same order as
            // mshareItemList.
            horizontalScrollView.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    // The window is finished before the share starts; isFinish is cleared first so
                    // onDestroy stays silent.
                    isFinish = false;
                    ShareWindow.this.finish();
                    if (!TextUtils.isEmpty(item.getType())) {
                        if (item.getType().equals("DYNAMIC")) {
                            map.put("type", "6");
                            SocializeData.trackData("click", "share", "share", map);
                            DynamicHandler dynamicHandler = new DynamicHandler((Activity) SocializeAPI.getContext(), socializeConfig);
                            dynamicHandler.shareDynamic((Activity) SocializeAPI.getContext(), mBaseShareParam, mlistener);
                        } else {
                            // The switch maps each known type to a numeric tracking code from "1"
                            // to "5". An unknown type records no event, but its share still goes
                            // ahead below.
                            switch (item.getType()) {
                                case "WEIXIN":
                                    map.put("type", "1");
                                    SocializeData.trackData("click", "share", "share", map);
                                    break;
                                case "WEIXIN_CIRCL":
                                    map.put("type", "2");
                                    SocializeData.trackData("click", "share", "share", map);
                                    break;
                                case "QQ":
                                    map.put("type", "3");
                                    SocializeData.trackData("click", "share", "share", map);
                                    break;
                                case "QZONE":
                                    map.put("type", "4");
                                    SocializeData.trackData("click", "share", "share", map);
                                    break;
                                case "SINA":
                                    map.put("type", "5");
                                    SocializeData.trackData("click", "share", "share", map);
                                    break;
                            }
                            // The handler is built from SocializeAPI.msocializeconfig and the
                            // item's type string, not from the config passed to setShareWindow.
                            IShareHandler mshareHandler = new ShareTransitHandler((Activity) SocializeAPI.getContext(), SocializeAPI.msocializeconfig, item.getType());
                            try {
                                // If no share parameters were stored, nothing is shared.
                                if (mBaseShareParam != null)
                                    mshareHandler.share(mshareHandler, mBaseShareParam, mlistener);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 下载ICON
     *
     * @param type            showItem中平台的名字
     * @param socializeConfig 分享信息配置类
     * @param context         上下文依赖
     * @param imageUlr        需要下载的ico的url或者path
     * @param cachFilePath    下载后缓存的本地路径
     * @param imageView       ico对应的imageView
     */
    private void downLoadIconImage(final String type, SocializeConfig socializeConfig, Context context, String imageUlr, final String cachFilePath, final ImageView imageView) {
        // Without a config or a context, no download starts and the icon keeps whatever the layout
        // gives it.
        if (socializeConfig == null || context == null)
            return;
        // The download listener sets the icon in three stages: onStart shows the bundled default
        // right away, onSuccess replaces it with the downloaded file, and onFailed tries the
        // cached copy.
        socializeConfig.getImageDownloader().download(context, imageUlr, cachFilePath, new IImageDownloader.OnImageDownloadListener() {
            @Override
            public void onStart() {
                Log.e("dynmicLayout===", "type==" + type);
                setDefaultImage(type, imageView);
            }

            @Override
            public void onSuccess(String filePath) {
                imageView.setImageBitmap(BitmapUtil.decodeFile(filePath, 44, 44));
            }

            @Override
            public void onFailed(String url) {
                // On failure the cached path is decoded with the same arguments as onSuccess. If
                // that yields null, the default icon is set again.
                Bitmap bitmap = BitmapUtil.decodeFile(cachFilePath, 44, 44);
                if (bitmap == null) {
                    setDefaultImage(type, imageView);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 设置Icon默认图片的显示
     *
     * @param platform  平台名称
     * @param imageView icon
     */
    private void setDefaultImage(String platform, ImageView imageView) {
        // A switch on a String needs a non-null platform. Types with no matching case leave the
        // ImageView unchanged.
        switch (platform) {
            case "DYNAMIC":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "dt")));
                break;
            case "QQ":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "qq")));
                break;
            case "QZONE":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "qzone")));
                break;
            case "WEIXIN":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "wechat")));
                break;
            case "WEIXIN_CIRCL":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "wxcircle")));
                break;
            case "SINA":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "sina")));
                break;
        }
    }


    /**
     * 获取Icon缓存路径
     *
     * @param context       上下文
     * @param showItemsType 平台名称
     * @return icon下载后的本地路径
     */
    private String getDefaultImageCacheFile(Context context, String showItemsType) {
        // Returns null when neither external directory is available. Otherwise it returns a
        // directory path that ends with a separator, for example "<external cache>/DYNAMIC/".
        String targetFilePath = null;
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            // The pictures folder under external files is the fallback when there is no external
            // cache directory.
            cache = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (cache != null) {
            targetFilePath = cache.getAbsolutePath() + File.separator + showItemsType + File.separator;
            File targetFile = new File(targetFilePath);
            // mkdirs creates any missing parents. Its result is ignored, so a directory that
            // already exists causes no problem.
            targetFile.mkdirs();
        }
        return targetFilePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In this case the window closed without a tap on cancel, the background or a target, so
        // the listener still gets onCancel with code 201.
        if (isFinish) {
            mlistener.onCancel("", 201);
        }
    }
}
