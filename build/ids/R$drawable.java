/*
 * Maps drawable names to fixed int identifiers, one public static final int per name, in the form
 * the Android build gives an R class's drawable table. The class has no methods and no mutable
 * state. Callers read a field and pass the int to a resource API that loads the image, shape or
 * selector behind it. The ids start at 2131165376 and mostly rise by one per field in the order
 * the names are listed. The only member that is not a constant is a private constructor, so
 * nothing can create an instance.
 */
package com.mobile.shannon.pax;

/**
 * Being final and holding only constants, the class acts as a flat lookup table resolved when
 * callers are compiled, not at run time. Nothing here maps a string back to an id or an id back to
 * a name. A caller that only has the name as text must go through the platform's resource lookup
 * instead. Because every field's initialiser is an int literal, each field is a compile-time
 * constant. Javac copies the number into every class that reads it, and the number may be used as
 * a switch case label.
 */
public final class R$drawable {
  /**
   * First abc_ entry and the smallest value in the class, 2131165376. Subtracting it from any id
   * gives that id's offset in the table. For entries before ic_up, the offset equals the field's
   * zero-based position in the list. Here the offset is 0. The abc_ run holds 79 entries, from
   * 2131165376 to 2131165454. A maintainer can check a count like this by taking the last value
   * minus the first, plus one: 454 minus 376 plus 1 is 79.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165376;
  
  /**
   * Values rise by one per entry, so abc_action_bar_item_background_material sits at offset 1
   * (2131165377 minus 2131165376). The ordering follows the sorted names, not any grouping by
   * widget. Inserting a name earlier in the sorted list would shift every later value by one, and
   * classes compiled against the old numbers would keep using the stale ones.
   */
  public static final int abc_action_bar_item_background_material = 2131165377;
  
  public static final int abc_btn_borderless_material = 2131165378;
  
  public static final int abc_btn_check_material = 2131165379;
  
  /**
   * abc_btn_check_material_anim comes directly after abc_btn_check_material. Sorted order puts a
   * shorter name before any longer name that starts with it. The two ids are 2131165379 and
   * 2131165380: distinct, adjacent numbers for two separate drawables.
   */
  public static final int abc_btn_check_material_anim = 2131165380;
  
  /**
   * The numeric suffixes _000 and _015 are part of the name only. These two ids differ by one
   * (2131165381 and 2131165382), not by fifteen, so the digits in a name say nothing about the id.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165381;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131165382;
  
  public static final int abc_btn_colored_material = 2131165383;
  
  public static final int abc_btn_default_mtrl_shape = 2131165384;
  
  public static final int abc_btn_radio_material = 2131165385;
  
  public static final int abc_btn_radio_material_anim = 2131165386;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165387;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165388;
  
  /**
   * The same holds here. Suffix 00001 becomes 2131165389 and suffix 00012 becomes 2131165390. The
   * names differ by eleven in their digits, yet the values are consecutive.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165389;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165390;
  
  public static final int abc_cab_background_internal_bg = 2131165391;
  
  public static final int abc_cab_background_top_material = 2131165392;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131165393;
  
  public static final int abc_control_background_material = 2131165394;
  
  public static final int abc_dialog_material_background = 2131165395;
  
  public static final int abc_edit_text_material = 2131165396;
  
  public static final int abc_ic_ab_back_material = 2131165397;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165398;
  
  public static final int abc_ic_clear_material = 2131165399;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165400;
  
  public static final int abc_ic_go_search_api_material = 2131165401;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165402;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165403;
  
  public static final int abc_ic_menu_overflow_material = 2131165404;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165405;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165406;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131165407;
  
  public static final int abc_ic_search_api_material = 2131165408;
  
  public static final int abc_ic_voice_search_api_material = 2131165409;
  
  public static final int abc_item_background_holo_dark = 2131165410;
  
  public static final int abc_item_background_holo_light = 2131165411;
  
  public static final int abc_list_divider_material = 2131165412;
  
  public static final int abc_list_divider_mtrl_alpha = 2131165413;
  
  public static final int abc_list_focused_holo = 2131165414;
  
  public static final int abc_list_longpressed_holo = 2131165415;
  
  public static final int abc_list_pressed_holo_dark = 2131165416;
  
  public static final int abc_list_pressed_holo_light = 2131165417;
  
  /**
   * Dark and light variants of a selector sit next to each other because _dark sorts before
   * _light. Here they are 2131165418 and 2131165419. Code that picks a variant by theme needs both
   * constants by name; adding one to the dark id to get the light id only works while no name
   * sorts between them.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 2131165418;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131165419;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131165420;
  
  public static final int abc_list_selector_disabled_holo_light = 2131165421;
  
  public static final int abc_list_selector_holo_dark = 2131165422;
  
  public static final int abc_list_selector_holo_light = 2131165423;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165424;
  
  public static final int abc_popup_background_mtrl_mult = 2131165425;
  
  public static final int abc_ratingbar_indicator_material = 2131165426;
  
  public static final int abc_ratingbar_material = 2131165427;
  
  public static final int abc_ratingbar_small_material = 2131165428;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165429;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165430;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165431;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131165432;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131165433;
  
  public static final int abc_seekbar_thumb_material = 2131165434;
  
  public static final int abc_seekbar_tick_mark_material = 2131165435;
  
  public static final int abc_seekbar_track_material = 2131165436;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131165437;
  
  public static final int abc_spinner_textfield_background_material = 2131165438;
  
  public static final int abc_star_black_48dp = 2131165439;
  
  public static final int abc_star_half_black_48dp = 2131165440;
  
  public static final int abc_switch_thumb_material = 2131165441;
  
  public static final int abc_switch_track_mtrl_alpha = 2131165442;
  
  public static final int abc_tab_indicator_material = 2131165443;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131165444;
  
  public static final int abc_text_cursor_material = 2131165445;
  
  public static final int abc_text_select_handle_left_mtrl = 2131165446;
  
  public static final int abc_text_select_handle_middle_mtrl = 2131165447;
  
  public static final int abc_text_select_handle_right_mtrl = 2131165448;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131165449;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131165450;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165451;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131165452;
  
  public static final int abc_textfield_search_material = 2131165453;
  
  /**
   * Last abc_ entry, 2131165454, offset 78 from the first field. This confirms that the 79 abc_
   * fields use unbroken consecutive values.
   */
  public static final int abc_vector_test = 2131165454;
  
  /**
   * The next id, 2131165455, follows abc_vector_test with no gap, although the prefix changes.
   * Prefixes do not start new numeric blocks here; the sequence runs straight across them.
   */
  public static final int anim_audio_play = 2131165455;
  
  /**
   * avd_hide_password and avd_show_password are 2131165456 and 2131165457. "hide" sorts before
   * "show", so the hide id is the smaller one.
   */
  public static final int avd_hide_password = 2131165456;
  
  public static final int avd_show_password = 2131165457;
  
  public static final int bg_ranking_list = 2131165458;
  
  public static final int bg_splash_layer_list = 2131165459;
  
  /**
   * bga_ run of four entries, 2131165460 to 2131165463. The two point_ entries come before the two
   * selector_point_ entries, as sorted order requires.
   */
  public static final int bga_banner_point_disabled = 2131165460;
  
  public static final int bga_banner_point_enabled = 2131165461;
  
  public static final int bga_banner_selector_point_hollow = 2131165462;
  
  public static final int bga_banner_selector_point_solid = 2131165463;
  
  /**
   * brvah_ pair, 2131165464 and 2131165465. The _progress variant follows the base name because it
   * is the longer name with the same start.
   */
  public static final int brvah_sample_footer_loading = 2131165464;
  
  public static final int brvah_sample_footer_loading_progress = 2131165465;
  
  /**
   * btn_ run of eight entries, 2131165466 to 2131165473. It alternates between a static state
   * (checked, unchecked, off, on) and the transition that leaves it, because each _to_ name sorts
   * right after its base.
   */
  public static final int btn_checkbox_checked_mtrl = 2131165466;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165467;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131165468;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165469;
  
  public static final int btn_radio_off_mtrl = 2131165470;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131165471;
  
  public static final int btn_radio_on_mtrl = 2131165472;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131165473;
  
  public static final int dash_line_dark_pink_vertical = 2131165474;
  
  /**
   * design_ run of five entries, 2131165475 to 2131165479. design_ic_visibility_off directly
   * follows design_ic_visibility, one apart.
   */
  public static final int design_fab_background = 2131165475;
  
  public static final int design_ic_visibility = 2131165476;
  
  public static final int design_ic_visibility_off = 2131165477;
  
  public static final int design_password_eye = 2131165478;
  
  public static final int design_snackbar_background = 2131165479;
  
  /**
   * dkplayer_ run of 39 entries, 2131165480 to 2131165518. With 518 minus 480 plus 1 giving 39,
   * the whole run is consecutive.
   */
  public static final int dkplayer_battery_level = 2131165480;
  
