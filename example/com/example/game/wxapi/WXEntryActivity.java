package com.example.game.wxapi;

import com.base.socializelib.ui.BaseWXLoginEntryActivity;

/** The game's WeChat entry: WeChat opens {@code <package>.wxapi.WXEntryActivity} with its answers. */
public class WXEntryActivity extends BaseWXLoginEntryActivity {
}
