package com.example.module_hzd_host;

public final class R {

    private R() {
    }

    public static final class id {

        public static int etContent = 2131296586;
        public static int etTitle = 2131296589;
        public static int et_title = 2131296598;
        public static int flowTag = 2131296627;
        public static int flowTag2 = 2131296628;
        public static int ivAdd = 2131296727;
        public static int ivBack = 2131296728;
        public static int ivBanner = 2131296729;
        public static int ivBg = 2131296730;
        public static int ivBg1 = 2131296731;
        public static int ivBg2 = 2131296732;
        public static int ivNoting = 2131296752;
        public static int ivPic = 2131296756;
        public static int ivSave = 2131296762;
        public static int ivSelectPhoto = 2131296765;
        public static int ivStart1 = 2131296768;
        public static int ivStart2 = 2131296769;
        public static int ivStart3 = 2131296770;
        public static int ivStart4 = 2131296771;
        public static int ivStart5 = 2131296772;
        public static int ivTab1 = 2131296774;
        public static int ivTab2 = 2131296775;
        public static int ivTab3 = 2131296776;
        public static int ivTab4 = 2131296777;
        public static int ivTab5 = 2131296778;
        public static int ivTab6 = 2131296779;
        public static int ivTab7 = 2131296780;
        public static int ivTopBg = 2131296785;
        public static int ivWatch = 2131296787;
        public static int lLayout_bg = 2131296821;
        public static int rvList = 2131297194;
        public static int rvList2 = 2131297195;
        public static int tvContent = 2131297434;
        public static int tvDateTime = 2131297439;
        public static int tvDesc = 2131297441;
        public static int tvMore = 2131297451;
        public static int tvMore2 = 2131297452;
        public static int tvNum = 2131297456;
        public static int tvNumRecord = 2131297457;
        public static int tvNumStar = 2131297458;
        public static int tvTab1 = 2131297480;
        public static int tvTab2 = 2131297481;
        public static int tvTab3 = 2131297482;
        public static int tvTab4 = 2131297483;
        public static int tvTab5 = 2131297484;
        public static int tvTab6 = 2131297485;
        public static int tvTab7 = 2131297486;
        public static int tvTitle = 2131297488;
        public static int tvTitle1 = 2131297489;
        public static int tvTitle2 = 2131297490;
        public static int tvTitle3 = 2131297491;
        public static int tv_cancel = 2131297522;
        public static int tv_ok = 2131297559;
        public static int tv_title = 2131297595;

        private id() {
        }
    }

    public static final class layout {

        public static int activity_more_coursepage = 2131492913;
        public static int activity_note_addpage = 2131492914;
        public static int activity_note_details = 2131492915;
        public static int dialog_delete_note = 2131492996;
        public static int fragment_nfc_notepad = 2131493021;
        public static int fragment_week_homepage = 2131493029;
        public static int fragment_week_morepage = 2131493030;
        public static int fragment_week_toolpage = 2131493031;
        public static int item_nfc_style3 = 2131493046;
        public static int item_week_style1 = 2131493057;
        public static int item_week_style2 = 2131493058;
        public static int item_week_style3 = 2131493059;
        public static int item_week_style4 = 2131493060;

        private layout() {
        }
    }

    public static final class mipmap {

        public static int a_al_14 = 2131689473;
        public static int a_dqsm_ban_1 = 2131689474;
        public static int a_gd_1 = 2131689475;
        public static int a_gd_10 = 2131689476;
        public static int a_gd_12 = 2131689477;
        public static int a_gd_13 = 2131689478;
        public static int a_gd_19 = 2131689479;
        public static int a_gd_2 = 2131689480;
        public static int a_gd_20 = 2131689481;
        public static int a_gd_21 = 2131689482;
        public static int a_gd_22 = 2131689483;
        public static int a_gd_23 = 2131689484;
        public static int a_gd_3 = 2131689485;
        public static int a_gd_30 = 2131689486;
        public static int a_gd_31 = 2131689487;
        public static int a_gd_4 = 2131689488;
        public static int a_gd_5 = 2131689489;
        public static int a_gd_6 = 2131689490;
        public static int a_gd_7 = 2131689491;
        public static int a_gd_8 = 2131689492;
        public static int a_gd_9 = 2131689493;
        public static int a_gd_banner = 2131689494;
        public static int a_gj_1 = 2131689495;
        public static int a_gj_10 = 2131689496;
        public static int a_gj_11 = 2131689497;
        public static int a_gj_12 = 2131689498;
        public static int a_gj_13 = 2131689499;
        public static int a_gj_2 = 2131689500;
        public static int a_gj_3 = 2131689501;
        public static int a_gj_4 = 2131689502;
        public static int a_gj_5 = 2131689503;
        public static int a_gj_6 = 2131689504;
        public static int a_gj_7 = 2131689505;
        public static int a_gj_8 = 2131689506;
        public static int a_gj_9 = 2131689507;
        public static int a_gj_banner = 2131689508;
        public static int a_jishiben_ban_1 = 2131689509;
        public static int a_jishiben_ban_3 = 2131689510;
        public static int a_jishiben_ban_4 = 2131689511;
        public static int a_jishibenwjl_ban_1 = 2131689512;
        public static int a_jsbshuru_ban_1 = 2131689513;
        public static int a_jsbshuru_ban_2 = 2131689514;
        public static int a_moban2_ban_3 = 2131689515;
        public static int a_moban2_ban_5 = 2131689516;
        public static int a_moban_ban_5 = 2131689517;
        public static int a_qinchu_ban_3 = 2131689518;
        public static int a_qinchu_ban_4 = 2131689519;
        public static int a_sy_1 = 2131689520;
        public static int a_sy_11 = 2131689521;
        public static int a_sy_12 = 2131689522;
        public static int a_sy_14 = 2131689523;
        public static int a_sy_15 = 2131689524;
        public static int a_sy_2 = 2131689525;
        public static int a_sy_3 = 2131689526;
        public static int a_sy_4 = 2131689527;
        public static int a_sy_5 = 2131689528;
        public static int a_sy_6 = 2131689529;
        public static int a_sy_7 = 2131689530;
        public static int a_sy_8 = 2131689531;
        public static int a_sy_9 = 2131689532;
        public static int a_sy_bg = 2131689533;
        public static int a_xingjianmixin_ban_1 = 2131689534;
        public static int aa_icon_back = 2131689546;
        public static int kc_pic1 = 2131689662;
        public static int kc_pic2 = 2131689663;
        public static int kc_pic3 = 2131689664;
        public static int kc_pic4 = 2131689665;
        public static int kc_pic5 = 2131689666;
        public static int rmxx_pic10 = 2131689703;
        public static int rmxx_pic11 = 2131689704;
        public static int rmxx_pic12 = 2131689705;
        public static int rmxx_pic13 = 2131689706;
        public static int rmxx_pic14 = 2131689707;
        public static int rmxx_pic4 = 2131689708;
        public static int rmxx_pic6 = 2131689709;
        public static int rmxx_pic7 = 2131689710;
        public static int rmxx_pic8 = 2131689711;
        public static int rmxx_pic9 = 2131689712;

        private mipmap() {
        }
    }

    public static final class style {

        public static int AlertDialogStyle = 2131951620;

        private style() {
        }
    }

    public static final class xml {

        public static int basefilepaths = 2132082693;

        private xml() {
        }
    }
}
