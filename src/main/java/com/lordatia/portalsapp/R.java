package com.lordatia.portalsapp;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int portals_logo = 2130771968;

        private drawable() {
        }
    }

    public static final class id {
        public static final int gdxDialogsEditTextInput = 2130837504;
        public static final int gdxDialogsEnterMessage = 2130837505;
        public static final int gdxDialogsEnterTitle = 2130837506;
        public static final int layout_root = 2130837507;

        private id() {
        }
    }

    public static final class layout {
        public static final int gdxdialogs_inputtext = 2130968576;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int common_google_play_services_unknown_issue = 2131034113;
        public static final int default_web_client_id = 2131034114;
        public static final int firebase_database_url = 2131034115;
        public static final int gcm_defaultSenderId = 2131034116;
        public static final int google_api_key = 2131034117;
        public static final int google_app_id = 2131034118;
        public static final int google_crash_reporting_api_key = 2131034119;
        public static final int google_storage_bucket = 2131034120;
        public static final int project_id = 2131034121;

        private string() {
        }
    }

    public static final class style {
        public static final int GdxTheme = 2131099648;

        private style() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2130903040;

        private integer() {
        }
    }

    public static final class xml {
        public static final int provider_paths = 2131165184;

        private xml() {
        }
    }
}
