package Monster.androidbdmap;

public final class R {
    public static final class attr {
        public static final int behindOffset = 0x7f010003;
        public static final int behindScrollScale = 0x7f010005;
        public static final int behindWidth = 0x7f010004;
        public static final int fadeDegree = 0x7f01000b;
        public static final int fadeEnabled = 0x7f01000a;
        public static final int mode = 0x7f010000;
        public static final int selectorDrawable = 0x7f01000d;
        public static final int selectorEnabled = 0x7f01000c;
        public static final int shadowDrawable = 0x7f010008;
        public static final int shadowWidth = 0x7f010009;
        public static final int touchModeAbove = 0x7f010006;
        public static final int touchModeBehind = 0x7f010007;
        public static final int viewAbove = 0x7f010001;
        public static final int viewBehind = 0x7f010002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
    }
    public static final class drawable {
        public static final int default_pic = 0x7f02001f;
        public static final int default_poster = 0x7f020020;
        public static final int dialog_bg = 0x7f020023;
        public static final int loading = 0x7f020040;
        public static final int locationlogo = 0x7f020041;
        public static final int nodata = 0x7f02006d;
        public static final int radius10 = 0x7f020073;
        public static final int togglebg_g = 0x7f020098;
        public static final int togglebg_r = 0x7f020099;
        public static final int togglebtn = 0x7f02009a;
        public static final int transparent = 0x7f02009b;
        public static final int uploadpic = 0x7f02009c;
        public static final int xlistview_arrow = 0x7f0200a1;
    }
    public static final class id {
        public static final int LinearLayout1 = 0x7f060030;
        public static final int action_settings = 0x7f0600b8;
        public static final int animation = 0x7f060094;
        public static final int body = 0x7f060014;
        public static final int bt_cancel = 0x7f06009c;
        public static final int bt_showphoto = 0x7f06009b;
        public static final int bt_takephoto = 0x7f06009a;
        public static final int cancelButton = 0x7f060097;
        public static final int comment = 0x7f0600ad;
        public static final int cover = 0x7f060093;
        public static final int diabt = 0x7f06003f;
        public static final int diabt2 = 0x7f060041;
        public static final int diainput = 0x7f060043;
        public static final int dialine = 0x7f06003d;
        public static final int dialine2 = 0x7f060044;
        public static final int diashow = 0x7f06003e;
        public static final int diatitle = 0x7f06003c;
        public static final int diaword = 0x7f060040;
        public static final int diaword2 = 0x7f060042;
        public static final int fullscreen = 0x7f060003;
        public static final int image = 0x7f0600ae;
        public static final int iv = 0x7f060046;
        public static final int left = 0x7f060000;
        public static final int ll_putpics = 0x7f060099;
        public static final int logtext = 0x7f060045;
        public static final int margin = 0x7f060002;
        public static final int message = 0x7f06003b;
        public static final int mview = 0x7f060015;
        public static final int pickButton = 0x7f060096;
        public static final int right = 0x7f060001;
        public static final int select = 0x7f06009f;
        public static final int selected_view = 0x7f060004;
        public static final int shadow = 0x7f060098;
        public static final int slidingmenumain = 0x7f06009d;
        public static final int takeButton = 0x7f060095;
        public static final int togglebtn = 0x7f06009e;
        public static final int title = 0x7f0600ac;
        public static final int xlistview = 0x7f060031;
        public static final int xlistview_footer_content = 0x7f0600af;
        public static final int xlistview_footer_hint_textview = 0x7f0600b1;
        public static final int xlistview_footer_progressbar = 0x7f0600b0;
        public static final int xlistview_header_arrow = 0x7f0600b6;
        public static final int xlistview_header_content = 0x7f0600b2;
        public static final int xlistview_header_hint_textview = 0x7f0600b4;
        public static final int xlistview_header_progressbar = 0x7f0600b7;
        public static final int xlistview_header_text = 0x7f0600b3;
        public static final int xlistview_header_time = 0x7f0600b5;
    }
    public static final class layout {
        public static final int activity_bdmap = 0x7f030001;
        public static final int activity_xlist_example = 0x7f030009;
        public static final int customtoast = 0x7f03000c;
        public static final int dialog_alert = 0x7f03000d;
        public static final int dialog_confirm = 0x7f03000e;
        public static final int dialog_input = 0x7f03000f;
        public static final int dialog_loading = 0x7f030010;
        public static final int dialog_log = 0x7f030011;
        public static final int dialog_message = 0x7f030012;
        public static final int div_loading = 0x7f030013;
        public static final int div_nodata = 0x7f030014;
        public static final int fullpic = 0x7f030015;
        public static final int layout_dialog = 0x7f030017;
        public static final int layout_inputdialog = 0x7f030018;
        public static final int photobar = 0x7f03001b;
        public static final int select_pic = 0x7f03001c;
        public static final int slidingmenumain = 0x7f03001d;
        public static final int toggle = 0x7f03001e;
        public static final int view_xlist_example = 0x7f030020;
        public static final int xlistview_footer = 0x7f030021;
        public static final int xlistview_header = 0x7f030022;
    }
    public static final class menu {
        public static final int bdmap = 0x7f0b0000;
        public static final int sqlbrowser = 0x7f0b0001;
        public static final int xlist_example = 0x7f0b0002;
    }
    public static final class string {
        public static final int EditText = 0x7f080003;
        public static final int TextView = 0x7f080002;
        public static final int action_settings = 0x7f08000b;
        public static final int app_name = 0x7f080000;
        public static final int hello_world = 0x7f08000c;
        public static final int loading = 0x7f080001;
        public static final int title_activity_xlist_example = 0x7f08000a;
        public static final int toast_wangluo_shibai = 0x7f08000d;
        public static final int xlistview_footer_hint_normal = 0x7f080008;
        public static final int xlistview_footer_hint_ready = 0x7f080009;
        public static final int xlistview_header_hint_loading = 0x7f080006;
        public static final int xlistview_header_hint_normal = 0x7f080004;
        public static final int xlistview_header_hint_ready = 0x7f080005;
        public static final int xlistview_header_last_time = 0x7f080007;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
        public static final int Theme_Dialog = 0x7f090002;
    }
    public static final class styleable {
        public static final int[] SlidingMenu = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
    };
}
