package com.google.android.gms.update;

public final class R {
    public static final class drawable {
        public static final int updatesdk_bk_dlg = 0x7f02036c;
        public static final int updatesdk_btn_dlg = 0x7f02036d;
        public static final int updatesdk_btn_dlg_left = 0x7f02036e;
        public static final int updatesdk_btn_dlg_right = 0x7f02036f;
    }

    public static final class id {
        public static final int updatesdk_btn_negative = 0x7f0e0524;
        public static final int updatesdk_btn_positive = 0x7f0e0526;
        public static final int updatesdk_content = 0x7f0e0521;
        public static final int updatesdk_image = 0x7f0e051f;
        public static final int updatesdk_img_icon = 0x7f0e0527;
        public static final int updatesdk_layout_button = 0x7f0e0523;
        public static final int updatesdk_message = 0x7f0e0522;
        public static final int updatesdk_pb = 0x7f0e052b;
        public static final int updatesdk_separator = 0x7f0e0525;
        public static final int updatesdk_title = 0x7f0e0520;
        public static final int updatesdk_txt_content = 0x7f0e0529;
        public static final int updatesdk_txt_progress = 0x7f0e052c;
        public static final int updatesdk_txt_time = 0x7f0e052a;
        public static final int updatesdk_txt_title = 0x7f0e0528;
    }

    public static final class layout {
        public static final int updatesdk_dlg_style_icon = 0x7f040177;
        public static final int updatesdk_dlg_style_image = 0x7f040178;
        public static final int updatesdk_dlg_style_text = 0x7f040179;
        public static final int updatesdk_layout_auto_update = 0x7f04017a;
        public static final int updatesdk_layout_download_service = 0x7f04017b;
    }

    public static final class string {
        public static final int updatesdk_lbl_btn_cancel = 0x7f080413;
        public static final int updatesdk_lbl_btn_confirm = 0x7f080414;
    }
}
