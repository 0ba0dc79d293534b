package com.syvidex.guitartabsearch;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int download_confirm_dialog_slide_right_in = 0x7f010029;
        public static final int download_confirm_dialog_slide_up = 0x7f01002a;
        public static final int left_in = 0x7f010041;
        public static final int left_out = 0x7f010042;
        public static final int right_in = 0x7f010046;
        public static final int right_out = 0x7f010047;
    }

    public static final class array {
        private array() {}

        public static final int encodings = 0x7f030000;
        public static final int gm1_inst = 0x7f030001;
        public static final int supported_inst_list = 0x7f030002;
        public static final int weekdays = 0x7f030003;
    }

    public static final class attr {
        private attr() {}

        public static final int customFormat = 0x7f040138;
        public static final int force12HourModePicker = 0x7f0401c1;
        public static final int force24HourModePicker = 0x7f0401c2;
        public static final int maxDate = 0x7f0402b1;
        public static final int minDate = 0x7f0402bc;
    }

    public static final class color {
        private color() {}

        public static final int buyCoffee = 0x7f060038;
        public static final int colorAccent = 0x7f06003e;
        public static final int colorPrimary = 0x7f060040;
        public static final int colorPrimaryDark = 0x7f060041;
        public static final int darkerGrey = 0x7f060043;
        public static final int flatBlue = 0x7f060073;
        public static final int flatCoral = 0x7f060074;
        public static final int flatDarkBlue = 0x7f060075;
        public static final int flatGray = 0x7f060076;
        public static final int flatGreen = 0x7f060077;
        public static final int flatRed = 0x7f060078;
        public static final int flatYellow = 0x7f060079;
        public static final int guitar_acoustic = 0x7f06007c;
        public static final int ic_launcher_background = 0x7f06007f;
        public static final int intro_background = 0x7f060081;
        public static final int lightGray = 0x7f060082;
        public static final int primaryDarkTextColor = 0x7f0600dd;
        public static final int statusBar = 0x7f060106;
        public static final int transparentToolbar = 0x7f060116;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f070052;
        public static final int activity_vertical_margin = 0x7f070053;
        public static final int corner_radius_medium = 0x7f070069;
        public static final int corner_radius_small = 0x7f07006b;
        public static final int corner_radius_tiny = 0x7f07006c;
        public static final int list_item_spacing = 0x7f0700af;
        public static final int list_item_spacing_half = 0x7f0700b0;
        public static final int search_cover_image_height = 0x7f0701b3;
    }

    public static final class drawable {
        private drawable() {}

        public static final int buy_me_a_coffee_payment_selector = 0x7f080067;
        public static final int chord_prop_background_selector = 0x7f080069;
        public static final int chord_prop_text_selector = 0x7f08006a;
        public static final int download_confirm_background_confirm = 0x7f080081;
        public static final int download_confirm_background_landscape = 0x7f080082;
        public static final int download_confirm_background_portrait = 0x7f080083;
        public static final int drawable_white = 0x7f080084;
        public static final int horizontal_dash_line_2_2 = 0x7f08009e;
        public static final int ic_account_voice_black_24dp = 0x7f08009f;
        public static final int ic_chord_black_24dp = 0x7f0800a5;
        public static final int ic_delete_black_24dp = 0x7f0800a9;
        public static final int ic_download_confirm_close = 0x7f0800ab;
        public static final int ic_email_black_24dp = 0x7f0800ac;
        public static final int ic_guitar_acoustic = 0x7f0800af;
        public static final int ic_headset_black_24dp = 0x7f0800b0;
        public static final int ic_help_black_24dp = 0x7f0800b1;
        public static final int ic_info_black_24dp = 0x7f0800b3;
        public static final int ic_launcher_foreground = 0x7f0800b6;
        public static final int ic_library_music_black_24dp = 0x7f0800b7;
        public static final int ic_notifications_black_24dp = 0x7f0800c1;
        public static final int ic_pause_black_24dp = 0x7f0800c2;
        public static final int ic_play_arrow_black_24dp = 0x7f0800c3;
        public static final int ic_policy_black_24dp = 0x7f0800c4;
        public static final int ic_print_black_24dp = 0x7f0800c5;
        public static final int ic_qq_black_24dp = 0x7f0800c6;
        public static final int ic_qrcode_scan_24dp = 0x7f0800c7;
        public static final int ic_save_alt_24dp = 0x7f0800c8;
        public static final int ic_scale_black_24dp = 0x7f0800c9;
        public static final int ic_search_black_24dp = 0x7f0800ca;
        public static final int ic_send_black_24dp = 0x7f0800cb;
        public static final int ic_settings_black_24dp = 0x7f0800cc;
        public static final int ic_share_black_24dp = 0x7f0800cd;
        public static final int ic_shopping_black_24dp = 0x7f0800ce;
        public static final int ic_sina_weibo_black_24dp = 0x7f0800cf;
        public static final int ic_thumb_up_black_24dp = 0x7f0800d0;
        public static final int ic_tuning_fork_black_24dp = 0x7f0800d1;
        public static final int ic_volume_off_black_24dp = 0x7f0800d2;
        public static final int index_image = 0x7f0800d3;
        public static final int round_white_16 = 0x7f0800f9;
        public static final int search_type_selector = 0x7f0800fa;
        public static final int shadow_background = 0x7f0800fb;
        public static final int solo_mute_tint_selector = 0x7f0800fc;
        public static final int splash_bg = 0x7f0800fd;
        public static final int store_off = 0x7f0800fe;
        public static final int track_indicator_background = 0x7f080104;
        public static final int vertical_dash_line_2_2 = 0x7f080127;
        public static final int yw_1222_baichuan = 0x7f080129;
    }

    public static final class id {
        private id() {}

        public static final int addQQGroupButton = 0x7f09006c;
        public static final int addWeChatGroupButton = 0x7f09006d;
        public static final int autoScrollKnobButton = 0x7f09011c;
        public static final int backgroundImageView = 0x7f090126;
        public static final int banner = 0x7f09012c;
        public static final int bannerAd = 0x7f09012d;
        public static final int boostButton = 0x7f0901a6;
        public static final int bottomBar = 0x7f0901bc;
        public static final int bottomButtonContainer = 0x7f0901bd;
        public static final int btnMute = 0x7f0901e0;
        public static final int btnPlay = 0x7f0901e1;
        public static final int btnRequestTab = 0x7f0901e2;
        public static final int btnResetSpeed = 0x7f0901e3;
        public static final int btnScale = 0x7f0901e4;
        public static final int btnScaleTonic = 0x7f0901e5;
        public static final int btnSolo = 0x7f0901e6;
        public static final int btnSpeed = 0x7f0901e7;
        public static final int btnSubmitRequest = 0x7f0901e8;
        public static final int btnTracks = 0x7f0901e9;
        public static final int buttonAlipay = 0x7f0901f8;
        public static final int buttonSaveToAlbum = 0x7f0901fa;
        public static final int buttonWeChatPay = 0x7f0901fb;
        public static final int buyButton = 0x7f0901fc;
        public static final int checkBox = 0x7f09027d;
        public static final int chordProp = 0x7f0902ad;
        public static final int chordView = 0x7f0902ae;
        public static final int chordsGrid = 0x7f0902af;
        public static final int container = 0x7f090328;
        public static final int containerLayout = 0x7f090329;
        public static final int containerToolbar = 0x7f09032a;
        public static final int content = 0x7f09032b;
        public static final int contentCardView = 0x7f09032c;
        public static final int contentContainer = 0x7f09032d;
        public static final int contentRecyclerView = 0x7f09032f;
        public static final int controls = 0x7f09033e;
        public static final int detailsImageView = 0x7f0903a4;
        public static final int download_confirm_close = 0x7f0903db;
        public static final int download_confirm_confirm = 0x7f0903dc;
        public static final int download_confirm_content = 0x7f0903dd;
        public static final int download_confirm_holder = 0x7f0903de;
        public static final int download_confirm_progress_bar = 0x7f0903df;
        public static final int download_confirm_reload_button = 0x7f0903e0;
        public static final int download_confirm_root = 0x7f0903e1;
        public static final int fragmentContainer = 0x7f090509;
        public static final int gdt_express_ad_container = 0x7f09052a;
        public static final int headerTextView = 0x7f090585;
        public static final int icon = 0x7f0905d1;
        public static final int image = 0x7f0905d8;
        public static final int imageStoreOff = 0x7f0905d9;
        public static final int imageViewQrCode = 0x7f0905db;
        public static final int inputArtistName = 0x7f0905fb;
        public static final int inputExtraMsg = 0x7f0905fd;
        public static final int inputSongName = 0x7f0905fe;
        public static final int instName = 0x7f0905ff;
        public static final int itemImageView = 0x7f09060b;
        public static final int line = 0x7f09066b;
        public static final int list = 0x7f090677;
        public static final int listAdds = 0x7f090678;
        public static final int listBass = 0x7f090679;
        public static final int listChords = 0x7f09067a;
        public static final int listTonic = 0x7f09067c;
        public static final int mFlAdContainer = 0x7f090695;
        public static final int menu_change_inst = 0x7f0906d3;
        public static final int menu_delete = 0x7f0906d4;
        public static final int menu_download = 0x7f0906d7;
        public static final int menu_print = 0x7f0906d9;
        public static final int menu_select_tracks = 0x7f0906db;
        public static final int menu_settings = 0x7f0906dc;
        public static final int menu_share = 0x7f0906dd;
        public static final int nameTextView = 0x7f090755;
        public static final int navigation = 0x7f09075a;
        public static final int navigation_library = 0x7f090760;
        public static final int navigation_search = 0x7f090761;
        public static final int navigation_settings = 0x7f090762;
        public static final int navigation_shop = 0x7f090763;
        public static final int networkErrorContainer = 0x7f090768;
        public static final int noRequestedTabsTextView = 0x7f09077e;
        public static final int noResultLayout = 0x7f09077f;
        public static final int priceTextView = 0x7f09087e;
        public static final int productListTitle = 0x7f090886;
        public static final int progressBar = 0x7f090888;
        public static final int progressBarLoadingMore = 0x7f090889;
        public static final int recyclerLocalTabs = 0x7f0908b3;
        public static final int recyclerProfile = 0x7f0908b4;
        public static final int recyclerSearchResult = 0x7f0908b5;
        public static final int recyclerTabs = 0x7f0908b6;
        public static final int request_tab_content = 0x7f0908cd;
        public static final int requestedTabsTable = 0x7f0908ce;
        public static final int scaleLinearLayout = 0x7f090905;
        public static final int scaleView = 0x7f090906;
        public static final int searchAppbar = 0x7f090918;
        public static final int searchBar = 0x7f090919;
        public static final int searchCollapsing = 0x7f09091a;
        public static final int searchContainer = 0x7f09091b;
        public static final int searchImageView = 0x7f09091c;
        public static final int separator = 0x7f090941;
        public static final int shareButton = 0x7f09095e;
        public static final int shopAppbar = 0x7f090967;
        public static final int shopCollapsing = 0x7f090968;
        public static final int shopDetailBanner = 0x7f090969;
        public static final int shopDetailContainer = 0x7f09096a;
        public static final int speedSlider = 0x7f0909cc;
        public static final int switchAdd = 0x7f090a1b;
        public static final int tabCtrlBtns = 0x7f090a24;
        public static final int tabLayout = 0x7f090a25;
        public static final int textLayoutArtist = 0x7f090a6e;
        public static final int textLayoutSongName = 0x7f090a6f;
        public static final int textTabScrollView = 0x7f090a73;
        public static final int textTabView = 0x7f090a74;
        public static final int tgSongView = 0x7f090a85;
        public static final int title = 0x7f090aa4;
        public static final int toolbar = 0x7f090aae;
        public static final int topText = 0x7f090ab9;
        public static final int trackName = 0x7f090ac2;
        public static final int trackSelectionIndicator = 0x7f090ac3;
        public static final int tvAdd = 0x7f090b02;
        public static final int tvBass = 0x7f090b03;
        public static final int tvChord = 0x7f090b04;
        public static final int tvEmptyLibrary = 0x7f090b05;
        public static final int tvLoadText = 0x7f090b06;
        public static final int tvSearchTitleNew = 0x7f090b07;
        public static final int tvSpeed = 0x7f090b08;
        public static final int tvTabName = 0x7f090b09;
        public static final int tvTabType = 0x7f090b0a;
        public static final int tvTonic = 0x7f090b0b;
        public static final int vendorAvatar = 0x7f090b5f;
        public static final int vendorDescTextView = 0x7f090b60;
        public static final int vendorNameTextView = 0x7f090b61;
        public static final int viewPager = 0x7f090b73;
        public static final int volumeSlider = 0x7f090b95;
        public static final int webView = 0x7f090bca;
        public static final int wyylShopList = 0x7f090c00;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_about = 0x7f0c001c;
        public static final int activity_alpha_tab_print = 0x7f0c001d;
        public static final int activity_buy_me_a_coffee = 0x7f0c001f;
        public static final int activity_main = 0x7f0c0020;
        public static final int activity_settings = 0x7f0c0021;
        public static final int activity_splash = 0x7f0c0022;
        public static final int activity_tab_player = 0x7f0c0023;
        public static final int banner_layout = 0x7f0c0028;
        public static final int chrono_preference = 0x7f0c002b;
        public static final int download_confirm_dialog = 0x7f0c0040;
        public static final int fragment_buy_guitars_group = 0x7f0c0042;
        public static final int fragment_chord = 0x7f0c0043;
        public static final int fragment_help = 0x7f0c0044;
        public static final int fragment_image_tab_viewer = 0x7f0c0045;
        public static final int fragment_local_tabs = 0x7f0c0046;
        public static final int fragment_my_requested_tabs = 0x7f0c0047;
        public static final int fragment_profile = 0x7f0c0048;
        public static final int fragment_request_tab = 0x7f0c0049;
        public static final int fragment_request_tab_container = 0x7f0c004a;
        public static final int fragment_scale = 0x7f0c004b;
        public static final int fragment_scan_qr_code = 0x7f0c004c;
        public static final int fragment_search = 0x7f0c004d;
        public static final int fragment_search_result = 0x7f0c004e;
        public static final int fragment_shop_detail = 0x7f0c004f;
        public static final int fragment_shop_main = 0x7f0c0050;
        public static final int fragment_speed_control = 0x7f0c0051;
        public static final int fragment_text_tab_viewer = 0x7f0c0052;
        public static final int fragment_track_list = 0x7f0c0053;
        public static final int fragment_track_list_item = 0x7f0c0054;
        public static final int item_chord_prop = 0x7f0c0056;
        public static final int item_chord_view = 0x7f0c0057;
        public static final int item_gdt_express_ad = 0x7f0c0058;
        public static final int item_image = 0x7f0c0059;
        public static final int item_load_more = 0x7f0c005b;
        public static final int item_profile_header = 0x7f0c005c;
        public static final int item_profile_item = 0x7f0c005d;
        public static final int item_requested_tab_operation = 0x7f0c005e;
        public static final int item_shop_good_grid_card = 0x7f0c005f;
        public static final int item_tab = 0x7f0c0060;
        public static final int item_tab_local = 0x7f0c0061;
        public static final int item_title_and_text = 0x7f0c0062;
        public static final int preference_daily_practice_notification = 0x7f0c009e;
    }

    public static final class menu {
        private menu() {}

        public static final int chord_diagram = 0x7f0d0000;
        public static final int library = 0x7f0d0003;
        public static final int navigation = 0x7f0d0004;
        public static final int print_gtp = 0x7f0d0005;
        public static final int view_tab = 0x7f0d0006;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int buy_guitars_info_background = 0x7f0e0000;
        public static final int buy_me_a_coffee_wechat = 0x7f0e0001;
        public static final int buy_me_a_coffee_zfb = 0x7f0e0002;
        public static final int ic_launcher = 0x7f0e0003;
        public static final int ic_launcher_round = 0x7f0e0004;
    }

    public static final class raw {
        private raw() {}

        public static final int keep = 0x7f100000;
    }

    public static final class string {
        private string() {}

        public static final int about = 0x7f11001b;
        public static final int acknowledgements = 0x7f11001d;
        public static final int ad_section_title = 0x7f11001f;
        public static final int agree = 0x7f110020;
        public static final int agree_and_continue = 0x7f110021;
        public static final int alipay = 0x7f110025;
        public static final int alipay_succeed_to_save = 0x7f110026;
        public static final int already_submitted = 0x7f11005e;
        public static final int app_info_splash = 0x7f110060;
        public static final int app_name = 0x7f110061;
        public static final int artist_required = 0x7f110070;
        public static final int ask_update_app = 0x7f110071;
        public static final int authors_weibo = 0x7f110090;
        public static final int beian_number_content = 0x7f110093;
        public static final int beian_number_title = 0x7f110094;
        public static final int buy_guitars_qq_group = 0x7f110097;
        public static final int buy_guitars_title = 0x7f110098;
        public static final int buy_guitars_wechat_group = 0x7f110099;
        public static final int buy_me_a_coffee_alipay_file_name = 0x7f11009a;
        public static final int buy_me_a_coffee_content = 0x7f11009b;
        public static final int buy_me_a_coffee_wechat_file_name = 0x7f11009c;
        public static final int by_me_a_coffee = 0x7f11009d;
        public static final int by_me_a_coffee_subtitle = 0x7f11009e;
        public static final int cancel = 0x7f11009f;
        public static final int change_inst = 0x7f1100a0;
        public static final int chord = 0x7f1100a5;
        public static final int chord_bass = 0x7f1100a6;
        public static final int chord_diagrams = 0x7f1100a7;
        public static final int chord_panel_tip = 0x7f1100a8;
        public static final int chord_preview_tip = 0x7f1100a9;
        public static final int chord_switch_inst_tip = 0x7f1100aa;
        public static final int chord_tonic = 0x7f1100ab;
        public static final int confirm = 0x7f1100bc;
        public static final int contact = 0x7f1100bd;
        public static final int continue_anyway = 0x7f1100be;
        public static final int daily_practice_content = 0x7f1100c1;
        public static final int daily_practice_title = 0x7f1100c2;
        public static final int delete = 0x7f1100c6;
        public static final int delete_alert = 0x7f1100c7;
        public static final int download = 0x7f1100c8;
        public static final int download_complete = 0x7f1100c9;
        public static final int download_error = 0x7f1100ca;
        public static final int download_progress = 0x7f1100cb;
        public static final int download_start = 0x7f1100cc;
        public static final int download_succeed = 0x7f1100cd;
        public static final int downloading_update = 0x7f1100ce;
        public static final int drum_set = 0x7f1100cf;
        public static final int email_subject = 0x7f1100d0;
        public static final int empty_library = 0x7f1100d1;
        public static final int error_fetching_data = 0x7f1100d2;
        public static final int extra_msg = 0x7f1100d6;
        public static final int extra_msg_hint = 0x7f1100d7;
        public static final int failed_to_save_payment_qr_code = 0x7f1100da;
        public static final int file_not_exists = 0x7f1100de;
        public static final int function_need_android_version = 0x7f1100df;
        public static final int go_set_permissions = 0x7f1100e0;
        public static final int go_to_buy = 0x7f1100e1;
        public static final int good_rate = 0x7f1100e2;
        public static final int got_it = 0x7f1100e3;
        public static final int help = 0x7f1100e4;
        public static final int join_buy_guitars_wechat_group_message = 0x7f1100ea;
        public static final int join_buy_guitars_wechat_group_title = 0x7f1100eb;
        public static final int join_qq_group = 0x7f1100ec;
        public static final int knob_button_tip = 0x7f1100ed;
        public static final int license_lgpl_2_1 = 0x7f110106;
        public static final int loading = 0x7f11010d;
        public static final int loading_error = 0x7f11010e;
        public static final int loading_please_wait = 0x7f11010f;
        public static final int my_requested_tabs = 0x7f11014d;
        public static final int net_work_error = 0x7f11014e;
        public static final int next = 0x7f11014f;
        public static final int no_ad_to_show = 0x7f110150;
        public static final int no_email_app = 0x7f110151;
        public static final int no_empty_search_text = 0x7f110152;
        public static final int no_more_result = 0x7f110153;
        public static final int no_requested_tab = 0x7f110154;
        public static final int no_result = 0x7f110155;
        public static final int no_result_request_tab = 0x7f110156;
        public static final int none = 0x7f110157;
        public static final int not_now = 0x7f110158;
        public static final int official_merchant = 0x7f11015a;
        public static final int ok = 0x7f11015b;
        public static final int other = 0x7f11015c;
        public static final int permission_denied_warning = 0x7f110162;
        public static final int permission_pre_req = 0x7f110163;
        public static final int permission_pre_req_title = 0x7f110164;
        public static final int permission_storage_pre_request_text = 0x7f110165;
        public static final int permission_storage_pre_request_title = 0x7f110166;
        public static final int play = 0x7f110167;
        public static final int play_speed = 0x7f110168;
        public static final int play_speed_desc = 0x7f110169;
        public static final int price_of_yuan = 0x7f11016b;
        public static final int print = 0x7f11016c;
        public static final int privacy_policy = 0x7f11016d;
        public static final int privacy_policy_rejected_content = 0x7f11016e;
        public static final int processing = 0x7f11016f;
        public static final int qq_group_number_copied = 0x7f110170;
        public static final int rate_app = 0x7f110171;
        public static final int recommended_products = 0x7f110172;
        public static final int refuse = 0x7f110173;
        public static final int refuse_anyway = 0x7f110174;
        public static final int request_info = 0x7f110175;
        public static final int request_reward_ad_watched = 0x7f110176;
        public static final int request_submit_succeed = 0x7f110177;
        public static final int request_tab = 0x7f110178;
        public static final int reset_speed = 0x7f110179;
        public static final int save_to_album = 0x7f11017a;
        public static final int scale = 0x7f11017b;
        public static final int scale_lookup = 0x7f11017c;
        public static final int scale_tonic = 0x7f11017d;
        public static final int scan_qr_code = 0x7f11017e;
        public static final int search_artist = 0x7f11017f;
        public static final int search_result_for = 0x7f110181;
        public static final int search_song = 0x7f110182;
        public static final int select_tracks = 0x7f110183;
        public static final int send_email = 0x7f110184;
        public static final int settings = 0x7f110185;
        public static final int share = 0x7f11018a;
        public static final int shop_network_error = 0x7f11018b;
        public static final int show_chord_diagrams = 0x7f11018c;
        public static final int show_chord_name = 0x7f11018d;
        public static final int show_score = 0x7f11018e;
        public static final int song_artist_required = 0x7f11018f;
        public static final int song_name_required = 0x7f110190;
        public static final int speed_up = 0x7f110191;
        public static final int storage_no = 0x7f110193;
        public static final int storage_yes = 0x7f110194;
        public static final int submit = 0x7f1101ad;
        public static final int submit_failed = 0x7f1101ae;
        public static final int submit_request_tab = 0x7f1101af;
        public static final int tab_artist = 0x7f1101b1;
        public static final int tab_name = 0x7f1101b2;
        public static final int taokouling_copied = 0x7f1101b3;
        public static final int tap_to_install = 0x7f1101b4;
        public static final int title_home = 0x7f1101b5;
        public static final int title_library = 0x7f1101b6;
        public static final int title_search = 0x7f1101b7;
        public static final int title_settings = 0x7f1101b8;
        public static final int title_shop = 0x7f1101b9;
        public static final int tools = 0x7f1101bb;
        public static final int track_mute = 0x7f1101bc;
        public static final int track_solo = 0x7f1101bd;
        public static final int tracks = 0x7f1101be;
        public static final int tuner = 0x7f1101f0;
        public static final int update = 0x7f1101f7;
        public static final int user_feedback = 0x7f1101f8;
        public static final int utf8 = 0x7f1101f9;
        public static final int version = 0x7f1101fc;
        public static final int view_ad_and_speed_up = 0x7f1101fd;
        public static final int view_privacy_policy = 0x7f1101fe;
        public static final int visit_website = 0x7f1101ff;
        public static final int wechat = 0x7f110200;
        public static final int wechat_succeed_to_save = 0x7f110201;
        public static final int week_days_1 = 0x7f110202;
        public static final int week_days_2 = 0x7f110203;
        public static final int week_days_3 = 0x7f110204;
        public static final int week_days_4 = 0x7f110205;
        public static final int week_days_5 = 0x7f110206;
        public static final int week_days_6 = 0x7f110207;
        public static final int week_days_7 = 0x7f110208;
        public static final int week_days_empty = 0x7f110209;
    }

    public static final class style {
        private style() {}

        public static final int AppBottomSheetDialogOverlayStyle = 0x7f12000a;
        public static final int AppBottomSheetDialogStyle = 0x7f12000b;
        public static final int AppBottomSheetDialogTheme = 0x7f12000c;
        public static final int AppTheme = 0x7f12000d;
        public static final int AppThemeActionBar = 0x7f12000f;

        /**  CustomCardView Styles
         *
         */
        public static final int AppTheme_MaterialAboutActivity_CustomCardView = 0x7f12000e;
        public static final int DownloadConfirmDialogAnimationRight = 0x7f1200f7;
        public static final int DownloadConfirmDialogAnimationUp = 0x7f1200f8;
        public static final int DownloadConfirmDialogFullScreen = 0x7f1200f9;
        public static final int ToolbarLight = 0x7f120244;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] Dialog_Preference_ChronoPicker = { 0x7f040138 };
        public static final int Dialog_Preference_ChronoPicker_customFormat = 0;
        public static final int[] Dialog_Preference_DatePicker = { 0x7f040138, 0x7f0402b1, 0x7f0402bc };
        public static final int Dialog_Preference_DatePicker_customFormat = 0;
        public static final int Dialog_Preference_DatePicker_maxDate = 1;
        public static final int Dialog_Preference_DatePicker_minDate = 2;
        public static final int[] Dialog_Preference_TimePicker = { 0x7f040138, 0x7f0401c1, 0x7f0401c2 };
        public static final int Dialog_Preference_TimePicker_customFormat = 0;
        public static final int Dialog_Preference_TimePicker_force12HourModePicker = 1;
        public static final int Dialog_Preference_TimePicker_force24HourModePicker = 2;
    }

    public static final class xml {
        private xml() {}

        public static final int gtpso_file_paths = 0x7f140002;
        public static final int preferences = 0x7f140005;
        public static final int um_cloud_config_parms = 0x7f14000d;
    }
}
