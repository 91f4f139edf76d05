package com.selvira.ametalsoldiers;

public final class R {

    private R() {}

    public static final class string {
        private string() {}

        public static int achievement_1_min = 2131820572;
        public static int achievement_1k = 2131820573;
        public static int achievement_2_min = 2131820574;
        public static int achievement_3_min = 2131820575;
        public static int achievement_3k = 2131820576;
        public static int achievement_clear_skies = 2131820577;
        public static int achievement_machete_kills = 2131820578;
        public static int achievement_revival = 2131820579;
        public static int achievement_the_few_the_proud = 2131820580;
        public static int adRepeatCustomEvent = 2131820581;
        public static int adRepeatDie = 2131820582;
        public static int adRepeatPlay = 2131820583;
        public static int adRepeatWin = 2131820584;
        public static int app_id = 2131820586;
        public static int app_name = 2131820587;
        public static int bannerPosition = 2131820589;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820608;
        public static int default_status = 2131820628;
        public static int default_web_client_id = 2131820629;
        public static int firebase_database_url = 2131820639;
        public static int gcm_defaultSenderId = 2131820640;
        public static int gdpr_agree = 2131820641;
        public static int gdpr_policy = 2131820642;
        public static int googlePlayGamesAvailable = 2131820643;
        public static int googlePlayLoginOnFirstLaunch = 2131820644;
        public static int googlePlayLoginOnInit = 2131820645;
        public static int google_api_key = 2131820646;
        public static int google_app_id = 2131820647;
        public static int google_crash_reporting_api_key = 2131820648;
        public static int google_storage_bucket = 2131820649;
        public static int lblarmor = 2131820653;
        public static int lblbazooka = 2131820654;
        public static int lblbestscore = 2131820655;
        public static int lblbubbleinfo = 2131820656;
        public static int lblbuy = 2131820657;
        public static int lblcharacters = 2131820658;
        public static int lblcharactersinfo = 2131820659;
        public static int lblclouddownload = 2131820660;
        public static int lblclouddownloadfailed = 2131820661;
        public static int lblclouddownloading = 2131820662;
        public static int lblclouddownloadquestion = 2131820663;
        public static int lblcloudedit = 2131820664;
        public static int lblcloudfromcloud = 2131820665;
        public static int lblcloudlastsave = 2131820666;
        public static int lblcloudnotloged = 2131820667;
        public static int lblcloudoverwritequestion = 2131820668;
        public static int lblcloudsave = 2131820669;
        public static int lblcloudsuccess = 2131820670;
        public static int lblcloudtocloud = 2131820671;
        public static int lblcloudupload = 2131820672;
        public static int lblcloudups = 2131820673;
        public static int lblcoins = 2131820674;
        public static int lblcoinsinfo = 2131820675;
        public static int lblcoinsmultiplier = 2131820676;
        public static int lblcoinspack01 = 2131820677;
        public static int lblcoinspack02 = 2131820678;
        public static int lblcoinspack03 = 2131820679;
        public static int lblcoinspack04 = 2131820680;
        public static int lblcoinspackvideo = 2131820681;
        public static int lblcongratulations = 2131820682;
        public static int lblcontinue = 2131820683;
        public static int lbldailygift = 2131820684;
        public static int lbldailygiftdesc = 2131820685;
        public static int lblday = 2131820686;
        public static int lbldays = 2131820687;
        public static int lblde = 2131820688;
        public static int lblen = 2131820689;
        public static int lblendsin = 2131820690;
        public static int lblexitgame = 2131820691;
        public static int lblfastfire = 2131820692;
        public static int lblflamethrower = 2131820693;
        public static int lblfr = 2131820694;
        public static int lblfree = 2131820695;
        public static int lblfreetrial = 2131820696;
        public static int lblgameover = 2131820697;
        public static int lblgdprconsent = 2131820698;
        public static int lblgdprconsentrevoke = 2131820699;
        public static int lblgetnow = 2131820700;
        public static int lblgranadepack01 = 2131820701;
        public static int lblgranadepack02 = 2131820702;
        public static int lblgranadepack03 = 2131820703;
        public static int lblgranadepack04 = 2131820704;
        public static int lblgranadepackvideo = 2131820705;
        public static int lblgrenades = 2131820706;
        public static int lblgrenadesinfo = 2131820707;
        public static int lblguns = 2131820708;
        public static int lblhelparmor = 2131820709;
        public static int lblhelpboosters = 2131820710;
        public static int lblhelpboostersinfo = 2131820711;
        public static int lblhelpchopper01 = 2131820712;
        public static int lblhelpchopper02 = 2131820713;
        public static int lblhelpchopper03 = 2131820714;
        public static int lblhelpchopperinfo = 2131820715;
        public static int lblhelpchoppername01 = 2131820716;
        public static int lblhelpclimbing = 2131820717;
        public static int lblhelpclock = 2131820718;
        public static int lblhelpclock01 = 2131820719;
        public static int lblhelpclock02 = 2131820720;
        public static int lblhelpcoinsmultiplier = 2131820721;
        public static int lblhelpcontrols = 2131820722;
        public static int lblhelpdoublejump = 2131820723;
        public static int lblhelpfastfire = 2131820724;
        public static int lblhelpgetin = 2131820725;
        public static int lblhelpgetout = 2131820726;
        public static int lblhelphold = 2131820727;
        public static int lblhelpjumpshot = 2131820728;
        public static int lblhelpmech01 = 2131820729;
        public static int lblhelpmech02 = 2131820730;
        public static int lblhelpmechinfo = 2131820731;
        public static int lblhelpmechname01 = 2131820732;
        public static int lblhelpmechname02 = 2131820733;
        public static int lblhelppowerups = 2131820734;
        public static int lblhelppowerupsinfo = 2131820735;
        public static int lblhelpshield = 2131820736;
        public static int lblhelpshootingup = 2131820737;
        public static int lblhelpsuperjump = 2131820738;
        public static int lblhelpsuperspeed = 2131820739;
        public static int lblhelptank01 = 2131820740;
        public static int lblhelptank02 = 2131820741;
        public static int lblhelptank03 = 2131820742;
        public static int lblhelptank04 = 2131820743;
        public static int lblhelptankinfo = 2131820744;
        public static int lblhelptankname01 = 2131820745;
        public static int lblhelptankname02 = 2131820746;
        public static int lblhelptankname03 = 2131820747;
        public static int lblhelpvehicles = 2131820748;
        public static int lblhowwouldrate = 2131820749;
        public static int lblhowwouldrate1 = 2131820750;
        public static int lblincentivedesc = 2131820751;
        public static int lblincentivetitle = 2131820752;
        public static int lblit = 2131820753;
        public static int lblkills = 2131820754;
        public static int lbllasergun = 2131820755;
        public static int lbllater = 2131820756;
        public static int lbllevelcompleted = 2131820757;
        public static int lbllevellost = 2131820758;
        public static int lbllevels = 2131820759;
        public static int lbllocked = 2131820760;
        public static int lbllockeddesc1 = 2131820761;
        public static int lbllockeddesc2 = 2131820762;
        public static int lblmachinegun = 2131820763;
        public static int lblmonthly = 2131820764;
        public static int lblmostpopular = 2131820765;
        public static int lblno = 2131820766;
        public static int lblnocoins = 2131820767;
        public static int lblnocoins2 = 2131820768;
        public static int lblnovideo = 2131820769;
        public static int lblok = 2131820770;
        public static int lblpause = 2131820771;
        public static int lblpiggybank = 2131820772;
        public static int lblpiggybankearned = 2131820773;
        public static int lblplay = 2131820774;
        public static int lblplayendless = 2131820775;
        public static int lblplaymission = 2131820776;
        public static int lblpowerups = 2131820777;
        public static int lblpowerupsinfo = 2131820778;
        public static int lblprivacypolicy = 2131820779;
        public static int lblpt = 2131820780;
        public static int lblrate = 2131820781;
        public static int lblratedesc = 2131820782;
        public static int lblratetap = 2131820783;
        public static int lblratethanksfeedback = 2131820784;
        public static int lblremoveads = 2131820785;
        public static int lblrevives = 2131820786;
        public static int lblrevivesleft = 2131820787;
        public static int lblrevivespack01 = 2131820788;
        public static int lblrevivespack02 = 2131820789;
        public static int lblrevoke = 2131820790;
        public static int lblreward = 2131820791;
        public static int lblrewardcoins = 2131820792;
        public static int lblrewardgrenades = 2131820793;
        public static int lblrewardrevives = 2131820794;
        public static int lblrifle = 2131820795;
        public static int lblru = 2131820796;
        public static int lblsale = 2131820797;
        public static int lblscore = 2131820798;
        public static int lblsettings = 2131820799;
        public static int lblshield = 2131820800;
        public static int lblshotgun = 2131820801;
        public static int lblskip = 2131820802;
        public static int lblsniper = 2131820803;
        public static int lblsp = 2131820804;
        public static int lblspeed = 2131820805;
        public static int lblstage = 2131820806;
        public static int lblstage2 = 2131820807;
        public static int lblstarterpack = 2131820808;
        public static int lblstarterpack01 = 2131820809;
        public static int lblstarterpack01info01 = 2131820810;
        public static int lblstarterpack01info02 = 2131820811;
        public static int lblstarterpack01info03 = 2131820812;
        public static int lblstarterpack01info04 = 2131820813;
        public static int lblstarterpack02 = 2131820814;
        public static int lblstarterpack02info01 = 2131820815;
        public static int lblstarterpack02info02 = 2131820816;
        public static int lblstarterpack02info03 = 2131820817;
        public static int lblstarterpack02info04 = 2131820818;
        public static int lblstarterpack03 = 2131820819;
        public static int lblstarterpackcharacter = 2131820820;
        public static int lblstarterpackupgrade = 2131820821;
        public static int lblstore = 2131820822;
        public static int lblsubscription = 2131820823;
        public static int lblsubscription01 = 2131820824;
        public static int lblsubscription01freetrialinfo01 = 2131820825;
        public static int lblsubscription01freetrialinfo02 = 2131820826;
        public static int lblsubscription01info01 = 2131820827;
        public static int lblsubscription01info02 = 2131820828;
        public static int lblsubscription01info03 = 2131820829;
        public static int lblsubscription01info04 = 2131820830;
        public static int lblsubscriptionlegal01 = 2131820831;
        public static int lblsubscriptionlegal02 = 2131820832;
        public static int lblsuperjump = 2131820833;
        public static int lbltapjoyoffer = 2131820834;
        public static int lbltapjoyrewarddesc = 2131820835;
        public static int lbltapjoyrewardtitle = 2131820836;
        public static int lbltapjoytitle = 2131820837;
        public static int lblthanks = 2131820838;
        public static int lblthegamestarts = 2131820839;
        public static int lbltoday = 2131820840;
        public static int lbltutorial = 2131820841;
        public static int lbltutorialcompleted = 2131820842;
        public static int lbltutorialgetgranades = 2131820843;
        public static int lbltutorialgetpowerup = 2131820844;
        public static int lbltutorialgettank = 2131820845;
        public static int lbltutorialgotgranades = 2131820846;
        public static int lbltutorialleavetank = 2131820847;
        public static int lblunlockeddesc = 2131820848;
        public static int lblunlockedplay = 2131820849;
        public static int lblupgradeammo = 2131820850;
        public static int lblupgradefulllife = 2131820851;
        public static int lblupgradelife = 2131820852;
        public static int lblupgrades = 2131820853;
        public static int lblupgradesinfo = 2131820854;
        public static int lbluse = 2131820855;
        public static int lblweekendoffer = 2131820856;
        public static int lblweekendoffer01info01 = 2131820857;
        public static int lblweekendoffer01info02 = 2131820858;
        public static int lblweekendoffer01info03 = 2131820859;
        public static int lblweekendoffer02info01 = 2131820860;
        public static int lblweekendoffer02info02 = 2131820861;
        public static int lblweekendoffer02info03 = 2131820862;
        public static int lblweekendoffer02info04 = 2131820863;
        public static int lblweekendoffer03info01 = 2131820864;
        public static int lblweekendoffer03info02 = 2131820865;
        public static int lblweekendoffer03info03 = 2131820866;
        public static int lblweekendoffer03info04 = 2131820867;
        public static int lblweekendoffer03info05 = 2131820868;
        public static int lblweekendoffer04info01 = 2131820869;
        public static int lblweekendoffer04info02 = 2131820870;
        public static int lblweekendoffer04info03 = 2131820871;
        public static int lblweekendoffer04info04 = 2131820872;
        public static int lblweekendoffer04info05 = 2131820873;
        public static int lblweekly = 2131820874;
        public static int lblwelcometo = 2131820875;
        public static int lblyearly = 2131820876;
        public static int lblyes = 2131820877;
        public static int lblyesplayvideo = 2131820878;
        public static int lblyesstore = 2131820879;
        public static int leaderboard_total_score = 2131820880;
        public static int loading_status = 2131820881;
        public static int market_url = 2131820898;
        public static int notification_dailygift_message = 2131820992;
        public static int notification_dailygift_title = 2131820993;
        public static int notification_message = 2131820994;
        public static int notification_starterpack_message = 2131820995;
        public static int notification_starterpack_title = 2131820996;
        public static int notification_title = 2131820997;
        public static int notification_weekendoffer_message = 2131820998;
        public static int notification_weekendoffer_title = 2131820999;
        public static int plus_generic_error = 2131821006;
        public static int plus_one_medium_name = 2131821007;
        public static int project_id = 2131821008;
        public static int ranklocal = 2131821009;
        public static int rankmyscore = 2131821010;
        public static int ranknonedesc = 2131821011;
        public static int ranknonetitle = 2131821012;
        public static int rankofflinedesc = 2131821013;
        public static int rankofflinetitle = 2131821014;
        public static int ranktitle = 2131821015;
        public static int ranktop5 = 2131821016;
        public static int revoke_access_button_name = 2131821017;
        public static int revoke_access_error_status = 2131821018;
        public static int revoke_access_status = 2131821019;
        public static int sharemessage = 2131821024;
        public static int sharetitle = 2131821025;
        public static int showBannerInGame = 2131821026;
        public static int sign_out_button_name = 2131821029;
        public static int signed_in_status = 2131821030;
        public static int signed_out_status = 2131821031;
        public static int signing_in_status = 2131821032;
        public static int testMode = 2131821034;
        public static int unknown_person = 2131821036;
        public static int url_privacy_policy = 2131821037;
    }