  public static final int dkplayer_ic_action_arrow_back = 2131165481;
  
  public static final int dkplayer_ic_action_autorenew = 2131165482;
  
  /**
   * Plain battery entry at 2131165483, followed by battery_10 through battery_90 at 2131165484 to
   * 2131165492. The nine level entries happen to be consecutive and in rising level order. For
   * example, battery_50 equals battery_10 plus 4, and (50 / 10) − 1 is 4. That arithmetic holds
   * only while no other name sorts between them.
   */
  public static final int dkplayer_ic_action_battery = 2131165483;
  
  public static final int dkplayer_ic_action_battery_10 = 2131165484;
  
  public static final int dkplayer_ic_action_battery_20 = 2131165485;
  
  public static final int dkplayer_ic_action_battery_30 = 2131165486;
  
  public static final int dkplayer_ic_action_battery_40 = 2131165487;
  
  public static final int dkplayer_ic_action_battery_50 = 2131165488;
  
  public static final int dkplayer_ic_action_battery_60 = 2131165489;
  
  public static final int dkplayer_ic_action_battery_70 = 2131165490;
  
  public static final int dkplayer_ic_action_battery_80 = 2131165491;
  
  public static final int dkplayer_ic_action_battery_90 = 2131165492;
  
  public static final int dkplayer_ic_action_brightness = 2131165493;
  
  public static final int dkplayer_ic_action_close = 2131165494;
  
  /**
   * fast_forward (2131165495) precedes fast_rewind (2131165496) only because "forward" sorts
   * before "rewind". The ids encode no direction.
   */
  public static final int dkplayer_ic_action_fast_forward = 2131165495;
  
  public static final int dkplayer_ic_action_fast_rewind = 2131165496;
  
  /**
   * fullscreen and fullscreen_exit are 2131165497 and 2131165498. A toggle between them has to
   * switch between two named constants; it is not a flag bit on one value.
   */
  public static final int dkplayer_ic_action_fullscreen = 2131165497;
  
  public static final int dkplayer_ic_action_fullscreen_exit = 2131165498;
  
  /**
   * lock_close and lock_open are adjacent, 2131165499 and 2131165500. As with the other pairs,
   * "close" sorts first, so the closed state has the smaller id.
   */
  public static final int dkplayer_ic_action_lock_close = 2131165499;
  
  public static final int dkplayer_ic_action_lock_open = 2131165500;
  
  /**
   * pause (2131165501) and play_arrow (2131165502) are neighbours in value only because of
   * sorting. Nothing ties a play control's states to these numbers beyond the field names.
   */
  public static final int dkplayer_ic_action_pause = 2131165501;
  
  public static final int dkplayer_ic_action_play_arrow = 2131165502;
  
  public static final int dkplayer_ic_action_replay = 2131165503;
  
  public static final int dkplayer_ic_action_volume_off = 2131165504;
  
  public static final int dkplayer_ic_action_volume_up = 2131165505;
  
  public static final int dkplayer_layer_progress_bar = 2131165506;
  
  public static final int dkplayer_progress_loading = 2131165507;
  
  public static final int dkplayer_seekbar_thumb = 2131165508;
  
  public static final int dkplayer_seekbar_thumb_normal = 2131165509;
  
  public static final int dkplayer_seekbar_thumb_pressed = 2131165510;
  
  public static final int dkplayer_selector_full_screen_button = 2131165511;
  
  public static final int dkplayer_selector_lock_button = 2131165512;
  
  public static final int dkplayer_selector_play_button = 2131165513;
  
  public static final int dkplayer_shape_back_bg = 2131165514;
  
  public static final int dkplayer_shape_play_bg = 2131165515;
  
  /**
   * The two controller background entries, 2131165516 and 2131165517, are listed under the names
   * as written. "stan…" sorts before "star…", so the top entry precedes the bottom entry.
   */
  public static final int dkplayer_shape_standard_controller_top_bg = 2131165516;
  
  public static final int dkplayer_shape_stardard_controller_bottom_bg = 2131165517;
  
  public static final int dkplayer_shape_status_view_btn = 2131165518;
  
  public static final int flaticon_pdf_dummy = 2131165519;
  
  /**
   * focus_ run of three, 2131165520 to 2131165522. The states are ordered failed, focused,
   * focusing purely by name. Comparing the ids does not say which state comes first in time.
   */
  public static final int focus_failed = 2131165520;
  
  public static final int focus_focused = 2131165521;
  
  public static final int focus_focusing = 2131165522;
  
  /**
   * First ic_ entry and the start of the largest run, 385 entries from 2131165523 to 2131165908.
   * That range spans 386 values because of the single skipped value before ic_up. ic_100 has
   * offset 147 (2131165523 minus 2131165376), and it is the 148th field, zero-based position 147.
   */
  public static final int ic_100 = 2131165523;
  
  public static final int ic_abc = 2131165524;
  
  public static final int ic_add_bookmark = 2131165525;
  
  public static final int ic_add_wordbook = 2131165526;
  
  public static final int ic_album = 2131165527;
  
  public static final int ic_alert_triangle = 2131165528;
  
  public static final int ic_app_store = 2131165529;
  
  public static final int ic_arrow_down = 2131165530;
  
  /**
   * ic_arrow_down1 (2131165531) is a separate drawable from ic_arrow_down (2131165530), not an
   * alias. The digit 1 sorts before letters and before underscore, so it lands directly after its
   * base name and ahead of ic_arrow_left.
   */
  public static final int ic_arrow_down1 = 2131165531;
  
  public static final int ic_arrow_left = 2131165532;
  
  public static final int ic_arrow_left_right_gray = 2131165533;
  
  public static final int ic_arrow_right = 2131165534;
  
  public static final int ic_arrow_right1 = 2131165535;
  
  public static final int ic_arrow_up = 2131165536;
  
  /**
   * ic_audio_0, _1 and _2 are consecutive, 2131165537 to 2131165539. ic_audio_0 plus n gives
   * ic_audio_n for n from 0 to 2, as long as nothing is inserted between them.
   */
  public static final int ic_audio_0 = 2131165537;
  
  public static final int ic_audio_1 = 2131165538;
  
  public static final int ic_audio_2 = 2131165539;
  
  public static final int ic_audio_cover = 2131165540;
  
  public static final int ic_audio_round_new = 2131165541;
  
  public static final int ic_author = 2131165542;
  
  public static final int ic_auto = 2131165543;
  
  /**
   * ic_award_1 to _3 are 2131165544 to 2131165546, in the same order as their suffixes.
   */
  public static final int ic_award_1 = 2131165544;
  
  public static final int ic_award_2 = 2131165545;
  
  public static final int ic_award_3 = 2131165546;
  
  public static final int ic_back_to_top_black = 2131165547;
  
  public static final int ic_backspace = 2131165548;
  
  public static final int ic_bell = 2131165549;
  
  public static final int ic_bilingual_read_black = 2131165550;
  
  public static final int ic_bilingual_read_filled = 2131165551;
  
  public static final int ic_bilingual_read_gray = 2131165552;
  
  public static final int ic_book = 2131165553;
  
  public static final int ic_book_first_hint = 2131165554;
  
  /**
   * The three book-length entries sort as long, medium, short, so long has the smallest id
   * (2131165555) and short the largest (2131165557). Ranking the ids does not rank the lengths.
   */
  public static final int ic_book_length_long = 2131165555;
  
  public static final int ic_book_length_medium = 2131165556;
  
  public static final int ic_book_length_short = 2131165557;
  
  public static final int ic_book_listen_tag = 2131165558;
  
  public static final int ic_book_mark_pink = 2131165559;
  
  public static final int ic_bookshelf_added = 2131165560;
  
  public static final int ic_bookshelf_not_added = 2131165561;
  
  public static final int ic_browser = 2131165562;
  
  public static final int ic_brush = 2131165563;
  
  public static final int ic_can = 2131165564;
  
  public static final int ic_catalogue = 2131165565;
  
  public static final int ic_chachong = 2131165566;
  
  /**
   * ic_check_circle1 sorts before ic_check_circle_empty because '1' comes before '_' in character
   * order. That is why the digit-suffixed variant has the smaller id, 2131165567.
   */
  public static final int ic_check_circle1 = 2131165567;
  
  public static final int ic_check_circle_empty = 2131165568;
  
  public static final int ic_check_circle_empty_gray = 2131165569;
  
  public static final int ic_check_circle_filled = 2131165570;
  
  public static final int ic_checked = 2131165571;
  
  public static final int ic_chosen_circle = 2131165572;
  
  public static final int ic_circle_with_stroke = 2131165573;
  
  public static final int ic_circle_with_stroke1 = 2131165574;
  
  public static final int ic_clipboard = 2131165575;
  
  public static final int ic_clock = 2131165576;
  
  public static final int ic_clock_alarm = 2131165577;
  
  public static final int ic_clock_black_24dp = 2131165578;
  
  public static final int ic_clock_gray = 2131165579;
  
