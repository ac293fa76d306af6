package com.example.lib_sketchpad;

public final class R {
    private R() {
    }
    public static final class drawable {
        public static final int hauban__topbar_dropbox = 2131231315;
        public static final int hauban_a = 2131231316;
        public static final int hauban_b = 2131231317;
        public static final int hauban_bs = 2131231318;
        public static final int hauban_bsx = 2131231319;
        public static final int hauban_bsy = 2131231320;
        public static final int hauban_c = 2131231321;
        public static final int hauban_circle = 2131231322;
        public static final int hauban_circlex = 2131231323;
        public static final int hauban_circley = 2131231324;
        public static final int hauban_close = 2131231325;
        public static final int hauban_color = 2131231326;
        public static final int hauban_colorx = 2131231327;
        public static final int hauban_colory = 2131231328;
        public static final int hauban_cube = 2131231329;
        public static final int hauban_cubex = 2131231330;
        public static final int hauban_cubey = 2131231331;
        public static final int hauban_cx = 2131231332;
        public static final int hauban_cxx = 2131231333;
        public static final int hauban_cxy = 2131231334;
        public static final int hauban_d = 2131231335;
        public static final int hauban_dbx = 2131231336;
        public static final int hauban_dbxx = 2131231337;
        public static final int hauban_dbxy = 2131231338;
        public static final int hauban_e = 2131231339;
        public static final int hauban_eraser = 2131231340;
        public static final int hauban_eraserx = 2131231341;
        public static final int hauban_erasery = 2131231342;
        public static final int hauban_f = 2131231343;
        public static final int hauban_g = 2131231344;
        public static final int hauban_gyy = 2131231345;
        public static final int hauban_h = 2131231346;
        public static final int hauban_i = 2131231347;
        public static final int hauban_j = 2131231348;
        public static final int hauban_k = 2131231349;
        public static final int hauban_l = 2131231350;
        public static final int hauban_line = 2131231351;
        public static final int hauban_linex = 2131231352;
        public static final int hauban_liney = 2131231353;
        public static final int hauban_m = 2131231354;
        public static final int hauban_menu = 2131231355;
        public static final int hauban_menuy = 2131231356;
        public static final int hauban_n = 2131231357;
        public static final int hauban_new = 2131231358;
        public static final int hauban_newp = 2131231359;
        public static final int hauban_newpy = 2131231360;
        public static final int hauban_o = 2131231361;
        public static final int hauban_open = 2131231362;
        public static final int hauban_openx = 2131231363;
        public static final int hauban_openy = 2131231364;
        public static final int hauban_p = 2131231365;
        public static final int hauban_pen = 2131231366;
        public static final int hauban_penx = 2131231367;
        public static final int hauban_peny = 2131231368;
        public static final int hauban_pq = 2131231369;
        public static final int hauban_pqx = 2131231370;
        public static final int hauban_pqy = 2131231371;
        public static final int hauban_qx = 2131231372;
        public static final int hauban_redo = 2131231373;
        public static final int hauban_redox = 2131231374;
        public static final int hauban_redoy = 2131231375;
        public static final int hauban_save = 2131231376;
        public static final int hauban_savep = 2131231377;
        public static final int hauban_savepy = 2131231378;
        public static final int hauban_ty = 2131231379;
        public static final int hauban_tyx = 2131231380;
        public static final int hauban_tyy = 2131231381;
        public static final int hauban_undo = 2131231382;
        public static final int hauban_undox = 2131231383;
        public static final int hauban_undoy = 2131231384;
        public static final int hauban_yanse = 2131231385;
        public static final int hauban_yansey = 2131231386;
        public static final int hauban_yqt = 2131231387;
        public static final int hauban_yqtx = 2131231388;
        public static final int hauban_yqty = 2131231389;
        public static final int ic_launcher = 2131231406;

        private drawable() {
        }
    }
    public static final class id {
        public static final int SketchadView = 2131296274;
        public static final int fileName = 2131296598;
        public static final int gaozhi_close_id = 2131296614;
        public static final int gaozhi_eraser_id = 2131296615;
        public static final int gaozhi_line_id = 2131296616;
        public static final int gaozhi_oval_id = 2131296617;
        public static final int gaozhi_pen_id = 2131296618;
        public static final int gaozhi_rect_id = 2131296619;
        public static final int gaozhi_redo_id = 2131296620;
        public static final int gaozhi_undo_id = 2131296621;
        public static final int grid = 2131296647;
        public static final int grid1 = 2131296648;
        public static final int img_fang = 2131296724;
        public static final int img_qianbi = 2131296733;
        public static final int img_xiangpica = 2131296744;
        public static final int img_yuan = 2131296745;
        public static final int img_zhi = 2131296746;
        public static final int item_icon = 2131296772;
        public static final int layout_color = 2131296824;
        public static final int layout_gaozhi = 2131296830;
        public static final int menu_id = 2131297016;
        public static final int save = 2131297208;
        public static final int save_dialog = 2131297209;
        public static final int seekBar = 2131297242;
        public static final int textView101 = 2131297336;
        public static final int yanse_id = 2131297679;

        private id() {
        }
    }
    public static final class layout {
        public static final int layout_gaozhi = 2131427499;
        public static final int layout_gaozhi_color = 2131427500;
        public static final int layout_gaozhi_menu = 2131427501;
        public static final int open_dialog = 2131427605;
        public static final int save_dialog = 2131427619;

        private layout() {
        }
    }
    public static final class string {
        public static final int _gaozhi_close = 2131623968;
        public static final int app_name = 2131624087;
        public static final int dialog_open = 2131624323;
        public static final int dialog_save = 2131624324;
        public static final int filename = 2131624342;
        public static final int thick = 2131624548;
        public static final int thin = 2131624549;

        private string() {
        }
    }
    public static final class style {
        public static final int AppBaseTheme = 2131689480;
        public static final int AppTheme = 2131689481;
        public static final int TitleStyle = 2131689784;
        public static final int Transparent = 2131689785;
        public static final int open = 2131689890;

        private style() {
        }
    }
}
