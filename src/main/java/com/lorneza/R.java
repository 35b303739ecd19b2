package com.lorneza;

public final class R
{

    public R()
    {
    }

    public static final class color
    {
        public static final int fd_module_price_black = 2131099901;
        public static final int fd_module_price_green = 2131099902;
        public static final int fd_module_price_red = 2131099903;

        public color()
        {
        }
    }

    public static final class string
    {
        public static final int app_name = 2131624097;

        public string()
        {
        }
    }

}