  public static final int ic_clock_pink = 2131165580;
  
  /**
   * The eight ic_close entries run from 2131165581 to 2131165588: plain, big, bold, four round
   * variants, then white. round1 precedes round_gray for the same digit-before-underscore reason.
   */
  public static final int ic_close = 2131165581;
  
  public static final int ic_close_big = 2131165582;
  
  public static final int ic_close_bold = 2131165583;
  
  public static final int ic_close_round = 2131165584;
  
  public static final int ic_close_round1 = 2131165585;
  
  public static final int ic_close_round_gray = 2131165586;
  
  public static final int ic_close_round_red = 2131165587;
  
  public static final int ic_close_white = 2131165588;
  
  public static final int ic_closed_stamp = 2131165589;
  
  public static final int ic_collapse = 2131165590;
  
  public static final int ic_collect = 2131165591;
  
  public static final int ic_collect_fill = 2131165592;
  
  public static final int ic_comment = 2131165593;
  
  public static final int ic_comment1 = 2131165594;
  
  public static final int ic_comment1_pink = 2131165595;
  
  public static final int ic_copy = 2131165596;
  
  public static final int ic_corner_up_left = 2131165597;
  
  public static final int ic_corner_up_right = 2131165598;
  
  public static final int ic_coupon = 2131165599;
  
  public static final int ic_create_doc = 2131165600;
  
  public static final int ic_customer_service = 2131165601;
  
  public static final int ic_default_head_icon = 2131165602;
  
  public static final int ic_dialog_top_bg = 2131165603;
  
  public static final int ic_dictionary = 2131165604;
  
  public static final int ic_difficulty_tag = 2131165605;
  
  public static final int ic_discover_up_pink = 2131165606;
  
  public static final int ic_doc = 2131165607;
  
  public static final int ic_doc1 = 2131165608;
  
  public static final int ic_doc_polish_green = 2131165609;
  
  public static final int ic_doc_text_lines = 2131165610;
  
  public static final int ic_dot_black = 2131165611;
  
  public static final int ic_dot_error = 2131165612;
  
  public static final int ic_dot_gray = 2131165613;
  
  public static final int ic_dot_right = 2131165614;
  
  /**
   * Six double-arrow entries, left then right, each as base, gray and white, at 2131165615 to
   * 2131165620. The right-pointing base is the left-pointing base plus 3 only while the six stay
   * contiguous.
   */
  public static final int ic_double_arrow_left = 2131165615;
  
  public static final int ic_double_arrow_left_gray = 2131165616;
  
  public static final int ic_double_arrow_left_white = 2131165617;
  
  public static final int ic_double_arrow_right = 2131165618;
  
  public static final int ic_double_arrow_right_gray = 2131165619;
  
  public static final int ic_double_arrow_right_white = 2131165620;
  
  public static final int ic_double_vip = 2131165621;
  
  public static final int ic_download = 2131165622;
  
  public static final int ic_edit = 2131165623;
  
  public static final int ic_edit1 = 2131165624;
  
  public static final int ic_email = 2131165625;
  
  /**
   * Four empty-state pairs (bookshelf, folder, trashbox, work), 2131165626 to 2131165633. In each
   * pair the _dark id is odd and the _light id is the next even number. That pattern comes from
   * where the run starts, so it should not be relied on.
   */
  public static final int ic_empty_bookshelf_dark = 2131165626;
  
  public static final int ic_empty_bookshelf_light = 2131165627;
  
  public static final int ic_empty_folder_dark = 2131165628;
  
  public static final int ic_empty_folder_light = 2131165629;
  
  public static final int ic_empty_trashbox_dark = 2131165630;
  
  public static final int ic_empty_trashbox_light = 2131165631;
  
  public static final int ic_empty_work_dark = 2131165632;
  
  public static final int ic_empty_work_light = 2131165633;
  
  public static final int ic_eraser = 2131165634;
  
  public static final int ic_exam = 2131165635;
  
  public static final int ic_exam_completed = 2131165636;
  
  public static final int ic_exit = 2131165637;
  
  public static final int ic_expand = 2131165638;
  
  /**
   * Six eye entries, 2131165639 to 2131165644. ic_eyes_close comes last because "eyes" sorts after
   * every "eye_" and "eye1" name.
   */
  public static final int ic_eye = 2131165639;
  
  public static final int ic_eye1 = 2131165640;
  
  public static final int ic_eye_close1 = 2131165641;
  
  public static final int ic_eye_half_gray = 2131165642;
  
  public static final int ic_eye_white = 2131165643;
  
  public static final int ic_eyes_close = 2131165644;
  
  public static final int ic_feedback = 2131165645;
  
  public static final int ic_feedback_pink = 2131165646;
  
  public static final int ic_file_move = 2131165647;
  
  public static final int ic_file_other = 2131165648;
  
  public static final int ic_file_pdf = 2131165649;
  
  public static final int ic_file_txt = 2131165650;
  
  public static final int ic_file_word = 2131165651;
  
  public static final int ic_file_zip = 2131165652;
  
  public static final int ic_filter = 2131165653;
  
  public static final int ic_filter_filled = 2131165654;
  
  public static final int ic_firework = 2131165655;
  
  public static final int ic_flag = 2131165656;
  
  public static final int ic_float_writing1 = 2131165657;
  
  /**
   * Eight flower-circle entries, 2131165658 to 2131165665: four left, then four right. Within each
   * side the colours run bronze, gold, gray, silver in alphabetical order, so gold does not get
   * the smallest or largest id.
   */
  public static final int ic_flower_circle_left_bronze = 2131165658;
  
  public static final int ic_flower_circle_left_gold = 2131165659;
  
  public static final int ic_flower_circle_left_gray = 2131165660;
  
  public static final int ic_flower_circle_left_silver = 2131165661;
  
  public static final int ic_flower_circle_right_bronze = 2131165662;
  
  public static final int ic_flower_circle_right_gold = 2131165663;
  
  public static final int ic_flower_circle_right_gray = 2131165664;
  
  public static final int ic_flower_circle_right_silver = 2131165665;
  
  public static final int ic_flower_decoration_left = 2131165666;
  
  public static final int ic_flower_decoration_right = 2131165667;
  
  /**
   * Five folder entries, 2131165668 to 2131165672. The three move variants end black, gray, white.
   */
  public static final int ic_folder = 2131165668;
  
  public static final int ic_folder_create = 2131165669;
  
  public static final int ic_folder_move_black = 2131165670;
  
  public static final int ic_folder_move_gray = 2131165671;
  
  public static final int ic_folder_move_white = 2131165672;
  
  public static final int ic_frown = 2131165673;
  
  public static final int ic_gaixie = 2131165674;
  
  public static final int ic_gen_pic_white = 2131165675;
  
  public static final int ic_generate = 2131165676;
  
  public static final int ic_gift = 2131165677;
  
  public static final int ic_global_blue = 2131165678;
  
  public static final int ic_globe_stroke = 2131165679;
  
  public static final int ic_google = 2131165680;
  
  public static final int ic_green_star = 2131165681;
  
  public static final int ic_grid_view = 2131165682;
  
  public static final int ic_handle_six_dot = 2131165683;
  
  public static final int ic_help_circle = 2131165684;
  
  public static final int ic_help_circle_pink = 2131165685;
  
  public static final int ic_hint = 2131165686;
  
  public static final int ic_hint_half_gray = 2131165687;
  
  public static final int ic_hint_white = 2131165688;
  
  public static final int ic_history = 2131165689;
  
  public static final int ic_history_lock = 2131165690;
  
  public static final int ic_home_half_black = 2131165691;
  
  public static final int ic_home_half_white = 2131165692;
  
  public static final int ic_home_pink = 2131165693;
  
  public static final int ic_huawei = 2131165694;
  
  public static final int ic_image_placeholder = 2131165695;
  
  public static final int ic_import = 2131165696;
  
  public static final int ic_info_circle_light_gray = 2131165697;
  
  public static final int ic_inspire = 2131165698;
  
  public static final int ic_inspire_blue = 2131165699;
  
  public static final int ic_invite_share_card_bg1 = 2131165700;
  
  public static final int ic_jiayou_text = 2131165701;
  
  public static final int ic_jinghao = 2131165702;
  
  public static final int ic_jinghao1 = 2131165703;
  
  public static final int ic_keyboard_black_24dp = 2131165704;
  
  public static final int ic_launcher_foreground = 2131165705;
  
  public static final int ic_light_stick = 2131165706;
  
  /**
   * Four ic_like entries, 2131165707 to 2131165710. The filled variant is _fill, not _filled as
   * elsewhere. Callers must use the exact spelling, since each name is its own field.
   */
  public static final int ic_like = 2131165707;
  
  public static final int ic_like_fill = 2131165708;
  
  public static final int ic_like_gray = 2131165709;
  
  public static final int ic_like_pink = 2131165710;
  
  public static final int ic_link = 2131165711;
  
  public static final int ic_list_bg = 2131165712;
  
