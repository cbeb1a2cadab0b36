package com.elbevo.giveitup3.mi.resources;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f020070;
    }
    public static final class id {
        public static final int container = 0x7f0c0061;
        public static final int splash_ad_container = 0x7f0c007a;
        public static final int your_content = 0x7f0c0079;
    }
    public static final class layout {
        public static final int full_screen_video = 0x7f030019;
        public static final int interstitialad = 0x7f03001a;
        public static final int splashad = 0x7f030029;
    }
    public static final class xml {
        public static final int file_provider = 0x7f050000;
    }
}
