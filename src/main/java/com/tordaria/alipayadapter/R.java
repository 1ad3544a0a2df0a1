package com.tordaria.alipayadapter;

public final class R {

    private R() {}

    public final static class styleable {

        public static int[] TordariaSdk = {2130968655, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705,
                2130968706, 2130968707, 2130968708, 2130968851, 2130969085, 2130969175, 2130969178, 2130969362,
                2130969444, 2130969445, 2130969572, 2130969725, 2130969819, 2130969820, 2130969822, 2130969823,
                2130969824, 2130969826, 2130969827, 2130969831, 2130969838, 2130969839, 2130969844, 2130969845,
                2130969846, 2130969848, 2130969970, 2130969971};

        public static int[] CoordinatorLayout = {2130969245, 2130969709};

        public static int[] CoordinatorLayout_Layout = {16842931, 2130969258, 2130969259, 2130969260, 2130969309,
                2130969322, 2130969323};

        public static int CoordinatorLayout_statusBarBackground = 1;

        public static int CoordinatorLayout_keylines;

        public static int[] FontFamily = {2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
                2130969138};

        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969130, 2130969139,
                2130969140, 2130969141, 2130969935};

        public static int[] RoundedImageView = {16843037, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600,
                2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607};

        public static int[] MaskedEditText = {2130968770, 2130969367, 2130969368};

        public static int CoordinatorLayout_Layout_android_layout_gravity;

        public static int CoordinatorLayout_Layout_layout_anchor = 1;

        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static int CoordinatorLayout_Layout_layout_behavior = 3;

        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static int CoordinatorLayout_Layout_layout_keyline = 6;

        public static int TordariaSdk_backButton;

        public static int TordariaSdk_bgConfirmButton = 1;

        public static int TordariaSdk_bgExpDialog = 2;

        public static int TordariaSdk_bgInputErrorForm = 3;

        public static int TordariaSdk_bgInputForm = 4;

        public static int TordariaSdk_bgNotifyDialog = 5;

        public static int TordariaSdk_bgProductInfo = 6;

        public static int TordariaSdk_bgProductInfoLand = 7;

        public static int TordariaSdk_bgPsButton = 8;

        public static int TordariaSdk_colorMain = 9;

        public static int TordariaSdk_failIcon = 10;

        public static int TordariaSdk_iconErrorForm = 11;

        public static int TordariaSdk_iconPwlocal = 12;

        public static int TordariaSdk_successIcon = 17;

        public static int TordariaSdk_textConfirmButton = 18;

        public static int TordariaSdk_textCopyright = 19;

        public static int TordariaSdk_textExpDialog = 20;

        public static int TordariaSdk_textExtraMessage = 21;

        public static int TordariaSdk_textFail = 22;

        public static int TordariaSdk_textFormTitle = 23;

        public static int TordariaSdk_textInputErrorForm = 24;

        public static int TordariaSdk_textInputForm = 25;

        public static int TordariaSdk_textMain = 26;

        public static int TordariaSdk_textProductInfo = 28;

        public static int TordariaSdk_textPsButton = 30;

        public static int TordariaSdk_textSuccess = 31;

        public static int TordariaSdk_textProgress = 29;

        public static int TordariaSdk_monthButtonPressed = 15;

        public static int TordariaSdk_textMonth = 27;

        public static int TordariaSdk_monthButtonNormal = 14;

        public static int TordariaSdk_mainBackground = 13;

        public static int TordariaSdk_yearLeftArrow = 32;

        public static int TordariaSdk_yearRightArrow = 33;

        public static int TordariaSdk_progressColor = 16;

        public static int FontFamily_fontProviderPackage = 4;

        public static int FontFamily_fontProviderCerts = 1;

        public static int FontFamily_fontProviderQuery = 5;

        public static int FontFamily_fontProviderAuthority;

        public static int FontFamily_fontProviderFetchStrategy = 2;

        public static int FontFamily_fontProviderFetchTimeout = 3;

