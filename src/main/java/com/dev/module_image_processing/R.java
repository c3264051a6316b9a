package com.dev.module_image_processing;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static int module_img_process_icon_fh = 2131231151;
        public static int module_img_process_icon_sliding = 2131231152;

        private drawable() {
        }
    }

    public static final class mipmap {

        public static int module_img_process_img_clh_qpmw = 2131689689;
        public static int module_img_process_img_clh_sxwzcc = 2131689690;
        public static int module_img_process_img_clh_syqc = 2131689691;
        public static int module_img_process_img_clq_qpmw = 2131689692;
        public static int module_img_process_img_clq_sxwzcc = 2131689693;
        public static int module_img_process_img_clq_syqc = 2131689694;
        public static int module_img_process_img_sbjg_psjc = 2131689695;
        public static int module_img_process_img_yt_psjc = 2131689696;

        private mipmap() {
        }
    }

    public static final class string {

        public static int back = 2131886112;
        public static int handwritten_erase = 2131886181;
        public static int home = 2131886184;
        public static int manipulation_detection = 2131886268;
        public static int moire_remove = 2131886302;
        public static int watermark_remove = 2131886698;

        private string() {
        }
    }
}
