package unnamed;

/**
 * Resource identifiers of the application, grouped by resource type.
 */
public final class R {
    /**
     * Every value in this file is an Android resource identifier with the layout 0xPPTTEEEE: a
     * package byte, a type byte and a 16-bit entry index within that type.
     */
    public static final class anim {
        public static final int abc_fade_in=2130968576;
        public static final int abc_fade_out=2130968577;
        public static final int abc_grow_fade_in_from_bottom=2130968578;
        public static final int abc_popup_enter=2130968579;
        public static final int abc_popup_exit=2130968580;
        public static final int abc_shrink_fade_out_from_bottom=2130968581;
        public static final int abc_slide_in_bottom=2130968582;
        public static final int abc_slide_in_top=2130968583;
        public static final int abc_slide_out_bottom=2130968584;
        public static final int abc_slide_out_top=2130968585;
        public static final int fab_in=2130968586;
        public static final int fab_out=2130968587;
        /**
         * fade_in and fade_out are assigned in the static block below, as 2130968588 and
         * 2130968589 (entries 12 and 13). Numerically they sit between fab_out and fadein, as they
         * do in name order.
         */
        public static final int fade_in;
        public static final int fade_out;
        public static final int fadein=2130968590;
        public static final int fadeout=2130968591;
        public static final int navmenu_entry=2130968592;
        public static final int navmenu_exit=2130968593;
        public static final int snackbar_in=2130968594;
        public static final int snackbar_out=2130968595;

        static {
            // No assignment in a static block here reads another field, so the order of lines
            // inside it carries no meaning. Each blank final must be assigned exactly once in its
            // block, or the class does not compile.
            fade_in=2130968588;
            fade_out=2130968589;
        }
    }
    /**
     * Color uses type byte 0x0C and entries 0 to 114, from 2131492864 to 2131492978.
     */
    public static final class color {
        /**
         * Entry 100 of Color: 2131492964 minus the type base 2131492864. It is the first value of
         * the second run, although it is listed first.
         */
        public static final int abc_background_cache_hint_selector_material_dark=2131492964;
        public static final int abc_background_cache_hint_selector_material_light=2131492965;
        /**
         * abc_input_method_navigation_guard holds entry 0, the lowest Color value, although it is
         * listed third.
         */
        public static final int abc_input_method_navigation_guard=2131492864;
        public static final int abc_primary_text_disable_only_material_dark=2131492966;
        public static final int abc_primary_text_disable_only_material_light=2131492967;
        public static final int abc_primary_text_material_dark=2131492968;
        public static final int abc_primary_text_material_light=2131492969;
        public static final int abc_search_url_text=2131492970;
        public static final int abc_search_url_text_normal=2131492865;
        public static final int abc_search_url_text_pressed=2131492866;
        public static final int abc_search_url_text_selected=2131492867;
        public static final int abc_secondary_text_material_dark=2131492971;
        public static final int abc_secondary_text_material_light=2131492972;
        public static final int accent_material_dark=2131492868;
        public static final int accent_material_light=2131492869;
        public static final int background_floating_material_dark=2131492870;
        public static final int background_floating_material_light=2131492871;
        public static final int background_material_dark=2131492872;
        public static final int background_material_light=2131492873;
        /**
         * boldBlack is blank here and gets 2131492874 (entry 10) in the static block, so it cannot
         * be used as a case label.
         */
        public static final int boldBlack;
        public static final int bright_foreground_disabled_material_dark=2131492875;
        public static final int bright_foreground_disabled_material_light=2131492876;
        public static final int bright_foreground_inverse_material_dark=2131492877;
        public static final int bright_foreground_inverse_material_light=2131492878;
        public static final int bright_foreground_material_dark=2131492879;
        public static final int bright_foreground_material_light=2131492880;
        public static final int button_material_dark=2131492881;
        public static final int button_material_light=2131492882;
        public static final int common_action_bar_splitter=2131492883;
        /**
         * Color.common_google_signin_btn_text_dark and Drawable.common_google_signin_btn_text_dark
         * share a name but not a value: 2131492973 here against 2130837603. The type byte tells
         * them apart, and passing one where the other kind is expected resolves to the wrong
         * resource.
         */
        public static final int common_google_signin_btn_text_dark=2131492973;
        public static final int common_google_signin_btn_text_dark_default=2131492884;
        public static final int common_google_signin_btn_text_dark_disabled=2131492885;
        public static final int common_google_signin_btn_text_dark_focused=2131492886;
        public static final int common_google_signin_btn_text_dark_pressed=2131492887;
        public static final int common_google_signin_btn_text_light=2131492974;
        public static final int common_google_signin_btn_text_light_default=2131492888;
        public static final int common_google_signin_btn_text_light_disabled=2131492889;
        public static final int common_google_signin_btn_text_light_focused=2131492890;
        public static final int common_google_signin_btn_text_light_pressed=2131492891;
        public static final int common_plus_signin_btn_text_dark=2131492975;
        public static final int common_plus_signin_btn_text_dark_default=2131492892;
        public static final int common_plus_signin_btn_text_dark_disabled=2131492893;
        public static final int common_plus_signin_btn_text_dark_focused=2131492894;
        public static final int common_plus_signin_btn_text_dark_pressed=2131492895;
        public static final int common_plus_signin_btn_text_light=2131492976;
        public static final int common_plus_signin_btn_text_light_default=2131492896;
        public static final int common_plus_signin_btn_text_light_disabled=2131492897;
        public static final int common_plus_signin_btn_text_light_focused=2131492898;
        public static final int common_plus_signin_btn_text_light_pressed=2131492899;
        /**
         * These eight default colours take the consecutive entries 36 to 43 (2131492900 to
         * 2131492907). All eight are blank finals assigned in the static block.
         */
        public static final int defaultFullScreenLoaderBackgroundColor;
        public static final int defaultNavbarBackgroundColor;
        public static final int defaultNavmenuBackgroundColor;
        public static final int defaultNavmenuBorderColor;
        public static final int defaultNavmenuLinkColor;
        public static final int defaultNavmenuLinkSelectedColor;
        public static final int defaultNavmenuSecondaryTextColor;
        public static final int defaultNavmenuTextColor;
        public static final int dim_foreground_disabled_material_dark=2131492908;
        public static final int dim_foreground_disabled_material_light=2131492909;
        public static final int dim_foreground_material_dark=2131492910;
        public static final int dim_foreground_material_light=2131492911;
        public static final int error_color=2131492912;
        public static final int fab_stroke_end_inner_color=2131492913;
        public static final int fab_stroke_end_outer_color=2131492914;
        public static final int fab_stroke_top_inner_color=2131492915;
        public static final int fab_stroke_top_outer_color=2131492916;
        public static final int ghostWhite=2131492917;
        public static final int highlighted_text_material_dark=2131492918;
        public static final int highlighted_text_material_light=2131492919;
        public static final int hint_foreground_material_dark=2131492920;
        public static final int hint_foreground_material_light=2131492921;
        public static final int launch_screen_background_color=2131492922;
        public static final int launch_screen_text_color=2131492923;
        public static final int launchgray=2131492924;
        public static final int link_text_material_dark=2131492925;
        public static final int link_text_material_light=2131492926;
        public static final int material_blue_grey_800=2131492927;
        public static final int material_blue_grey_900=2131492928;
        public static final int material_blue_grey_950=2131492929;
        public static final int material_deep_teal_200=2131492930;
        public static final int material_deep_teal_500=2131492931;
        /**
         * place_autocomplete_prediction_primary_text also names a Dimen and an Id. The three
         * values differ in the type byte: 0x0C here, 0x07 in Dimen and 0x0D in Id.
         */
        public static final int place_autocomplete_prediction_primary_text=2131492932;
        public static final int place_autocomplete_prediction_primary_text_highlight=2131492933;
        public static final int place_autocomplete_prediction_secondary_text=2131492934;
        public static final int place_autocomplete_search_hint=2131492935;
        public static final int place_autocomplete_search_text=2131492936;
        public static final int place_autocomplete_separator=2131492937;
        public static final int primary_dark_material_dark=2131492938;
        public static final int primary_dark_material_light=2131492939;
        public static final int primary_dark_theme=2131492940;
        public static final int primary_light_theme=2131492941;
        public static final int primary_material_dark=2131492942;
        public static final int primary_material_light=2131492943;
        public static final int primary_text_default_material_dark=2131492944;
        public static final int primary_text_default_material_light=2131492945;
        public static final int primary_text_disabled_material_dark=2131492946;
        public static final int primary_text_disabled_material_light=2131492947;
        public static final int primarydark_dark_theme=2131492948;
        public static final int primarydark_light_theme=2131492949;
        public static final int ripple_material_dark=2131492950;
        public static final int ripple_material_light=2131492951;
        public static final int secondary_text_default_material_dark=2131492952;
        public static final int secondary_text_default_material_light=2131492953;
        public static final int secondary_text_disabled_material_dark=2131492954;
        public static final int secondary_text_disabled_material_light=2131492955;
        public static final int shadow_end_color=2131492956;
        public static final int shadow_mid_color=2131492957;
        public static final int shadow_start_color=2131492958;
        public static final int snackbar_background_color=2131492959;
        public static final int switch_thumb_disabled_material_dark=2131492960;
        public static final int switch_thumb_disabled_material_light=2131492961;
        /**
         * switch_thumb_material_dark and switch_thumb_material_light hold the two highest Color
         * entries, 113 and 114. They are listed between entries 97 and 98.
         */
        public static final int switch_thumb_material_dark=2131492977;
        public static final int switch_thumb_material_light=2131492978;
        public static final int switch_thumb_normal_material_dark=2131492962;
        public static final int switch_thumb_normal_material_light=2131492963;

