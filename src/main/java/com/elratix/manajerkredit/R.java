package com.elratix.manajerkredit;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 2131034180;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131165301;
        public static int logo = 2131165305;
        public static int user_plus = 2131165324;
    }

    public static final class id {
        private id() {}

        public static int PBar = 2131361792;
        public static int txtNo_Rek = 2131361793;
        public static int txtPinjaman = 2131361794;
        public static int txtBunga = 2131361795;
        public static int txtRealisasi = 2131361796;
        public static int txtJW = 2131361797;
        public static int txtJT = 2131361798;
        public static int txtRemind = 2131361799;
        public static int txtNotice = 2131361800;
        public static int rdoDifferential = 2131361801;
        public static int rdoAnuity = 2131361802;
        public static int rdoFix = 2131361803;
        public static int btnSave = 2131361804;
        public static int btnCancel = 2131361805;
        public static int btnRemove = 2131361806;
        public static int txtTanggal = 2131361807;
        public static int txtJenis = 2131361808;
        public static int txtTotalBunga = 2131361809;
        public static int txtPaidPokok = 2131361810;
        public static int txtPaidBunga = 2131361811;
        public static int txtPaidDenda = 2131361812;
        public static int txtPaidTotal = 2131361813;
        public static int txtSisa = 2131361814;
        public static int chkShowPaid = 2131361815;
        public static int lstPayment = 2131361816;
        public static int No = 2131361817;
        public static int Tanggal = 2131361818;
        public static int Pokok = 2131361819;
        public static int Bunga = 2131361820;
        public static int Denda = 2131361821;
        public static int Jumlah = 2131361822;
        public static int Sisa = 2131361823;
        public static int txtPokok = 2131361824;
        public static int txtDenda = 2131361825;
        public static int txtJumlah = 2131361826;
    }

    public static final class layout {
        private layout() {}

        public static int activity_splash = 2131427328;
        public static int loan__add = 2131427329;
        public static int loan__detail = 2131427330;
        public static int loan__detail_list = 2131427331;
        public static int loan__payment = 2131427332;
        public static int loan__payment_list = 2131427333;
        public static int payment = 2131427334;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
        public static int ic_launcher_round = 2131492866;
    }

    public static final class string {
        private string() {}

        // App name
        public static int app_name = 2131624001;
        public static int app_name2 = 2131624002;

        // Navigation
        public static int nav_dashboard = 2131624212;
        public static int nav_debt_list = 2131624213;
        public static int nav_strategy = 2131624216;
        public static int nav_laporan = 2131624214;
        public static int nav_calendar = 2131624211;
        public static int nav_account = 2131624210;
        public static int nav_settings = 2131624215;

        // Debt
        public static int debt_title = 2131624104;

        // Add debt
        public static int add_debt_title = 2131623996;
        public static int add_debt_edit_title = 2131623982;
        public static int add_debt_save = 2131623992;
        public static int add_debt_update = 2131623997;
        public static int add_debt_success = 2131623994;
        public static int add_debt_error_save = 2131623984;
        public static int add_debt_error_update = 2131623985;
        public static int add_debt_error_required = 2131623983;

        // Installment info
        public static int debt_installment_info = 2131624093;

        // Status
        public static int status_overdue = 2131624324;
        public static int status_unpaid = 2131624326;
        public static int status_paid = 2131624325;
        public static int status_installment = 2131624323;

        // Dashboard
        public static int dashboard_title = 2131624072;
        public static int dashboard_greeting = 2131624060;
        public static int dashboard_total_debt = 2131624073;
        public static int dashboard_active_debt = 2131624058;

        // Calculator
        public static int calculator_title = 2131624014;
        public static int calculator_result = 2131624012;
        public static int calculator_total_payment = 2131624016;

        // Calendar
        public static int calendar_title = 2131624018;

        // Account
        public static int account_title = 2131623969;
        public static int account_cloud = 2131623963;
        public static int account_not_signed_in = 2131623964;

        // Settings
        public static int settings_title = 2131624315;
        public static int settings_currency = 2131624291;
        public static int settings_theme_mode = 2131624313;
        public static int settings_theme_light = 2131624312;
        public static int settings_theme_dark = 2131624311;
        public static int settings_theme_system = 2131624314;
        public static int settings_theme_color = 2131624310;
        public static int settings_primary_color = 2131624298;
        public static int settings_cloud_syncing = 2131624290;
        public static int settings_cloud_backup = 2131624288;
        public static int settings_cloud_restore = 2131624289;
        public static int settings_ads_removed = 2131624285;
        public static int settings_other = 2131624296;
        public static int settings_share = 2131624302;
        public static int settings_share_friend = 2131624303;
        public static int settings_about = 2131624284;
        public static int msg_backup_success = 2131624200;
        public static int msg_backup_failed = 2131624199;
        public static int msg_restore_success = 2131624205;
        public static int msg_restore_failed = 2131624204;
        public static int msg_share_title = 2131624206;

        // Filter & sort
        public static int debt_filter = 2131624091;
        public static int debt_all = 2131624074;
        public static int debt_search = 2131624101;
        public static int debt_search_hint = 2131624102;
        public static int debt_not_found = 2131624095;
        public static int debt_not_found_hint = 2131624096;
        public static int filter_title = 2131624122;
        public static int filter_category_label = 2131624120;
        public static int filter_status_label = 2131624121;
        public static int debt_filter_all = 2131624092;
        public static int sort_name_asc = 2131624320;

        public static int debt_remaining_label = 2131624100;
        public static int debt_due_label = 2131624087;

        // Remove ads
        public static int settings_remove_ads = 2131624299;
        public static int settings_remove_ads_subtitle = 2131624300;

        // Stats
        public static int settings_stats_active = 2131624307;
        public static int settings_stats_paid = 2131624308;
        public static int settings_stats_since = 2131624309;

        // Account
        public static int account_profile = 2131623965;
        public static int account_sign_in_message = 2131623968;

        // User account label
        public static int settings_sign_in = 2131624304;
        public static int settings_sign_in_subtitle = 2131624305;
        public static int settings_sign_out = 2131624306;
        public static int account_restore_detected = 2131623966;
        public static int account_restore_message = 2131623967;

        // Modern features
        public static int dashboard_sisa = 2131624071;
        public static int dashboard_quick_add = 2131624065;
        public static int dashboard_quick_calculator = 2131624066;
        public static int dashboard_quick_calendar = 2131624067;
        public static int dashboard_quick_history = 2131624068;
        public static int dashboard_quick_share = 2131624069;
        public static int dashboard_monthly_payment = 2131624061;
        public static int dashboard_no_debt_title = 2131624063;
        public static int dashboard_no_debt_message = 2131624062;
        public static int dashboard_progress_label = 2131624064;
        public static int dashboard_add_first = 2131624059;
        public static int dashboard_search = 2131624070;
        public static int debt_count_label = 2131624076;
        public static int debt_empty_title = 2131624090;
        public static int debt_empty_message = 2131624089;
        public static int debt_clear = 2131624075;
        public static int debt_edit_label = 2131624088;
        public static int debt_pay_button = 2131624097;
        public static int debt_pay_label = 2131624098;
        public static int debt_plan_label = 2131624099;
        public static int per_month = 2131624248;
        public static int strategy_title = 2131624336;
        public static int strategy_avalanche = 2131624327;
        public static int strategy_snowball = 2131624334;
        public static int strategy_duration = 2131624329;
        public static int strategy_duration_months = 2131624330;
        public static int strategy_est_months = 2131624333;
        public static int strategy_empty_title = 2131624332;
        public static int strategy_empty_message = 2131624331;
        public static int strategy_avalanche_desc = 2131624328;
        public static int strategy_snowball_desc = 2131624335;
        public static int sort_due_date_asc = 2131624318;
        public static int sort_due_date_desc = 2131624319;
        public static int sort_amount_desc = 2131624317;
        public static int sort_amount_asc = 2131624316;
        public static int sort_status = 2131624321;
        public static int debt_sort = 2131624103;
        public static int payment_title = 2131624247;
        public static int payment_confirm = 2131624234;
        public static int payment_success = 2131624246;
        public static int settings_export_db = 2131624293;
        public static int settings_import_backup = 2131624294;
        public static int settings_restore_db = 2131624301;
        public static int settings_backup = 2131624287;
        public static int settings_notification = 2131624295;
        public static int settings_data = 2131624292;
        public static int settings_preferences = 2131624297;
        public static int settings_appearance = 2131624286;
        public static int currency_settings_title = 2131624057;
        public static int calculator_principal = 2131624011;
        public static int calculator_tenure = 2131624013;
        public static int calculator_months = 2131624005;
        public static int calculator_interest_method = 2131624004;
        public static int calculator_interest = 2131624003;
        public static int method_flat = 2131624198;
        public static int method_effective = 2131624197;
        public static int method_annuity = 2131624193;
        public static int method_desc_flat = 2131624196;
        public static int method_desc_effective = 2131624195;
        public static int method_desc_annuity = 2131624194;
        public static int calculator_per_month = 2131624010;
        public static int calculator_total_interest = 2131624015;
        public static int calculator_note = 2131624006;
        public static int calculator_note_flat = 2131624009;
        public static int calculator_note_effective = 2131624008;
        public static int calculator_note_annuity = 2131624007;
        public static int debt_monthly_label = 2131624094;
        public static int action_share = 2131623977;
        public static int action_retry = 2131623975;
        public static int action_close = 2131623971;
        public static int action_confirm = 2131623972;
        public static int action_cancel = 2131623970;
        public static int action_save = 2131623976;
        public static int action_delete = 2131623973;
        public static int action_no = 2131623974;

        // Errors
        public static int error_field_required = 2131624114;
        public static int error_general = 2131624115;
        public static int error_invalid_number = 2131624116;

        public static int msg_debt_added = 2131624201;
        public static int msg_debt_deleted = 2131624202;
        public static int msg_payment_success = 2131624203;
        public static int payment_amount = 2131624232;
        public static int payment_date = 2131624235;
        public static int payment_notes = 2131624245;
        public static int payment_installment_number = 2131624244;
        public static int debt_detail_button = 2131624077;
        public static int delete_confirm_title = 2131624109;
        public static int delete_confirm_message = 2131624108;
        public static int debt_detail_delete = 2131624078;
        public static int debt_detail_remaining_label = 2131624085;
        public static int debt_detail_interest_label = 2131624081;
        public static int debt_detail_installment_label = 2131624080;
        public static int debt_detail_payment_history = 2131624083;
        public static int debt_detail_info = 2131624079;
        public static int debt_detail_status_label = 2131624086;
        public static int debt_detail_plan_button = 2131624084;
        public static int debt_detail_no_payments = 2131624082;
        public static int color_picker_title = 2131624037;
        public static int color_picker_subtitle = 2131624036;
        public static int plan_title = 2131624266;
        public static int plan_summary_total_principal = 2131624265;
        public static int plan_summary_total = 2131624264;
        public static int plan_summary_interest = 2131624261;
        public static int plan_summary_paid = 2131624262;
        public static int plan_summary_remaining = 2131624263;
        public static int plan_installment_header = 2131624250;
        public static int plan_principal_amount = 2131624258;
        public static int plan_method_label = 2131624252;
        public static int plan_disclaimer = 2131624249;
        public static int payment_edit_title = 2131624237;
        public static int plan_paid_badge = 2131624254;
        public static int plan_planned_badge = 2131624257;
        public static int payment_delete_confirm = 2131624236;
        public static int payment_cancel_confirm = 2131624233;
        public static int plan_paid_history = 2131624255;
        public static int plan_month_header = 2131624253;
        public static int plan_principal_header = 2131624259;
        public static int plan_interest_header = 2131624251;
        public static int plan_remaining_header = 2131624260;
        public static int plan_planned = 2131624256;
        public static int payment_history_title = 2131624243;
        public static int payment_history_empty = 2131624238;
        public static int payment_history_filter_all = 2131624240;
        public static int payment_history_filter_3months = 2131624239;
        public static int payment_history_filter_month = 2131624241;
        public static int payment_history_filter_year = 2131624242;
        public static int reminder_enable = 2131624270;
        public static int reminder_summary = 2131624271;
        public static int reminder_test = 2131624272;
        public static int reminder_test_sent = 2131624273;
        public static int reminder_time = 2131624274;
        public static int dns_adguard_title = 2131624112;
        public static int dns_adguard_message = 2131624111;
        public static int dns_adguard_exit = 2131624110;
        public static int add_debt_category_title = 2131623980;
        public static int category_business = 2131624027;
        public static int category_friend = 2131624029;
        public static int category_personal_loan = 2131624033;
        public static int category_kur = 2131624030;
        public static int category_credit_card = 2131624028;
        public static int category_auto = 2131624026;
        public static int category_mortgage = 2131624031;
        public static int category_other = 2131624032;
        public static int add_debt_interest = 2131623988;
        public static int add_debt_method_title = 2131623990;
        public static int add_debt_installment = 2131623986;
        public static int add_debt_tenure = 2131623995;
        public static int add_debt_start_date = 2131623993;
        public static int add_debt_due_date = 2131623981;
        public static int add_debt_auto_badge = 2131623979;
        public static int add_debt_amount = 2131623978;
        public static int add_debt_lender = 2131623989;
        public static int add_debt_notes_hint = 2131623991;
        public static int add_debt_installment_info = 2131623987;
        public static int laporan_title = 2131624134;
        public static int laporan_total_debt = 2131624135;
        public static int laporan_active = 2131624130;
        public static int laporan_paid = 2131624133;
        public static int laporan_total_paid = 2131624136;
        public static int laporan_category_distribution = 2131624131;
        public static int laporan_category_total = 2131624132;
        public static int calendar_no_events = 2131624017;
        public static int project_id = 2131624267;
        public static int gcm_defaultSenderId = 2131624123;
        public static int google_api_key = 2131624124;
        public static int google_app_id = 2131624125;
        public static int google_crash_reporting_api_key = 2131624126;
        public static int google_storage_bucket = 2131624127;
        public static int default_web_client_id = 2131624107;

        // Calculator
        public static int calculator_interest_rate = 2131624337;

        // Dialog buttons
        public static int ok = 2131624338;
        public static int cancel = 2131624339;

        // Debt list sort
        public static int debt_sort_newest = 2131624340;
        public static int debt_sort_due_date = 2131624341;
        public static int debt_sort_amount = 2131624342;

        // Debt list status filter
        public static int debt_status_all = 2131624343;

        // Older screens
        public static int add_loan_title = 2131624344;
        public static int msg_loan_name_prompt = 2131624345;
        public static int msg_data_incomplete = 2131624346;
        public static int msg_save_sucess = 2131624347;
        public static int loan_detail_title = 2131624348;
        public static int loan_payment_title = 2131624349;
        public static int differential = 2131624350;
        public static int flat_fix = 2131624351;
        public static int anuity = 2131624352;
        public static int month = 2131624353;
        public static int payment_number = 2131624354;
        public static int already_paid = 2131624355;
        public static int yes = 2131624356;
        public static int no = 2131624357;
        public static int menu_option = 2131624358;
        public static int menu_option_remove = 2131624359;
        public static int msg_promt = 2131624360;
        public static int number = 2131624361;
        public static int date = 2131624362;
        public static int payment_num = 2131624363;
        public static int already_paid_payment = 2131624364;
    }

    public static final class style {
        private style() {}

        public static int Theme_ManajerKredit = 2131689743;
    }
}