  public static final int ic_list_view = 2131165713;
  
  public static final int ic_listen = 2131165714;
  
  public static final int ic_lock = 2131165715;
  
  public static final int ic_lock1 = 2131165716;
  
  public static final int ic_lock_fill = 2131165717;
  
  public static final int ic_logo_round_corner = 2131165718;
  
  public static final int ic_logo_writer_webp = 2131165719;
  
  public static final int ic_loop_play = 2131165720;
  
  /**
   * ic_m3_chip_ entries at 2131165721 to 2131165723 sort before ic_manual because '3' comes before
   * 'a'. This places them inside the ic_ run rather than near the m3_ group further down.
   */
  public static final int ic_m3_chip_check = 2131165721;
  
  public static final int ic_m3_chip_checked_circle = 2131165722;
  
  public static final int ic_m3_chip_close = 2131165723;
  
  public static final int ic_manual = 2131165724;
  
  public static final int ic_mark_pen = 2131165725;
  
  public static final int ic_maximize = 2131165726;
  
  public static final int ic_medal = 2131165727;
  
  public static final int ic_menu = 2131165728;
  
  public static final int ic_menu_list = 2131165729;
  
  public static final int ic_menu_list_green = 2131165730;
  
  public static final int ic_message_comment_yellow = 2131165731;
  
  public static final int ic_minus_circle = 2131165732;
  
  public static final int ic_minus_circle_red_filled = 2131165733;
  
  public static final int ic_moon = 2131165734;
  
  public static final int ic_more = 2131165735;
  
  public static final int ic_more_hollow = 2131165736;
  
  /**
   * The ic_mtrl_ entries, 2131165737 to 2131165740, sit inside the ic_ run by sorting. They are
   * separate from the mtrl_ group, whose values start at 2131165942.
   */
  public static final int ic_mtrl_checked_circle = 2131165737;
  
  public static final int ic_mtrl_chip_checked_black = 2131165738;
  
  public static final int ic_mtrl_chip_checked_circle = 2131165739;
  
  public static final int ic_mtrl_chip_close_circle = 2131165740;
  
  public static final int ic_new_tag = 2131165741;
  
  public static final int ic_no_loop_play = 2131165742;
  
  public static final int ic_note_book_long = 2131165743;
  
  public static final int ic_notification = 2131165744;
  
  public static final int ic_official_website = 2131165745;
  
  public static final int ic_paper_check_bundle_bg = 2131165746;
  
  public static final int ic_paper_check_green = 2131165747;
  
  public static final int ic_paper_check_header = 2131165748;
  
  public static final int ic_paste = 2131165749;
  
  public static final int ic_pause = 2131165750;
  
  public static final int ic_pause_new = 2131165751;
  
  public static final int ic_pc = 2131165752;
  
  public static final int ic_pc_pink = 2131165753;
  
  public static final int ic_pdf = 2131165754;
  
  public static final int ic_pdfviewpager = 2131165755;
  
  public static final int ic_phone = 2131165756;
  
  public static final int ic_pic = 2131165757;
  
  public static final int ic_pic_light_gray = 2131165758;
  
  public static final int ic_pink_dot = 2131165759;
  
  public static final int ic_pink_page_header_bg = 2131165760;
  
  public static final int ic_pitaya_bottom_bg = 2131165761;
  
  public static final int ic_pitaya_huolongguo_logo_for_splash_bottom_brand = 2131165762;
  
  /**
   * Four logo entries cross two axes, black/white and en/zh, at 2131165763 to 2131165766. Sorting
   * makes en come before zh within each colour, so the zh id is the en id plus one in both
   * colours.
   */
  public static final int ic_pitaya_logo_black_en = 2131165763;
  
  public static final int ic_pitaya_logo_black_zh = 2131165764;
  
  public static final int ic_pitaya_logo_white_en = 2131165765;
  
  public static final int ic_pitaya_logo_white_zh = 2131165766;
  
  public static final int ic_pitaya_mascot = 2131165767;
  
  public static final int ic_pitaya_mascot1 = 2131165768;
  
  public static final int ic_pitaya_mascot2 = 2131165769;
  
  public static final int ic_pitaya_mascot3 = 2131165770;
  
  public static final int ic_pitaya_power = 2131165771;
  
  /**
   * ic_play and ic_play_new are 2131165772 and 2131165773, two distinct drawables. Swapping one
   * for the other changes the image, because the values differ.
   */
  public static final int ic_play = 2131165772;
  
  public static final int ic_play_new = 2131165773;
  
  public static final int ic_plus_black = 2131165774;
  
  public static final int ic_plus_bold = 2131165775;
  
  public static final int ic_plus_circle = 2131165776;
  
  public static final int ic_plus_circle_green_filled = 2131165777;
  
  public static final int ic_plus_circle_pink_filled = 2131165778;
  
  public static final int ic_plus_gray = 2131165779;
  
  public static final int ic_plus_pink = 2131165780;
  
  public static final int ic_plus_white = 2131165781;
  
  public static final int ic_pointer_arrow_green = 2131165782;
  
  public static final int ic_preview_1 = 2131165783;
  
  public static final int ic_proofread = 2131165784;
  
  /**
   * ic_purchase_type_0 through _5 are consecutive, 2131165785 to 2131165790. ic_purchase_type_0
   * plus n equals ic_purchase_type_n for n from 0 to 5; for example, 2131165785 plus 3 is
   * 2131165788, which is type_3. This holds only while no name sorts between them, and an n of 6
   * or more lands on ic_qq-prefixed ids.
   */
  public static final int ic_purchase_type_0 = 2131165785;
  
  public static final int ic_purchase_type_1 = 2131165786;
  
  public static final int ic_purchase_type_2 = 2131165787;
  
  public static final int ic_purchase_type_3 = 2131165788;
  
  public static final int ic_purchase_type_4 = 2131165789;
  
  public static final int ic_purchase_type_5 = 2131165790;
  
  public static final int ic_qq = 2131165791;
  
  public static final int ic_qq_stroke = 2131165792;
  
  public static final int ic_qq_white = 2131165793;
  
  public static final int ic_qq_zone = 2131165794;
  
  public static final int ic_qr_code = 2131165795;
  
  /**
   * ic_question_mark0 to 2 are 2131165796 to 2131165798. ic_question_mark_hallow follows at
   * 2131165799 because '_' sorts after the digits.
   */
  public static final int ic_question_mark0 = 2131165796;
  
  public static final int ic_question_mark1 = 2131165797;
  
  public static final int ic_question_mark2 = 2131165798;
  
  public static final int ic_question_mark_hallow = 2131165799;
  
  public static final int ic_quote = 2131165800;
  
  public static final int ic_quote1 = 2131165801;
  
  public static final int ic_quote_gray = 2131165802;
  
  public static final int ic_read_book = 2131165803;
  
  public static final int ic_red_dot = 2131165804;
  
  public static final int ic_replay = 2131165805;
  
  public static final int ic_reset = 2131165806;
  
  public static final int ic_rewrite = 2131165807;
  
  public static final int ic_round_circular_filled = 2131165808;
  
  public static final int ic_runse1 = 2131165809;
  
  public static final int ic_sample = 2131165810;
  
  public static final int ic_sample1 = 2131165811;
  
  public static final int ic_search_black = 2131165812;
  
  public static final int ic_selected = 2131165813;
  
  public static final int ic_selected_fill = 2131165814;
  
  public static final int ic_selected_fill1 = 2131165815;
  
  public static final int ic_send = 2131165816;
  
  public static final int ic_setting = 2131165817;
  
  public static final int ic_setting_filled = 2131165818;
  
  public static final int ic_share = 2131165819;
  
  public static final int ic_shift = 2131165820;
  
  public static final int ic_shopping_bag = 2131165821;
  
  public static final int ic_smile = 2131165822;
  
  public static final int ic_smile_face = 2131165823;
  
  public static final int ic_sort = 2131165824;
  
  public static final int ic_splash_bottom = 2131165825;
  
  public static final int ic_splash_logo_dark = 2131165826;
  
  public static final int ic_splash_logo_light = 2131165827;
  
  public static final int ic_squire_right = 2131165828;
  
  public static final int ic_start = 2131165829;
  
  public static final int ic_study_black = 2131165830;
  
  /**
   * Eight study-header entries, 2131165831 to 2131165838, form a grid of has_goal/no_goal,
   * dark/light and plain/_pad. Sorting nests pad inside theme inside goal. For example,
   * no_goal_light_pad is the last at 2131165838, and has_goal_dark the first at 2131165831.
   */
  public static final int ic_study_header_has_goal_dark = 2131165831;
  
  public static final int ic_study_header_has_goal_dark_pad = 2131165832;
  
  public static final int ic_study_header_has_goal_light = 2131165833;
  
  public static final int ic_study_header_has_goal_light_pad = 2131165834;
  
  public static final int ic_study_header_no_goal_dark = 2131165835;
  
