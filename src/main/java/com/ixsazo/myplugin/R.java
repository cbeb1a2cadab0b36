package com.ixsazo.myplugin;

/**
 * 客户端资源集合类
 *
 */
public final class R {
    public static final class integer {
        public static final int MiLinkGroupAppID = 0x7f0a0001;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020070;
        public static final int mio_btn_bg = 0x7f020071;
        public static final int mio_btn_bg_click = 0x7f020072;
        public static final int mio_btn_change_account_nor = 0x7f020073;
        public static final int mio_btn_change_account_sel = 0x7f020074;
        public static final int mio_close = 0x7f020075;
        public static final int mio_icon_login_wait = 0x7f020076;
        public static final int mio_img_title = 0x7f020077;
        public static final int mio_list_item_single_bg_60_n = 0x7f020078;
        public static final int mio_list_item_single_bg_60_p = 0x7f020079;
        public static final int mio_login_third_account_mi = 0x7f02007a;
        public static final int mio_login_third_account_mi_pure = 0x7f02007b;
        public static final int mio_login_third_account_qq = 0x7f02007c;
        public static final int mio_login_third_account_qq_pure = 0x7f02007d;
        public static final int mio_login_third_account_wb = 0x7f02007e;
        public static final int mio_login_third_account_wx = 0x7f02007f;
        public static final int mio_mipay_payment_alipay = 0x7f020080;
        public static final int mio_mipay_payment_arrow = 0x7f020081;
        public static final int mio_mipay_payment_wx = 0x7f020082;
        public static final int mio_pad_bg_float_win = 0x7f020083;
        public static final int mio_selector_login_item = 0x7f020084;
        public static final int mio_selector_mipayment_item = 0x7f020085;
        public static final int mio_shape_login_normal = 0x7f020086;
        public static final int mio_shape_login_press = 0x7f020087;
    }
    public static final class layout {
        public static final int mio_activity_paylist = 0x7f03001b;
        public static final int mio_item_pay = 0x7f03001c;
        public static final int mio_login_item_method_square = 0x7f03001d;
    }
    public static final class id {
        public static final int act_item_arrow = 0x7f0c0068;
        public static final int iv_logo = 0x7f0c0066;
        public static final int ll_container = 0x7f0c0062;
        public static final int lv_pay = 0x7f0c0065;
        public static final int mio_method_square_item_icon = 0x7f0c006a;
        public static final int mio_method_square_item_title = 0x7f0c006b;
        public static final int mipay_method_square = 0x7f0c0069;
        public static final int tv_name = 0x7f0c0067;
        public static final int tv_price = 0x7f0c0064;
        public static final int tv_purchase_name = 0x7f0c0063;
    }
}
