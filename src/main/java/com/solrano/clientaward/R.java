package com.solrano.clientaward;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
    }

    public static final class drawable {
        public static final int a_next = 2130837504;
        public static final int a_next_02 = 2130837505;
        public static final int a_next_list = 2130837506;
        public static final int a_on_01 = 2130837507;
        public static final int a_on_02 = 2130837508;
        public static final int a_on_list = 2130837509;
        public static final int background = 2130837555;
        public static final int bg_button_down = 2130837557;
        public static final int bg_button_h = 2130837558;
        public static final int bg_button_h1 = 2130837559;
        public static final int bg_button_h2 = 2130837560;
        public static final int bg_button_h3 = 2130837561;
        public static final int bg_button_j = 2130837562;
        public static final int bg_button_j1 = 2130837563;
        public static final int bg_button_j2 = 2130837564;
        public static final int bg_button_k = 2130837565;
        public static final int bg_button_k1 = 2130837566;
        public static final int bg_button_k2 = 2130837567;
        public static final int bg_button_l = 2130837568;
        public static final int bg_button_l1 = 2130837569;
        public static final int bg_button_l2 = 2130837570;
        public static final int bg_img_ad = 2130837572;
        public static final int bg_item_default = 2130837573;
        public static final int bg_item_selecte = 2130837574;
        public static final int bg_list_button = 2130837576;
        public static final int bg_titlebar = 2130837578;
        public static final int btn_close = 2130837629;
        public static final int btn_close1 = 2130837630;
        public static final int btn_close2 = 2130837631;
        public static final int dialog_bottom = 2130837826;
        public static final int dialog_icon = 2130837827;
        public static final int dialog_top = 2130837828;
        public static final int doc = 2130837829;
        public static final int down_group_close = 2130837836;
        public static final int down_group_expand = 2130837837;
        public static final int down_group_finish = 2130837838;
        public static final int down_group_ing = 2130837839;
        public static final int down_progess = 2130837840;
        public static final int down_state_error = 2130837841;
        public static final int down_state_finish = 2130837842;
        public static final int down_state_ing = 2130837843;
        public static final int down_state_stop = 2130837844;
        public static final int ic_launcher = 2130838075;
        public static final int list_group_bg = 2130838164;
        public static final int list_group_bg1 = 2130838165;
        public static final int list_group_bg2 = 2130838166;
        public static final int pic_default = 2130838400;
        public static final int rating_a_select = 2130838443;
        public static final int rating_a_unselect = 2130838444;
        public static final int title_back = 2130838477;
    }

    public static final class id {
        public static final int progress = 2131362640;
        public static final int text1 = 2131362639;
        public static final int text_title = 2131362638;
    }

    public static final class layout {
        public static final int activity_main = 2130903054;
        public static final int down_notify = 2130903075;
    }

    public static final class string {
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099650;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}