  public static final int ic_study_header_no_goal_dark_pad = 2131165836;
  
  public static final int ic_study_header_no_goal_light = 2131165837;
  
  public static final int ic_study_header_no_goal_light_pad = 2131165838;
  
  public static final int ic_study_pink = 2131165839;
  
  public static final int ic_study_white = 2131165840;
  
  public static final int ic_success_green = 2131165841;
  
  public static final int ic_sun = 2131165842;
  
  public static final int ic_sun_study_dark = 2131165843;
  
  public static final int ic_sun_study_light = 2131165844;
  
  public static final int ic_sync = 2131165845;
  
  public static final int ic_telephone = 2131165846;
  
  public static final int ic_text_lines = 2131165847;
  
  /**
   * Ranking header pair, dark at 2131165848 and light at 2131165849, matching the
   * dark-before-light order used across the table.
   */
  public static final int ic_today_word_recite_ranking_dark = 2131165848;
  
  public static final int ic_today_word_recite_ranking_light = 2131165849;
  
  public static final int ic_transcript = 2131165850;
  
  public static final int ic_transcript_cover = 2131165851;
  
  public static final int ic_translate = 2131165852;
  
  public static final int ic_translate1 = 2131165853;
  
  public static final int ic_translation_exercise_cover = 2131165854;
  
  public static final int ic_translation_green = 2131165855;
  
  public static final int ic_trash_black = 2131165856;
  
  public static final int ic_trash_gray = 2131165857;
  
  public static final int ic_trash_pink = 2131165858;
  
  public static final int ic_trash_white = 2131165859;
  
  public static final int ic_tts = 2131165860;
  
  /**
   * ic_txt is 2131165861, offset 485 from the first field, which equals its zero-based position
   * (975 minus 5, halved).
   */
  public static final int ic_txt = 2131165861;
  
  /**
   * ic_up is 2131165863, two above ic_txt, the only step in the table larger than one. From this
   * field to the end, the offset from the first field is one more than the position. For ic_up,
   * the offset is 487 and the position is 486.
   */
  public static final int ic_up = 2131165863;
  
  public static final int ic_up_white = 2131165864;
  
  public static final int ic_upload = 2131165865;
  
  public static final int ic_users = 2131165866;
  
  public static final int ic_video_cover = 2131165867;
  
  public static final int ic_vip = 2131165868;
  
  public static final int ic_vip_bg = 2131165869;
  
  public static final int ic_vip_plus_dark = 2131165870;
  
  public static final int ic_vip_plus_light = 2131165871;
  
  public static final int ic_vvip = 2131165872;
  
  public static final int ic_warn_yellow = 2131165873;
  
  public static final int ic_wechat = 2131165874;
  
  public static final int ic_wechat_moments = 2131165875;
  
  public static final int ic_wechat_stroke = 2131165876;
  
  public static final int ic_wechat_white = 2131165877;
  
  public static final int ic_wenji_black = 2131165878;
  
  public static final int ic_wenji_pink = 2131165879;
  
  public static final int ic_wenji_white = 2131165880;
  
  public static final int ic_word = 2131165881;
  
  public static final int ic_word_boom_bg = 2131165882;
  
  /**
   * Five word-review modes, each as a light base plus a _dark twin, fill 2131165883 to 2131165892.
   * Each dark id is the matching light id plus one, for example cloze 2131165885 and cloze_dark
   * 2131165886. The modes sort card, cloze, en_to_en, spell, translate_in_sentence.
   */
  public static final int ic_word_review_card = 2131165883;
  
  public static final int ic_word_review_card_dark = 2131165884;
  
  public static final int ic_word_review_cloze = 2131165885;
  
  public static final int ic_word_review_cloze_dark = 2131165886;
  
  public static final int ic_word_review_en_to_en = 2131165887;
  
  public static final int ic_word_review_en_to_en_dark = 2131165888;
  
  public static final int ic_word_review_spell = 2131165889;
  
  public static final int ic_word_review_spell_dark = 2131165890;
  
  public static final int ic_word_review_translate_in_sentence = 2131165891;
  
  public static final int ic_word_review_translate_in_sentence_dark = 2131165892;
  
  public static final int ic_writer_logo_zh_black = 2131165893;
  
  public static final int ic_writer_logo_zh_white = 2131165894;
  
  public static final int ic_writing_exercise_cover = 2131165895;
  
  public static final int ic_xiaohongshu = 2131165896;
  
  public static final int ic_xiaohongshu_text = 2131165897;
  
  public static final int ic_xueshugaixie = 2131165898;
  
  public static final int ic_xuxie = 2131165899;
  
  /**
   * Eight ic_yes entries, 2131165900 to 2131165907. ic_yes1 sorts directly after ic_yes and ahead
   * of every ic_yes_ name.
   */
  public static final int ic_yes = 2131165900;
  
  public static final int ic_yes1 = 2131165901;
  
  public static final int ic_yes_bold_green = 2131165902;
  
  public static final int ic_yes_check_circle_white_filled = 2131165903;
  
  public static final int ic_yes_circle = 2131165904;
  
  public static final int ic_yes_circle_green = 2131165905;
  
  public static final int ic_yes_gray = 2131165906;
  
  public static final int ic_yes_white = 2131165907;
  
  /**
   * Last ic_ entry, 2131165908. 908 minus 523 is 385, and with the one skipped value that gives
   * 385 fields rather than 386.
   */
  public static final int ic_zhifubao = 2131165908;
  
  /**
   * isb_ pair at 2131165909 and 2131165910. rounded_corners precedes square_corners by name.
   */
  public static final int isb_indicator_rounded_corners = 2131165909;
  
  public static final int isb_indicator_square_corners = 2131165910;
  
  /**
   * Single layer-list divider entry at 2131165911, between the isb_ and m3_ groups.
   */
  public static final int layer_list_divider_for_translation = 2131165911;
  
  /**
   * m3_ run of eight entries, 2131165912 to 2131165919. The tabs entries come as background, line
   * indicator, rounded line indicator, transparent background.
   */
  public static final int m3_appbar_background = 2131165912;
  
  public static final int m3_popupmenu_background_overlay = 2131165913;
  
  public static final int m3_radiobutton_ripple = 2131165914;
  
  public static final int m3_selection_control_ripple = 2131165915;
  
  public static final int m3_tabs_background = 2131165916;
  
  public static final int m3_tabs_line_indicator = 2131165917;
  
  public static final int m3_tabs_rounded_line_indicator = 2131165918;
  
  public static final int m3_tabs_transparent_background = 2131165919;
  
  /**
   * material_ run of ten entries, 2131165920 to 2131165929. Left, next, previous and right arrows
   * are spread by name order, so neighbouring ids are not neighbouring directions.
   */
  public static final int material_cursor_drawable = 2131165920;
  
  public static final int material_ic_calendar_black_24dp = 2131165921;
  
  public static final int material_ic_clear_black_24dp = 2131165922;
  
  public static final int material_ic_edit_black_24dp = 2131165923;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165924;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165925;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165926;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165927;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131165928;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131165929;
  
  /**
   * md_ run of twelve entries, 2131165930 to 2131165941. Each _dark variant directly follows its
   * base, for example md_btn_selected at 2131165930 and md_btn_selected_dark at 2131165931.
   */
  public static final int md_btn_selected = 2131165930;
  
  public static final int md_btn_selected_dark = 2131165931;
  
  public static final int md_btn_selector = 2131165932;
  
  public static final int md_btn_selector_dark = 2131165933;
  
  public static final int md_btn_shape = 2131165934;
  
  public static final int md_item_selected = 2131165935;
  
  public static final int md_item_selected_dark = 2131165936;
  
  public static final int md_item_selector = 2131165937;
  
  public static final int md_item_selector_dark = 2131165938;
  
  public static final int md_item_shape = 2131165939;
  
  public static final int md_nav_back = 2131165940;
  
  public static final int md_transparent = 2131165941;
  
  /**
   * mtrl_ run of ten entries, 2131165942 to 2131165951. It is kept apart from the ic_mtrl_ entries
   * by the sorting noted earlier.
   */
  public static final int mtrl_dialog_background = 2131165942;
  
  public static final int mtrl_dropdown_arrow = 2131165943;
  
  public static final int mtrl_ic_arrow_drop_down = 2131165944;
  
  public static final int mtrl_ic_arrow_drop_up = 2131165945;
  
  public static final int mtrl_ic_cancel = 2131165946;
  
  public static final int mtrl_ic_error = 2131165947;
  
  public static final int mtrl_navigation_bar_item_background = 2131165948;
  
  public static final int mtrl_popupmenu_background = 2131165949;
  
  public static final int mtrl_popupmenu_background_overlay = 2131165950;
  
  public static final int mtrl_tabs_default_indicator = 2131165951;
  
  /**
   * navigation_empty_icon is a single entry at 2131165952, between the mtrl_ and notification_
   * groups.
   */
  public static final int navigation_empty_icon = 2131165952;
  
