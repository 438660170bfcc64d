package com.torlatra;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int app_bg_color = 0x7f06001d;
        public static int at_add_device_success = 0x7f06001e;
        public static int at_circleprogress_bg = 0x7f06001f;
        public static int background_home = 0x7f060022;
        public static int bg_selected_gray = 0x7f060025;
        public static int black = 0x7f060026;
        public static int black_10 = 0x7f060027;
        public static int black_30 = 0x7f060028;
        public static int black_40 = 0x7f060029;
        public static int black_50 = 0x7f06002a;
        public static int black_60 = 0x7f06002b;
        public static int black_65 = 0x7f06002c;
        public static int black_80 = 0x7f06002d;
        public static int black_85 = 0x7f06002e;
        public static int black_90 = 0x7f06002f;
        public static int blue = 0x7f060030;
        public static int blue_30 = 0x7f060031;
        public static int blue_34 = 0x7f060032;
        public static int bottom_dialog_title_color = 0x7f060033;
        public static int colorAccent = 0x7f060044;
        public static int colorDark = 0x7f060045;
        public static int colorHighlight = 0x7f060046;
        public static int colorNormal = 0x7f060047;
        public static int color_303030 = 0x7f060048;
        public static int color_626262 = 0x7f060049;
        public static int color_979797 = 0x7f06004a;
        public static int color_CC4600 = 0x7f06004b;
        public static int color_accent = 0x7f06004c;
        public static int color_bdbdbd = 0x7f06004d;
        public static int color_d0e1fd = 0x7f06004e;
        public static int color_dddddd = 0x7f06004f;
        public static int color_navigationBar = 0x7f060050;
        public static int color_primary = 0x7f060051;
        public static int color_primary_dark = 0x7f060052;
        public static int default_bg = 0x7f06005e;
        public static int edit_exit_title = 0x7f060089;
        public static int edit_friend_text_tip = 0x7f06008a;
        public static int edittext_textcolor = 0x7f06008b;
        public static int google_blue = 0x7f060097;
        public static int google_green = 0x7f060098;
        public static int google_red = 0x7f060099;
        public static int google_yellow = 0x7f06009a;
        public static int gray = 0x7f06009b;
        public static int gray_10 = 0x7f06009c;
        public static int gray_30 = 0x7f06009d;
        public static int gray_5 = 0x7f06009e;
        public static int gray_50 = 0x7f06009f;
        public static int gray_70 = 0x7f0600a0;
        public static int gray_85 = 0x7f0600a1;
        public static int gray_99 = 0x7f0600a2;
        public static int green = 0x7f0600a3;
        public static int green_80 = 0x7f0600a4;
        public static int green_85 = 0x7f0600a5;
        public static int hint = 0x7f0600a8;
        public static int light_blue_200 = 0x7f0600a9;
        public static int light_blue_50 = 0x7f0600aa;
        public static int light_blue_600 = 0x7f0600ab;
        public static int light_blue_900 = 0x7f0600ac;
        public static int line = 0x7f0600ad;
        public static int line_color = 0x7f0600ae;
        public static int line_grey = 0x7f0600af;
        public static int list_bg_color = 0x7f0600b0;
        public static int list_line_color = 0x7f0600b1;
        public static int list_primary_color = 0x7f0600b2;
        public static int list_secondary_color = 0x7f0600b3;
        public static int list_sub_color = 0x7f0600b4;
        public static int navbar_bg_color = 0x7f0603f1;
        public static int navbar_font_color = 0x7f0603f2;
        public static int notice_bg_color = 0x7f0603f3;
        public static int notice_font_color = 0x7f0603f4;
        public static int orange = 0x7f0603f8;
        public static int orange_58 = 0x7f0603f9;
        public static int primary_button_bg_color = 0x7f0603fb;
        public static int primary_button_font_color = 0x7f0603fc;
        public static int primary_button_select_color = 0x7f0603fd;
        public static int red = 0x7f060406;
        public static int result_point_color = 0x7f060407;
        public static int result_view = 0x7f060408;
        public static int secondary_button_bg_color = 0x7f06040b;
        public static int secondary_button_font_color = 0x7f06040c;
        public static int status_bg_color = 0x7f060412;
        public static int status_font_color = 0x7f060413;
        public static int status_system_bg_color = 0x7f060414;
        public static int switch_off_color = 0x7f060415;
        public static int switch_on_color = 0x7f060416;
        public static int textColor = 0x7f06041d;
        public static int text_color = 0x7f06041e;
        public static int text_color1 = 0x7f06041f;
        public static int text_color2 = 0x7f060420;
        public static int text_hint_color = 0x7f060421;
        public static int transparent = 0x7f060424;
        public static int viewfinder_frame = 0x7f060425;
        public static int viewfinder_mask = 0x7f060426;
        public static int white = 0x7f060427;
        public static int white_90 = 0x7f060428;
        public static int widget_background = 0x7f060429;
        public static int widget_item_color = 0x7f06042a;
        public static int widget_over_bg = 0x7f06042b;
    }

    public static final class drawable {
        private drawable() {}

        public static int launch_icon = 0x7f080107;
        public static int launch_icon_scaled = 0x7f080108;
        public static int launch_screen = 0x7f080109;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f080195;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f080196;
        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f080197;
        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f080198;
        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f080199;
        public static int rn_edit_text_material = 0x7f0801ad;
        public static int src_calendars_calendar_img_next = 0x7f0801af;
        public static int src_calendars_calendar_img_previous = 0x7f0801b0;
        public static int src_calendars_img_down = 0x7f0801b1;
        public static int src_calendars_img_up = 0x7f0801b2;
        public static int src_images_1 = 0x7f0801b3;
        public static int src_images_2 = 0x7f0801b4;
        public static int src_images_backgroundweek = 0x7f0801b5;
        public static int src_images_coin = 0x7f0801b6;
        public static int src_images_growup_qrcode = 0x7f0801b7;
        public static int src_images_home_100_small = 0x7f0801b8;
        public static int src_images_home_103_small = 0x7f0801b9;
        public static int src_images_home_104_small = 0x7f0801ba;
        public static int src_images_home_104_small_r = 0x7f0801bb;
        public static int src_images_home_106_small = 0x7f0801bc;
        public static int src_images_home_107_small = 0x7f0801bd;
        public static int src_images_home_10_small = 0x7f0801be;
        public static int src_images_home_113_small = 0x7f0801bf;
        public static int src_images_home_114_small = 0x7f0801c0;
        public static int src_images_home_115_small = 0x7f0801c1;
        public static int src_images_home_117_small = 0x7f0801c2;
        public static int src_images_home_11_small = 0x7f0801c3;
        public static int src_images_home_12_small = 0x7f0801c4;
        public static int src_images_home_17_small = 0x7f0801c5;
        public static int src_images_home_18_small = 0x7f0801c6;
        public static int src_images_home_19_small = 0x7f0801c7;
        public static int src_images_home_20_small = 0x7f0801c8;
        public static int src_images_home_21_small = 0x7f0801c9;
        public static int src_images_home_22_small = 0x7f0801ca;
        public static int src_images_home_23_small = 0x7f0801cb;
        public static int src_images_home_24_small = 0x7f0801cc;
        public static int src_images_home_25_small = 0x7f0801cd;
        public static int src_images_home_26_small = 0x7f0801ce;
        public static int src_images_home_28_small = 0x7f0801cf;
        public static int src_images_home_29_small = 0x7f0801d0;
        public static int src_images_home_30_small = 0x7f0801d1;
        public static int src_images_home_31_small = 0x7f0801d2;
        public static int src_images_home_32_small = 0x7f0801d3;
        public static int src_images_home_33_small = 0x7f0801d4;
        public static int src_images_home_34_small = 0x7f0801d5;
        public static int src_images_home_35_small = 0x7f0801d6;
        public static int src_images_home_36_small = 0x7f0801d7;
        public static int src_images_home_37_small = 0x7f0801d8;
        public static int src_images_home_38_small = 0x7f0801d9;
        public static int src_images_home_39_small = 0x7f0801da;
        public static int src_images_home_40_small = 0x7f0801db;
        public static int src_images_home_41_small = 0x7f0801dc;
        public static int src_images_home_42_small = 0x7f0801dd;
        public static int src_images_home_43_small = 0x7f0801de;
        public static int src_images_home_44_small = 0x7f0801df;
        public static int src_images_home_45_small = 0x7f0801e0;
        public static int src_images_home_51_small = 0x7f0801e1;
        public static int src_images_home_52_small = 0x7f0801e2;
        public static int src_images_home_53_small = 0x7f0801e3;
        public static int src_images_home_54_small = 0x7f0801e4;
        public static int src_images_home_56_small = 0x7f0801e5;
        public static int src_images_home_57_small = 0x7f0801e6;
        public static int src_images_home_58_small = 0x7f0801e7;
        public static int src_images_home_59_small = 0x7f0801e8;
        public static int src_images_home_62_small = 0x7f0801e9;
        public static int src_images_home_63_small = 0x7f0801ea;
        public static int src_images_home_65_small = 0x7f0801eb;
        public static int src_images_home_67_small = 0x7f0801ec;
        public static int src_images_home_69_small = 0x7f0801ed;
        public static int src_images_home_70_small = 0x7f0801ee;
        public static int src_images_home_71_small = 0x7f0801ef;
        public static int src_images_home_73_small = 0x7f0801f0;
        public static int src_images_home_74_small = 0x7f0801f1;
        public static int src_images_home_75_small = 0x7f0801f2;
        public static int src_images_home_76_small = 0x7f0801f3;
        public static int src_images_home_77_small = 0x7f0801f4;
        public static int src_images_home_78_small = 0x7f0801f5;
        public static int src_images_home_79_small = 0x7f0801f6;
        public static int src_images_home_79_small_r = 0x7f0801f7;
        public static int src_images_home_7_small = 0x7f0801f8;
        public static int src_images_home_80_small = 0x7f0801f9;
        public static int src_images_home_81_small = 0x7f0801fa;
        public static int src_images_home_82_small = 0x7f0801fb;
        public static int src_images_home_83_small = 0x7f0801fc;
        public static int src_images_home_84_small = 0x7f0801fd;
        public static int src_images_home_87_small = 0x7f0801fe;
        public static int src_images_home_88_small = 0x7f0801ff;
        public static int src_images_home_8_small = 0x7f080200;
        public static int src_images_home_90_small = 0x7f080201;
        public static int src_images_home_90_small_r = 0x7f080202;
        public static int src_images_home_91_small = 0x7f080203;
        public static int src_images_home_94_small = 0x7f080204;
        public static int src_images_home_95_small = 0x7f080205;
        public static int src_images_home_99_small = 0x7f080206;
        public static int src_images_home_9_small = 0x7f080207;
        public static int src_images_members_auto_crop = 0x7f080208;
        public static int src_images_pro = 0x7f080209;
        public static int src_images_push = 0x7f08020a;
        public static int src_images_scan = 0x7f08020b;
        public static int src_images_scan_w = 0x7f08020c;
        public static int src_images_share = 0x7f08020d;
        public static int src_images_tab_calendarday = 0x7f08020e;
        public static int src_images_tab_calendardayselect = 0x7f08020f;
        public static int src_images_tab_chart = 0x7f080210;
        public static int src_images_tab_chartselect = 0x7f080211;
        public static int src_images_tab_chartsimple = 0x7f080212;
        public static int src_images_tab_home = 0x7f080213;
        public static int src_images_tab_homeselect = 0x7f080214;
        public static int src_images_tab_newspaperopen = 0x7f080215;
        public static int src_images_tab_newspaperopenselect = 0x7f080216;
        public static int src_images_tab_pen = 0x7f080217;
        public static int src_images_tab_user = 0x7f080218;
        public static int src_images_tab_userselect = 0x7f080219;
        public static int src_images_today = 0x7f08021a;
        public static int src_images_vip_1 = 0x7f08021b;
        public static int src_images_vip_2 = 0x7f08021c;
        public static int src_images_vip_3 = 0x7f08021d;
        public static int src_images_vip_4 = 0x7f08021e;
        public static int src_images_vip_5 = 0x7f08021f;
        public static int src_images_vip_background = 0x7f080220;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_background = 0x7f100001;
        public static int ic_launcher_foreground = 0x7f100002;
        public static int ic_launcher_monochrome = 0x7f100003;
        public static int push = 0x7f100004;
        public static int push_small = 0x7f100005;
    }

    public static final class integer {
        private integer() {}

        public static int react_native_dev_server_port = 0x7f0b004a;
    }

    public static final class raw {
        private raw() {}

        public static int assets_fonts_dingtalkjinbuti = 0x7f120000;
        public static int assets_fonts_notosanssclight = 0x7f120001;
        public static int keep = 0x7f120003;
        public static int notify = 0x7f120004;
        public static int src_images_members_export = 0x7f120005;
        public static int src_images_members_related_activity = 0x7f120006;
        public static int src_images_members_statis = 0x7f120007;
        public static int src_sound_button = 0x7f120008;
        public static int src_sound_timer = 0x7f120009;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f13001e;
        public static int gcm_defaultSenderId = 0x7f1300c5;
        public static int google_api_key = 0x7f1300c6;
        public static int google_app_id = 0x7f1300c7;
        public static int google_crash_reporting_api_key = 0x7f1300c8;
        public static int google_storage_bucket = 0x7f1300c9;
        public static int project_id = 0x7f130164;
        public static int react_native_dev_server_ip = 0x7f130166;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 0x7f14000d;
        public static int SplashTheme = 0x7f140221;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 0x7f160000;
        public static int network_security_config = 0x7f160009;
    }
}
