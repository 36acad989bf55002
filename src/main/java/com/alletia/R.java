package com.alletia;

public final class R {
  private R() {}

  public static final class bool {
    public static int bc_debug=0x7f050006;

    private bool() {}
  }

  public static final class color {
    public static int black=0x7f06002f;

    public static int colorBackgroundArticleDark=0x7f060073;

    public static int colorBackgroundArticleLight=0x7f060074;

    public static int colorBackgroundArticleSeperator=0x7f060075;

    public static int colorPrimary=0x7f060084;

    public static int colorPrimaryDark=0x7f060085;

    public static int colorPrimaryLight=0x7f060087;

    public static int splash=0x7f0604d4;

    public static int theme=0x7f0604ec;

    public static int white=0x7f06052a;

    private color() {}
  }

  public static final class drawable {
    public static int background_splash=0x7f0800bb;

    public static int ic_star_launcher_background=0x7f0802bd;

    public static int ic_star_launcher_foreground=0x7f0802be;

    public static int ic_stat_onesignal_default=0x7f0802bf;

    public static int node_modules_reactnativepaper_src_assets_backchevron=0x7f0803e3;

    public static int node_modules_reactnavigation_elements_src_assets_backicon=0x7f0803e4;

    public static int node_modules_reactnavigation_elements_src_assets_backiconmask=0x7f0803e5;

    public static int rn_edit_text_material=0x7f080434;

    public static int splashimage=0x7f080456;

    public static int src_assets_gif_downloadimagedark=0x7f080458;

    public static int src_assets_gif_downloadimagelight=0x7f080459;

    public static int src_assets_images_epaper_wall=0x7f08045a;

    public static int src_assets_images_facebooklogo=0x7f08045b;

    public static int src_assets_images_gamestileimage=0x7f08045c;

    public static int src_assets_images_placeholder=0x7f08045d;

    public static int src_assets_images_placeholderdark=0x7f08045e;

    private drawable() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port=0x7f0b0052;

    private integer() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f100000;

    public static int ic_launcher_round=0x7f100001;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name=0x7f130040;

    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f13013a;

    public static int com_google_firebase_crashlytics_version_control_info=0x7f13013b;

    public static int deep_url=0x7f1301ab;

    public static int default_web_client_id=0x7f1301b7;

    public static int facebook_app_id=0x7f1302cf;

    public static int facebook_client_token=0x7f1302d1;

    public static int firebase_database_url=0x7f1302dd;

    public static int gcm_defaultSenderId=0x7f1302fe;

    public static int google_api_key=0x7f130329;

    public static int google_app_id=0x7f13032a;

    public static int google_crash_reporting_api_key=0x7f13032b;

    public static int google_storage_bucket=0x7f13032f;

    public static int onesignal_notification_accent_color=0x7f13053b;

    public static int project_id=0x7f130607;

    public static int ul_host=0x7f13079c;

    public static int galveren_domain_name=0x7f1307be;

    public static int galveren_site_id=0x7f1307bf;

    private string() {}
  }

  public static final class style {
    public static int AppTheme=0x7f14000f;

    public static int SplashTheme=0x7f140315;

    private style() {}
  }
}
