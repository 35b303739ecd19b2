package com.sina.ggt.widget;

public final class R {
    public static final class drawable {
        public static final int bg_red_dot_msg = 0x7f0800f0;
    }
    public static final class id {
        public static final int iv_msg = 0x7f0902ed;
    }
    public static final class layout {
        public static final int layout_iv_msg = 0x7f0b01e3;
        public static final int view_dot = 0x7f0b0293;
    }
    public static final class mipmap {
        public static final int ic_message = 0x7f0c012b;
    }
    public static final class string {
        public static final int app_name = 0x7f0e00a1;
    }
}
