package cn.com.oblenex.venvy;

public final class R {

    public static final class anim {
        public static final int venvy_slide_in_bottom = 2130968598;
        public static final int venvy_slide_in_top = 2130968599;
        public static final int venvy_slide_out_bottom = 2130968600;
        public static final int venvy_slide_out_top = 2130968601;
    }

    public static final class attr {
        public static final int VideoJjAppKay = 2130772112;
        public static final int VideoJjPageName = 2130772113;
    }

    public static final class bool {
        public static final int circular_progress_indeterminate = 2131427328;
    }

    public static final class color {
        public static final int checkbox_checked_color = 2131165259;
        public static final int checkbox_color = 2131165260;
        public static final int checkbox_mark_color = 2131165261;
        public static final int circle_button_color = 2131165262;
        public static final int circle_button_shadow_color = 2131165263;
        public static final int circular_progress_color = 2131165264;
        public static final int floating_edit_text_color = 2131165429;
        public static final int floating_edit_text_error_color = 2131165430;
        public static final int floating_edit_text_highlighted_color = 2131165431;
        public static final int linear_progress_color = 2131165506;
        public static final int paper_button_color = 2131165558;
        public static final int paper_button_shadow_color = 2131165559;
        public static final int paper_text_color = 2131165560;
        public static final int radio_checked_color = 2131165616;
        public static final int radio_color = 2131165617;
        public static final int slider_color = 2131165661;
        public static final int slider_ripple_color = 2131165662;
        public static final int slider_tint_color = 2131165663;
        public static final int switch_thumb_checked_color = 2131165783;
        public static final int switch_thumb_color = 2131165784;
        public static final int switch_track_checked_color = 2131165785;
        public static final int switch_track_color = 2131165786;
        public static final int tab_ripple_color = 2131165793;
        public static final int tab_text_color = 2131165794;
        public static final int tab_text_disabled_color = 2131165795;
        public static final int tab_text_selected_color = 2131165798;
        public static final int tab_underline_color = 2131165799;
        public static final int track_slider_color = 2131165815;
        public static final int track_slider_tint_color = 2131165816;
        public static final int venvy_video_buffer_text_color = 2131165841;
        public static final int venvy_video_dg_divider_color = 2131165842;
        public static final int venvy_video_dg_item_text_color = 2131165843;
        public static final int venvy_video_line_color = 2131165844;
        public static final int venvy_video_link_color = 2131165845;
        public static final int venvy_video_link_color_up = 2131165846;
        public static final int venvy_video_load_bg_color = 2131165847;
        public static final int venvy_video_load_text_color = 2131165848;
    }

    public static final class dimen {
        public static final int checkbox_border_width = 2131230759;
        public static final int checkbox_corner_radius = 2131230760;
        public static final int checkbox_height = 2131230761;
        public static final int checkbox_mark_bottom_padding = 2131230762;
        public static final int checkbox_mark_left_right_padding = 2131230763;
        public static final int checkbox_mark_top_padding = 2131230764;
        public static final int checkbox_mark_width = 2131230765;
        public static final int checkbox_ripple_radius = 2131230766;
        public static final int checkbox_thumb_size = 2131230767;
        public static final int checkbox_width = 2131230768;
        public static final int circle_button_height = 2131230769;
        public static final int circle_button_width = 2131230770;
        public static final int circular_progress_border_width = 2131230771;
        public static final int circular_progress_large_size = 2131230772;
        public static final int circular_progress_normal_size = 2131230773;
        public static final int circular_progress_small_size = 2131230774;
        public static final int floating_edit_text_underline_height = 2131230855;
        public static final int floating_edit_text_underline_highlighted_height = 2131230856;
        public static final int linear_progress_line_width = 2131230888;
        public static final int paper_button_corner_radius = 2131230902;
        public static final int paper_padding = 2131230903;
        public static final int paper_text_size = 2131230904;
        public static final int radio_border_radius = 2131230916;
        public static final int radio_height = 2131230917;
        public static final int radio_ripple_radius = 2131230918;
        public static final int radio_stroke_width = 2131230919;
        public static final int radio_thumb_radius = 2131230920;
        public static final int radio_width = 2131230921;
        public static final int slider_bar_height = 2131230937;
        public static final int slider_thumb_border_width = 2131230938;
        public static final int slider_thumb_radius = 2131230939;
        public static final int slider_thumb_ripple_radius = 2131230940;
        public static final int switch_height = 2131230964;
        public static final int switch_ripple_max_radius = 2131230965;
        public static final int switch_stroke_width = 2131230966;
        public static final int switch_thumb_radius = 2131230967;
        public static final int switch_track_width = 2131230968;
        public static final int switch_width = 2131230969;
        public static final int tab_nav_button_width = 2131230972;
        public static final int tab_text_size = 2131230980;
        public static final int tab_underline_height = 2131230981;
        public static final int track_slider_bar_height = 2131230995;
        public static final int track_slider_ripple_radius = 2131230996;
        public static final int track_slider_thumb_radius = 2131230997;
        public static final int venvy_video_des_item_text_size = 2131231007;
        public static final int venvy_video_des_size = 2131231008;
        public static final int venvy_video_dg_padding = 2131230723;
        public static final int venvy_video_info_text_size = 2131231009;
        public static final int venvy_video_load_text_size = 2131231010;
        public static final int venvy_video_quality_text_size = 2131231011;
        public static final int venvy_video_sdk_panel_height = 2131230724;
        public static final int venvy_video_title_size = 2131231012;
        public static final int venvy_video_title_text_size = 2131231013;
    }