  /**
   * notification_ run of eleven entries, 2131165953 to 2131165963.
   * notify_panel_notification_icon_bg follows at 2131165964 because "notifi" sorts before
   * "notify".
   */
  public static final int notification_action_background = 2131165953;
  
  public static final int notification_bg = 2131165954;
  
  public static final int notification_bg_low = 2131165955;
  
  public static final int notification_bg_low_normal = 2131165956;
  
  public static final int notification_bg_low_pressed = 2131165957;
  
  public static final int notification_bg_normal = 2131165958;
  
  public static final int notification_bg_normal_pressed = 2131165959;
  
  public static final int notification_icon_background = 2131165960;
  
  public static final int notification_template_icon_bg = 2131165961;
  
  public static final int notification_template_icon_low_bg = 2131165962;
  
  public static final int notification_tile_bg = 2131165963;
  
  public static final int notify_panel_notification_icon_bg = 2131165964;
  
  /**
   * picture_ run of four entries, 2131165965 to 2131165968. The three flash entries are auto, off,
   * on.
   */
  public static final int picture_ic_camera = 2131165965;
  
  public static final int picture_ic_flash_auto = 2131165966;
  
  public static final int picture_ic_flash_off = 2131165967;
  
  public static final int picture_ic_flash_on = 2131165968;
  
  /**
   * progressbar_ pair, green at 2131165969 and pink at 2131165970.
   */
  public static final int progressbar_color_green = 2131165969;
  
  public static final int progressbar_color_pink = 2131165970;
  
  /**
   * ps_ run of 62 entries, 2131165971 to 2131166032. 1032 minus 971 plus 1 is 62, and ps_album_bg
   * has offset 595 from the first field.
   */
  public static final int ps_album_bg = 2131165971;
  
  public static final int ps_anim_progress = 2131165972;
  
  public static final int ps_audio_placeholder = 2131165973;
  
  public static final int ps_btn_left_bottom_selector = 2131165974;
  
  public static final int ps_btn_left_normal = 2131165975;
  
  public static final int ps_btn_left_select = 2131165976;
  
  public static final int ps_btn_right_bottom_selector = 2131165977;
  
  public static final int ps_btn_right_normal = 2131165978;
  
  public static final int ps_btn_right_select = 2131165979;
  
  public static final int ps_btn_selector = 2131165980;
  
  public static final int ps_cancel_default_bg = 2131165981;
  
  public static final int ps_checkbox_selector = 2131165982;
  
  public static final int ps_default_num_oval_normal = 2131165983;
  
  public static final int ps_default_num_oval_selected = 2131165984;
  
  public static final int ps_default_num_selector = 2131165985;
  
  public static final int ps_dialog_loading_bg = 2131165986;
  
  public static final int ps_dialog_shadow = 2131165987;
  
  public static final int ps_gif_tag = 2131165988;
  
  public static final int ps_ic_audio = 2131165989;
  
  public static final int ps_ic_audio_placeholder = 2131165990;
  
  public static final int ps_ic_audio_play = 2131165991;
  
  public static final int ps_ic_audio_play_cover = 2131165992;
  
  public static final int ps_ic_audio_stop = 2131165993;
  
  public static final int ps_ic_back = 2131165994;
  
  public static final int ps_ic_black_back = 2131165995;
  
  public static final int ps_ic_camera = 2131165996;
  
  public static final int ps_ic_default_arrow = 2131165997;
  
  public static final int ps_ic_delete = 2131165998;
  
  public static final int ps_ic_editor = 2131165999;
  
  /**
   * ps_ic_fast_play is 2131166000. That round decimal value falls out of the count of entries
   * before it and has no meaning of its own.
   */
  public static final int ps_ic_fast_play = 2131166000;
  
  public static final int ps_ic_grey_arrow = 2131166001;
  
  public static final int ps_ic_no_data = 2131166002;
  
  public static final int ps_ic_normal = 2131166003;
  
  public static final int ps_ic_normal_back = 2131166004;
  
  public static final int ps_ic_placeholder = 2131166005;
  
  public static final int ps_ic_preview_selected = 2131166006;
  
  public static final int ps_ic_progress = 2131166007;
  
  public static final int ps_ic_seek_bar_thumb = 2131166008;
  
  public static final int ps_ic_selected = 2131166009;
  
  public static final int ps_ic_shadow_bg = 2131166010;
  
  public static final int ps_ic_slow_audio = 2131166011;
  
  public static final int ps_ic_trans_1px = 2131166012;
  
  public static final int ps_ic_video = 2131166013;
  
  public static final int ps_ic_video_play = 2131166014;
  
  public static final int ps_image_placeholder = 2131166015;
  
  public static final int ps_item_select_bg = 2131166016;
  
  public static final int ps_layer_progress = 2131166017;
  
  public static final int ps_num_oval = 2131166018;
  
  public static final int ps_orange_oval = 2131166019;
  
  public static final int ps_original_checkbox = 2131166020;
  
  /**
   * Two original-option entries, normal at 2131166021 and selected at 2131166022. Code toggling
   * between them has to pick by name, not by adding one, if the list may change.
   */
  public static final int ps_original_wechat_normal = 2131166021;
  
  public static final int ps_original_wechat_selected = 2131166022;
  
  public static final int ps_preview_checkbox_selector = 2131166023;
  
  public static final int ps_preview_gallery_bg = 2131166024;
  
  public static final int ps_preview_gallery_frame = 2131166025;
  
  /**
   * Seek-bar thumb pair, normal at 2131166026 and pressed at 2131166027, listed in the order their
   * suffixes sort.
   */
  public static final int ps_seek_bar_thumb_normal = 2131166026;
  
  public static final int ps_seek_bar_thumb_pressed = 2131166027;
  
  public static final int ps_select_complete_bg = 2131166028;
  
  public static final int ps_select_complete_normal_bg = 2131166029;
  
  public static final int ps_transparent_space = 2131166030;
  
  public static final int ps_view_normal = 2131166031;
  
  public static final int ps_view_press = 2131166032;
  
  /**
   * selector_ run of 31 entries, 2131166033 to 2131166063. 1063 minus 1033 plus 1 is 31.
   */
  public static final int selector_black_with_gold_stroke_btn = 2131166033;
  
  public static final int selector_btn_pressed_trans_bg = 2131166034;
  
  public static final int selector_common_btn_pressed = 2131166035;
  
  /**
   * The pressed variants sort as pressed, pressed1, pressed1_4dp, pressed_100dp, pressed_4dp at
   * 2131166035 to 2131166039. The dp suffixes are read as text, so _100dp sorts before _4dp.
   */
  public static final int selector_common_btn_pressed1 = 2131166036;
  
  public static final int selector_common_btn_pressed1_4dp = 2131166037;
  
  public static final int selector_common_btn_pressed_100dp = 2131166038;
  
  public static final int selector_common_btn_pressed_4dp = 2131166039;
  
  public static final int selector_dash_stroke_half_white_bg = 2131166040;
  
  public static final int selector_gray_btn = 2131166041;
  
  public static final int selector_half_pink_button = 2131166042;
  
  public static final int selector_half_pink_button1 = 2131166043;
  
  public static final int selector_half_white_bg_with_black_stroke = 2131166044;
  
  public static final int selector_lock_button = 2131166045;
  
  public static final int selector_login_btn = 2131166046;
  
  public static final int selector_login_edt_focus_left_5dp = 2131166047;
  
  public static final int selector_play_button = 2131166048;
  
  public static final int selector_play_pause_btn = 2131166049;
  
  public static final int selector_red_pink_gradient_bg = 2131166050;
  
  public static final int selector_round_common_btn_with_stroke = 2131166051;
  
  public static final int selector_round_common_btn_with_stroke1 = 2131166052;
  
  public static final int selector_round_common_btn_with_stroke_no_theme = 2131166053;
  
  public static final int selector_round_corner_gray_60 = 2131166054;
  
  public static final int selector_round_corner_pink_60 = 2131166055;
  
  public static final int selector_round_half_white_btn = 2131166056;
  
  public static final int selector_round_white_btn = 2131166057;
  
  public static final int selector_round_white_light_pink_btn = 2131166058;
  
  public static final int selector_stroke_bg = 2131166059;
  
  public static final int selector_third_login_bg = 2131166060;
  
  public static final int selector_third_login_bg_white = 2131166061;
  
  public static final int selector_tv_bg_round = 2131166062;
  
  public static final int selector_white_round_btn_50 = 2131166063;
  
  /**
   * shape_ run of 199 entries, 2131166064 to 2131166262, the second largest after ic_. Its first
   * field sits 688 above the table's first id.
   */
  public static final int shape_bg_bold_pink_border_8 = 2131166064;
  
  public static final int shape_bg_gold_border_max = 2131166065;
  
  public static final int shape_bg_gray1_border_max = 2131166066;
  
  public static final int shape_bg_gray2_border_max = 2131166067;
  
  public static final int shape_bg_gray_border_max = 2131166068;
  