        static {
            // Assigns the nine blank Color fields. boldBlack is entry 10, and the default colours
            // run from entry 36 (2131492900) to entry 43 (2131492907).
            boldBlack=2131492874;
            defaultFullScreenLoaderBackgroundColor=2131492900;
            defaultNavbarBackgroundColor=2131492901;
            defaultNavmenuBackgroundColor=2131492902;
            defaultNavmenuBorderColor=2131492903;
            defaultNavmenuLinkColor=2131492904;
            defaultNavmenuLinkSelectedColor=2131492905;
            defaultNavmenuSecondaryTextColor=2131492906;
            defaultNavmenuTextColor=2131492907;
        }
    }
    /**
     * Dimen uses type byte 0x07 and entries 0 to 118, from 2131165184 to 2131165302.
     */
    public static final class dimen {
        public static final int abc_action_bar_content_inset_material=2131165196;
        public static final int abc_action_bar_default_height_material=2131165185;
        public static final int abc_action_bar_default_padding_material=2131165186;
        public static final int abc_action_bar_icon_vertical_padding_material=2131165208;
        public static final int abc_action_bar_navigation_padding_start_material=2131165197;
        public static final int abc_action_bar_overflow_padding_end_material=2131165198;
        public static final int abc_action_bar_overflow_padding_start_material=2131165209;
        public static final int abc_action_bar_progress_bar_size=2131165187;
        public static final int abc_action_bar_stacked_max_height=2131165210;
        public static final int abc_action_bar_stacked_tab_max_width=2131165211;
        public static final int abc_action_bar_subtitle_bottom_margin_material=2131165212;
        public static final int abc_action_bar_subtitle_top_margin_material=2131165213;
        public static final int abc_action_button_min_height_material=2131165214;
        public static final int abc_action_button_min_width_material=2131165215;
        public static final int abc_action_button_min_width_overflow_material=2131165216;
        /**
         * abc_alert_dialog_button_bar_height is entry 0 of Dimen: 2131165184 equals the type base
         * 0x7F070000.
         */
        public static final int abc_alert_dialog_button_bar_height=2131165184;
        public static final int abc_button_inset_horizontal_material=2131165217;
        public static final int abc_button_inset_vertical_material=2131165218;
        public static final int abc_button_padding_horizontal_material=2131165219;
        public static final int abc_button_padding_vertical_material=2131165220;
        public static final int abc_config_prefDialogWidth=2131165190;
        public static final int abc_control_corner_material=2131165221;
        public static final int abc_control_inset_material=2131165222;
        public static final int abc_control_padding_material=2131165223;
        public static final int abc_dialog_list_padding_vertical_material=2131165224;
        public static final int abc_dialog_min_width_major=2131165225;
        public static final int abc_dialog_min_width_minor=2131165226;
        public static final int abc_dialog_padding_material=2131165227;
        public static final int abc_dialog_padding_top_material=2131165228;
        public static final int abc_disabled_alpha_material_dark=2131165229;
        public static final int abc_disabled_alpha_material_light=2131165230;
        public static final int abc_dropdownitem_icon_width=2131165231;
        public static final int abc_dropdownitem_text_padding_left=2131165232;
        public static final int abc_dropdownitem_text_padding_right=2131165233;
        public static final int abc_edit_text_inset_bottom_material=2131165234;
        public static final int abc_edit_text_inset_horizontal_material=2131165235;
        public static final int abc_edit_text_inset_top_material=2131165236;
        public static final int abc_floating_window_z=2131165237;
        public static final int abc_list_item_padding_horizontal_material=2131165238;
        public static final int abc_panel_menu_list_width=2131165239;
        public static final int abc_search_view_preferred_width=2131165240;
        public static final int abc_search_view_text_min_width=2131165191;
        public static final int abc_switch_padding=2131165206;
        public static final int abc_text_size_body_1_material=2131165241;
        public static final int abc_text_size_body_2_material=2131165242;
        public static final int abc_text_size_button_material=2131165243;
        public static final int abc_text_size_caption_material=2131165244;
        public static final int abc_text_size_display_1_material=2131165245;
        public static final int abc_text_size_display_2_material=2131165246;
        public static final int abc_text_size_display_3_material=2131165247;
        public static final int abc_text_size_display_4_material=2131165248;
        public static final int abc_text_size_headline_material=2131165249;
        public static final int abc_text_size_large_material=2131165250;
        public static final int abc_text_size_medium_material=2131165251;
        public static final int abc_text_size_menu_material=2131165252;
        public static final int abc_text_size_small_material=2131165253;
        public static final int abc_text_size_subhead_material=2131165254;
        public static final int abc_text_size_subtitle_material_toolbar=2131165188;
        public static final int abc_text_size_title_material=2131165255;
        public static final int abc_text_size_title_material_toolbar=2131165189;
        public static final int appbar_elevation=2131165256;
        public static final int bottomBarHeight=2131165257;
        public static final int bottomBarPadding=2131165258;
        public static final int def_margin=2131165259;
        public static final int def_padding=2131165260;
        public static final int dialog_fixed_height_major=2131165192;
        public static final int dialog_fixed_height_minor=2131165193;
        public static final int dialog_fixed_width_major=2131165194;
        public static final int dialog_fixed_width_minor=2131165195;
        public static final int disabled_alpha_material_dark=2131165261;
        public static final int disabled_alpha_material_light=2131165262;
        public static final int fab_border_width=2131165263;
        public static final int fab_content_size=2131165264;
        public static final int fab_elevation=2131165265;
        public static final int fab_size_mini=2131165266;
        public static final int fab_size_normal=2131165267;
        public static final int fab_translation_z_pressed=2131165268;
        public static final int halfStandard=2131165269;
        public static final int loadingTextMargin=2131165270;
        public static final int loadingTextSize=2131165271;
        /**
         * navListItemTextHorizontalPadding is the only blank field in Dimen. Its value 2131165272
         * falls between loadingTextSize (2131165271) and navListMinHeight (2131165273).
         */
        public static final int navListItemTextHorizontalPadding;
        public static final int navListMinHeight=2131165273;
        public static final int navListPrimaryIconPadding=2131165274;
        public static final int navListPrimaryIconWidthAndHeight=2131165275;
        public static final int navigation_drawer_width=2131165276;
        public static final int navigation_elevation=2131165277;
        public static final int navigation_icon_padding=2131165278;
        public static final int navigation_icon_size=2131165279;
        public static final int navigation_max_width=2131165280;
        public static final int navigation_padding_bottom=2131165281;
        public static final int navigation_padding_top_default=2131165207;
        public static final int navigation_separator_vertical_padding=2131165282;
        public static final int navmenuSearchViewMargin=2131165283;
        public static final int notification_large_icon_height=2131165284;
        public static final int notification_large_icon_width=2131165285;
        public static final int notification_subtext_size=2131165286;
        public static final int place_autocomplete_button_padding=2131165287;
        public static final int place_autocomplete_powered_by_google_height=2131165288;
        public static final int place_autocomplete_powered_by_google_start=2131165289;
        public static final int place_autocomplete_prediction_height=2131165290;
        public static final int place_autocomplete_prediction_horizontal_margin=2131165291;
        public static final int place_autocomplete_prediction_primary_text=2131165292;
        public static final int place_autocomplete_prediction_secondary_text=2131165293;
        public static final int place_autocomplete_progress_horizontal_margin=2131165294;
        public static final int place_autocomplete_progress_size=2131165295;
        public static final int place_autocomplete_separator_start=2131165296;
        public static final int snackbar_action_inline_max_width=2131165199;
        public static final int snackbar_background_corner_radius=2131165200;
        public static final int snackbar_elevation=2131165297;
        public static final int snackbar_extra_spacing_horizontal=2131165201;
        public static final int snackbar_max_width=2131165202;
        public static final int snackbar_min_width=2131165203;
        public static final int snackbar_padding_horizontal=2131165298;
        public static final int snackbar_padding_vertical=2131165299;
        public static final int snackbar_padding_vertical_2lines=2131165204;
        public static final int snackbar_text_size=2131165300;
        public static final int standardPadding=2131165301;
        public static final int tab_max_width=2131165302;
        public static final int tab_min_width=2131165205;

