package com.nortevio.appframework;

public final class R {
    public static final class id {
        public static final int all = 2131296354;
        public static final int empty_view = 2131296643;
        public static final int error_view = 2131296654;
        public static final int fl_title_bar_container = 2131296741;
        public static final int fragment_container = 2131296754;
        public static final int icon = 2131296875;
        public static final int iv_title_left = 2131297040;
        public static final int iv_title_right = 2131297041;
        public static final int none = 2131297382;
        public static final int text = 2131297770;
        public static final int title_bar = 2131298043;
        public static final int title_bar_center_container = 2131298044;
        public static final int title_bar_left_container = 2131298045;
        public static final int title_bar_right_container = 2131298046;
        public static final int tv_small_title_center = 2131298688;
        public static final int tv_title_center = 2131298741;
        public static final int tv_title_left = 2131298743;
        public static final int tv_title_right = 2131298745;
    }

    public static final class attr {
        public static final int bar_is_center_title_bold = 2130968735;
        public static final int bar_is_show_small_title = 2130968736;
        public static final int bar_small_title = 2130968737;
        public static final int bar_small_title_text_color = 2130968738;
        public static final int bar_small_title_text_size = 2130968739;
        public static final int bar_title = 2130968740;
        public static final int bar_title_text_color = 2130968741;
        public static final int bar_title_text_size = 2130968742;
        public static final int empty_view = 2130969025;
        public static final int error_view = 2130969030;
        public static final int left_icon = 2130969201;
        public static final int left_show = 2130969202;
        public static final int left_text = 2130969203;
        public static final int left_text_color = 2130969204;
        public static final int left_text_size = 2130969205;
        public static final int progress_view = 2130969299;
        public static final int right_icon = 2130969317;
        public static final int right_show = 2130969318;
        public static final int right_text = 2130969319;
        public static final int right_text_color = 2130969320;
        public static final int right_text_size = 2130969321;
    }

    public static final class mipmap {
        public static final int ic_back = 2131493084;
        public static final int ic_progress_error = 2131493199;
        public static final int ic_progress_no_data = 2131493200;
    }

    public static final class color {
        public static final int bg_progress_content = 2131099762;
        public static final int colorAccent = 2131099791;
        public static final int colorPrimary = 2131099792;
        public static final int colorPrimaryDark = 2131099793;
        public static final int title_bar_bg_color = 2131100387;
        public static final int title_bar_center_text_color = 2131100388;
        public static final int title_bar_left_text_color = 2131100389;
        public static final int title_bar_right_text_color = 2131100390;
        public static final int title_bar_small_text_color = 2131100391;
    }

    public static final class string {
        public static final int app_name = 2131624097;
        public static final int exit = 2131624249;
        public static final int title_bar_back = 2131624791;
    }

    public static final class dimen {
        public static final int title_bar_center_text_size = 2131165464;
        public static final int title_bar_height = 2131165466;
        public static final int title_bar_left_text_size = 2131165467;
        public static final int title_bar_right_text_size = 2131165468;
        public static final int title_bar_small_text_size = 2131165469;
    }

    public static final class anim {
        public static final int bottom_to_top = 2130771981;
        public static final int top_to_bottom = 2130772000;
    }

    public static final class layout {
        public static final int widget_progress_empty_view = 2131428027;
        public static final int widget_progress_error_view = 2131428028;
        public static final int widget_progress_loading_view = 2131428029;
        public static final int widget_title_bar = 2131428049;
    }

    public static final class styleable {
        public static final int ProgressContent_empty_view = 0;
        public static final int ProgressContent_error_view = 1;
        public static final int ProgressContent_progress_view = 2;
        public static final int[] ProgressContent = new int[]{R.attr.empty_view, R.attr.error_view, R.attr.progress_view};
        public static final int TitleBar_bar_is_center_title_bold = 0;
        public static final int TitleBar_bar_is_show_small_title = 1;
        public static final int TitleBar_bar_small_title = 2;
        public static final int TitleBar_bar_small_title_text_color = 3;
        public static final int TitleBar_bar_small_title_text_size = 4;
        public static final int TitleBar_bar_title = 5;
        public static final int TitleBar_bar_title_text_color = 6;
        public static final int TitleBar_bar_title_text_size = 7;
        public static final int TitleBar_left_icon = 8;
        public static final int TitleBar_left_show = 9;
        public static final int TitleBar_left_text = 10;
        public static final int TitleBar_left_text_color = 11;
        public static final int TitleBar_left_text_size = 12;
        public static final int TitleBar_right_icon = 13;
        public static final int TitleBar_right_show = 14;
        public static final int TitleBar_right_text = 15;
        public static final int TitleBar_right_text_color = 16;
        public static final int TitleBar_right_text_size = 17;
        public static final int[] TitleBar = new int[]{R.attr.bar_is_center_title_bold, R.attr.bar_is_show_small_title, R.attr.bar_small_title, R.attr.bar_small_title_text_color, R.attr.bar_small_title_text_size, R.attr.bar_title, R.attr.bar_title_text_color, R.attr.bar_title_text_size, R.attr.left_icon, R.attr.left_show, R.attr.left_text, R.attr.left_text_color, R.attr.left_text_size, R.attr.right_icon, R.attr.right_show, R.attr.right_text, R.attr.right_text_color, R.attr.right_text_size};
    }
}
