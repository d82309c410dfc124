package de.norritro.dirk.gladbeckapp;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorAccent = 2131099713;
    public static int ic_appicon_background = 2131099820;
    public static int ic_gladbeck_appicon_background = 2131099821;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_gladbeck_appicon_foreground = 2131230991;
    public static int ic_notification = 2131231001;
    public static int node_modules_reactnativecalendars_src_calendar_img_next = 2131231140;
    public static int node_modules_reactnativecalendars_src_calendar_img_previous = 2131231141;
    public static int node_modules_reactnativecalendars_src_img_down = 2131231142;
    public static int node_modules_reactnativecalendars_src_img_up = 2131231143;
    public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231144;
    public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231145;
    public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231146;
    public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231147;
    public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231148;
    public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131231149;
    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131231150;
    public static int rn_edit_text_material = 2131231171;
    public static int src_assets_castrop_city_icon = 2131231174;
    public static int src_assets_castrop_euv_icon = 2131231175;
    public static int src_assets_castrop_euv_logo = 2131231176;
    public static int src_assets_castrop_header = 2131231177;
    public static int src_assets_castrop_icon_castrop_stadtwerke = 2131231178;
    public static int src_assets_castrop_icon_maengelmelder = 2131231179;
    public static int src_assets_castrop_icon_meine_app = 2131231180;
    public static int src_assets_castrop_icon_meine_stadt = 2131231181;
    public static int src_assets_castrop_logo_home = 2131231182;
    public static int src_assets_castrop_stadtwerke_icon = 2131231183;
    public static int src_assets_gladbeck_housebuildingregular = 2131231184;
    public static int src_assets_gladbeck_keyvisual = 2131231185;
    public static int src_assets_gladbeck_logo = 2131231186;
    public static int src_assets_icons_citytours = 2131231187;
    public static int src_assets_icons_icon_abfallkalender = 2131231188;
    public static int src_assets_icons_icon_events_calendar = 2131231189;
    public static int src_assets_icons_icon_events_clock = 2131231190;
    public static int src_assets_icons_icon_events_marker = 2131231191;
    public static int src_assets_icons_icon_pdf = 2131231192;
    public static int src_assets_icons_icon_tabbar_fav = 2131231193;
    public static int src_assets_icons_icon_tabbar_home = 2131231194;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131427400;
  }

  public static final class layout {
    private layout() {}

    public static int launch_screen = 2131558467;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int close_icon = 2131689472;
    public static int ic_appicon = 2131689473;
    public static int ic_appicon_foreground = 2131689474;
    public static int ic_appicon_round = 2131689475;
    public static int ic_gladbeck_appicon = 2131689476;
    public static int ic_gladbeck_appicon_round = 2131689477;
    public static int launcher_icon = 2131689478;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 2131820545;
  }

  public static final class string {
    private string() {}

    public static int BASE_URL = 2131886080;
    public static int CITY = 2131886081;
    public static int ENV = 2131886082;
    public static int VERSION_ANDROID = 2131886083;
    public static int VERSION_IOS = 2131886084;
    public static int app_name = 2131886115;
    public static int build_config_package = 2131886122;
    public static int default_web_client_id = 2131886187;
    public static int gcm_defaultSenderId = 2131886275;
    public static int google_api_key = 2131886276;
    public static int google_app_id = 2131886277;
    public static int google_crash_reporting_api_key = 2131886278;
    public static int google_storage_bucket = 2131886279;
    public static int project_id = 2131886421;
    public static int react_native_dev_server_ip = 2131886423;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131951629;
  }
}
