package com.zaltabex.wordlib;

public final class R {
  private R() {}

  public static final class drawable {
    public static int img_action_dialog_bg = 2131231105;

    public static int input_name_dialog_bg = 2131231106;

    public static int tab_action_bg = 2131231411;

    private drawable() {}
  }

  public static final class id {
    public static int alignContainer = 2131296347;

    public static int alignLine = 2131296348;

    public static int bottomContainer = 2131296386;

    public static int btnAddOne = 2131296404;

    public static int btnBold = 2131296405;

    public static int btnCenterAlign = 2131296406;

    public static int btnCutOne = 2131296408;

    public static int btnDeleteLine = 2131296409;

    public static int btnItalics = 2131296412;

    public static int btnLeftAlign = 2131296413;

    public static int btnRightAlign = 2131296415;

    public static int btnUnderLine = 2131296416;

    public static int colorContainer = 2131296472;

    public static int colorLine = 2131296473;

    public static int containerView = 2131296489;

    public static int docxTabActionBar = 2131296550;

    public static int etInputName = 2131296587;

    public static int fontContainer = 2131296633;

    public static int imageLine = 2131296702;

    public static int itemContainer = 2131296724;

    public static int ivClose = 2131296741;

    public static int ivImage = 2131296751;

    public static int ivSaveDoc = 2131296763;

    public static int ivSelect = 2131296764;

    public static int ivShare = 2131296766;

    public static int ivTextAlign = 2131296781;

    public static int ivTextColor = 2131296782;

    public static int ivTextSize = 2131296783;

    public static int ivTextStyle = 2131296784;

    public static int sizeContainer = 2131297252;

    public static int sizeLine = 2131297253;

    public static int sizeRecyclerView = 2131297254;

    public static int sonMenuContainer = 2131297266;

    public static int styleLine = 2131297300;

    public static int textColorRecyclerView = 2131297344;

    public static int topActionBar = 2131297379;

    public static int tvCancel = 2131297429;

    public static int tvClear = 2131297431;

    public static int tvComplete = 2131297432;

    public static int tvConfirm = 2131297433;

    public static int tvDelete = 2131297440;

    public static int tvEdit = 2131297446;

    public static int tvFontSize = 2131297449;

    public static int tvShare = 2131297471;

    public static int wordEditor = 2131297683;

    private id() {}
  }

  public static final class layout {
    public static int activity_docx_create = 2131492894;

    public static int activity_docx_editor = 2131492895;

    public static int docx_tab_action_bar_layout = 2131493009;

    public static int font_color_item_layout = 2131493016;

    public static int font_size_item_layout = 2131493017;

    public static int input_name_dialog_layout = 2131493037;

    public static int more_action_window_dialog_layout = 2131493084;

    public static int popup_window_img_action_layout = 2131493153;

    public static int top_action_bar_layout = 2131493192;

    public static int word_editor_contaienr_layout = 2131493212;

    private layout() {}
  }

  public static final class mipmap {
    public static int aa_bc_dark = 2131689535;

    public static int aa_bc_light = 2131689536;

    public static int aa_cx_dark = 2131689537;

    public static int aa_cx_light = 2131689538;

    public static int aa_cz_dark = 2131689539;

    public static int aa_dq = 2131689540;

    public static int aa_fx_dark = 2131689541;

    public static int aa_gb = 2131689542;

    public static int aa_gd = 2131689543;

    public static int aa_hf_dark = 2131689544;

    public static int aa_hf_light = 2131689545;

    public static int aa_jc_dark = 2131689550;

    public static int aa_jc_light = 2131689551;

    public static int aa_jz = 2131689552;

    public static int aa_jz_sel = 2131689553;

    public static int aa_jz_unsel = 2131689554;

    public static int aa_qx_dark = 2131689557;

    public static int aa_qx_light = 2131689558;

    public static int aa_scx_dark = 2131689566;

    public static int aa_scx_light = 2131689567;

    public static int aa_ts = 2131689582;

    public static int aa_xc = 2131689583;

    public static int aa_xhx_dark = 2131689584;

    public static int aa_xhx_light = 2131689585;

    public static int aa_xl = 2131689586;

    public static int aa_xz = 2131689587;

    public static int aa_ydq = 2131689588;

    public static int aa_ydq_light = 2131689589;

    public static int aa_ydq_unsel = 2131689590;

    public static int aa_ys = 2131689591;

    public static int aa_zdq = 2131689592;

    public static int aa_zdq_sel = 2131689593;

    public static int aa_zt = 2131689594;

    public static int aa_zt_j = 2131689595;

    public static int aa_ztjia = 2131689596;

    public static int icon_backimg = 2131689632;

    public static int icon_bold = 2131689633;

    public static int icon_close = 2131689634;

    public static int icon_fontsize = 2131689638;

    public static int icon_italics = 2131689641;

    public static int icon_left = 2131689642;

    public static int icon_picture = 2131689647;

    public static int icon_save = 2131689648;

    public static int icon_scroll = 2131689649;

    public static int icon_textcolor = 2131689654;

    public static int icon_yjt = 2131689659;

    public static int top_sanjiao = 2131689724;

    private mipmap() {}
  }

  public static final class style {
    public static int StyleBaseDialog = 2131952150;

    private style() {}
  }

  public static final class xml {
    public static int provider_paths = 2132082700;

    private xml() {}
  }
}
