package com.lorlarix.dxy.ewan.uc;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int ewan_supersdk_background=0x7f040005;
        public static final int ewan_supersdk_black=0x7f040002;
        public static final int ewan_supersdk_blue=0x7f040004;
        public static final int ewan_supersdk_blue_shadow=0x7f040000;
        public static final int ewan_supersdk_grey=0x7f040003;
        public static final int ewan_supersdk_white=0x7f040001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int btn_close=0x7f020000;
        public static final int ewan_supersdk_back_nor=0x7f020001;
        public static final int ewan_supersdk_back_sel=0x7f020002;
        public static final int ewan_supersdk_bindrole_bind_phone_no_tips=0x7f020003;
        public static final int ewan_supersdk_bindrole_bindphone_btn_nor=0x7f020004;
        public static final int ewan_supersdk_bindrole_bindphone_btn_sel=0x7f020005;
        public static final int ewan_supersdk_bindrole_bottomtips_bg=0x7f020006;
        public static final int ewan_supersdk_bindrole_button_nor=0x7f020007;
        public static final int ewan_supersdk_bindrole_button_sel=0x7f020008;
        public static final int ewan_supersdk_bindrole_close_btn=0x7f020009;
        public static final int ewan_supersdk_bindrole_dialog_bg=0x7f02000a;
        public static final int ewan_supersdk_bindrole_et_input_bg=0x7f02000b;
        public static final int ewan_supersdk_bindrole_get_code_again_nor=0x7f02000c;
        public static final int ewan_supersdk_bindrole_get_code_again_sel=0x7f02000d;
        public static final int ewan_supersdk_bindrole_get_code_nor=0x7f02000e;
        public static final int ewan_supersdk_bindrole_get_code_sel=0x7f02000f;
        public static final int ewan_supersdk_bindrole_getgift_btn_nor=0x7f020010;
        public static final int ewan_supersdk_bindrole_getgift_btn_sel=0x7f020011;
        public static final int ewan_supersdk_bindrole_input_code=0x7f020012;
        public static final int ewan_supersdk_bindrole_input_new_phone_no=0x7f020013;
        public static final int ewan_supersdk_bindrole_input_old_phone_no=0x7f020014;
        public static final int ewan_supersdk_bindrole_input_phone_no=0x7f020015;
        public static final int ewan_supersdk_bindrole_main_bg=0x7f020016;
        public static final int ewan_supersdk_bindrole_main_title=0x7f020017;
        public static final int ewan_supersdk_bindrole_make_sure_bind_nor=0x7f020018;
        public static final int ewan_supersdk_bindrole_make_sure_bind_sel=0x7f020019;
        public static final int ewan_supersdk_bindrole_modify_phone_no_tips=0x7f02001a;
        public static final int ewan_supersdk_bindrole_modifyphone_btn_nor=0x7f02001b;
        public static final int ewan_supersdk_bindrole_modifyphone_btn_sel=0x7f02001c;
        public static final int ewan_supersdk_bindrole_verity_fail=0x7f02001d;
        public static final int ewan_supersdk_bindrole_verity_pass=0x7f02001e;
        public static final int ewan_supersdk_bottom_logo=0x7f02001f;
        public static final int ewan_supersdk_check_chk=0x7f020020;
        public static final int ewan_supersdk_close_nor=0x7f020021;
        public static final int ewan_supersdk_close_sel=0x7f020022;
        public static final int ewan_supersdk_cw_account_tip=0x7f020023;
        public static final int ewan_supersdk_cw_card_tip_dialog_bg=0x7f020024;
        public static final int ewan_supersdk_cw_chk_click=0x7f020025;
        public static final int ewan_supersdk_cw_chk_unclick=0x7f020026;
        public static final int ewan_supersdk_cw_game_center_nor=0x7f020027;
        public static final int ewan_supersdk_cw_input_et=0x7f020028;
        public static final int ewan_supersdk_cw_platform_bg=0x7f020029;
        public static final int ewan_supersdk_cw_pwd_tip=0x7f02002a;
        public static final int ewan_supersdk_cw_red_nor=0x7f02002b;
        public static final int ewan_supersdk_cw_red_sel=0x7f02002c;
        public static final int ewan_supersdk_cw_tip_dialog_btn_nor=0x7f02002d;
        public static final int ewan_supersdk_cw_tip_dialog_btn_sel=0x7f02002e;
        public static final int ewan_supersdk_cw_title_tip_bg=0x7f02002f;
        public static final int ewan_supersdk_cw_yellow_nor=0x7f020030;
        public static final int ewan_supersdk_cw_yellow_sel=0x7f020031;
        public static final int ewan_supersdk_newupdate_bg=0x7f020032;
        public static final int ewan_supersdk_notice_frame=0x7f020033;
        public static final int ewan_supersdk_progress_icon_1=0x7f020034;
        public static final int ewan_supersdk_progress_icon_2=0x7f020035;
        public static final int ewan_supersdk_progress_icon_3=0x7f020036;
        public static final int ewan_supersdk_progress_icon_4=0x7f020037;
        public static final int ewan_supersdk_progress_icon_5=0x7f020038;
        public static final int ewan_supersdk_progress_icon_6=0x7f020039;
        public static final int ewan_supersdk_progress_icon_7=0x7f02003a;
        public static final int ewan_supersdk_progress_icon_8=0x7f02003b;
        public static final int ewan_supersdk_progressdialog=0x7f02003c;
        public static final int ewan_supersdk_suspension_left_window_nor=0x7f02003d;
        public static final int ewan_supersdk_suspension_right_window_nor=0x7f02003e;
        public static final int ewan_supersdk_third_platfom_nor=0x7f02003f;
        public static final int ewan_supersdk_third_platform_btn=0x7f020040;
        public static final int ewan_supersdk_third_switch_account_btn=0x7f020041;
        public static final int ewan_supersdk_third_switch_account_nor=0x7f020042;
        public static final int ewan_supersdk_top_logo=0x7f020043;
        public static final int ewan_supersdk_window_bg_left=0x7f020044;
        public static final int ewan_supersdk_window_bg_right=0x7f020045;
        public static final int icon=0x7f020046;
        public static final int ui_ad=0x7f020047;
    }
    public static final class id {
        public static final int action_settings=0x7f07003b;
        public static final int bindBtn=0x7f070035;
        public static final int button2=0x7f070009;
        public static final int button_switchaccount=0x7f070007;
        public static final int collectGameCreateRoleDataBtn=0x7f070033;
        public static final int collectGameRoleEntryDataBtn=0x7f070034;
        public static final int cw_activity_recharge_done_icon_layout=0x7f070004;
        public static final int entryplatformBtn=0x7f07002e;
        public static final int ewan_layout_suspension_menu_left=0x7f070013;
        public static final int ewan_layout_suspension_menu_right=0x7f07001a;
        public static final int ewan_layout_suspension_platform_left=0x7f070014;
        public static final int ewan_layout_suspension_platform_right=0x7f07001e;
        public static final int ewan_layout_suspension_switchaccount_left=0x7f070017;
        public static final int ewan_layout_suspension_switchaccount_right=0x7f07001b;
        public static final int ewan_supersdk_activity_login_bottom_logo_iv=0x7f070012;
        public static final int ewan_supersdk_activity_login_bottom_logo_layout=0x7f070011;
        public static final int ewan_supersdk_activity_login_btn_layout=0x7f07000a;
        public static final int ewan_supersdk_activity_login_center_btn=0x7f07000c;
        public static final int ewan_supersdk_activity_login_content_layout=0x7f070000;
        public static final int ewan_supersdk_activity_login_info_layout=0x7f07000f;
        public static final int ewan_supersdk_activity_login_left_btn=0x7f07000b;
        public static final int ewan_supersdk_activity_login_pwd_et=0x7f070008;
        public static final int ewan_supersdk_activity_login_right_btn=0x7f07000d;
        public static final int ewan_supersdk_activity_login_tip_layout=0x7f070003;
        public static final int ewan_supersdk_activity_login_tip_tv=0x7f070005;
        public static final int ewan_supersdk_activity_login_top_logo_iv=0x7f070002;
        public static final int ewan_supersdk_activity_login_top_logo_layout=0x7f070001;
        public static final int ewan_supersdk_activity_login_username_et=0x7f070006;
        public static final int ewan_supersdk_activity_sdkversion=0x7f070010;
        public static final int ewan_supersdk_activity_switch_accout_btn=0x7f07000e;
        public static final int ewan_sus_account_left_iv=0x7f070015;
        public static final int ewan_sus_account_right_iv=0x7f07001f;
        public static final int ewan_sus_account_right_tv=0x7f070020;
        public static final int ewan_sus_account_tv=0x7f070016;
        public static final int ewan_sus_message_left_iv=0x7f070018;
        public static final int ewan_sus_message_left_tv=0x7f070019;
        public static final int ewan_sus_message_right_iv=0x7f07001c;
        public static final int ewan_sus_message_right_tv=0x7f07001d;
        public static final int exitBtn=0x7f07003a;
        public static final int image_ad=0x7f070021;
        public static final int image_close=0x7f070022;
        public static final int loginButton=0x7f070028;
        public static final int mainContentLayout=0x7f07002c;
        public static final int nearbyUserBtn=0x7f070037;
        public static final int password=0x7f070025;
        public static final int payBtn=0x7f070032;
        public static final int payinfoTips=0x7f070030;
        public static final int priceEt=0x7f070031;
        public static final int progressBar1=0x7f07002a;
        public static final int progressBarLayout=0x7f070029;
        public static final int registerYaoUserBtn=0x7f070038;
        public static final int scrollView1=0x7f07002d;
        public static final int shareBtn=0x7f070036;
        public static final int switchaccountBtn=0x7f07002f;
        public static final int textView1=0x7f07002b;
        public static final int tips=0x7f070027;
        public static final int txt_password=0x7f070026;
        public static final int txt_username=0x7f070024;
        public static final int unregisterYaoUserBtn=0x7f070039;
        public static final int username=0x7f070023;
    }
    public static final class layout {
        public static final int activity_main=0x7f030005;
        public static final int ewan_supersdk_login_activity=0x7f030000;
        public static final int ewan_supersdk_suspension_window_left_view=0x7f030001;
        public static final int ewan_supersdk_suspension_window_right_view=0x7f030002;
        public static final int plugin_ads=0x7f030003;
        public static final int plugin_login=0x7f030004;
    }

    public static final class menu {
        public static final int main=0x7f0a0000;
    }

    public static final class raw {
        public static final int readme=0x7f080000;
        public static final int upomp_tbow_click=0x7f080001;
    }

    public static final class string {
        public static final int action_settings=0x7f060026;
        public static final int app_name=0x7f060015;
        public static final int cw_pl_packet=0x7f060024;
        public static final int cw_pl_platform=0x7f060022;
        public static final int cw_pl_switchaccount=0x7f060023;
        public static final int ewan_supersdk_cw_pl_packet=0x7f060021;
        public static final int ewan_supersdk_cw_pl_platform=0x7f06001f;
        public static final int ewan_supersdk_cw_pl_switchaccount=0x7f060020;
        public static final int ewan_supersdk_cw_user_agreement_content=0x7f060025;
        public static final int ewan_supersdk_login_cancel_btn=0x7f06001a;
        public static final int ewan_supersdk_login_fail_btn=0x7f06001b;
        public static final int ewan_supersdk_login_pwd=0x7f060018;
        public static final int ewan_supersdk_login_success_btn=0x7f060019;
        public static final int ewan_supersdk_login_tip=0x7f06001d;
        public static final int ewan_supersdk_login_title=0x7f060016;
        public static final int ewan_supersdk_login_username=0x7f060017;
        public static final int ewan_supersdk_switch_account_btn=0x7f06001c;
        public static final int ewan_supersdk_switch_button_text=0x7f06001e;
        public static final int hello_world=0x7f060027;
        public static final int plugin_accountSwitch=0x7f060011;
        public static final int plugin_achievement=0x7f060008;
        public static final int plugin_antiAddictionQuery=0x7f06000d;
        public static final int plugin_cancel=0x7f060004;
        public static final int plugin_center=0x7f060009;
        public static final int plugin_exit=0x7f06000e;
        public static final int plugin_hideTool=0x7f06000b;
        public static final int plugin_login=0x7f060003;
        public static final int plugin_login_account=0x7f060001;
        public static final int plugin_login_password=0x7f060002;
        public static final int plugin_login_title=0x7f060000;
        public static final int plugin_logout=0x7f060012;
        public static final int plugin_pause=0x7f06000f;
        public static final int plugin_pay=0x7f060006;
        public static final int plugin_pay_content=0x7f060005;
        public static final int plugin_rank=0x7f060007;
        public static final int plugin_realNameRegister=0x7f06000c;
        public static final int plugin_showTool=0x7f06000a;
        public static final int plugin_submitLoginGameRole=0x7f060013;
        public static final int plugin_sure=0x7f060010;
        public static final int plugin_tips=0x7f060014;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f050001;
        public static final int AppTheme=0x7f050002;
        public static final int supersdk_dialog=0x7f050000;
    }
}