  public static final int shape_bg_pink_border_max = 2131166069;
  
  public static final int shape_black2_round_corner = 2131166070;
  
  public static final int shape_black_corner_30 = 2131166071;
  
  public static final int shape_black_with_gold_stroke_btn_nor = 2131166072;
  
  public static final int shape_black_with_gold_stroke_btn_press = 2131166073;
  
  public static final int shape_blue_stroke_bg = 2131166074;
  
  public static final int shape_bold_divider_light_gray = 2131166075;
  
  /**
   * shape_common_corner_5dp_solid_trans14 precedes shape_common_corners_5dp_solid_white because
   * '_' sorts before 's'. The two ids, 2131166076 and 2131166077, belong to different drawables
   * despite the similar names.
   */
  public static final int shape_common_corner_5dp_solid_trans14 = 2131166076;
  
  public static final int shape_common_corners_5dp_solid_white = 2131166077;
  
  public static final int shape_common_layout_bg = 2131166078;
  
  public static final int shape_common_layout_bg1 = 2131166079;
  
  public static final int shape_common_layout_bg1_4dp = 2131166080;
  
  public static final int shape_common_layout_bg_100dp = 2131166081;
  
  public static final int shape_common_layout_bg_16dp = 2131166082;
  
  public static final int shape_common_layout_bg_16dp_stroke = 2131166083;
  
  public static final int shape_common_layout_bg_16dp_top_corners = 2131166084;
  
  public static final int shape_common_layout_bg_4dp = 2131166085;
  
  public static final int shape_common_layout_bg_8dp = 2131166086;
  
  public static final int shape_common_layout_bg_pressed = 2131166087;
  
  public static final int shape_common_layout_bg_pressed1_4dp = 2131166088;
  
  public static final int shape_common_layout_bg_pressed_100dp = 2131166089;
  
  public static final int shape_common_layout_bg_pressed_4dp = 2131166090;
  
  public static final int shape_common_layout_bg_round = 2131166091;
  
  public static final int shape_common_round_corner_12dp = 2131166092;
  
  public static final int shape_dark_purple_corner = 2131166093;
  
  public static final int shape_dash_dark_pink_stroke_corner = 2131166094;
  
  public static final int shape_dash_gray_stroke_corner_2dp = 2131166095;
  
  public static final int shape_dash_gray_stroke_corner_8dp = 2131166096;
  
  public static final int shape_dash_gray_stroke_corner_half_white_bg = 2131166097;
  
  public static final int shape_dash_gray_stroke_corner_half_white_bg1 = 2131166098;
  
  public static final int shape_dash_green_stroke_corner = 2131166099;
  
  public static final int shape_dash_green_stroke_corner1 = 2131166100;
  
  public static final int shape_divider_light_gray = 2131166101;
  
  public static final int shape_divider_light_gray1 = 2131166102;
  
  public static final int shape_divider_line = 2131166103;
  
  public static final int shape_divider_transparent_12dp = 2131166104;
  
  public static final int shape_divider_transparent_4dp = 2131166105;
  
  public static final int shape_divider_transparent_8dp = 2131166106;
  
  public static final int shape_fade_light_blue = 2131166107;
  
  public static final int shape_fade_pitaya_pink = 2131166108;
  
  public static final int shape_gradient = 2131166109;
  
  public static final int shape_gradient1 = 2131166110;
  
  public static final int shape_gradient2 = 2131166111;
  
  public static final int shape_gradient3 = 2131166112;
  
  public static final int shape_gradient4 = 2131166113;
  
  public static final int shape_gradient5 = 2131166114;
  
  public static final int shape_gradient_aigc_btn = 2131166115;
  
  public static final int shape_gradient_card_bg_0 = 2131166116;
  
  public static final int shape_gradient_card_bg_1 = 2131166117;
  
  public static final int shape_gradient_card_bg_2 = 2131166118;
  
  public static final int shape_gradient_card_bg_3 = 2131166119;
  
  public static final int shape_gradient_card_bg_4 = 2131166120;
  
  public static final int shape_gradient_card_bg_5 = 2131166121;
  
  public static final int shape_gradient_card_bg_6 = 2131166122;
  
  public static final int shape_gradient_dark_green_bg = 2131166123;
  
  public static final int shape_gradient_default_poster_bg = 2131166124;
  
  public static final int shape_gradient_num_bg = 2131166125;
  
  public static final int shape_gradient_study_indicator_day_bg = 2131166126;
  
  public static final int shape_gradient_study_indicator_night_bg = 2131166127;
  
  public static final int shape_gradient_white_cover = 2131166128;
  
  public static final int shape_gradient_white_cover1 = 2131166129;
  
  public static final int shape_gradient_white_cover2 = 2131166130;
  
  public static final int shape_gradient_white_cover3 = 2131166131;
  
  public static final int shape_gray_bg_round_corner = 2131166132;
  
  public static final int shape_gray_border = 2131166133;
  
  public static final int shape_gray_corner1_30 = 2131166134;
  
  public static final int shape_gray_corner2_30 = 2131166135;
  
  public static final int shape_gray_corner_30 = 2131166136;
  
  /**
   * The gray stroke radius entries sort as _16, _161, _22, _24, _4, _8 at 2131166137 to
   * 2131166142. The numbers in the names are compared as text, so the ids do not follow radius
   * size.
   */
  public static final int shape_gray_stroke_bg_radius_16 = 2131166137;
  
  public static final int shape_gray_stroke_bg_radius_161 = 2131166138;
  
  public static final int shape_gray_stroke_bg_radius_22 = 2131166139;
  
  public static final int shape_gray_stroke_bg_radius_24 = 2131166140;
  
  public static final int shape_gray_stroke_bg_radius_4 = 2131166141;
  
  public static final int shape_gray_stroke_bg_radius_8 = 2131166142;
  
  public static final int shape_gray_stroke_round_corner = 2131166143;
  
  public static final int shape_gray_stroke_round_corner1 = 2131166144;
  
  public static final int shape_gray_stroke_top_round_corner = 2131166145;
  
  public static final int shape_gray_stroke_white_bg_radius_8 = 2131166146;
  
  public static final int shape_green_corner_1 = 2131166147;
  
  public static final int shape_green_left_bottom_corner_12 = 2131166148;
  
  public static final int shape_half_black_round_btn_50 = 2131166149;
  
  public static final int shape_half_gray_corner_30 = 2131166150;
  
  public static final int shape_half_gray_round_corner = 2131166151;
  
  public static final int shape_half_gray_round_corner1 = 2131166152;
  
  public static final int shape_half_green_round_corner = 2131166153;
  
  public static final int shape_half_pink_bg = 2131166154;
  
  public static final int shape_half_pink_bg1 = 2131166155;
  
  public static final int shape_half_pink_bg2 = 2131166156;
  
  public static final int shape_half_pink_dark_bg = 2131166157;
  
  public static final int shape_half_pink_round_bg1 = 2131166158;
  
  public static final int shape_half_pink_round_corner = 2131166159;
  
  public static final int shape_half_pink_round_corner_with_stroke = 2131166160;
  
  public static final int shape_half_pink_stroke_round_corner = 2131166161;
  
  public static final int shape_half_white_bg_with_black_stroke = 2131166162;
  
  public static final int shape_half_white_bg_with_black_stroke1 = 2131166163;
  
  public static final int shape_left_round_light_stroke_corner_5 = 2131166164;
  
  public static final int shape_light_pink_corner_30 = 2131166165;
  
  public static final int shape_light_stroke_btn_bg = 2131166166;
  
  public static final int shape_light_stroke_btn_bg_nor = 2131166167;
  
  public static final int shape_light_stroke_btn_bg_nor1 = 2131166168;
  
  public static final int shape_light_stroke_btn_bg_nor2 = 2131166169;
  
  public static final int shape_light_stroke_btn_bg_press = 2131166170;
  
  public static final int shape_light_stroke_corner_12 = 2131166171;
  
  public static final int shape_light_stroke_corner_15 = 2131166172;
  
  public static final int shape_light_stroke_corner_18_1 = 2131166173;
  
  public static final int shape_light_stroke_corner_25 = 2131166174;
  
  public static final int shape_light_stroke_corner_5 = 2131166175;
  
  public static final int shape_light_stroke_green_corner_25 = 2131166176;
  
  public static final int shape_light_stroke_tag_bg = 2131166177;
  
  public static final int shape_light_stroke_tag_bg1 = 2131166178;
  
  /**
   * Login button shape entries run disabled, nor, nor1, press at 2131166179 to 2131166182. The
   * press state is the largest id only because of its name.
   */
  public static final int shape_login_btn_disabled = 2131166179;
  
  public static final int shape_login_btn_nor = 2131166180;
  
  public static final int shape_login_btn_nor1 = 2131166181;
  
  public static final int shape_login_btn_press = 2131166182;
  
  public static final int shape_login_edt_focus = 2131166183;
  
  public static final int shape_login_edt_focus_dark_left_5dp = 2131166184;
  
