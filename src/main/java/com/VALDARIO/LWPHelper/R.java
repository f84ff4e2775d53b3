package com.VALDARIO.LWPHelper;

public final class R {
    public static final class array {
        public static final int bubbleName=0x7f070000;
        public static final int bubbleValue=0x7f070001;
        public static final int directionName=0x7f070002;
        public static final int directionvalue=0x7f070003;
        public static final int preset_0=0x7f070004;
        public static final int preset_1=0x7f070005;
        public static final int preset_2=0x7f070006;
        public static final int preset_3=0x7f070007;
        public static final int preset_4=0x7f070008;
        public static final int speedName=0x7f070009;
        public static final int speedValue=0x7f07000a;
        public static final int timeName=0x7f07000b;
        public static final int timeValue=0x7f07000c;
        public static final int wallpaperName=0x7f07000d;
        public static final int wallpaperValue=0x7f07000e;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int buttonSize=0x7f01000a;
        public static final int circleCrop=0x7f010005;
        public static final int colorScheme=0x7f01000b;
        public static final int imageAspectRatio=0x7f010004;
        public static final int imageAspectRatioAdjust=0x7f010003;
        public static final int layoutManager=0x7f010006;
        public static final int reverseLayout=0x7f010008;
        public static final int spanCount=0x7f010007;
        public static final int stackFromEnd=0x7f010009;
        public static final int scopeUris=0x7f01000c;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark=0x7f080009;
        public static final int common_google_signin_btn_text_dark_default=0x7f080000;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f080001;
        public static final int common_google_signin_btn_text_dark_focused=0x7f080002;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f080003;
        public static final int common_google_signin_btn_text_light=0x7f08000a;
        public static final int common_google_signin_btn_text_light_default=0x7f080004;
        public static final int common_google_signin_btn_text_light_disabled=0x7f080005;
        public static final int common_google_signin_btn_text_light_focused=0x7f080006;
        public static final int common_google_signin_btn_text_light_pressed=0x7f080007;
        public static final int common_google_signin_btn_tint=0x7f08000b;
        public static final int purple_text=0x7f080008;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f090000;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f090001;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f090002;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bubble=0x7f020001;
        public static final int bubble_1=0x7f020002;
        public static final int bubble_2=0x7f020003;
        public static final int bubble_3=0x7f020004;
        public static final int common_full_open_on_phone=0x7f020005;
        public static final int common_google_signin_btn_icon_dark=0x7f020006;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020007;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020008;
        public static final int common_google_signin_btn_icon_dark_normal_background=0x7f020009;
        public static final int common_google_signin_btn_icon_disabled=0x7f02000a;
        public static final int common_google_signin_btn_icon_light=0x7f02000b;
        public static final int common_google_signin_btn_icon_light_focused=0x7f02000c;
        public static final int common_google_signin_btn_icon_light_normal=0x7f02000d;
        public static final int common_google_signin_btn_icon_light_normal_background=0x7f02000e;
        public static final int common_google_signin_btn_text_dark=0x7f02000f;
        public static final int common_google_signin_btn_text_dark_focused=0x7f020010;
        public static final int common_google_signin_btn_text_dark_normal=0x7f020011;
        public static final int common_google_signin_btn_text_dark_normal_background=0x7f020012;
        public static final int common_google_signin_btn_text_disabled=0x7f020013;
        public static final int common_google_signin_btn_text_light=0x7f020014;
        public static final int common_google_signin_btn_text_light_focused=0x7f020015;
        public static final int common_google_signin_btn_text_light_normal=0x7f020016;
        public static final int common_google_signin_btn_text_light_normal_background=0x7f020017;
        public static final int googleg_disabled_color_18=0x7f020018;
        public static final int googleg_standard_color_18=0x7f020019;
        public static final int ic_launcher=0x7f02001a;
        public static final int ic_moreapps=0x7f02001b;
        public static final int ic_rate=0x7f02001c;
        public static final int ic_setting=0x7f02001d;
        public static final int ic_wallpaper=0x7f02001e;
        public static final int p1=0x7f02001f;
        public static final int p2=0x7f020020;
        public static final int p3=0x7f020021;
        public static final int p4=0x7f020022;
        public static final int p5=0x7f020023;
        public static final int previewimage=0x7f020024;
        public static final int round=0x7f020025;
        public static final int round_black=0x7f020026;
        public static final int splash=0x7f020027;
        public static final int w1=0x7f020028;
        public static final int w10=0x7f020029;
        public static final int w2=0x7f02002a;
        public static final int w3=0x7f02002b;
        public static final int w4=0x7f02002c;
        public static final int w5=0x7f02002d;
        public static final int w6=0x7f02002e;
        public static final int w7=0x7f02002f;
        public static final int w8=0x7f020030;
        public static final int w9=0x7f020031;
    }
    public static final class id {
        public static final int Button1_clicked=0x7f0a0012;
        public static final int Button1_normal=0x7f0a0010;
        public static final int Button2_clicked=0x7f0a0018;
        public static final int Button2_normal=0x7f0a0016;
        public static final int Button3_clicked=0x7f0a001e;
        public static final int Button3_normal=0x7f0a001c;
        public static final int RecyclerView_content=0x7f0a0023;
        public static final int RelativeLayout_button1=0x7f0a000f;
        public static final int RelativeLayout_button2=0x7f0a0015;
        public static final int RelativeLayout_button3=0x7f0a001b;
        public static final int TextView_Content=0x7f0a0022;
        public static final int ad_view=0x7f0a0025;
        public static final int adView=0x7f0a0024;
        public static final int adjust_height=0x7f0a0001;
        public static final int adjust_width=0x7f0a0002;
        public static final int auto=0x7f0a0007;
        public static final int btnMoreApps=0x7f0a0027;
        public static final int btnRateUs=0x7f0a0029;
        public static final int btnSetting=0x7f0a0028;
        public static final int btnWallpaper=0x7f0a0026;
        public static final int buttons=0x7f0a000e;
        public static final int content=0x7f0a0021;
        public static final int dark=0x7f0a0008;
        public static final int fname=0x7f0a000c;
        public static final int icon_only=0x7f0a0004;
        public static final int imageView1=0x7f0a0013;
        public static final int imageView2=0x7f0a0019;
        public static final int imageView3=0x7f0a001f;
        public static final int item_touch_helper_previous_elevation=0x7f0a0000;
        public static final int layout_outer=0x7f0a000a;
        public static final int light=0x7f0a0009;
        public static final int none=0x7f0a0003;
        public static final int photo=0x7f0a000b;
        public static final int rbSelect=0x7f0a000d;
        public static final int standard=0x7f0a0005;
        public static final int textView1=0x7f0a0011;
        public static final int textView11=0x7f0a0014;
        public static final int textView2=0x7f0a0017;
        public static final int textView22=0x7f0a001a;
        public static final int textView3=0x7f0a001d;
        public static final int textView33=0x7f0a0020;
        public static final int wide=0x7f0a0006;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0000;
    }
    public static final class layout {
        public static final int list_item=0x7f030000;
        public static final int recycler_item=0x7f030001;
        public static final int splash_activity=0x7f030002;
        public static final int wallpaper_activity=0x7f030003;
        public static final int wallpaper_activity_backup=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f050017;
        public static final int banner_ad_unit_id=0x7f050018;
        public static final int card1_title=0x7f050019;
        public static final int card2_title=0x7f05001a;
        public static final int card3_title=0x7f05001b;
        public static final int common_google_play_services_enable_button=0x7f050000;
        public static final int common_google_play_services_enable_text=0x7f050001;
        public static final int common_google_play_services_enable_title=0x7f050002;
        public static final int common_google_play_services_install_button=0x7f050003;
        public static final int common_google_play_services_install_text=0x7f050004;
        public static final int common_google_play_services_install_title=0x7f050005;
        public static final int common_google_play_services_notification_ticker=0x7f050006;
        public static final int common_google_play_services_unknown_issue=0x7f050007;
        public static final int common_google_play_services_unsupported_text=0x7f050008;
        public static final int common_google_play_services_update_button=0x7f050009;
        public static final int common_google_play_services_update_text=0x7f05000a;
        public static final int common_google_play_services_update_title=0x7f05000b;
        public static final int common_google_play_services_updating_text=0x7f05000c;
        public static final int common_google_play_services_wear_update_text=0x7f05000d;
        public static final int common_open_on_phone=0x7f05000e;
        public static final int common_signin_button_text=0x7f05000f;
        public static final int common_signin_button_text_long=0x7f050010;
        public static final int generalNumber=0x7f05001c;
        public static final int key_cb_slidewallpaper=0x7f05001d;
        public static final int key_lp_bubble=0x7f05001e;
        public static final int key_lp_direction=0x7f05001f;
        public static final int key_lp_preset=0x7f050020;
        public static final int key_lp_speed=0x7f050021;
        public static final int key_lp_timing=0x7f050022;
        public static final int key_lp_wall=0x7f050023;
        public static final int native_ad_unit_id=0x7f050024;
        public static final int s1=0x7f050011;
        public static final int s2=0x7f050012;
        public static final int s3=0x7f050013;
        public static final int s4=0x7f050014;
        public static final int s5=0x7f050015;
        public static final int s6=0x7f050016;
        public static final int wall_desc=0x7f050025;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int PreferencesTheme=0x7f060002;
        public static final int Theme_IAPTheme=0x7f060003;
        public static final int TransparentTheme=0x7f060004;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009
        };
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int[] SignInButton = {
            0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    };
}