        public static int FontFamily_fontProviderSystemFontFamily = 6;

        public static int FontFamilyFont_android_font;

        public static int FontFamilyFont_android_fontWeight = 1;

        public static int FontFamilyFont_android_fontStyle = 2;

        public static int FontFamilyFont_android_ttcIndex = 3;

        public static int FontFamilyFont_android_fontVariationSettings = 4;

        public static int FontFamilyFont_font = 5;

        public static int FontFamilyFont_fontStyle = 6;

        public static int FontFamilyFont_ttcIndex = 9;

        public static int FontFamilyFont_fontWeight = 8;

        public static int FontFamilyFont_fontVariationSettings = 7;

        public static int RoundedImageView_android_scaleType;

        public static int RoundedImageView_riv_mutate_background = 8;

        public static int RoundedImageView_riv_corner_radius = 3;

        public static int RoundedImageView_riv_corner_radius_top_left = 6;

        public static int RoundedImageView_riv_corner_radius_top_right = 7;

        public static int RoundedImageView_riv_corner_radius_bottom_left = 4;

        public static int RoundedImageView_riv_corner_radius_bottom_right = 5;

        public static int RoundedImageView_riv_border_width = 2;

        public static int RoundedImageView_riv_border_color = 1;

        public static int RoundedImageView_riv_oval = 9;

        public static int RoundedImageView_riv_tile_mode = 10;

        public static int RoundedImageView_riv_tile_mode_x = 11;

        public static int RoundedImageView_riv_tile_mode_y = 12;

        public static int MaskedEditText_char_representation;

        public static int MaskedEditText_mask = 1;

        public static int MaskedEditText_mask_fill = 2;