    public static final class drawable {
        public static final int collection_img = 2130837633;
        public static final int ic_launcher = 2130837761;
        public static final int venvy_iva_sdk_avatar_1 = 2130838346;
        public static final int venvy_iva_sdk_avatar_10 = 2130838347;
        public static final int venvy_iva_sdk_avatar_11 = 2130838348;
        public static final int venvy_iva_sdk_avatar_12 = 2130838349;
        public static final int venvy_iva_sdk_avatar_2 = 2130838350;
        public static final int venvy_iva_sdk_avatar_3 = 2130838351;
        public static final int venvy_iva_sdk_avatar_4 = 2130838352;
        public static final int venvy_iva_sdk_avatar_5 = 2130838353;
        public static final int venvy_iva_sdk_avatar_6 = 2130838354;
        public static final int venvy_iva_sdk_avatar_7 = 2130838355;
        public static final int venvy_iva_sdk_avatar_8 = 2130838356;
        public static final int venvy_iva_sdk_avatar_9 = 2130838357;
        public static final int venvy_iva_sdk_card_default = 2130838358;
        public static final int venvy_iva_sdk_card_default_bg = 2130838359;
        public static final int venvy_iva_sdk_card_not_press = 2130838360;
        public static final int venvy_iva_sdk_chat_bg = 2130838361;
        public static final int venvy_iva_sdk_chat_logo = 2130838362;
        public static final int venvy_iva_sdk_close_keyboard = 2130838363;
        public static final int venvy_iva_sdk_default_dg_bg = 2130838364;
        public static final int venvy_iva_sdk_default_tag = 2130838365;
        public static final int venvy_iva_sdk_dg_close_bg = 2130838366;
        public static final int venvy_iva_sdk_dg_shop_tag = 2130838367;
        public static final int venvy_iva_sdk_dg_wiki_tag = 2130838368;
        public static final int venvy_iva_sdk_icon_ad = 2130838369;
        public static final int venvy_iva_sdk_icon_baike = 2130838370;
        public static final int venvy_iva_sdk_icon_baike_focus = 2130838371;
        public static final int venvy_iva_sdk_icon_baike_good = 2130838372;
        public static final int venvy_iva_sdk_icon_baike_unfocus = 2130838373;
        public static final int venvy_iva_sdk_icon_baike_ungood = 2130838374;
        public static final int venvy_iva_sdk_icon_card = 2130838375;
        public static final int venvy_iva_sdk_icon_coupon_ad = 2130838376;
        public static final int venvy_iva_sdk_icon_coupon_tip = 2130838377;
        public static final int venvy_iva_sdk_icon_dim = 2130838378;
        public static final int venvy_iva_sdk_icon_good = 2130838379;
        public static final int venvy_iva_sdk_icon_like = 2130838380;
        public static final int venvy_iva_sdk_icon_redpackets_ad = 2130838381;
        public static final int venvy_iva_sdk_icon_redpackets_btn = 2130838382;
        public static final int venvy_iva_sdk_icon_redpackets_contant = 2130838383;
        public static final int venvy_iva_sdk_icon_redpackets_icon = 2130838384;
        public static final int venvy_iva_sdk_icon_ungood = 2130838385;
        public static final int venvy_iva_sdk_icon_vote = 2130838386;
        public static final int venvy_iva_sdk_point_shop_bg = 2130838387;
        public static final int venvy_iva_sdk_point_tag_bg = 2130838388;
        public static final int venvy_iva_sdk_point_wiki_bg = 2130838389;
        public static final int venvy_iva_sdk_rotation = 2130838390;
        public static final int venvy_iva_sdk_shadow_link_bg = 2130838391;
        public static final int venvy_iva_sdk_shadow_shop_tag_bg = 2130838392;
        public static final int venvy_iva_sdk_shadow_wiki_tag_bg = 2130838393;
        public static final int venvy_iva_sdk_shape_circle_shadow = 2130838394;
        public static final int venvy_iva_sdk_shape_vote_shadow = 2130838395;
        public static final int venvy_iva_sdk_vote_btn_normal = 2130838396;
        public static final int venvy_iva_sdk_vote_btn_pressed = 2130838397;
        public static final int venvy_iva_sdk_vote_btn_selector = 2130838398;
        public static final int venvy_iva_sdk_vote_logo = 2130838399;
        public static final int venvy_iva_sdk_wave = 2130838400;
        public static final int venvy_iva_sdk_wave_normal = 2130838401;
        public static final int venvy_iva_sdk_wave_second = 2130838402;
        public static final int venvy_iva_sdk_waveline = 2130838403;
        public static final int venvy_iva_sdk_webview_load_bg = 2130838404;
        public static final int venvy_sdk_arrow_left_bg = 2130838405;
        public static final int venvy_sdk_ijk_loading_bg = 2130838406;
        public static final int venvy_sdk_media_controller_backward_bg = 2130838407;
        public static final int venvy_sdk_media_controller_bright_big = 2130838408;
        public static final int venvy_sdk_media_controller_direction_bg = 2130838409;
        public static final int venvy_sdk_media_controller_forward_bg = 2130838410;
        public static final int venvy_sdk_media_controller_lock_bg = 2130838411;
        public static final int venvy_sdk_media_controller_pause_bg = 2130838412;
        public static final int venvy_sdk_media_controller_play_bg = 2130838413;
        public static final int venvy_sdk_media_controller_set_more_bg = 2130838414;
        public static final int venvy_sdk_media_controller_share_bg = 2130838415;
        public static final int venvy_sdk_media_controller_silence = 2130838416;
        public static final int venvy_sdk_media_controller_unlock_bg = 2130838417;
        public static final int venvy_sdk_media_controller_volume = 2130838418;
        public static final int venvy_sdk_outside_link_back = 2130838419;
        public static final int venvy_sdk_progress_bar_anim_bg = 2130838420;
        public static final int venvy_sdk_progress_bar_anim_bg_1 = 2130838421;
        public static final int venvy_sdk_progress_bar_anim_bg_10 = 2130838422;
        public static final int venvy_sdk_progress_bar_anim_bg_11 = 2130838423;
        public static final int venvy_sdk_progress_bar_anim_bg_12 = 2130838424;
        public static final int venvy_sdk_progress_bar_anim_bg_13 = 2130838425;
        public static final int venvy_sdk_progress_bar_anim_bg_14 = 2130838426;
        public static final int venvy_sdk_progress_bar_anim_bg_15 = 2130838427;
        public static final int venvy_sdk_progress_bar_anim_bg_16 = 2130838428;
        public static final int venvy_sdk_progress_bar_anim_bg_17 = 2130838429;
        public static final int venvy_sdk_progress_bar_anim_bg_18 = 2130838430;
        public static final int venvy_sdk_progress_bar_anim_bg_19 = 2130838431;
        public static final int venvy_sdk_progress_bar_anim_bg_2 = 2130838432;
        public static final int venvy_sdk_progress_bar_anim_bg_20 = 2130838433;
        public static final int venvy_sdk_progress_bar_anim_bg_3 = 2130838434;
        public static final int venvy_sdk_progress_bar_anim_bg_4 = 2130838435;
        public static final int venvy_sdk_progress_bar_anim_bg_5 = 2130838436;
        public static final int venvy_sdk_progress_bar_anim_bg_6 = 2130838437;
        public static final int venvy_sdk_progress_bar_anim_bg_7 = 2130838438;
        public static final int venvy_sdk_progress_bar_anim_bg_8 = 2130838439;
        public static final int venvy_sdk_progress_bar_anim_bg_9 = 2130838440;
        public static final int venvy_sdk_progress_bar_bg = 2130838441;
        public static final int venvy_sdk_progress_bar_bg_tsy = 2130838442;
        public static final int venvy_video_sdk_ijk_progress_bar_anim_list = 2130838443;
        public static final int venvy_video_sdk_ijk_progress_bar_bg = 2130838444;
        public static final int venvy_video_sdk_ijk_progress_bar_bg_tsy = 2130838445;
        public static final int venvy_video_sdk_ijk_progress_bar_load_bg = 2130838446;
        public static final int venvy_video_sdk_media_controller_bg = 2130838447;
        public static final int venvy_video_sdk_media_controller_drag_bg = 2130838448;
        public static final int venvy_video_sdk_seek_progress_bar_bg = 2130838449;
        public static final int venvy_video_sdk_seek_progress_bar_one_bg = 2130838450;
        public static final int venvy_video_sdk_seek_progress_bar_secon_bg = 2130838451;
        public static final int venvy_video_sdk_seek_progress_bar_threw_bg = 2130838452;
        public static final int venvy_video_sdk_sign_state_bg = 2130838453;
    }