    public static final class array {
        private array() {}

        public static int com_google_firebase_crashlytics_build_ids_arch = 2130903040;
        public static int com_google_firebase_crashlytics_build_ids_build_id = 2130903041;
        public static int com_google_firebase_crashlytics_build_ids_lib = 2130903042;
    }

    public static final class raw {
        private raw() {}

        public static int notif_snd = 2131755013;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131230889;
        public static int ic_launcher_foreground = 2131230890;
        public static int ic_stat_notify_msg = 2131230899;
        public static int icon = 2131230900;
        public static int save_cover = 2131230975;
    }

    public static final class color {
        private color() {}

        public static int black = 2131099683;
        public static int purple_200 = 2131100427;
        public static int purple_500 = 2131100428;
        public static int purple_700 = 2131100429;
        public static int teal_200 = 2131100442;
        public static int teal_700 = 2131100443;
        public static int white = 2131100446;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131886091;
        public static int Presage_Theme_Transparent = 2131886405;
        public static int Theme_Metalsoldiers2 = 2131886713;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131492892;
    }

    public static final class integer {
        private integer() {}

        public static int google_play_services_version = 2131361800;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017154;
        public static int remote_config_defaults = 2132017156;
    }

    public static final class id {
        private id() {}

        public static int entornomain = 2131296447;
    }
}
