package com.nortevio.ngt.quotation.utils;

public final class R {
    public static final class color {
        public static final int quotation_module_price_black = 2131100336;
        public static final int quotation_module_price_green = 2131100337;
        public static final int quotation_module_price_red = 2131100338;
    }
    public static final class string {
        public static final int app_name = 2131624097;
    }
}