    public static final class id {
        public static final int controller_bottom_layout = 2131493873;
        public static final int iv_collect = 2131493871;
        public static final int line = 2131493848;
        public static final int quality_text = 2131493847;
        public static final int sdk_curview_root = 2131493843;
        public static final int sdk_ijk_progress_bar = 2131493839;
        public static final int sdk_ijk_progress_bar_logo = 2131493840;
        public static final int sdk_ijk_progress_bar_text = 2131493841;
        public static final int sdk_ijk_show_popup_view = 2131493869;
        public static final int sdk_ijk_show_tag_layout = 2131493844;
        public static final int sdk_media_controller = 2131493853;
        public static final int sdk_media_controller1 = 2131493870;
        public static final int sdk_media_controller_back = 2131493855;
        public static final int sdk_media_controller_control = 2131493861;
        public static final int sdk_media_controller_direction = 2131493866;
        public static final int sdk_media_controller_operation_bg = 2131493849;
        public static final int sdk_media_controller_operation_volume_brightness = 2131493867;
        public static final int sdk_media_controller_panel = 2131493854;
        public static final int sdk_media_controller_plan_layout = 2131493868;
        public static final int sdk_media_controller_play_pause = 2131493862;
        public static final int sdk_media_controller_root = 2131493842;
        public static final int sdk_media_controller_scale = 2131493858;
        public static final int sdk_media_controller_seek = 2131493864;
        public static final int sdk_media_controller_time_current = 2131493863;
        public static final int sdk_media_controller_time_line = 2131493875;
        public static final int sdk_media_controller_time_total = 2131493865;
        public static final int sdk_media_controller_tv_volume_percentage = 2131493850;
        public static final int sdk_media_controller_video_lock = 2131493859;
        public static final int sdk_media_controller_video_mass = 2131493857;
        public static final int sdk_media_controller_video_name = 2131493856;
        public static final int sdk_media_controller_video_set_more = 2131493860;
        public static final int sdk_media_controller_video_share = 2131493872;
        public static final int sdk_sdk_ijk_load_buffer_load = 2131493845;
        public static final int sdk_sdk_ijk_load_buffer_text = 2131493846;
        public static final int sdk_sdk_media_controller_plan = 2131493851;
        public static final int sdk_sdk_media_controller_plan_time = 2131493852;
        public static final int venvy_media_controller_time_layout = 2131493874;
        public static final int vip_hints_one = 2131493876;
        public static final int vip_hints_two = 2131493877;
    }

