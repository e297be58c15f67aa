/*
 * Integer codes for campaign types, compared against Campaign.getCampaign_type() in
 * CampaignManager.doAction. Codes with no case there, such as CALL_A_PHONE_NUMBER or SCAN_BARCODE,
 * make doAction do nothing. The codes used as case labels must stay distinct, since a switch
 * rejects duplicate labels.
 */
package com.garriza.manager;

public interface CampaignType {
    int SHOW_A_PNG = 17;
    int CLEAR_BLUR_IMAGE = 13;
    int X_RAY_VISION = 14;
    int SHOW_GIF_FILE = 16;
    int PLAY_YOUTUBE_VIDEO = 3;
    int PLAY_VIDEO = 8;
    int PLAY_AUDIO = 4;
    int CALL_A_PHONE_NUMBER = 6;
    int SEND_EMAIL = 5;
    int OPEN_WEBSITE_URL = 1;
    int SHOW_PHOTO_GALLERY = 18;
    int TICKER = 21;
    int NEWS = 37;
    int OVERLAY_GALLERY = 22;
    int VIDEO_OVERLAY = 19;
    int OVERLAY_BUTTONS = 23;
    int OPEN_PRODUCT_CATELOGUE = 15;
    int SCAN_PRODUCT = 1001;
    int SCAN_BARCODE = 1011;
    int PLAY_VIDEO_FILE_FROM_SERVER = 2;


    /**
     * Each numbered constant is named after its own value. doAction routes each one it handles to
     * the CampaignLauncher in a package named with that number.
     */
    int CAMPAIGN_103 = 103;
    int CAMPAIGN_105 = 105;
    int CAMPAIGN_106 = 106;
    int CAMPAIGN_110 = 110;
    int CAMPAIGN_114 = 114;
    int CAMPAIGN_100 = 100;
    int CAMPAIGN_130 = 130;
    int CAMPAIGN_101 = 101;
    int CAMPAIGN_108 = 108;
    int CAMPAIGN_195 = 195;
    int CAMPAIGN_113 = 113;
    int CAMPAIGN_190 = 190;
    int CAMPAIGN_109 = 109;
    int CAMPAIGN_176 = 176;
    int CAMPAIGN_171 = 171;
    int CAMPAIGN_179 = 179;
    int CAMPAIGN_175 = 175;

    int CAMPAIGN_158 = 158;
    int CAMPAIGN_177 = 177;
    int CAMPAIGN_143 = 143;
    int CAMPAIGN_153 = 153;

    int CAMPAIGN_186 = 186;
    int CAMPAIGN_187 = 187;
    int CAMPAIGN_188 = 188;

    int CAMPAIGN_118 = 118;
    int CAMPAIGN_120 = 120;
    int CAMPAIGN_144 = 144;
    int CAMPAIGN_137 = 137;
    int CAMPAIGN_181 = 181;
    int CAMPAIGN_182 = 182;
    int CAMPAIGN_1140 = 1140;
    int CAMPAIGN_185 = 185;
    int CAMPAIGN_138 = 138;
    int CAMPAIGN_178 = 178;

}