        static {
            // 2131165272 minus the Dimen base 2131165184 gives entry 88.
            navListItemTextHorizontalPadding=2131165272;
        }
    }
    /**
     * Drawable uses type byte 0x02 and entries 0 to 159, from 2130837504 to 2130837663.
     */
    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha=2130837504;
        public static final int abc_btn_borderless_material=2130837505;
        public static final int abc_btn_check_material=2130837506;
        public static final int abc_btn_check_to_on_mtrl_000=2130837507;
        public static final int abc_btn_check_to_on_mtrl_015=2130837508;
        public static final int abc_btn_default_mtrl_shape=2130837509;
        public static final int abc_btn_radio_material=2130837510;
        public static final int abc_btn_radio_to_on_mtrl_000=2130837511;
        public static final int abc_btn_radio_to_on_mtrl_015=2130837512;
        public static final int abc_btn_rating_star_off_mtrl_alpha=2130837513;
        public static final int abc_btn_rating_star_on_mtrl_alpha=2130837514;
        public static final int abc_btn_switch_to_on_mtrl_00001=2130837515;
        public static final int abc_btn_switch_to_on_mtrl_00012=2130837516;
        public static final int abc_cab_background_internal_bg=2130837517;
        public static final int abc_cab_background_top_material=2130837518;
        public static final int abc_cab_background_top_mtrl_alpha=2130837519;
        public static final int abc_dialog_material_background_dark=2130837520;
        public static final int abc_dialog_material_background_light=2130837521;
        public static final int abc_edit_text_material=2130837522;
        public static final int abc_ic_ab_back_mtrl_am_alpha=2130837523;
        public static final int abc_ic_clear_mtrl_alpha=2130837524;
        public static final int abc_ic_commit_search_api_mtrl_alpha=2130837525;
        public static final int abc_ic_go_search_api_mtrl_alpha=2130837526;
        public static final int abc_ic_menu_copy_mtrl_am_alpha=2130837527;
        public static final int abc_ic_menu_cut_mtrl_alpha=2130837528;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha=2130837529;
        public static final int abc_ic_menu_paste_mtrl_am_alpha=2130837530;
        public static final int abc_ic_menu_selectall_mtrl_alpha=2130837531;
        public static final int abc_ic_menu_share_mtrl_alpha=2130837532;
        public static final int abc_ic_search_api_mtrl_alpha=2130837533;
        public static final int abc_ic_voice_search_api_mtrl_alpha=2130837534;
        public static final int abc_item_background_holo_dark=2130837535;
        public static final int abc_item_background_holo_light=2130837536;
        public static final int abc_list_divider_mtrl_alpha=2130837537;
        public static final int abc_list_focused_holo=2130837538;
        public static final int abc_list_longpressed_holo=2130837539;
        public static final int abc_list_pressed_holo_dark=2130837540;
        public static final int abc_list_pressed_holo_light=2130837541;
        public static final int abc_list_selector_background_transition_holo_dark=2130837542;
        public static final int abc_list_selector_background_transition_holo_light=2130837543;
        public static final int abc_list_selector_disabled_holo_dark=2130837544;
        public static final int abc_list_selector_disabled_holo_light=2130837545;
        public static final int abc_list_selector_holo_dark=2130837546;
        public static final int abc_list_selector_holo_light=2130837547;
        public static final int abc_menu_hardkey_panel_mtrl_mult=2130837548;
        public static final int abc_popup_background_mtrl_mult=2130837549;
        public static final int abc_ratingbar_full_material=2130837550;
        public static final int abc_spinner_mtrl_am_alpha=2130837551;
        public static final int abc_spinner_textfield_background_material=2130837552;
        public static final int abc_switch_thumb_material=2130837553;
        public static final int abc_switch_track_mtrl_alpha=2130837554;
        public static final int abc_tab_indicator_material=2130837555;
        public static final int abc_tab_indicator_mtrl_alpha=2130837556;
        public static final int abc_text_cursor_mtrl_alpha=2130837557;
        public static final int abc_textfield_activated_mtrl_alpha=2130837558;
        public static final int abc_textfield_default_mtrl_alpha=2130837559;
        public static final int abc_textfield_search_activated_mtrl_alpha=2130837560;
        public static final int abc_textfield_search_default_mtrl_alpha=2130837561;
        public static final int abc_textfield_search_material=2130837562;
        public static final int action_external=2130837563;
        /**
         * bg_browser_btn, bg_browser_btn_dk and bg_usermenu are assigned in the static block as
         * 2130837564 to 2130837566 (entries 60 to 62).
         */
        public static final int bg_browser_btn;
        public static final int bg_browser_btn_dk;
        public static final int bg_usermenu;
        public static final int browser_press=2130837567;
        public static final int browser_press_dk=2130837568;
        public static final int browser_select=2130837569;
        /**
         * busybox is assigned 2130837570 in the static block. The frames busybox_01 to busybox_21
         * follow it as 2130837571 to 2130837591.
         */
        public static final int busybox;
        /**
         * In this numbering, busybox_01 + (n - 1) equals busybox_n for n from 1 to 21. The
         * language does not keep that true if entries are added or renamed.
         */
        public static final int busybox_01=2130837571;
        public static final int busybox_02=2130837572;
        public static final int busybox_03=2130837573;
        public static final int busybox_04=2130837574;
        public static final int busybox_05=2130837575;
        public static final int busybox_06=2130837576;
        public static final int busybox_07=2130837577;
        public static final int busybox_08=2130837578;
        public static final int busybox_09=2130837579;
        public static final int busybox_10=2130837580;
        public static final int busybox_11=2130837581;
        public static final int busybox_12=2130837582;
        public static final int busybox_13=2130837583;
        public static final int busybox_14=2130837584;
        public static final int busybox_15=2130837585;
        public static final int busybox_16=2130837586;
        public static final int busybox_17=2130837587;
        public static final int busybox_18=2130837588;
        public static final int busybox_19=2130837589;
        public static final int busybox_20=2130837590;
        public static final int busybox_21=2130837591;
        public static final int common_full_open_on_phone=2130837592;
        public static final int common_google_signin_btn_icon_dark=2130837593;
        public static final int common_google_signin_btn_icon_dark_disabled=2130837594;
        public static final int common_google_signin_btn_icon_dark_focused=2130837595;
        public static final int common_google_signin_btn_icon_dark_normal=2130837596;
        public static final int common_google_signin_btn_icon_dark_pressed=2130837597;
        public static final int common_google_signin_btn_icon_light=2130837598;
        public static final int common_google_signin_btn_icon_light_disabled=2130837599;
        public static final int common_google_signin_btn_icon_light_focused=2130837600;
        public static final int common_google_signin_btn_icon_light_normal=2130837601;
        public static final int common_google_signin_btn_icon_light_pressed=2130837602;
        public static final int common_google_signin_btn_text_dark=2130837603;
        public static final int common_google_signin_btn_text_dark_disabled=2130837604;
        public static final int common_google_signin_btn_text_dark_focused=2130837605;
        public static final int common_google_signin_btn_text_dark_normal=2130837606;
        public static final int common_google_signin_btn_text_dark_pressed=2130837607;
        public static final int common_google_signin_btn_text_light=2130837608;
        public static final int common_google_signin_btn_text_light_disabled=2130837609;
        public static final int common_google_signin_btn_text_light_focused=2130837610;
        public static final int common_google_signin_btn_text_light_normal=2130837611;
        public static final int common_google_signin_btn_text_light_pressed=2130837612;
        public static final int common_ic_googleplayservices=2130837613;
        public static final int common_plus_signin_btn_icon_dark=2130837614;
        public static final int common_plus_signin_btn_icon_dark_disabled=2130837615;
        public static final int common_plus_signin_btn_icon_dark_focused=2130837616;
        public static final int common_plus_signin_btn_icon_dark_normal=2130837617;
        public static final int common_plus_signin_btn_icon_dark_pressed=2130837618;
        public static final int common_plus_signin_btn_icon_light=2130837619;
        public static final int common_plus_signin_btn_icon_light_disabled=2130837620;
        public static final int common_plus_signin_btn_icon_light_focused=2130837621;
        public static final int common_plus_signin_btn_icon_light_normal=2130837622;
        public static final int common_plus_signin_btn_icon_light_pressed=2130837623;
        public static final int common_plus_signin_btn_text_dark=2130837624;
        public static final int common_plus_signin_btn_text_dark_disabled=2130837625;
        public static final int common_plus_signin_btn_text_dark_focused=2130837626;
        public static final int common_plus_signin_btn_text_dark_normal=2130837627;
        public static final int common_plus_signin_btn_text_dark_pressed=2130837628;
        public static final int common_plus_signin_btn_text_light=2130837629;
        public static final int common_plus_signin_btn_text_light_disabled=2130837630;
        public static final int common_plus_signin_btn_text_light_focused=2130837631;
        public static final int common_plus_signin_btn_text_light_normal=2130837632;
        public static final int common_plus_signin_btn_text_light_pressed=2130837633;
        public static final int fab_background=2130837634;
        public static final int ic_action_back=2130837635;
        public static final int ic_action_forward=2130837636;
        public static final int ic_action_refresh=2130837637;
        public static final int ic_back=2130837638;
        public static final int ic_back_dis=2130837639;
        public static final int ic_back_fcs=2130837640;
        public static final int ic_ext_browser=2130837641;
        public static final int ic_ext_browser_dis=2130837642;
        public static final int ic_ext_browser_fcs=2130837643;
        public static final int ic_forward=2130837644;
        public static final int ic_forward_dis=2130837645;
        public static final int ic_forward_fcs=2130837646;
        /**
         * ic_launcher is a blank final set to 2130837647 (entry 143) in the static block.
         */
        public static final int ic_launcher;
        public static final int ic_menu_search=2130837648;
        public static final int ic_refresh=2130837649;
        public static final int ic_refresh_dis=2130837650;
        public static final int ic_refresh_fcs=2130837651;
        public static final int launch_screen_background_image=2130837652;
        public static final int launch_screen_foreground_image=2130837653;
        public static final int main_pattern=2130837654;
        public static final int main_repeat=2130837655;
        /**
         * menu_user and menu_user_dark are blank finals set to 2130837656 and 2130837657 (entries
         * 152 and 153).
         */
        public static final int menu_user;
        public static final int menu_user_dark;
        /**
         * notification_template_icon_bg holds the highest Drawable value, 2130837663 (entry 159),
         * although it is listed before places_ic_clear at 2130837658.
         */
        public static final int notification_template_icon_bg=2130837663;
        public static final int places_ic_clear=2130837658;
        public static final int places_ic_search=2130837659;
        public static final int powered_by_google_dark=2130837660;
        public static final int powered_by_google_light=2130837661;
        public static final int snackbar_background=2130837662;