    public static final class integer {
        public static final int circular_progress_max = 2131558401;
        public static final int linear_progress_max = 2131558405;
        public static final int tab_max_column = 2131558406;
    }

    public static final class layout {
        public static final int venvy_fragment_video_progress_bar_sdk = 2130903292;
        public static final int venvy_video_custom_mediacontroller_sdk = 2130903293;
        public static final int venvy_video_ijk_load_sdk = 2130903294;
        public static final int venvy_video_item_quality_sdk = 2130903295;
        public static final int venvy_video_media_controller_brightness_volumn_sdk = 2130903296;
        public static final int venvy_video_media_controller_guide_sdk = 2130903297;
        public static final int venvy_video_media_controller_plan_sdk = 2130903298;
        public static final int venvy_video_media_controller_sdk = 2130903299;
        public static final int venvy_video_mediacontroller_sdk = 2130903300;
        public static final int venvy_video_progress_bar_sdk = 2130903301;
        public static final int venvy_video_user_media_controller_sdk = 2130903302;
    }

    public static final class string {
        public static final int app_name = 2131099740;
        public static final int sdk_video_close_gesture_string = 2131099695;
        public static final int sdk_video_connect_loading_text = 2131099696;
        public static final int sdk_video_connect_server_text = 2131099697;
        public static final int sdk_video_invalid_address_string = 2131099698;
        public static final int sdk_video_more_gestures_ban_string = 2131099699;
        public static final int sdk_video_more_gestures_open_string = 2131099700;
        public static final int sdk_video_more_state_string = 2131099701;
        public static final int sdk_video_open_gesture_string = 2131099702;
        public static final int sdk_video_quality_1080_string = 2131099703;
        public static final int sdk_video_quality_720_string = 2131099704;
        public static final int sdk_video_quality_hd_string = 2131099705;
        public static final int sdk_video_quality_sd_string = 2131099706;
        public static final int sdk_video_quality_smooth_string = 2131099707;
        public static final int sdk_video_quality_speed_string = 2131099708;
        public static final int sdk_video_quality_super_hd_string = 2131099709;
        public static final int sdk_video_scale_default_string = 2131099710;
        public static final int sdk_video_screen_locked_string = 2131099711;
        public static final int sdk_video_screen_unlocked_string = 2131099712;
    }