        private styleable() {}
    }

    public final static class string {
        public static int need_some_help = 2131886468;

        public static int payment_unsuccessful_message = 2131886492;

        public static int payment_unsuccessful = 2131886491;

        public static int delete_card_confirmation = 2131886232;

        public static int description_message = 2131886233;

        public static int error_empty_name_on_card = 2131886246;

        public static int payment_error = 2131886487;

        public static int brick_hint_cardholder = 2131886141;

        public static int name_on_card = 2131886465;

        public static int stored_card = 2131886590;

        public static int scan_card = 2131886526;

        public static int secured_by_pw = 2131886538;

        public static int use_a_new_card = 2131886697;

        public static int payment_not_supported_message = 2131886489;

        public static int enter_your_pin = 2131886237;

        public static int err_system_time_incorrect = 2131886243;

        public static int make_payment = 2131886324;

        public static int _for = 2131886080;

        public static int payment_confirmation = 2131886486;

        public static int initialize_request = 2131886278;

        public static int err_invalid_card_number = 2131886238;

        public static int err_no_sim = 2131886242;

        public static int month_2 = 2131886384;

        public static int description_roaming_state = 2131886234;

        public static int err_no_internet_connection = 2131886241;

        public static int title_brick = 2131886627;

        public static int check_internet_connection = 2131886180;

        public static int cancel = 2131886154;

        public static int initiate_purchase_message = 2131886279;

        public static int cvv_hint = 2131886229;

        public static int store_card_confirmation = 2131886588;

        public static int error = 2131886244;

        public static int choose_package = 2131886182;

        public static int pricepoint_confirmation = 2131886496;

        public static int buy = 2131886146;

        public static int store_card_success = 2131886589;

        public static int error_invalid_email = 2131886249;

        public static int next = 2131886470;

        public static int timeout_connnection = 2131886624;

        public static int input_cvv = 2131886280;

        public static int exp_date_hint = 2131886266;

        public static int error_invalid_cvv = 2131886248;

        public static int payment_failed_message = 2131886488;

        public static int help = 2131886275;

        public static int choose_expiration_date = 2131886181;

        public static int title_pwlocal = 2131886664;

        public static int payment_not_supported_title = 2131886490;

        public static int confirm = 2131886212;

        public static int confirmation_message = 2131886214;

        public static int err_mint_pin_16 = 2131886240;

        public static int payment_accepted = 2131886485;

        public static int err_invalid_expiration_date = 2131886239;

        public static int total = 2131886693;

        public static int email_hint = 2131886235;

        public static int agreement = 2131886120;

        public static int redirecting_to = 2131886504;

        public static int service_unavailable = 2131886577;

        public static int confirm_payment = 2131886213;

        public static int close = 2131886185;

        public static int unknown_error = 2131886696;

        public static int card_number_hint = 2131886155;

        public static int back = 2131886130;

        public static int bank_address_1 = 2131886131;

        public static int bank_address_2 = 2131886132;

        public static int issue_description = 2131886283;

        public static int month_1 = 2131886376;

        public static int month_10 = 2131886377;

        public static int month_10_full = 2131886378;

        public static int month_11 = 2131886379;

        public static int month_11_full = 2131886380;

        public static int month_12 = 2131886381;

        public static int month_12_full = 2131886382;

        public static int month_1_full = 2131886383;

        public static int month_2_full = 2131886385;

        public static int month_3 = 2131886386;

        public static int month_3_full = 2131886387;

        public static int month_4 = 2131886388;

        public static int month_4_full = 2131886389;

        public static int month_5 = 2131886390;

        public static int month_5_full = 2131886391;

        public static int month_6 = 2131886392;

        public static int month_6_full = 2131886393;

        public static int month_7 = 2131886394;

        public static int month_7_full = 2131886395;

        public static int month_8 = 2131886396;

        public static int month_8_full = 2131886397;

        public static int month_9 = 2131886398;

        public static int month_9_full = 2131886399;

        public static int privacy_policy = 2131886497;

        public static int status = 2131886585;

        public static int status_bar_notification_info_overflow = 2131886586;

        public static int submit = 2131886594;

        public static int term_alert = 2131886620;

        public static int terms = 2131886621;

        public static int text_no = 2131886622;

        public static int text_yes = 2131886623;

        public static int title_local_payment = 2131886635;

        public static int title_mint = 2131886637;

        public static int title_mobiamo = 2131886638;

        private string() {}
    }

    public final static class style {
        public static int cc_form_edittext = 2131952800;

        public static int style_ps_name = 2131952804;

        public static int Widget_Compat_NotificationActionContainer = 2131952488;

        public static int Widget_Compat_NotificationActionText = 2131952489;

        public static int Widget_Support_CoordinatorLayout = 2131952798;

        public static int TextAppearance_Compat_Notification_Time = 2131952122;

        public static int TextAppearance_Compat_Notification_Time_Media = 2131952123;

        public static int TextAppearance_Compat_Notification_Info = 2131952117;

        public static int TextAppearance_Compat_Notification_Info_Media = 2131952118;

        public static int TextAppearance_Compat_Notification_Title = 2131952124;

        public static int TextAppearance_Compat_Notification_Title_Media = 2131952125;

        public static int TextAppearance_Compat_Notification_Line2 = 2131952119;

        public static int TextAppearance_Compat_Notification_Line2_Media = 2131952120;

        public static int TextAppearance_Compat_Notification = 2131952116;

        public static int PwLocalTheme = 2131951985;

        public static int TordariaSDKTheme = 2131951938;

        public static int ps_icon = 2131952802;

        public static int text_mint_form = 2131952805;

        public static int saas_ps_button = 2131952803;

        public static int TextAppearance_App_TextInputLayout = 2131952067;

        public static int TextAppearance_Compat_Notification_Media = 2131952121;

        private style() {}
    }

    public final static class anim {
        public static int push_left_out = 2130772012;

        public static int push_right_out = 2130772013;

        public static int slide_in_right = 2130772016;

        public static int slide_in_left = 2130772015;

        private anim() {}
    }

    public final static class color {

        public static int saas_textSecondary = 2131100461;

        public static int notification_action_color_filter = 2131100436;

        public static int secondary_text_default_material_dark = 2131100462;

        public static int btn_ps_stroke = 2131099700;

        public static int primary_text_default_material_dark = 2131100447;

        public static int text_mint_form = 2131100481;

        public static int saas_colorPrimaryPressed = 2131100459;

        public static int btn_confirm = 2131099696;

        public static int primary_color_pressed = 2131100442;

        public static int white = 2131100489;

        public static int ripple_material_light = 2131100457;

        public static int btn_confirm_pressed = 2131099698;

        public static int bg_edittext_feedback = 2131099683;

        public static int saas_textPrimary = 2131100460;

        public static int text_payment_failed = 2131100482;

        public static int input_form_error = 2131099778;

        public static int primary_color = 2131100441;

        public static int bg_btn_ps_pressed = 2131099682;

        public static int pw_yellow = 2131100451;

        public static int agreement_text = 2131099675;

        public static int text_description = 2131100479;

        public static int btn_confirm_disabled = 2131099697;

        public static int bg_expiration_date = 2131099684;

        public static int transparent = 2131100488;

        public static int secondary_text_default_material_light = 2131100463;

        public static int text_confirm = 2131100478;

        public static int text_loading = 2131100480;

        public static int input_form_stroke = 2131099779;

        public static int expire_year_primary_text = 2131099769;

        public static int black_transparent = 2131099688;

        public static int btn_help_pressed = 2131099699;

        public static int text_redirecting = 2131100484;

        public static int text_product_name = 2131100483;

        public static int black = 2131099686;

        public static int text_submit = 2131100485;

        public static int text_accepted_subtitle = 2131100477;

        public static int expire_year_secondary_text = 2131099770;

        public static int saas_colorPrimary = 2131100458;

        public static int black_text = 2131099687;

        public static int bg_main = 2131099685;

        public static int notification_icon_bg_color = 2131100437;

        public static int notification_material_background_media_default_color = 2131100438;

        private color() {}
    }

    public final static class drawable {
        public static int saas_btn_buy_normal = 2131231084;

        public static int saas_btn_confirm_disabled = 2131231087;

        public static int notification_bg = 2131231055;

        public static int btn_cancel_pressed = 2131230859;

        public static int bgr_successful_dialog = 2131230856;

        public static int btn_help = 2131230864;

        public static int saas_bg_input_form_pressed = 2131231081;

        public static int local = 2131230980;

        public static int btn_cancel = 2131230858;

        public static int notification_action_background = 2131231054;

        public static int creditdebit = 2131230906;

        public static int saas_bg_input_form = 2131231078;

        public static int icon_previous = 2131230973;

        public static int bg_layout_root = 2131230851;

        public static int bg_feedback_email = 2131230850;

        public static int bg_product_info = 2131230852;

        public static int bg_product_info_land = 2131230853;

        public static int bg_product_info_oval = 2131230854;

        public static int bg_product_info_oval_land = 2131230855;

        public static int btn_back_actionbar = 2131230857;

        public static int btn_price_point = 2131230865;

        public static int btn_price_point_normal = 2131230866;

        public static int btn_price_point_pressed = 2131230867;

        public static int check_box = 2131230878;

        public static int check_box_checked = 2131230879;

        public static int check_box_normal = 2131230880;

        public static int check_box_tick = 2131230881;

        public static int ic_arrow_back = 2131230927;

        public static int ic_arrow_back_black_18dp = 2131230928;

        public static int ic_arrow_back_black_24dp = 2131230930;

        public static int ic_attachment = 2131230932;

        public static int ic_bug_report = 2131230934;

        public static int ic_cc_down = 2131230941;

        public static int ic_creditcard = 2131230945;

        public static int ic_delete_card = 2131230946;

        public static int ic_failed = 2131230948;

        public static int ic_form_error = 2131230949;

        public static int ic_help = 2131230950;

        public static int ic_mobiamo_help = 2131230956;

        public static int ic_new_card = 2131230962;

        public static int ic_scan_card = 2131230964;

        public static int ic_stars_left = 2131230968;

        public static int ic_stars_right = 2131230969;

        public static int ic_succeed = 2131230970;

        public static int icon_next = 2131230972;

        public static int logo_pw_24dp = 2131230983;

        public static int mint = 2131231012;

        public static int mobiamo = 2131231013;

        public static int mobiamo_logo = 2131231014;

        public static int notification_bg_low = 2131231056;

        public static int notification_bg_low_normal = 2131231057;

        public static int notification_bg_low_pressed = 2131231058;

        public static int notification_bg_normal = 2131231059;

        public static int notification_bg_normal_pressed = 2131231060;

        public static int notification_icon_background = 2131231061;

        public static int notification_template_icon_bg = 2131231063;

        public static int notification_template_icon_low_bg = 2131231064;

        public static int notification_tile_bg = 2131231065;

        public static int notify_panel_notification_icon_bg = 2131231066;

        public static int others = 2131231067;

        public static int saas_bg_expiration_date_dialog = 2131231077;

        public static int saas_bg_input_form_error = 2131231079;

        public static int saas_bg_input_form_normal = 2131231080;

        public static int saas_bg_input_form_warning = 2131231082;

        public static int saas_btn_buy = 2131231083;

        public static int saas_btn_buy_pressed_ = 2131231085;

        public static int saas_btn_confirm = 2131231086;

        public static int saas_btn_confirm_normal = 2131231088;

        public static int saas_btn_confirm_pressed = 2131231089;

        public static int saas_btn_ps = 2131231090;

        public static int saas_btn_ps_normal = 2131231091;

        public static int saas_btn_ps_pressed = 2131231092;

        public static int saas_btn_submit = 2131231093;

        private drawable() {}
    }

    public final static class attr {
        public static int bgExpDialog = 2130968702;

        public static int bgProductInfo = 2130968706;

        public static int textProductInfo = 2130969844;

        public static int textSuccess = 2130969848;

        public static int bgConfirmButton = 2130968701;

        public static int bgPsButton = 2130968708;

        public static int textPsButton = 2130969846;

        public static int textConfirmButton = 2130969819;

        public static int textCopyright = 2130969820;

        public static int failIcon = 2130969085;

        public static int textInputForm = 2130969831;

        public static int riv_mutate_background = 2130969603;

        public static int textFormTitle = 2130969826;

        public static int riv_oval = 2130969604;

        public static int mask = 2130969367;

        public static int textInputErrorForm = 2130969827;

        public static int textExpDialog = 2130969822;

        public static int riv_border_color = 2130969596;

        public static int textExtraMessage = 2130969823;

        public static int font = 2130969130;

        public static int statusBarBackground = 2130969709;

        public static int yearLeftArrow = 2130969970;

        public static int bgNotifyDialog = 2130968705;

        public static int mainBackground = 2130969362;

        public static int progressColor = 2130969572;

        public static int backButton = 2130968655;

        public static int layout_anchorGravity = 2130969259;

        public static int layout_insetEdge = 2130969322;

        public static int monthButtonPressed = 2130969445;

        public static int bgInputErrorForm = 2130968703;

        public static int layout_dodgeInsetEdges = 2130969309;

        public static int iconErrorForm = 2130969175;

        public static int fontStyle = 2130969139;

        public static int colorMain = 2130968851;

        public static int yearRightArrow = 2130969971;

        public static int bgInputForm = 2130968704;

        public static int riv_corner_radius_top_left = 2130969601;

        public static int monthButtonNormal = 2130969444;

        public static int fontWeight = 2130969141;

        public static int layout_behavior = 2130969260;

        public static int keylines = 2130969245;

        public static int textFail = 2130969824;

        public static int riv_border_width = 2130969597;

        public static int layout_keyline = 2130969323;

        public static int coordinatorLayoutStyle = 2130968931;

        public static int riv_corner_radius_top_right = 2130969602;

        public static int char_representation = 2130968770;

        public static int textMain = 2130969838;

        public static int mask_fill = 2130969368;

        public static int bgProductInfoLand = 2130968707;

        public static int riv_corner_radius_bottom_right = 2130969600;

        public static int iconPwlocal = 2130969178;

        public static int riv_corner_radius = 2130969598;

        public static int riv_tile_mode_x = 2130969606;

        public static int successIcon = 2130969725;

        public static int textMonth = 2130969839;

        public static int riv_tile_mode_y = 2130969607;

        public static int riv_corner_radius_bottom_left = 2130969599;

        public static int fontProviderQuery = 2130969137;

        public static int layout_anchor = 2130969258;

        public static int fontProviderCerts = 2130969133;

        public static int fontProviderAuthority = 2130969132;

        public static int riv_tile_mode = 2130969605;

        public static int fontProviderFetchStrategy = 2130969134;

        public static int fontProviderFetchTimeout = 2130969135;

        public static int textProgress = 2130969845;

        public static int fontProviderPackage = 2130969136;

        private attr() {}
    }

    public final static class bool {
        public static int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

    public final static class layout {
        public static int notification_template_lines_media = 2131493025;

        public static int layout_payment_confirmation = 2131492945;

        public static int layout_store_card_confirm = 2131492951;

        public static int layout_pwlocal_activity = 2131492950;

        public static int dialog_expiration_date = 2131492928;

        public static int row_expire_month = 2131493049;

        public static int row_expire_year = 2131493050;

        public static int notification_action_tombstone = 2131493016;

        public static int layout_mobiamo_help = 2131492944;

        public static int layout_price = 2131492948;

        public static int notification_media_cancel_action = 2131493018;

        public static int notification_action = 2131493015;

        public static int layout_payment_not_support = 2131492947;

        public static int notification_template_part_time = 2131493029;

        public static int layout_price_new = 2131492949;

        public static int notification_template_big_media_narrow_custom = 2131493022;

        public static int notification_template_media_custom = 2131493027;

        public static int notification_media_action = 2131493017;

        public static int layout_bank_address = 2131492942;

        public static int notification_template_part_chronometer = 2131493028;

        public static int layout_input_cvv = 2131492943;

        public static int notification_template_big_media_custom = 2131493020;

        public static int row_pricepoint = 2131493051;

        public static int layout_payment_fail = 2131492946;

        public static int notification_template_big_media_narrow = 2131493021;

        public static int notification_template_custom_big = 2131493023;

        public static int notification_template_icon_group = 2131493024;

        public static int notification_template_big_media = 2131493019;

        public static int notification_template_media = 2131493026;

        public static int row_spn_dropdown = 2131493052;

        public static int saas_activity_payment_selection = 2131493053;

        public static int saas_dialog_feedback = 2131493054;

        public static int saas_ext_ps_layout = 2131493055;

        public static int saas_frag_brick = 2131493056;

        public static int saas_frag_dialog = 2131493057;

        public static int saas_frag_local_ps = 2131493058;

        public static int saas_frag_main_ps = 2131493059;

        public static int saas_frag_mint = 2131493060;

        public static int saas_layout_copyright = 2131493061;

        public static int saas_layout_product_info = 2131493062;

        public static int saas_layout_product_info_land = 2131493063;

        public static int saas_stored_card_layout = 2131493064;

        private layout() {}
    }

    public final static class integer {
        public static int cancel_button_image_alpha = 2131361796;

        public static int status_bar_notification_info_maxnum = 2131361862;

        private integer() {}
    }

    public final static class id {
        public static int webView = 2131297083;

        public static int main_toolbar = 2131296684;

        public static int status_bar_latest_event_content = 2131296941;

        public static int right_side = 2131296851;

        public static int btnConfirm = 2131296393;

        public static int pwl_webview = 2131296833;

        public static int rlConfirmOuterLayout = 2131296852;

        public static int title = 2131296991;

        public static int mirror = 2131296719;

        public static int pwl_toolbar = 2131296832;

        public static int pwl_loading_wheel = 2131296831;

        public static int bg_product_info_top = 2131296385;

        public static int llPwLocal = 2131296673;

        public static int tvPwLocal = 2131297044;

        public static int right_icon = 2131296850;

        public static int bottom = 2131296387;

        public static int tag_transition_group = 2131296967;

        public static int action_text = 2131296349;

        public static int action0 = 2131296316;

        public static int normal = 2131296767;

        public static int etEmail = 2131296527;

        public static int etCvv = 2131296526;

        public static int text = 2131296973;

        public static int time = 2131296990;

        public static int forever = 2131296565;

        public static int cancel_action = 2131296405;

        public static int llMobiamo = 2131296668;

        public static int rlOuterLayout = 2131296853;

        public static int clamp = 2131296435;

        public static int llAddress = 2131296653;

        public static int pwl_loading_container = 2131296830;

        public static int end_padder = 2131296514;

        public static int imageView2 = 2131296595;

        public static int imageView3 = 2131296596;

        public static int llMint = 2131296667;

        public static int pwl_backbutton = 2131296829;

        public static int ll_product_info = 2131296676;

        public static int icon_group = 2131296588;

        public static int waveView = 2131297082;

        public static int tvTitle = 2131297047;

        public static int end = 2131296512;

        public static int media_actions = 2131296711;

        public static int tvSample = 2131297045;

        public static int imageView4 = 2131296597;

        public static int right = 2131296848;

        public static int line1 = 2131296638;

        public static int tvProduct = 2131297042;

        public static int action_container = 2131296328;

        public static int notification_background = 2131296769;

        public static int left = 2131296634;

        public static int chronometer = 2131296433;

        public static int llCopyright = 2131296659;

        public static int tvCancel = 2131297022;

        public static int tvMonth = 2131297036;

        public static int llLocalMethods = 2131296665;

        public static int llDialog = 2131296660;

        public static int llHelp = 2131296663;

        public static int main_frame = 2131296683;

        public static int llProductInfo = 2131296671;

        public static int llMakePayment = 2131296666;

        public static int info = 2131296601;

        public static int btnConfirmBuy = 2131296394;

        public static int etStoredCard = 2131296532;

        public static int llPaymentNotSupported = 2131296670;

        public static int llStoredCard = 2131296675;

        public static int action_divider = 2131296331;

        public static int tvConfirmConfirmation = 2131297026;

        public static int notification_main_column = 2131296770;

        public static int flSelection = 2131296560;

        public static int llChoosePackage = 2131296657;

        public static int ivDialog = 2131296611;

        public static int etName = 2131296530;

        public static int text2 = 2131296974;

        public static int llExpDialog = 2131296661;

        public static int etFeedback = 2131296529;

        public static int llPs = 2131296672;

        public static int tvBrick = 2131297021;

        public static int gvMonth = 2131296577;

        public static int tvHelp = 2131297031;

        public static int tvCancelPackage = 2131297023;

        public static int llPaymentFailed = 2131296669;

        public static int etCode2 = 2131296523;

        public static int etCode3 = 2131296524;

        public static int etCode1 = 2131296522;

        public static int etCode4 = 2131296525;

        public static int llBgDialog = 2131296654;

        public static int llExpirationDate = 2131296662;

        public static int etCardNumber = 2131296521;

        public static int line3 = 2131296639;

        public static int tvMint = 2131297034;

        public static int none = 2131296766;

        public static int llBrick = 2131296655;

        public static int llCardList = 2131296656;

        public static int etNewCard = 2131296531;

        public static int tvLocalPs = 2131297032;

        public static int tvPrice = 2131297040;

        public static int tvAmount = 2131297019;

        public static int llContainer = 2131296658;

        public static int svOuterContainer = 2131296952;

        public static int action_image = 2131296335;

        public static int tvPs = 2131297043;

        public static int svConfirmOuterContainer = 2131296951;

        public static int ivProduct = 2131296616;

        public static int tvNo = 2131297037;

        public static int llScanCard = 2131296674;

        public static int tvMobiamo = 2131297035;

        public static int ivHelp = 2131296612;

        public static int spnPrice = 2131296925;

        public static int ivLogo = 2131296613;

        public static int tvActionBarTitle = 2131297017;

        public static int llInputCard = 2131296664;

        public static int repeat = 2131296845;

        public static int top = 2131297002;

        public static int tvConfirmDescription = 2131297027;

        public static int proximaNovaRegularTextView = 2131296828;

        public static int ivConfirmHelp = 2131296609;

        public static int ivConfirmLogo = 2131296610;

        public static int cbAccept = 2131296408;

        public static int tvDescription = 2131297030;

        public static int tvConfirmCancel = 2131297025;

        public static int tvAgreement = 2131297018;

        public static int ivStarsLeft = 2131296620;

        public static int btnBuy = 2131296392;

        public static int ivStarsRight = 2131296621;

        public static int tvYear = 2131297049;

        public static int icon = 2131296586;

        public static int ivSmile = 2131296619;

        public static int lvPackages = 2131296681;

        public static int tvBack = 2131297020;

        public static int tvNotSupportedMessage = 2131297038;

        public static int ivNext = 2131296614;

        public static int ivScanCard = 2131296618;

        public static int tvConfirmation = 2131297028;

        public static int tvCopyRight = 2131297029;

        public static int actions = 2131296350;

        public static int async = 2131296375;

        public static int blocking = 2131296386;

        public static int btnNext = 2131296395;

        public static int etExpireDate = 2131296528;

        public static int italic = 2131296606;

        public static int ivPrevious = 2131296615;

        public static int ivPs = 2131296617;

        public static int ivToolbarBack = 2131296622;

        public static int notification_main_column_container = 2131296771;

        public static int row_spn_tv = 2131296861;

        public static int start = 2131296934;

        public static int tvClose = 2131297024;

        public static int tvMessage = 2131297033;

        public static int tvNotSupportedOk = 2131297039;

        public static int tvPricepoint = 2131297041;

        public static int tvSubmit = 2131297046;

        public static int tvTotal = 2131297048;

        public static int tvYes = 2131297050;

        private id() {}
    }

    public final static class dimen {

        public static int notification_small_icon_background_padding = 2131165993;

        public static int notification_content_margin_start = 2131165986;

        public static int notification_top_pad_large_text = 2131165997;

        public static int compat_button_inset_horizontal_material = 2131165275;

        public static int pwl_toolbar_height = 2131166006;

        public static int notification_action_text_size = 2131165984;

        public static int notification_top_pad = 2131165996;

        public static int action_bar_height = 2131165265;

        public static int notification_main_column_padding_top = 2131165989;

        public static int compat_control_corner_material = 2131165279;

        public static int notification_large_icon_height = 2131165987;

        public static int notification_large_icon_width = 2131165988;

        public static int compat_button_inset_vertical_material = 2131165276;

        public static int notification_small_icon_size_as_large = 2131165994;

        public static int notification_media_narrow_margin = 2131165990;

        public static int notification_right_side_padding_top = 2131165992;

        public static int notification_subtext_size = 2131165995;

        public static int compat_button_padding_vertical_material = 2131165278;

        public static int notification_big_circle_margin = 2131165985;

        public static int notification_right_icon_size = 2131165991;

        public static int compat_button_padding_horizontal_material = 2131165277;

        public static int notification_action_icon_size = 2131165983;

        public static int pwl_wheel_bar_width = 2131166007;

        public static int pwl_wheel_height = 2131166008;

        public static int pwl_wheel_radius = 2131166009;

        public static int pwl_wheel_width = 2131166010;

        private dimen() {}
    }

}
