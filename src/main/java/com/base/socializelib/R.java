package com.base.socializelib;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int in = 2130772037;
        public static final int out = 2130772038;

        private anim() {
        }
    }

    public static final class color {
        public static final int bili_dynamic_main_color = 2131034149;
        public static final int color_primary = 2131034211;
        public static final int color_primary_dark = 2131034212;
        public static final int share_item_text_color = 2131034442;
        public static final int share_line_color = 2131034443;
        public static final int share_title_text_color = 2131034444;
        public static final int socialize_FF20AAE2 = 2131034452;
        public static final int socialize_FF212121 = 2131034453;
        public static final int socialize_FF505050 = 2131034454;
        public static final int socialize_FFC0C0C0 = 2131034455;
        public static final int socialize_gray = 2131034456;

        private color() {
        }
    }

    public static final class dimen {
        public static final int share_item_text_size = 2131099888;
        public static final int share_text_size = 2131099889;
        public static final int socialize_dimen_dp_16 = 2131099890;
        public static final int socialize_dimen_dp_20 = 2131099891;
        public static final int socialize_dimen_dp_280 = 2131099892;
        public static final int socialize_dimen_dp_30 = 2131099893;
        public static final int socialize_dimen_dp_36 = 2131099894;
        public static final int socialize_dimen_dp_48 = 2131099895;
        public static final int socialize_dimen_dp_60 = 2131099896;
        public static final int socialize_dimen_dp_80 = 2131099897;
        public static final int socialize_dimen_sp_14 = 2131099898;
        public static final int socialize_dimen_sp_16 = 2131099899;
        public static final int socialize_shareboard_size = 2131099900;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bili_dynamic_ic_progress_bg = 2131165274;
        public static final int bili_dynamic_ic_progress_primary = 2131165275;
        public static final int bili_dynamic_ic_progress_secondary = 2131165276;
        public static final int bili_dynamic_layerlist_progress_horizontal = 2131165277;
        public static final int dt = 2131165447;
        public static final int qq = 2131165637;
        public static final int qzone = 2131165638;
        public static final int retry_btn_default = 2131165643;
        public static final int retry_btn_press = 2131165644;
        public static final int retry_btn_selector = 2131165645;
        public static final int share_content_bg = 2131165647;
        public static final int share_content_port_bg = 2131165648;
        public static final int share_line_bg = 2131165649;
        public static final int sina = 2131165651;
        public static final int socialize_anim_loading = 2131165652;
        public static final int socialize_button_content_bg = 2131165653;
        public static final int socialize_close = 2131165654;
        public static final int socialize_dialog_loading = 2131165655;
        public static final int socialize_error_web = 2131165656;
        public static final int socialize_shadow = 2131165657;
        public static final int wechat = 2131165714;
        public static final int weibosdk_common_shadow_top = 2131165715;
        public static final int weibosdk_empty_failed = 2131165716;
        public static final int wxcircle = 2131165717;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_socialize_apple_close = 2131231351;
        public static final int socialize_bg = 2131231515;
        public static final int socialize_content_ll = 2131231516;
        public static final int socialize_dynamic_id = 2131231517;
        public static final int socialize_line = 2131231518;
        public static final int socialize_ll_error = 2131231519;
        public static final int socialize_ll_load = 2131231520;
        public static final int socialize_share_cancle = 2131231521;
        public static final int socialize_share_hsv = 2131231522;
        public static final int socialize_share_scorollView = 2131231523;
        public static final int socialize_share_title = 2131231524;
        public static final int socialize_shareboard_image = 2131231525;
        public static final int socialize_shareboard_pltform_name = 2131231526;
        public static final int tv_socialize_apple_title = 2131231770;
        public static final int tv_socialize_refresh_submit = 2131231771;
        public static final int wv_socialize_apple_login = 2131231806;

        private id() {
        }
    }

    public static final class layout {
        public static final int socialize_activity_apple_login = 2131362073;
        public static final int socialize_share_item = 2131362074;
        public static final int socialize_share_layout_l = 2131362075;
        public static final int socialize_share_layout_p = 2131362076;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623976;
        public static final int bili_dynamic_dialog_btn_i_know = 2131623977;
        public static final int bili_dynamic_dialog_btn_i_know_v2 = 2131623978;
        public static final int bili_dynamic_dialog_msg_request_storage_permissions = 2131623979;
        public static final int bili_dynamic_following_file_not_exit = 2131623980;
        public static final int bili_dynamic_following_version_not_support = 2131623981;
        public static final int bili_dynamic_no_support_type = 2131623982;
        public static final int bili_dynamic_not_support_type = 2131623983;
        public static final int bili_dynamic_upload_failure = 2131623984;
        public static final int login_failed = 2131624502;
        public static final int login_sdk_invalidParam = 2131624503;
        public static final int login_sdk_not_install = 2131624504;
        public static final int share_sdk_close = 2131624510;
        public static final int share_sdk_error = 2131624511;
        public static final int share_sdk_image_failed = 2131624512;
        public static final int share_sdk_invalidParam = 2131624513;
        public static final int share_sdk_not_install = 2131624514;
        public static final int share_sdk_success = 2131624515;
        public static final int share_text_cancle = 2131624516;
        public static final int share_text_dt = 2131624517;
        public static final int share_text_qq = 2131624518;
        public static final int share_text_qq_zone = 2131624519;
        public static final int share_text_sina = 2131624520;
        public static final int share_text_title = 2131624521;
        public static final int share_text_weixin = 2131624522;
        public static final int share_text_weixin_circle = 2131624523;
        public static final int socialize_refresh_ui = 2131624524;
        public static final int socialize_retry_net = 2131624525;

        private string() {
        }
    }

    public static final class style {
        public static final int BiliDynamic_AppTheme_NoActionBar = 2131689639;
        public static final int BiliDynamic_FullScreen_Translucent = 2131689640;
        public static final int Share_BottomDialogAnimation = 2131689701;
        public static final int Share_BottomDialogStyle = 2131689702;

        private style() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2131820544;
        public static final int network_security_config = 2131820545;
        public static final int share_file_paths = 2131820547;

        private xml() {
        }
    }
}