    public static final class style {
        public static final int venvy_iva_sdk_dialog_dg = 2131296363;
        public static final int venvy_iva_sdk_dialog_dg_style = 2131296364;
        public static final int venvy_media_controller_SeekBar_Style = 2131296365;
        public static final int venvy_media_controller_back_style = 2131296366;
        public static final int venvy_media_controller_collection_style = 2131296367;
        public static final int venvy_media_controller_lock_style = 2131296368;
        public static final int venvy_media_controller_mass_style = 2131296369;
        public static final int venvy_media_controller_panel_formal_style = 2131296370;
        public static final int venvy_media_controller_popup_text_style = 2131296371;
        public static final int venvy_media_controller_set_more_style = 2131296372;
        public static final int venvy_media_controller_share_style = 2131296373;
        public static final int venvy_media_controller_time_text_Style = 2131296374;
        public static final int venvy_media_controller_title_style = 2131296375;
        public static final int venvy_video_load_text_style = 2131296376;
        public static final int venvy_video_quality_line_style = 2131296377;
        public static final int venvy_video_quality_text_style = 2131296378;
        public static final int venvy_videojj_style = 2131296379;
    }

    public static final class styleable {
        public static final int[] VideoJjCofInfo = {R.attr.VideoJjAppKay, R.attr.VideoJjPageName};
        public static final int VideoJjCofInfo_VideoJjAppKay = 0;
        public static final int VideoJjCofInfo_VideoJjPageName = 1;
    }
}
