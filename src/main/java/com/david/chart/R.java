package com.david.chart;

public final class R {

    private R() {
    }

    public static final class color {

        public static int colorAccent = 2131099758;
        public static int colorPrimary = 2131099765;
        public static int colorPrimaryDark = 2131099766;

        private color() {
        }
    }

    public static final class drawable {

        public static int ic_tri = 2131231074;
        public static int msg = 2131231171;

        private drawable() {
        }
    }

    public static final class mipmap {

        public static int round_rect = 2131689713;
        public static int triangle = 2131689725;

        private mipmap() {
        }
    }

    public static final class string {

        public static int app_name = 2131886109;

        private string() {
        }
    }
}
