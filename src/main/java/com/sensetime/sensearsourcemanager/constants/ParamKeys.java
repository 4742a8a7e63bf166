/*
 * Holds the shared string keys for request parameters, JSON fields and headers, plus a few numeric
 * and file-name constants, so that every caller spells a key the same way. Each member is public
 * static but not final, so an assignment anywhere changes the value that every later reader sees.
 * Several fields share one string value under different names, so code using either name reaches
 * the same JSON entry. TokenManager reads the token, expiry and config keys defined here, and
 * SignUtils reads the data key when it checks a signature.
 */
package com.sensetime.sensearsourcemanager.constants;

public class ParamKeys {

    /**
     * adLinkValue, adLink and adLinkField all hold "ad_link". Each is a separate field, so
     * reassigning one does not change the others, and they must be kept in step.
     */
    public static String adLinkValue = "ad_link";
    public static String adLink = "ad_link";
    /**
     * materialName and materialLabel both hold "material_name", so either name reads the same
     * entry.
     */
    public static String materialName = "material_name";
    public static String materialId = "material_id";
    public static String pageSize = "page_size";
    public static String adMode = "ad_mode";
    public static String videoId = "video_id";
    public static String videoLink = "video_link";
    public static String title = "title";
    public static String exposureTime = "exposure_time";
    public static String advertisementId = "advertisement_id";
    public static String ideaId = "idea_id";
    public static String instructions = "instructions";
    public static String result = "result";
    /**
     * extendInfo and extendInfoKey both hold "extend_info". extendInfo2 is a different key.
     */
    public static String extendInfo = "extend_info";
    public static String name = "name";
    public static String completedTime = "completed_time";
    public static String idKey = "id";
    public static String extendInfo2 = "extend_info2";
    public static String remainingStock = "remaining_stock";
    public static String endTime = "end_time";
    public static String type = "type";
    public static String latitude = "latitude";
    public static String advertisementInfos = "advertisement_infos";
    public static String screenClickPoint = "screen_click_point";
    public static String materialFileId = "material_file_id";
    public static String playback = "playback";
    public static String status = "status";
    public static String requestId = "request_id";

    public static String fansId = "fans_id";
    public static String fansName = "fans_name";
    public static String broadcasterId = "broadcaster_id";
    public static String userId = "user_id";
    public static String userName = "user_name";
    public static String birthday = "birthday";
    public static String age = "age";
    public static String gender = "gender";
    public static String postcode = "postcode";
    public static String email = "email";
    public static String address = "address";
    public static String telephone = "telephone";
    public static String groupId = "group_id";

    public static String sdkVersion = "sdk_version";
    public static String pos = "pos";
    public static String lastUpdate = "last_update";
    /**
     * This holds the same text as SignUtils' own private signKey. SignUtils uses its own copy, so
     * changing this field does not change which entry buildQuery skips or which entry verifyMap
     * reads.
     */
    public static String sign = "sign";
    public static String model = "model";
    public static String ads = "ads";

    public static String desc = "desc";
    public static String icon = "icon";
    public static String hotlink = "hotlink";
    public static String longitude = "longitude";
    public static String rtmp = "rtmp";
    public static String channel = "channel";
    public static String confirmResult = "confirm_result";
    public static String amount = "amount";
    public static String imageClickPoint = "image_click_point";
    public static String licenseUrl = "license_url";
    public static String displayTime = "display_time";
    public static String commission = "commission";
    public static String dcConfiguration = "dc_configuration";
    /**
     * The value is spelled "flowctrl_configuration", which is shorter than the field name
     * suggests, so match on the value and not on the field name.
     */
    public static String flowControlConfiguration = "flowctrl_configuration";
    public static String hosts = "hosts";

    public static String broadcasterName = "broadcaster_name";
    public static String appId = "app_id";
    public static String timestamp = "timestamp";
    public static String appKey = "app_key";
    public static String bizType = "biz_type";
    public static String grabStatus = "grab_status";
    /**
     * thumbnailPath and thumbnail both hold "thumbnail".
     */
    public static String thumbnailPath = "thumbnail";
    public static String renderType = "render_type";
    public static String frequency = "frequency";
    public static String minAdTime = "min_ad_time";
    public static String url = "url";
    /**
     * TokenManager copies the string stored under this key in the config JSON into its sdkKey
     * field, and gets null when the key is absent.
     */
    public static String sdkKey = "sdk_key";
    public static String adStatus = "ad_status";
    public static String completed = "completed";
    public static String total = "total";
    public static String stayTime = "stay_time";