  public static final int shape_login_edt_focus_left_5dp = 2131166185;
  
  public static final int shape_login_edt_focus_red_border = 2131166186;
  
  public static final int shape_login_edt_focus_right_5dp = 2131166187;
  
  public static final int shape_login_international_bg = 2131166188;
  
  public static final int shape_pink_border = 2131166189;
  
  public static final int shape_pink_border_50 = 2131166190;
  
  public static final int shape_pink_border_half_pink_bg = 2131166191;
  
  public static final int shape_pink_corner_100_white_stroke = 2131166192;
  
  public static final int shape_pink_corner_30 = 2131166193;
  
  public static final int shape_pink_corner_4 = 2131166194;
  
  public static final int shape_pink_stroke_bg = 2131166195;
  
  public static final int shape_pink_stroke_bg1 = 2131166196;
  
  public static final int shape_pink_stroke_bg_right_corner = 2131166197;
  
  public static final int shape_pink_stroke_corner_12 = 2131166198;
  
  public static final int shape_pink_stroke_corner_2 = 2131166199;
  
  public static final int shape_pink_stroke_round_corner = 2131166200;
  
  public static final int shape_pink_stroke_round_corner1 = 2131166201;
  
  public static final int shape_red_pink_gradient_bg = 2131166202;
  
  public static final int shape_red_pink_gradient_bg_light = 2131166203;
  
  public static final int shape_red_stroke_white_bg_radius_8 = 2131166204;
  
  public static final int shape_right_round_corner_pink_bg = 2131166205;
  
  /**
   * The shape_round_corner_ entries span 2131166206 to 2131166234, 29 consecutive values. Colour
   * and radius variants are interleaved by name, not grouped by colour.
   */
  public static final int shape_round_corner_black_25 = 2131166206;
  
  public static final int shape_round_corner_content_bg_8 = 2131166207;
  
  public static final int shape_round_corner_gray2 = 2131166208;
  
  public static final int shape_round_corner_gray_5 = 2131166209;
  
  public static final int shape_round_corner_gray_60 = 2131166210;
  
  public static final int shape_round_corner_gray_60_pressed = 2131166211;
  
  public static final int shape_round_corner_gray_bg = 2131166212;
  
  public static final int shape_round_corner_gray_c4_8 = 2131166213;
  
  public static final int shape_round_corner_green1_5 = 2131166214;
  
  public static final int shape_round_corner_green_2 = 2131166215;
  
  public static final int shape_round_corner_green_25 = 2131166216;
  
  public static final int shape_round_corner_green_5 = 2131166217;
  
  public static final int shape_round_corner_green_60 = 2131166218;
  
  public static final int shape_round_corner_green_with_stroke_60 = 2131166219;
  
  public static final int shape_round_corner_half_black_25 = 2131166220;
  
  public static final int shape_round_corner_half_green_5 = 2131166221;
  
  public static final int shape_round_corner_half_trans1_60 = 2131166222;
  
  public static final int shape_round_corner_half_white_30 = 2131166223;
  
  public static final int shape_round_corner_light_gray_5 = 2131166224;
  
  public static final int shape_round_corner_pink_2 = 2131166225;
  
  public static final int shape_round_corner_pink_25 = 2131166226;
  
  public static final int shape_round_corner_pink_5 = 2131166227;
  
  public static final int shape_round_corner_pink_60 = 2131166228;
  
  public static final int shape_round_corner_pink_60_pressed = 2131166229;
  
  public static final int shape_round_corner_red_5 = 2131166230;
  
  public static final int shape_round_corner_red_60 = 2131166231;
  
  public static final int shape_round_corner_red_with_stroke_60 = 2131166232;
  
  public static final int shape_round_corner_transparent_with_stroke_60 = 2131166233;
  
  public static final int shape_round_corner_yellow_60 = 2131166234;
  
  public static final int shape_round_feedback_text_bg = 2131166235;
  
  public static final int shape_round_feedback_text_bg1 = 2131166236;
  
  public static final int shape_round_half_white_btn = 2131166237;
  
  public static final int shape_round_half_white_btn_pressed = 2131166238;
  
  public static final int shape_round_im_text_bg = 2131166239;
  
  public static final int shape_round_light_pink_btn_pressed = 2131166240;
  
  public static final int shape_round_reply_bg = 2131166241;
  
  public static final int shape_round_white_btn = 2131166242;
  
  public static final int shape_round_white_btn_pressed = 2131166243;
  
  public static final int shape_stroke = 2131166244;
  
  public static final int shape_stroke_bg_corner_16 = 2131166245;
  
  public static final int shape_study_indicator_header = 2131166246;
  
  public static final int shape_third_login_btn_bg = 2131166247;
  
  public static final int shape_third_login_btn_bg_pressed = 2131166248;
  
  public static final int shape_third_login_btn_bg_pressed_white = 2131166249;
  
  public static final int shape_third_login_btn_bg_white = 2131166250;
  
  public static final int shape_trans_layout_bg = 2131166251;
  
  public static final int shape_trans_layout_bg_pressed = 2131166252;
  
  public static final int shape_tv_bg_normal_round = 2131166253;
  
  public static final int shape_tv_bg_pressed_round = 2131166254;
  
  /**
   * Single gold-gradient button entry at 2131166255, between the shape_tv_ and shape_white_
   * entries.
   */
  public static final int shape_vvip_btn_gold_gradient = 2131166255;
  
  public static final int shape_white_border_50 = 2131166256;
  
  public static final int shape_white_round_btn_50_normal = 2131166257;
  
  public static final int shape_white_round_btn_50_pressed = 2131166258;
  
  public static final int shape_white_round_corner_25 = 2131166259;
  
  public static final int shape_white_stroke_bg_radius_22 = 2131166260;
  
  /**
   * The last shape_ entries are the disabled and normal yellow button shapes, 2131166261 and
   * 2131166262. The next id starts the test_ pair.
   */
  public static final int shape_yellow_btn_disabled = 2131166261;
  
  public static final int shape_yellow_btn_nor = 2131166262;
  
  /**
   * test_ pair at 2131166263 and 2131166264. Its fields are declared the same way as every other
   * entry here.
   */
  public static final int test_custom_background = 2131166263;
  
  public static final int test_level_drawable = 2131166264;
  
  /**
   * tooltip_ pair, dark at 2131166265 and light at 2131166266, following the dark-before-light
   * pattern.
   */
  public static final int tooltip_frame_dark = 2131166265;
  
  public static final int tooltip_frame_light = 2131166266;
  
  /**
   * ucrop_ run of 21 entries, 2131166267 to 2131166287. Each _unselected icon directly follows its
   * selected-looking base, for example crop 2131166271 and crop_unselected 2131166272.
   */
  public static final int ucrop_crop = 2131166267;
  
  public static final int ucrop_gallery_bg = 2131166268;
  
  public static final int ucrop_gallery_current = 2131166269;
  
  public static final int ucrop_ic_angle = 2131166270;
  
  public static final int ucrop_ic_crop = 2131166271;
  
  public static final int ucrop_ic_crop_unselected = 2131166272;
  
  public static final int ucrop_ic_cross = 2131166273;
  
  public static final int ucrop_ic_done = 2131166274;
  
  public static final int ucrop_ic_next = 2131166275;
  
  public static final int ucrop_ic_reset = 2131166276;
  
  public static final int ucrop_ic_rotate = 2131166277;
  
  public static final int ucrop_ic_rotate_unselected = 2131166278;
  
  public static final int ucrop_ic_scale = 2131166279;
  
  public static final int ucrop_ic_scale_unselected = 2131166280;
  
  public static final int ucrop_rotate = 2131166281;
  
  public static final int ucrop_scale = 2131166282;
  
  public static final int ucrop_shadow_upside = 2131166283;
  
  public static final int ucrop_vector_ic_crop = 2131166284;
  
  /**
   * ucrop_vector_loader (2131166285) and its _animated variant (2131166286) are adjacent but
   * separate ids.
   */
  public static final int ucrop_vector_loader = 2131166285;
  
  public static final int ucrop_vector_loader_animated = 2131166286;
  
  public static final int ucrop_wrapper_controls_shape = 2131166287;
  
  public static final int utils_toast_bg = 2131166288;
  
  public static final int webview_progress_drawable = 2131166289;
  
  /**
   * zxl_ run of three entries, 2131166290 to 2131166292: off, on, then the selector, by name.
   */
  public static final int zxl_torch_off = 2131166290;
  
  public static final int zxl_torch_on = 2131166291;
  
  /**
   * Largest value in the class, 2131166292, offset 916 from the first field at position 915. That
   * leaves 16317355 below Integer.MAX_VALUE (2147483647), so each id here is a positive int.
   */
  public static final int zxl_torch_selector = 2131166292;
  
  /**
   * A private constructor stops other classes from creating instances. Every member is static, so
   * an instance would serve no purpose.
   */
  private R$drawable() {}
}
