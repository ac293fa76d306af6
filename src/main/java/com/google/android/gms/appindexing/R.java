package com.google.android.gms.appindexing;

public final class R {

	private R() {

	}

	public static final class integer {
        public static final int google_play_services_version = 0x7f0a0008;
        private integer() {}

    }
	public static final class attr {
	    public static final int circleCrop = 0x7f040051;
	    public static final int imageAspectRatio = 0x7f0400b1;
	    public static final int imageAspectRatioAdjust = 0x7f0400b2;
	    private attr() {}
	  }
	public static final class id{
		public static final int adjust_height = 0x7f09002a;
		public static final int adjust_width = 0x7f09002b;
		public static final int none = 0x7f090320;
		 public static final int normal = 0x7f090323;
		 public static final int wrap_content = 0x7f09056f;
		private id(){
			
		}
	}
	public static final class drawable {
		 public static final int common_full_open_on_phone = 0x7f0801e8;
		    public static final int common_ic_googleplayservices = 0x7f0801e9;
		private drawable() {	}
	}
	public static final class color {
	    public static final int common_action_bar_splitter = 0x7f06005e;
	    public static final int common_signin_btn_dark_text_default = 0x7f06005f;
	    public static final int common_signin_btn_dark_text_disabled = 0x7f060060;
	    public static final int common_signin_btn_dark_text_focused = 0x7f060061;
	    public static final int common_signin_btn_dark_text_pressed = 0x7f060062;
	    public static final int common_signin_btn_default_background = 0x7f060063;
	    public static final int common_signin_btn_light_text_default = 0x7f060064;
	    public static final int common_signin_btn_light_text_disabled = 0x7f060065;
	    public static final int common_signin_btn_light_text_focused = 0x7f060066;
	    public static final int common_signin_btn_light_text_pressed = 0x7f060067;
	    public static final int common_signin_btn_text_dark = 0x7f060068;
	    public static final int common_signin_btn_text_light = 0x7f060069;
	    private color() {}
	  }
	public static final class string {
	    public static final int auth_google_play_services_client_facebook_display_name = 0x7f0e013a;
	    public static final int auth_google_play_services_client_google_display_name = 0x7f0e013b;
	    public static final int common_android_wear_notification_needs_update_text = 0x7f0e0159;
	    public static final int common_android_wear_update_text = 0x7f0e015a;
	    public static final int common_android_wear_update_title = 0x7f0e015b;
	    public static final int common_google_play_services_api_unavailable_text = 0x7f0e015c;
	    public static final int common_google_play_services_enable_button = 0x7f0e015d;
	    public static final int common_google_play_services_enable_text = 0x7f0e015e;
	    public static final int common_google_play_services_enable_title = 0x7f0e015f;
	    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f0e0160;
	    public static final int common_google_play_services_install_button = 0x7f0e0161;
	    public static final int common_google_play_services_install_text_phone = 0x7f0e0162;
	    public static final int common_google_play_services_install_text_tablet = 0x7f0e0163;
	    public static final int common_google_play_services_install_title = 0x7f0e0164;
	    public static final int common_google_play_services_invalid_account_text = 0x7f0e0165;
	    public static final int common_google_play_services_invalid_account_title = 0x7f0e0166;
	    public static final int common_google_play_services_needs_enabling_title = 0x7f0e0167;
	    public static final int common_google_play_services_network_error_text = 0x7f0e0168;
	    public static final int common_google_play_services_network_error_title = 0x7f0e0169;
	    public static final int common_google_play_services_notification_needs_update_title = 0x7f0e016a;
	    public static final int common_google_play_services_notification_ticker = 0x7f0e016b;
	    public static final int common_google_play_services_sign_in_failed_text = 0x7f0e016c;
	    public static final int common_google_play_services_sign_in_failed_title = 0x7f0e016d;
	    public static final int common_google_play_services_unknown_issue = 0x7f0e016e;
	    public static final int common_google_play_services_unsupported_text = 0x7f0e016f;
	    public static final int common_google_play_services_unsupported_title = 0x7f0e0170;
	    public static final int common_google_play_services_update_button = 0x7f0e0171;
	    public static final int common_google_play_services_update_text = 0x7f0e0172;
	    public static final int common_google_play_services_update_title = 0x7f0e0173;
	    public static final int common_google_play_services_updating_text = 0x7f0e0174;
	    public static final int common_google_play_services_updating_title = 0x7f0e0175;
	    public static final int common_open_on_phone = 0x7f0e0176;
	    private string() {}

	  }
	public static final class styleable {
	    public static final int[] LoadingImageView = { 0x7f040051, 0x7f0400b1, 0x7f0400b2 };
	    public static final int LoadingImageView_circleCrop = 0;
	    public static final int LoadingImageView_imageAspectRatio = 1;
	    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
	    private styleable() {}
	  }
}