    public static String hub = "hub";
    public static String audienceCount = "audience_count";
    public static String currentAudienceCount = "current_audience_count";
    public static String startTime = "start_time";
    /**
     * TokenManager reads both configuration keys from the saved config JSON and keeps them as raw
     * strings, without parsing them.
     */
    public static String configuration = "configuration";
    public static String featureConfiguration = "feature_configuration";
    public static String faceCount = "face_count";
    public static String followCount = "follow_count";
    public static String grabbed = "grabbed";
    public static String effectiveWatchTime = "effective_watch_time";
    public static String reason = "reason";
    public static String requestReportData = "request_report_data";
    public static String grabResult = "grab_result";
    public static String grabStartTime = "grab_start_time";
    /**
     * commissionUnitPriceField and commissionUnitPrice hold the same "commission_unit_price"
     * value.
     */
    public static String commissionUnitPriceField = "commission_unit_price";
    public static String adEnable = "ad_enable";
    public static String imei = "imei";
    public static String materialLabel = "material_name";
    public static String extendInfoKey = "extend_info";
    public static String tags = "tags";
    public static String imeiMd5 = "imei_md5";
    public static String grabEndTime = "grab_end_time";

    public static String idfa = "idfa";
    public static String osVersion = "os_version";
    public static String androidId = "android_id";
    public static String networkType = "network_type";
    public static String androidIdMd5 = "android_id_md5";
    public static String appList = "app_list";
    public static String screenSize = "screen_size";
    public static String uuid = "uuid";

    public static int intValueOne = 1;
    public static int intValueTwo = 2;

    /**
     * Unlike the snake_case keys, this one is capitalised. TokenManager looks up the token in the
     * config JSON under exactly this spelling, and JSON lookups are case-sensitive.
     */
    public static String authorization = "Authorization";
    /**
     * verifyMap hashes only the value stored under this key, not the rest of the map.
     */
    public static String data = "data";

    public static String enable = "enable";
    /**
     * TokenManager reads expire from the token's first Base64 chunk as a count of hours. It reads
     * create_time from the second chunk and uses it as the fetch time.
     */
    public static String expire = "expire";
    public static String createTime = "create_time";
    public static String logEnable = "log_enable";
    public static String curPage = "cur_page";
    public static String commissionUnitPrice = "commission_unit_price";
    public static String triggers = "triggers";
    public static String thumbnail = "thumbnail";
    public static String link = "link";
    public static String triggerAction = "trigger_action";
    public static String actionId = "action_id";
    public static String actionTip = "action_tip";
    public static String globalEnable = "global_enable";
    public static String fansCount = "fans_count";
    public static String clickTime = "click_time";
    public static String imageSize = "image_size";
    public static String displayFrames = "display_frames";
    public static String live = "live";
    public static String supportedClients = "supported_clients";
    /**
     * The two licence file names differ only by the leading underscore, so they name two separate
     * files.
     */
    public static String hiddenLicenseFileName = "_SenseME_Online.lic";
    public static String licenseFileName = "SenseME_Online.lic";

    public static String supportAdModes = "support_ad_modes";
    /**
     * adSlogan and adSloganKey both hold "ad_slogan".
     */
    public static String adSlogan = "ad_slogan";
    public static String adLinkField = "ad_link";
    public static String appVersion = "app_version";
    public static String adSloganKey = "ad_slogan";
    /**
     * The value is "reportdata" with no underscore, so it is a different key from
     * requestReportData's "request_report_data".
     */
    public static String reportData = "reportdata";
    /**
     * The value is 60 × 60 × 1000 = 3,600,000. TokenManager multiplies validHours by it, so an
     * expire of 24 becomes 86,400,000 ms. Because it is a long, that product is computed in long
     * arithmetic.
     */
    public static long oneHourMillis = 3600000L;

}
