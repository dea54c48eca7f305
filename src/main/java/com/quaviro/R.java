package com.quaviro;

public final class R {
    public static final class attr {
        public static final int actualImageScaleType = 0x7f01003d;
        public static final int backgroundImage = 0x7f01003e;
        public static final int fadeDuration = 0x7f010032;
        public static final int failureImage = 0x7f010038;
        public static final int failureImageScaleType = 0x7f010039;
        public static final int overlayImage = 0x7f01003f;
        public static final int placeholderImage = 0x7f010034;
        public static final int placeholderImageScaleType = 0x7f010035;
        public static final int pressedStateOverlayImage = 0x7f010040;
        public static final int progressBarAutoRotateInterval = 0x7f01003c;
        public static final int progressBarImage = 0x7f01003a;
        public static final int progressBarImageScaleType = 0x7f01003b;
        public static final int retryImage = 0x7f010036;
        public static final int retryImageScaleType = 0x7f010037;
        public static final int roundAsCircle = 0x7f010041;
        public static final int roundBottomLeft = 0x7f010046;
        public static final int roundBottomRight = 0x7f010045;
        public static final int roundTopLeft = 0x7f010043;
        public static final int roundTopRight = 0x7f010044;
        public static final int roundWithOverlayColor = 0x7f010047;
        public static final int roundedCornerRadius = 0x7f010042;
        public static final int roundingBorderColor = 0x7f010049;
        public static final int roundingBorderPadding = 0x7f01004a;
        public static final int roundingBorderWidth = 0x7f010048;
        public static final int viewAspectRatio = 0x7f010033;
    }

    public static final class color {
        public static final int com_sina_weibo_sdk_blue = 0x7f0c002d;

        public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f0c002e;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07000f;

        public static final int activity_vertical_margin = 0x7f070045;

        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 0x7f07004e;

        public static final int com_sina_weibo_sdk_loginview_padding = 0x7f07004f;

        public static final int com_sina_weibo_sdk_loginview_padding_bottom = 0x7f070050;

        public static final int com_sina_weibo_sdk_loginview_padding_left = 0x7f070051;

        public static final int com_sina_weibo_sdk_loginview_padding_right = 0x7f070052;

        public static final int com_sina_weibo_sdk_loginview_padding_top = 0x7f070053;

        public static final int com_sina_weibo_sdk_loginview_text_size = 0x7f070054;
    }

    public static final class drawable {
        public static final int com_sina_weibo_sdk_button_blue = 0x7f02008a;

        public static final int com_sina_weibo_sdk_button_grey = 0x7f02008b;

        public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f02008c;

        public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f02008d;

        public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f02008e;

        public static final int ic_com_sina_weibo_sdk_button_blue_focused = 0x7f0200ef;

        public static final int ic_com_sina_weibo_sdk_button_blue_normal = 0x7f0200f0;

        public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 0x7f0200f1;

        public static final int ic_com_sina_weibo_sdk_button_grey_focused = 0x7f0200f2;

        public static final int ic_com_sina_weibo_sdk_button_grey_normal = 0x7f0200f3;

        public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 0x7f0200f4;

        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 0x7f0200f5;

        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 0x7f0200f6;

        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 0x7f0200f7;

        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 0x7f0200f8;

        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 0x7f0200f9;

        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 0x7f0200fa;

        public static final int ic_com_sina_weibo_sdk_login_with_text = 0x7f0200fb;

        public static final int ic_com_sina_weibo_sdk_logo = 0x7f0200fc;
    }

    public static final class id {
        public static final int center = 0x7f0d0016;

        public static final int centerCrop = 0x7f0d0017;

        public static final int centerInside = 0x7f0d0018;

        public static final int fitCenter = 0x7f0d0019;

        public static final int fitEnd = 0x7f0d001a;

        public static final int fitStart = 0x7f0d001b;

        public static final int fitXY = 0x7f0d001c;

        public static final int focusCrop = 0x7f0d001d;

        /**
         * 不可缩放
         */
        public static final int none = 0x7f0d0011;
    }

    public static final class string {
        public static final int com_sina_weibo_sdk_login = 0x7f060010;

        public static final int com_sina_weibo_sdk_login_with_weibo_account = 0x7f060011;

        public static final int com_sina_weibo_sdk_logout = 0x7f060012;

        public static final int weibosdk_demo_toast_auth_canceled = 0x7f060189;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f080003;

        public static final int AppTheme = 0x7f080073;

        public static final int com_sina_weibo_sdk_loginview_default_style = 0x7f080129;

        public static final int com_sina_weibo_sdk_loginview_silver_style = 0x7f08012a;
    }

    public static final class styleable {
        public static final int[] GenericDraweeView = {
                0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
                0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
                0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
                0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
                0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
                0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049,
                0x7f01004a
        };
        public static final int GenericDraweeView_actualImageScaleType = 11;
        public static final int GenericDraweeView_backgroundImage = 12;
        public static final int GenericDraweeView_fadeDuration = 0;
        public static final int GenericDraweeView_failureImage = 6;
        public static final int GenericDraweeView_failureImageScaleType = 7;
        public static final int GenericDraweeView_overlayImage = 13;
        public static final int GenericDraweeView_placeholderImage = 2;
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeView_progressBarImage = 8;
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        public static final int GenericDraweeView_retryImage = 4;
        public static final int GenericDraweeView_retryImageScaleType = 5;
        public static final int GenericDraweeView_roundAsCircle = 15;

        public static final int GenericDraweeView_roundBottomLeft = 20;

        public static final int GenericDraweeView_roundBottomRight = 19;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        public static final int GenericDraweeView_roundedCornerRadius = 16;

        public static final int GenericDraweeView_roundingBorderColor = 23;

        public static final int GenericDraweeView_roundingBorderPadding = 24;

        public static final int GenericDraweeView_roundingBorderWidth = 22;

        public static final int GenericDraweeView_viewAspectRatio = 1;
    }

}
