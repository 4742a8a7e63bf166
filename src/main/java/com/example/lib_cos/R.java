package com.example.lib_cos;

public final class R {
    private R() {}
    public static final class id {
        private id() {}

        public static final int backId = 2131296342;
        public static final int item_list = 2131296834;
        public static final int noId = 2131297316;
        public static final int pathId = 2131297353;
        public static final int titleId = 2131298140;
        public static final int titleLayoutId = 2131298142;
        public static final int yesId = 2131298860;
    }
    public static final class color {
        private color() {}

        public static final int burlywood = 2131099713;
        public static final int translucent_background = 2131100236;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 2131755072;
        public static final int dialog_title = 2131755251;
        public static final int no = 2131755474;
        public static final int yes = 2131756530;
    }
    public static final class layout {
        private layout() {}

        public static final int activity_log = 2131427376;
        public static final int dialog_log = 2131427525;
        public static final int item_log = 2131427691;
    }
    public static final class drawable {
        private drawable() {}

        public static final int ic_keyboard_arrow_left_white_36dp = 2131232069;
        public static final int ic_share_black_24dp = 2131232095;
    }
}
