package com.facebook.ads;

public final class R {

    public static final class attr {
        public static final int adSize = 0x7f040022;
        public static final int adSizes = 0x7f040023;
        public static final int adUnitId = 0x7f040024;
        public static final int circleCrop = 0x7f04005f;
        public static final int imageAspectRatio = 0x7f0400cb;
        public static final int imageAspectRatioAdjust = 0x7f0400cc;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f080064;
    }

    public static final class id {
        public static final int adjust_height = 0x7f09001d;
        public static final int adjust_width = 0x7f09001e;
        public static final int none = 0x7f0900b0;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0007;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f0f0026;
        public static final int common_google_play_services_enable_text = 0x7f0f0027;
        public static final int common_google_play_services_enable_title = 0x7f0f0028;
        public static final int common_google_play_services_install_button = 0x7f0f0029;
        public static final int common_google_play_services_install_title = 0x7f0f002b;
        public static final int common_google_play_services_notification_ticker = 0x7f0f002d;
        public static final int common_google_play_services_unknown_issue = 0x7f0f002e;
        public static final int common_google_play_services_unsupported_text = 0x7f0f002f;
        public static final int common_google_play_services_update_button = 0x7f0f0030;
        public static final int common_google_play_services_update_text = 0x7f0f0031;
        public static final int common_google_play_services_update_title = 0x7f0f0032;
        public static final int common_google_play_services_updating_text = 0x7f0f0033;
        public static final int common_open_on_phone = 0x7f0f0035;
        public static final int common_signin_button_text = 0x7f0f0036;
        public static final int common_signin_button_text_long = 0x7f0f0037;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 0x7f10013a;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f040022, 0x7f040023, 0x7f040024 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 0x7f04005f, 0x7f0400cb, 0x7f0400cc };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    }
}