        static {
            // Assigns the seven blank Drawable fields. None of them is a compile-time constant.
            bg_browser_btn=2130837564;
            bg_browser_btn_dk=2130837565;
            bg_usermenu=2130837566;
            busybox=2130837570;
            ic_launcher=2130837647;
            menu_user=2130837656;
            menu_user_dark=2130837657;
        }
    }
    /**
     * Id uses type byte 0x0D and entries 0 to 182, from 2131558400 to 2131558582.
     */
    public static final class id {
        public static final int action0=2131558555;
        public static final int action_bar=2131558499;
        /**
         * action_bar_activity_content is entry 0 of Id: 2131558400 equals the type base
         * 0x7F0D0000.
         */
        public static final int action_bar_activity_content=2131558400;
        public static final int action_bar_container=2131558498;
        public static final int action_bar_root=2131558494;
        public static final int action_bar_spinner=2131558401;
        public static final int action_bar_subtitle=2131558471;
        public static final int action_bar_title=2131558470;
        public static final int action_browser_back=2131558580;
        public static final int action_browser_forward=2131558581;
        public static final int action_context_bar=2131558500;
        public static final int action_divider=2131558559;
        public static final int action_menu_divider=2131558402;
        public static final int action_menu_presenter=2131558403;
        public static final int action_mode_bar=2131558496;
        public static final int action_mode_bar_stub=2131558495;
        public static final int action_mode_close_button=2131558472;
        public static final int action_open_external=2131558582;
        public static final int activity_chooser_view_content=2131558473;
        public static final int adjust_height=2131558444;
        public static final int adjust_width=2131558445;
        public static final int alertTitle=2131558483;
        public static final int always=2131558449;
        /**
         * anchor is the first of 38 blank Id fields. Their values lie in 2131558514 to 2131558554,
         * except menu_profile at 2131558578.
         */
        public static final int anchor;
        public static final int auto=2131558457;
        public static final int basic_auth_password_text;
        public static final int basic_auth_username_text;
        public static final int beginning=2131558442;
        public static final int boringWebViewLoader;
        public static final int boringWebViewWV;
        public static final int bottom=2131558427;
        public static final int bottomBarLoader;
        public static final int bottomBarLoaderText;
        /**
         * bottomBarLoadingContainer is inline (2131558527), while bottomBarLoader and
         * bottomBarRefreshButton are blank. Only bottomBarLoadingContainer can serve as a switch
         * case label.
         */
        public static final int bottomBarLoadingContainer=2131558527;
        public static final int bottomBarRefreshButton;
        /**
         * Id.busyBox and Drawable.busybox differ only in letter case. Java names are
         * case-sensitive, and the two values differ (2131558528 against 2130837570).
         */
        public static final int busyBox;
        public static final int buttonPanel=2131558489;
        public static final int cancel_action=2131558556;
        public static final int center=2131558428;
        public static final int center_horizontal=2131558429;
        public static final int center_vertical=2131558430;
        public static final int checkbox=2131558491;
        public static final int chronometer=2131558562;
        public static final int clip_horizontal=2131558431;
        public static final int clip_vertical=2131558432;
        public static final int collapseActionView=2131558450;
        public static final int contentPanel=2131558484;
        public static final int content_frame;
        public static final int custom=2131558488;
        public static final int customPanel=2131558487;
        public static final int customViewContainer;
        public static final int dark=2131558458;
        public static final int decor_content_parent=2131558497;
        public static final int default_activity_button=2131558476;
        public static final int dialog=2131558460;
        public static final int disableHome=2131558414;
        public static final int drawer_layout;
        public static final int dropdown=2131558461;
        public static final int edit_query=2131558501;
        public static final int end=2131558433;
        public static final int end_padder=2131558567;
        public static final int enterAlways=2131558421;
        public static final int enterAlwaysCollapsed=2131558422;
        public static final int errorActivityDescriptionText;
        public static final int errorActivityDescriptionWebView;
        public static final int errorActivityTitleText;
        public static final int exitUntilCollapsed=2131558423;
        public static final int expand_activities_button=2131558474;
        public static final int expanded_menu=2131558490;
        public static final int fill=2131558434;
        public static final int fill_horizontal=2131558435;
        public static final int fill_vertical=2131558436;
        public static final int fixed=2131558462;
        public static final int fullScreenLoadingContainer;
        public static final int home=2131558404;
        public static final int homeAsUp=2131558415;
        public static final int hybrid=2131558446;
        public static final int icon=2131558478;
        public static final int icon_only=2131558454;
        public static final int ifRoom=2131558451;
        public static final int image=2131558475;
        public static final int info=2131558566;
        public static final int kgo_fragment_root;
        public static final int left=2131558437;
        public static final int left_drawer;
        public static final int left_drawer_empty;
        public static final int left_drawer_list;
        public static final int light=2131558459;
        public static final int line1=2131558560;
        public static final int line3=2131558564;
        public static final int listMode=2131558411;
        public static final int list_item=2131558477;
        public static final int media_actions=2131558558;
        public static final int menu_profile;
        public static final int middle=2131558443;
        public static final int mini=2131558441;
        public static final int multiply=2131558465;
        public static final int navMenuTextContainer;
        public static final int navmenuHeadingSpacer;
        public static final int navmenuHeadingTitle;
        public static final int navmenuItemIcon;
        public static final int navmenuItemSubtitle;
        public static final int navmenuItemTitle;
        /**
         * navmenu_search_view here (2131558552) and navmenu_searchview_id (2131558405, entry 5)
         * are two separate ids. Layout.navmenu_search_view is a third value, 2130903084.
         */
        public static final int navmenu_search_view=2131558552;
        public static final int navmenu_searchview_id=2131558405;
        public static final int never=2131558452;
        public static final int none=2131558416;
        public static final int normal=2131558412;
        public static final int parallax=2131558425;
        public static final int parentPanel=2131558480;
        public static final int pin=2131558426;
        public static final int place_autocomplete_clear_button=2131558570;
        public static final int place_autocomplete_powered_by_google=2131558572;
        public static final int place_autocomplete_prediction_primary_text=2131558574;
        public static final int place_autocomplete_prediction_secondary_text=2131558575;
        public static final int place_autocomplete_progress=2131558573;
        public static final int place_autocomplete_search_button=2131558568;
        public static final int place_autocomplete_search_input=2131558569;
        public static final int place_autocomplete_separator=2131558571;
        public static final int progress_circular=2131558406;
        public static final int progress_horizontal=2131558407;
        public static final int pullToRefreshContainer;
        public static final int radio=2131558493;
        public static final int right=2131558438;
        public static final int satellite=2131558447;
        public static final int screen=2131558466;
        public static final int scroll=2131558424;
        public static final int scrollView=2131558485;
        public static final int scrollable=2131558463;
        public static final int search_badge=2131558503;
        public static final int search_bar=2131558502;
        public static final int search_button=2131558504;
        public static final int search_close_btn=2131558509;
        public static final int search_edit_frame=2131558505;
        public static final int search_go_btn=2131558511;
        public static final int search_mag_icon=2131558506;
        public static final int search_plate=2131558507;
        public static final int search_src_text=2131558508;
        public static final int search_voice_btn=2131558512;
        public static final int select_dialog_listview=2131558513;
        public static final int shortcut=2131558492;
        public static final int showCustom=2131558417;
        public static final int showHome=2131558418;
        public static final int showTitle=2131558419;
        public static final int snackbar_action=2131558547;
        public static final int snackbar_text=2131558546;
        public static final int splashBackground=2131558576;
        public static final int splashBusyBox;
        public static final int splashLogo=2131558577;
        public static final int splashTextView;
        public static final int split_action_bar=2131558408;
        public static final int src_atop=2131558467;
        public static final int src_in=2131558468;
        public static final int src_over=2131558469;
        public static final int standard=2131558455;
        public static final int start=2131558439;
        public static final int status_bar_latest_event_content=2131558557;
        public static final int submit_area=2131558510;
        public static final int tabMode=2131558413;
        public static final int terrain=2131558448;
        public static final int text=2131558565;
        public static final int text2=2131558563;
        public static final int textSpacerNoButtons=2131558486;
        public static final int time=2131558561;
        public static final int title=2131558479;
        public static final int title_template=2131558482;
        public static final int toolbar;
        public static final int top=2131558440;
        public static final int topPanel=2131558481;
        public static final int up=2131558409;
        public static final int url_activity_navigation=2131558579;
        public static final int urla_Loader;
        public static final int urla_WebView;
        public static final int urla_action_back;
        public static final int urla_action_external;
        public static final int urla_action_forward;
        public static final int urla_action_refresh;
        public static final int urla_bottomMenu;
        public static final int useLogo=2131558420;
        public static final int view_offset_helper=2131558410;
        public static final int wide=2131558456;
        public static final int withText=2131558453;
        public static final int wrap_content=2131558464;

        static {
            // Assigns the 38 blank Id fields. Code that dispatches on these view ids needs if-else
            // comparisons, because a switch accepts only the inline constants.
            anchor=2131558518;
            basic_auth_password_text=2131558526;
            basic_auth_username_text=2131558525;
            boringWebViewLoader=2131558542;
            boringWebViewWV=2131558541;
            bottomBarLoader=2131558539;
            bottomBarLoaderText=2131558530;
            bottomBarRefreshButton=2131558529;
            busyBox=2131558528;
            content_frame=2131558520;
            customViewContainer=2131558521;
            drawer_layout=2131558517;
            errorActivityDescriptionText=2131558515;
            errorActivityDescriptionWebView=2131558516;
            errorActivityTitleText=2131558514;
            fullScreenLoadingContainer=2131558543;
            kgo_fragment_root=2131558538;
            left_drawer=2131558522;
            left_drawer_empty=2131558524;
            left_drawer_list=2131558523;
            menu_profile=2131558578;
            navMenuTextContainer=2131558549;
            navmenuHeadingSpacer=2131558553;
            navmenuHeadingTitle=2131558554;
            navmenuItemIcon=2131558548;
            navmenuItemSubtitle=2131558551;
            navmenuItemTitle=2131558550;
            pullToRefreshContainer=2131558540;
            splashBusyBox=2131558544;
            splashTextView=2131558545;
            toolbar=2131558519;
            // The urla_ ids occupy the consecutive values 2131558531 to 2131558537. urla_WebView
            // takes the lowest and urla_action_refresh the highest.
            urla_Loader=2131558532;
            urla_WebView=2131558531;
            urla_action_back=2131558534;
            urla_action_external=2131558536;
            urla_action_forward=2131558535;
            urla_action_refresh=2131558537;
            urla_bottomMenu=2131558533;
        }
    }
    /**
     * Layout uses type byte 0x03 and entries 0 to 62, from 2130903040 to 2130903102.
     */
    public static final class layout {
        public static final int abc_action_bar_title_item=2130903040;
        public static final int abc_action_bar_up_container=2130903041;
        public static final int abc_action_bar_view_list_nav_layout=2130903042;
        public static final int abc_action_menu_item_layout=2130903043;
        public static final int abc_action_menu_layout=2130903044;
        public static final int abc_action_mode_bar=2130903045;
        public static final int abc_action_mode_close_item_material=2130903046;
        public static final int abc_activity_chooser_view=2130903047;
        public static final int abc_activity_chooser_view_list_item=2130903048;
        public static final int abc_alert_dialog_material=2130903049;
        public static final int abc_dialog_title_material=2130903050;
        public static final int abc_expanded_menu_layout=2130903051;
        public static final int abc_list_menu_item_checkbox=2130903052;
        public static final int abc_list_menu_item_icon=2130903053;
        public static final int abc_list_menu_item_layout=2130903054;
        public static final int abc_list_menu_item_radio=2130903055;
        public static final int abc_popup_menu_item_layout=2130903056;
        public static final int abc_screen_content_include=2130903057;
        public static final int abc_screen_simple=2130903058;
        public static final int abc_screen_simple_overlay_action_mode=2130903059;
        public static final int abc_screen_toolbar=2130903060;
        public static final int abc_search_dropdown_item_icons_2line=2130903061;
        public static final int abc_search_view=2130903062;
        public static final int abc_select_dialog_material=2130903063;
        public static final int abc_simple_dropdown_hint=2130903064;
        /**
         * activity_error, activity_module, basic_auth_form and bottom_bar_loader are blank. The
         * static block sets them to 2130903065 to 2130903068 (entries 25 to 28).
         */
        public static final int activity_error;
        public static final int activity_module;
        public static final int basic_auth_form;
        public static final int bottom_bar_loader;
        public static final int design_navigation_item=2130903069;
        public static final int design_navigation_item_header=2130903070;
        public static final int design_navigation_item_separator=2130903071;
        public static final int design_navigation_item_subheader=2130903072;
        public static final int design_navigation_menu=2130903073;
        /**
         * fragment_browser, fragment_kgo_web_view and full_screen_loader are blank, set to
         * 2130903074 to 2130903076 (entries 34 to 36).
         */
        public static final int fragment_browser;
        public static final int fragment_kgo_web_view;
        public static final int full_screen_loader;
        public static final int layout_snackbar=2130903077;
        public static final int layout_snackbar_include=2130903078;
        public static final int layout_tab_icon=2130903079;
        public static final int layout_tab_text=2130903080;
        /**
         * The four navmenu_ layouts are blank, set to 2130903082 to 2130903085 (entries 42 to 45).
         */
        public static final int navmenu_footer;
        public static final int navmenu_item;
        public static final int navmenu_search_view;
        public static final int navmenu_section_heading;
        public static final int notification_media_action=2130903086;
        public static final int notification_media_cancel_action=2130903087;
        public static final int notification_template_big_media=2130903088;
        public static final int notification_template_big_media_narrow=2130903089;
        public static final int notification_template_lines=2130903090;
        public static final int notification_template_media=2130903091;
        public static final int notification_template_part_chronometer=2130903092;
        public static final int notification_template_part_time=2130903093;
        public static final int place_autocomplete_fragment=2130903094;
        public static final int place_autocomplete_item_powered_by_google=2130903095;
        public static final int place_autocomplete_item_prediction=2130903096;
        public static final int place_autocomplete_progress=2130903097;
        public static final int select_dialog_item_material=2130903098;
        public static final int select_dialog_multichoice_material=2130903099;
        public static final int select_dialog_singlechoice_material=2130903100;
        /**
         * splash_startup is blank and is set to 2130903101 (entry 61), one below
         * support_simple_spinner_dropdown_item.
         */
        public static final int splash_startup;
        public static final int support_simple_spinner_dropdown_item=2130903102;

        static {
            // Assigns the twelve blank Layout fields.
            activity_error=2130903065;
            activity_module=2130903066;
            basic_auth_form=2130903067;
            bottom_bar_loader=2130903068;
            fragment_browser=2130903074;
            fragment_kgo_web_view=2130903075;
            full_screen_loader=2130903076;
            navmenu_footer=2130903082;
            navmenu_item=2130903083;
            navmenu_search_view=2130903084;
            navmenu_section_heading=2130903085;
            splash_startup=2130903101;
        }
    }
    /**
     * Menu uses type byte 0x0E with two entries: menu_module_activity is entry 0, and
     * menu_url_activity is entry 1.
     */
    public static final class menu {
        /**
         * menu_module_activity is blank and set in the static block, while menu_url_activity is
         * inline. Only the second is a compile-time constant.
         */
        public static final int menu_module_activity;
        public static final int menu_url_activity=2131623937;

        static {
            // 2131623936 is 0x7F0E0000, entry 0 of the menu type.
            menu_module_activity=2131623936;
        }
    }
    public static final class string {
        /**
         * abc_action_bar_home_description is entry 0: 2131099648 equals the type base 0x7F060000.
         */
        public static final int abc_action_bar_home_description=2131099648;
        public static final int abc_action_bar_home_description_format=2131099692;
        public static final int abc_action_bar_home_subtitle_description_format=2131099693;
        public static final int abc_action_bar_up_description=2131099649;
        public static final int abc_action_menu_overflow_description=2131099650;
        public static final int abc_action_mode_done=2131099651;
        public static final int abc_activity_chooser_view_see_all=2131099652;
        public static final int abc_activitychooserview_choose_application=2131099653;
        public static final int abc_search_hint=2131099694;
        public static final int abc_searchview_description_clear=2131099654;
        public static final int abc_searchview_description_query=2131099655;
        public static final int abc_searchview_description_search=2131099656;
        public static final int abc_searchview_description_submit=2131099657;
        public static final int abc_searchview_description_voice=2131099658;
        public static final int abc_shareactionprovider_share_with=2131099659;
        public static final int abc_shareactionprovider_share_with_application=2131099660;
        public static final int abc_toolbar_collapse_description=2131099695;
        /**
         * app_name is blank and gets 2131099696 (entry 48) in the static block.
         */
        public static final int app_name;
        public static final int appbar_scrolling_view_behavior=2131099697;
        public static final int auth_google_play_services_client_facebook_display_name=2131099698;
        public static final int auth_google_play_services_client_google_display_name=2131099699;
        public static final int browser_back=2131099700;
        public static final int browser_forward=2131099701;
        public static final int close_drawer;
        public static final int common_google_play_services_api_unavailable_text=2131099661;
        public static final int common_google_play_services_enable_button=2131099662;
        public static final int common_google_play_services_enable_text=2131099663;
        public static final int common_google_play_services_enable_title=2131099664;
        public static final int common_google_play_services_install_button=2131099665;
        public static final int common_google_play_services_install_text_phone=2131099666;
        public static final int common_google_play_services_install_text_tablet=2131099667;
        public static final int common_google_play_services_install_title=2131099668;
        public static final int common_google_play_services_invalid_account_text=2131099669;
        public static final int common_google_play_services_invalid_account_title=2131099670;
        public static final int common_google_play_services_network_error_text=2131099671;
        public static final int common_google_play_services_network_error_title=2131099672;
        public static final int common_google_play_services_notification_ticker=2131099673;
        public static final int common_google_play_services_restricted_profile_text=2131099674;
        public static final int common_google_play_services_restricted_profile_title=2131099675;
        public static final int common_google_play_services_sign_in_failed_text=2131099676;
        public static final int common_google_play_services_sign_in_failed_title=2131099677;
        public static final int common_google_play_services_unknown_issue=2131099678;
        public static final int common_google_play_services_unsupported_text=2131099679;
        public static final int common_google_play_services_unsupported_title=2131099680;
        public static final int common_google_play_services_update_button=2131099681;
        public static final int common_google_play_services_update_text=2131099682;
        public static final int common_google_play_services_update_title=2131099683;
        public static final int common_google_play_services_updating_text=2131099684;
        public static final int common_google_play_services_updating_title=2131099685;
        public static final int common_google_play_services_wear_update_text=2131099686;
        public static final int common_loading=2131099703;
        public static final int common_open_on_phone=2131099687;
        public static final int common_retry=2131099704;
        public static final int common_settings=2131099705;
        public static final int common_signin_button_text=2131099688;
        public static final int common_signin_button_text_long=2131099689;
        public static final int common_updating;
        public static final int content_loading_indicator=2131099707;
        public static final int content_refresh_button=2131099708;
        public static final int dialog_choose_application;
        /**
         * Each error_ message and its _detail companion take consecutive values. For example,
         * error_bad_address is 2131099710 and error_bad_address_detail is 2131099711.
         */
        public static final int error_bad_address;
        public static final int error_bad_address_detail;
        public static final int error_connection_not_established;
        public static final int error_connection_not_established_detail;
        public static final int error_json_parse;
        public static final int error_json_parse_detail;
        /**
         * error_location_disabled is inline at 2131099716. It sits between the blank
         * error_json_parse_detail (2131099715) and error_location_timeout (2131099717).
         */
        public static final int error_location_disabled=2131099716;
        public static final int error_location_timeout;
        public static final int error_location_timeout_detail;
        public static final int error_not_connected;
        public static final int error_not_connected_detail;
        public static final int error_server_not_kurogo;
        public static final int error_server_not_kurogo_detail;
        public static final int error_server_not_supported;
        public static final int error_server_not_supported_detail;
        public static final int error_site_switch_failed;
        public static final int error_site_switch_failed_description;
        public static final int error_too_many_redirects;
        public static final int error_unsupported_bridge;
        public static final int error_unsupported_bridge_detail;
        public static final int error_webbridge;
        public static final int file_chooser_upload_image;
        public static final int generic_error_description;
        public static final int generic_error_page_title;
        /**
         * generic_error_title is inline at 2131099734, directly after the blank
         * generic_error_page_title at 2131099733.
         */
        public static final int generic_error_title=2131099734;
        public static final int google_play_services_button_ignore=2131099735;
        public static final int google_play_services_disabled=2131099736;
        public static final int google_play_services_missing=2131099737;
        public static final int google_play_services_update_required=2131099738;
        public static final int http_error_bad_request;
        public static final int http_error_internal_server_error;
        public static final int http_error_server_gone;
        public static final int new_message_from;
        public static final int open_drawer;
        public static final int open_external=2131099744;
        public static final int password_hint=2131099745;
        public static final int place_autocomplete_clear_button=2131099690;
        public static final int place_autocomplete_search_hint=2131099691;
        public static final int profile_menu=2131099746;
        public static final int refresh=2131099747;
        public static final int search_no_results=2131099748;
        public static final int search_try_again=2131099749;
        public static final int server_not_configured_title;
        public static final int share_dialog_title;
        public static final int showing_offline_content;
        public static final int splashscreen_hello=2131099753;
        public static final int splashscreen_location;
        public static final int splashscreen_logo_descriptor=2131099755;
        public static final int splashscreen_starting_up=2131099756;
        public static final int status_bar_notification_info_overflow=2131099757;
        public static final int toast_starting_download;
        public static final int url_browser=2131099759;
        public static final int url_cancel=2131099760;
        public static final int url_copy=2131099761;
        public static final int url_forward=2131099762;
        public static final int url_open=2131099763;
        public static final int url_refresh=2131099764;
        public static final int username_hint=2131099765;
        public static final int web_bridge_add_contact=2131099766;

        static {
            // Assigns the 37 blank String fields. They run from app_name at 2131099696 to
            // toast_starting_download at 2131099758.
            app_name=2131099696;
            close_drawer=2131099702;
            common_updating=2131099706;
            dialog_choose_application=2131099709;
            error_bad_address=2131099710;
            error_bad_address_detail=2131099711;
            error_connection_not_established=2131099712;
            error_connection_not_established_detail=2131099713;
            error_json_parse=2131099714;
            error_json_parse_detail=2131099715;
            error_location_timeout=2131099717;
            error_location_timeout_detail=2131099718;
            error_not_connected=2131099719;
            error_not_connected_detail=2131099720;
            error_server_not_kurogo=2131099721;
            error_server_not_kurogo_detail=2131099722;
            error_server_not_supported=2131099723;
            error_server_not_supported_detail=2131099724;
            error_site_switch_failed=2131099725;
            error_site_switch_failed_description=2131099726;
            error_too_many_redirects=2131099727;
            error_unsupported_bridge=2131099728;
            error_unsupported_bridge_detail=2131099729;
            error_webbridge=2131099730;
            file_chooser_upload_image=2131099731;
            generic_error_description=2131099732;
            generic_error_page_title=2131099733;
            http_error_bad_request=2131099739;
            http_error_internal_server_error=2131099740;
            http_error_server_gone=2131099741;
            new_message_from=2131099742;
            open_drawer=2131099743;
            server_not_configured_title=2131099750;
            share_dialog_title=2131099751;
            showing_offline_content=2131099752;
            splashscreen_location=2131099754;
            toast_starting_download=2131099758;
        }
    }
    /**
     * Style uses type byte 0x08 and entries 0 to 319, from 2131230720 to 2131231039.
     */
    public static final class style {
        public static final int AlertDialog_AppCompat=2131230837;
        public static final int AlertDialog_AppCompat_Light=2131230838;
        public static final int Animation_AppCompat_Dialog=2131230839;
        public static final int Animation_AppCompat_DropDownUp=2131230840;
        public static final int AppTheme=2131230841;
        public static final int AppTheme_AppBarOverlay=2131230842;
        public static final int AppTheme_ModuleActivity=2131230843;
        public static final int AppTheme_PopupOverlay=2131230844;
        public static final int Base_AlertDialog_AppCompat=2131230845;
        public static final int Base_AlertDialog_AppCompat_Light=2131230846;
        public static final int Base_Animation_AppCompat_Dialog=2131230847;
        public static final int Base_Animation_AppCompat_DropDownUp=2131230848;
        /**
         * Base_DialogWindowTitleBackground_AppCompat is listed before
         * Base_DialogWindowTitle_AppCompat because 'B' sorts before '_'. Their values run the
         * other way: 2131230850 against 2131230849.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat=2131230850;
        public static final int Base_DialogWindowTitle_AppCompat=2131230849;
        public static final int Base_TextAppearance_AppCompat=2131230767;
        public static final int Base_TextAppearance_AppCompat_Body1=2131230768;
        public static final int Base_TextAppearance_AppCompat_Body2=2131230769;
        public static final int Base_TextAppearance_AppCompat_Button=2131230745;
        public static final int Base_TextAppearance_AppCompat_Caption=2131230770;
        public static final int Base_TextAppearance_AppCompat_Display1=2131230771;
        public static final int Base_TextAppearance_AppCompat_Display2=2131230772;
        public static final int Base_TextAppearance_AppCompat_Display3=2131230773;
        public static final int Base_TextAppearance_AppCompat_Display4=2131230774;
        public static final int Base_TextAppearance_AppCompat_Headline=2131230775;
        public static final int Base_TextAppearance_AppCompat_Inverse=2131230724;
        public static final int Base_TextAppearance_AppCompat_Large=2131230776;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse=2131230725;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=2131230777;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=2131230778;
        public static final int Base_TextAppearance_AppCompat_Medium=2131230779;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse=2131230726;
        public static final int Base_TextAppearance_AppCompat_Menu=2131230780;
        public static final int Base_TextAppearance_AppCompat_SearchResult=2131230851;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle=2131230781;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title=2131230782;
        public static final int Base_TextAppearance_AppCompat_Small=2131230783;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse=2131230727;
        public static final int Base_TextAppearance_AppCompat_Subhead=2131230784;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse=2131230728;
        public static final int Base_TextAppearance_AppCompat_Title=2131230785;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse=2131230729;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu=2131230786;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle=2131230787;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=2131230788;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title=2131230789;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=2131230790;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle=2131230791;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title=2131230792;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem=2131230852;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large=2131230793;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small=2131230794;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch=2131230795;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem=2131230796;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item=2131230853;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle=2131230797;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=2131230798;
        public static final int Base_ThemeOverlay_AppCompat=2131230862;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar=2131230863;
        public static final int Base_ThemeOverlay_AppCompat_Dark=2131230864;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=2131230865;
        public static final int Base_ThemeOverlay_AppCompat_Light=2131230866;
        public static final int Base_Theme_AppCompat=2131230799;
        public static final int Base_Theme_AppCompat_CompactMenu=2131230854;
        public static final int Base_Theme_AppCompat_Dialog=2131230730;
        public static final int Base_Theme_AppCompat_DialogWhenLarge=2131230722;
        public static final int Base_Theme_AppCompat_Dialog_Alert=2131230855;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize=2131230856;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth=2131230857;
        public static final int Base_Theme_AppCompat_Light=2131230800;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar=2131230858;
        public static final int Base_Theme_AppCompat_Light_Dialog=2131230731;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=2131230723;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert=2131230859;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=2131230860;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=2131230861;
        public static final int Base_V11_Theme_AppCompat_Dialog=2131230732;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog=2131230733;
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView=2131230741;
        public static final int Base_V12_Widget_AppCompat_EditText=2131230742;
        public static final int Base_V21_Theme_AppCompat=2131230801;
        public static final int Base_V21_Theme_AppCompat_Dialog=2131230802;
        public static final int Base_V21_Theme_AppCompat_Light=2131230803;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog=2131230804;
        public static final int Base_V7_Theme_AppCompat=2131230867;
        public static final int Base_V7_Theme_AppCompat_Dialog=2131230868;
        public static final int Base_V7_Theme_AppCompat_Light=2131230869;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog=2131230870;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=2131230871;
        public static final int Base_V7_Widget_AppCompat_EditText=2131230872;
        public static final int Base_Widget_AppCompat_ActionBar=2131230873;
        public static final int Base_Widget_AppCompat_ActionBar_Solid=2131230874;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar=2131230875;
        public static final int Base_Widget_AppCompat_ActionBar_TabText=2131230805;
        public static final int Base_Widget_AppCompat_ActionBar_TabView=2131230806;
        public static final int Base_Widget_AppCompat_ActionButton=2131230807;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode=2131230808;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow=2131230809;
        public static final int Base_Widget_AppCompat_ActionMode=2131230876;
        public static final int Base_Widget_AppCompat_ActivityChooserView=2131230877;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView=2131230743;
        public static final int Base_Widget_AppCompat_Button=2131230810;
        public static final int Base_Widget_AppCompat_ButtonBar=2131230814;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=2131230879;
        public static final int Base_Widget_AppCompat_Button_Borderless=2131230811;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored=2131230812;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=2131230878;
        public static final int Base_Widget_AppCompat_Button_Small=2131230813;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=2131230815;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=2131230816;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch=2131230880;
        /**
         * Base_Widget_AppCompat_DrawerArrowToggle holds entry 0 of Style: 2131230720 equals the
         * type base 0x7F080000.
         */
        public static final int Base_Widget_AppCompat_DrawerArrowToggle=2131230720;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=2131230881;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner=2131230817;
        public static final int Base_Widget_AppCompat_EditText=2131230744;
        public static final int Base_Widget_AppCompat_Light_ActionBar=2131230882;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=2131230883;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=2131230884;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=2131230818;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=2131230819;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView=2131230820;
        public static final int Base_Widget_AppCompat_Light_PopupMenu=2131230821;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow=2131230822;
        public static final int Base_Widget_AppCompat_ListPopupWindow=2131230823;
        public static final int Base_Widget_AppCompat_ListView=2131230824;
        public static final int Base_Widget_AppCompat_ListView_DropDown=2131230825;
        public static final int Base_Widget_AppCompat_ListView_Menu=2131230826;
        public static final int Base_Widget_AppCompat_PopupMenu=2131230827;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow=2131230828;
        public static final int Base_Widget_AppCompat_PopupWindow=2131230885;
        public static final int Base_Widget_AppCompat_ProgressBar=2131230734;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal=2131230735;
        public static final int Base_Widget_AppCompat_RatingBar=2131230829;
        public static final int Base_Widget_AppCompat_SearchView=2131230886;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar=2131230887;
        public static final int Base_Widget_AppCompat_Spinner=2131230736;
        public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar=2131230830;
        public static final int Base_Widget_AppCompat_Spinner_Underlined=2131230831;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem=2131230832;
        public static final int Base_Widget_AppCompat_Toolbar=2131230888;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation=2131230833;
        public static final int Base_Widget_Design_TabLayout=2131230889;
        public static final int BodyText=2131230890;
        public static final int ContentTitle=2131230891;
        /**
         * DarkAppTheme is the only blank Style field. The static block sets it to 2131230892
         * (entry 172), between ContentTitle and DrawerArrowDarkStyle.
         */
        public static final int DarkAppTheme;
        public static final int DrawerArrowDarkStyle=2131230893;
        public static final int DrawerArrowLightStyle=2131230894;
        public static final int ModuleActivity=2131230834;
        public static final int NavmenuAnimation=2131230895;
        public static final int NavmenuScrimAnimation=2131230896;
        public static final int Platform_AppCompat=2131230737;
        public static final int Platform_AppCompat_Light=2131230738;
        public static final int Platform_ThemeOverlay_AppCompat_Dark=2131230835;
        public static final int Platform_ThemeOverlay_AppCompat_Light=2131230836;
        public static final int Platform_V11_AppCompat=2131230739;
        public static final int Platform_V11_AppCompat_Light=2131230740;
        public static final int Platform_V14_AppCompat=2131230746;
        public static final int Platform_V14_AppCompat_Light=2131230747;
        public static final int RtlOverlay_DialogWindowTitle_AppCompat=2131230753;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem=2131230754;
        public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow=2131230755;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon=2131230756;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem=2131230757;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup=2131230758;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text=2131230759;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon=2131230765;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown=2131230760;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1=2131230761;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2=2131230762;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query=2131230763;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text=2131230764;
        public static final int RtlOverlay_Widget_AppCompat_Toolbar_Button_Navigation=2131230766;
        public static final int TextAppearance_AppCompat=2131230897;
        public static final int TextAppearance_AppCompat_Body1=2131230898;
        public static final int TextAppearance_AppCompat_Body2=2131230899;
        public static final int TextAppearance_AppCompat_Button=2131230900;
        public static final int TextAppearance_AppCompat_Caption=2131230901;
        public static final int TextAppearance_AppCompat_Display1=2131230902;
        public static final int TextAppearance_AppCompat_Display2=2131230903;
        public static final int TextAppearance_AppCompat_Display3=2131230904;
        public static final int TextAppearance_AppCompat_Display4=2131230905;
        public static final int TextAppearance_AppCompat_Headline=2131230906;
        public static final int TextAppearance_AppCompat_Inverse=2131230907;
        public static final int TextAppearance_AppCompat_Large=2131230908;
        public static final int TextAppearance_AppCompat_Large_Inverse=2131230909;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle=2131230910;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title=2131230911;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=2131230912;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=2131230913;
        public static final int TextAppearance_AppCompat_Medium=2131230914;
        public static final int TextAppearance_AppCompat_Medium_Inverse=2131230915;
        public static final int TextAppearance_AppCompat_Menu=2131230916;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle=2131230917;
        public static final int TextAppearance_AppCompat_SearchResult_Title=2131230918;
        public static final int TextAppearance_AppCompat_Small=2131230919;
        public static final int TextAppearance_AppCompat_Small_Inverse=2131230920;
        public static final int TextAppearance_AppCompat_Subhead=2131230921;
        public static final int TextAppearance_AppCompat_Subhead_Inverse=2131230922;
        public static final int TextAppearance_AppCompat_Title=2131230923;
        public static final int TextAppearance_AppCompat_Title_Inverse=2131230924;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu=2131230925;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle=2131230926;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=2131230927;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title=2131230928;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=2131230929;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle=2131230930;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse=2131230931;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title=2131230932;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse=2131230933;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem=2131230934;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large=2131230935;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small=2131230936;
        public static final int TextAppearance_AppCompat_Widget_Switch=2131230937;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem=2131230938;
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded=2131230939;
        public static final int TextAppearance_Design_Error=2131230940;
        public static final int TextAppearance_Design_Hint=2131230941;
        public static final int TextAppearance_Design_Snackbar_Action=2131230942;
        public static final int TextAppearance_Design_Snackbar_Message=2131230943;
        public static final int TextAppearance_Design_Tab=2131230944;
        public static final int TextAppearance_StatusBar_EventContent=2131230748;
        public static final int TextAppearance_StatusBar_EventContent_Info=2131230749;
        public static final int TextAppearance_StatusBar_EventContent_Line2=2131230750;
        public static final int TextAppearance_StatusBar_EventContent_Time=2131230751;
        public static final int TextAppearance_StatusBar_EventContent_Title=2131230752;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item=2131230945;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle=2131230946;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title=2131230947;
        public static final int ThemeOverlay_AppCompat=2131230962;
        public static final int ThemeOverlay_AppCompat_ActionBar=2131230963;
        public static final int ThemeOverlay_AppCompat_Dark=2131230964;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar=2131230965;
        public static final int ThemeOverlay_AppCompat_Light=2131230966;
        public static final int Theme_AppCompat=2131230948;
        public static final int Theme_AppCompat_CompactMenu=2131230949;
        public static final int Theme_AppCompat_Dialog=2131230950;
        public static final int Theme_AppCompat_DialogWhenLarge=2131230953;
        public static final int Theme_AppCompat_Dialog_Alert=2131230951;
        public static final int Theme_AppCompat_Dialog_MinWidth=2131230952;
        public static final int Theme_AppCompat_Light=2131230954;
        public static final int Theme_AppCompat_Light_DarkActionBar=2131230955;
        public static final int Theme_AppCompat_Light_Dialog=2131230956;
        public static final int Theme_AppCompat_Light_DialogWhenLarge=2131230959;
        public static final int Theme_AppCompat_Light_Dialog_Alert=2131230957;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth=2131230958;
        public static final int Theme_AppCompat_Light_NoActionBar=2131230960;
        public static final int Theme_AppCompat_NoActionBar=2131230961;
        public static final int Widget_AppCompat_ActionBar=2131230967;
        public static final int Widget_AppCompat_ActionBar_Solid=2131230968;
        public static final int Widget_AppCompat_ActionBar_TabBar=2131230969;
        public static final int Widget_AppCompat_ActionBar_TabText=2131230970;
        public static final int Widget_AppCompat_ActionBar_TabView=2131230971;
        public static final int Widget_AppCompat_ActionButton=2131230972;
        public static final int Widget_AppCompat_ActionButton_CloseMode=2131230973;
        public static final int Widget_AppCompat_ActionButton_Overflow=2131230974;
        public static final int Widget_AppCompat_ActionMode=2131230975;
        public static final int Widget_AppCompat_ActivityChooserView=2131230976;
        public static final int Widget_AppCompat_AutoCompleteTextView=2131230977;
        public static final int Widget_AppCompat_Button=2131230978;
        public static final int Widget_AppCompat_ButtonBar=2131230983;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog=2131230984;
        public static final int Widget_AppCompat_Button_Borderless=2131230979;
        public static final int Widget_AppCompat_Button_Borderless_Colored=2131230980;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog=2131230981;
        public static final int Widget_AppCompat_Button_Small=2131230982;
        public static final int Widget_AppCompat_CompoundButton_CheckBox=2131230985;
        public static final int Widget_AppCompat_CompoundButton_RadioButton=2131230986;
        public static final int Widget_AppCompat_CompoundButton_Switch=2131230987;
        public static final int Widget_AppCompat_DrawerArrowToggle=2131230988;
        public static final int Widget_AppCompat_DropDownItem_Spinner=2131230989;
        public static final int Widget_AppCompat_EditText=2131230990;
        public static final int Widget_AppCompat_Light_ActionBar=2131230991;
        public static final int Widget_AppCompat_Light_ActionBar_Solid=2131230992;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse=2131230993;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar=2131230994;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=2131230995;
        public static final int Widget_AppCompat_Light_ActionBar_TabText=2131230996;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse=2131230997;
        public static final int Widget_AppCompat_Light_ActionBar_TabView=2131230998;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse=2131230999;
        public static final int Widget_AppCompat_Light_ActionButton=2131231000;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode=2131231001;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow=2131231002;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse=2131231003;
        public static final int Widget_AppCompat_Light_ActivityChooserView=2131231004;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView=2131231005;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner=2131231006;
        public static final int Widget_AppCompat_Light_ListPopupWindow=2131231007;
        public static final int Widget_AppCompat_Light_ListView_DropDown=2131231008;
        public static final int Widget_AppCompat_Light_PopupMenu=2131231009;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow=2131231010;
        public static final int Widget_AppCompat_Light_SearchView=2131231011;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=2131231012;
        public static final int Widget_AppCompat_ListPopupWindow=2131231013;
        public static final int Widget_AppCompat_ListView=2131231014;
        public static final int Widget_AppCompat_ListView_DropDown=2131231015;
        public static final int Widget_AppCompat_ListView_Menu=2131231016;
        public static final int Widget_AppCompat_PopupMenu=2131231017;
        public static final int Widget_AppCompat_PopupMenu_Overflow=2131231018;
        public static final int Widget_AppCompat_PopupWindow=2131231019;
        public static final int Widget_AppCompat_ProgressBar=2131231020;
        public static final int Widget_AppCompat_ProgressBar_Horizontal=2131231021;
        public static final int Widget_AppCompat_RatingBar=2131231022;
        public static final int Widget_AppCompat_SearchView=2131231023;
        public static final int Widget_AppCompat_SearchView_ActionBar=2131231024;
        public static final int Widget_AppCompat_Spinner=2131231025;
        public static final int Widget_AppCompat_Spinner_DropDown=2131231026;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=2131231027;
        public static final int Widget_AppCompat_Spinner_Underlined=2131231028;
        public static final int Widget_AppCompat_TextView_SpinnerItem=2131231029;
        public static final int Widget_AppCompat_Toolbar=2131231030;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation=2131231031;
        public static final int Widget_Design_AppBarLayout=2131231032;
        public static final int Widget_Design_CollapsingToolbar=2131231033;
        public static final int Widget_Design_CoordinatorLayout=2131231034;
        public static final int Widget_Design_FloatingActionButton=2131231035;
        public static final int Widget_Design_NavigationView=2131231036;
        public static final int Widget_Design_ScrimInsetsFrameLayout=2131231037;
        public static final int Widget_Design_Snackbar=2131231038;
        /**
         * Widget_Design_TabLayout is listed last but holds entry 1 (2131230721), the second-lowest
         * Style value.
         */
        public static final int Widget_Design_TabLayout=2131230721;
        public static final int Widget_Design_TextInputLayout=2131231039;

        static {
            // 2131230892 minus the Style base 2131230720 gives entry 172.
            DarkAppTheme=2131230892;
        }
    }
    /**
     * Raw uses type byte 0x05 and entries 0 to 3, from 2131034112 to 2131034115. Each field is
     * the id of a raw file resource; its content is read with Resources.openRawResource at run
     * time.
     */
    public static final class raw {
        public static final int common_gestures=2131034112;
        public static final int generic_error_wrapper=2131034113;
        /**
         * post_interceptor and server_gone are blank and get entries 2 and 3 in the static block.
         * They cannot be case labels, unlike common_gestures and generic_error_wrapper.
         */
        public static final int post_interceptor;
        public static final int server_gone;

        static {
            // 2131034114 and 2131034115 are the Raw base 2131034112 plus 2 and plus 3.
            post_interceptor=2131034114;
            server_gone=2131034115;
        }
    }
}
