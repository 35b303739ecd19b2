package com.nortevio.image.file.selector;

public final class R {
    public static final class id {
        public static final int btn_camera = 2131296428;
        public static final int btn_chooser = 2131296429;
        public static final int btn_confirm = 2131296430;
        public static final int btn_crop = 2131296433;
        public static final int iv_camera = 2131296952;
        public static final int iv_left_action = 2131296988;
        public static final int iv_preview = 2131297024;
        public static final int ll_default_container = 2131297230;
        public static final int ll_photo_container = 2131297254;
        public static final int rl_title_container = 2131297617;
        public static final int tv_title = 2131298740;
    }

    public static final class drawable {
        public static final int icon_close = 2131231370;
        public static final int image_operation_text_selector = 2131231390;
    }

    public static final class color {
        public static final int image_file_selector_bg_no_press_color = 2131100261;
        public static final int image_file_selector_bg_press_color = 2131100262;
    }

    public static final class string {
        public static final int hint_no_camera_permission = 2131624277;
    }

    public static final class xml {
        public static final int file_paths = 2131820545;
    }

    public static final class style {
        public static final int ImageFileActivityTheme = 2131689721;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
    }

    public static final class layout {
        public static final int activity_image_file = 2131427387;
    }
}
