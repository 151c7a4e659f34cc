/*
 * Numbered request codes and string tags kept in one place. ApplicationClass.refreshToken passes
 * CODE_REFRESH_TOKEN both when building its request and to the ErrorResponseHandler, so success
 * and error replies can be matched to the refresh call. The codes fall into groups by hundreds:
 * 1xx for login, 2xx for downloads, 3xx for lists and the dashboard, 4xx and 5xx for items and
 * attachments, 6xx for bulk sync and 7xx for Firebase.
 */
package com.selvatro.scat_android.constants;

/**
 * A new code should not reuse any existing number, or a handler matching on the value could not
 * tell the two requests apart.
 */
public class APIRequestCode {

    public static final int CODE_DOWNLOAD_DOC_FILE = 202;
    public static final int CODE_DOWNLOAD_IMAGE = 201;

    public static final int CODE_LOGIN = 100;
    /**
     * The one code from this class used in ApplicationClass.refreshToken.
     */
    public static final int CODE_REFRESH_TOKEN = 101;

    public static final int CODE_FIREBASE_SAVE_TOKEN = 701;
    public static final int CODE_FIREBASE_UPDATE_TOKEN = 703;
    public static final int CODE_FIREBASE_DELETE_TOKEN = 704;

    //** ITEM ACTION**//
    public static final int CODE_GET_FINDING_ITEMS = 401;

    //** ITEM ACTIONS AND ATTACHMENTS **//
    public static final int CODE_SAVE_ACTION = 501;
    public static final int CODE_UPDATE_ACTION = 502;
    public static final int CODE_UPLOAD_ATTACHMENT = 503;
    public static final int CODE_DELETE_ATTACHMENT = 504;
    public static final int CODE_GET_ATTACHMENTS = 506;

    //** GET SPECIFIC FINDINGS **//
    public static final int CODE_GET_PROJECT_LIST = 301;
    public static final int CODE_GET_USERS = 302;
    public static final int CODE_GET_DECKS = 304;
    /**
     * 303 and 304 are listed out of numeric order but are distinct values.
     */
    public static final int CODE_GET_SPECIFIC_AREAS = 303;

    //** GET DASHBOARD **//
    public static final int CODE_GET_CHART_DATA = 306;
    public static final int CODE_GET_CONDITIONS = 308;
    public static final int CODE_GET_GENERAL_AREAS = 307;
    public static final int CODE_GET_ALL_DISCIPLINES = 305;

    //** BULK SYNC **//
    public static final int CODE_BULK_DISPOSITION_ITEMS = 601;
    public static final int CODE_BULK_SYNC_DELETE_ATTACHMENTS = 602;

    // REQUESTS TAG
    public static final String TAG_GET_ACTION_LOGS = "get-action-logs";
    public static final String TAG_DOWNLOAD_IMAGE = "download-image";
    public static final String TAG_DOWNLOAD_DOC_FILE = "download-doc-file";
    public static final String TAG_LOGIN = "login-tag";
    public static final String TAG_REFRESH_TOKEN = "refresh-token-tag";
    public static final String TAG_GET_PROJECT_LIST = "get-project-list";
    public static final String TAG_GET_USERS = "get-users";
    public static final String TAG_GET_DISCIPLINES = "get-disciplines";
    public static final String TAG_GET_SPECIFIC_AREAS = "get-venues";
    public static final String TAG_GET_GENERAL_AREAS = "get_general-areas";
    public static final String TAG_GET_CONDITIONS = "get-conditions";
    public static final String TAG_GET_CHART_DATA = "get-TAG_GET_CHART_DATA-types";

    /**
     * The REQUEST_TAG_ strings are broader group names than the TAG_ strings above; both sets are
     * free-form text with no shared format.
     */
    public static final String REQUEST_TAG = "UNIVERSAL-REQUEST-TAG";
    public static final String REQUEST_TAG_DETAILS = "REQUEST-DETAILS";
    public static final String REQUEST_TAG_DASHBOARD = "REQUEST-DASHBOARD";
    public static final String REQUEST_TAG_LIST = "REQUEST-LIST";
    public static final String REQUEST_TAG_PDF = "REQUEST-PDF";
    public static final String REQUEST_TAG_SERVICE = "REQUEST_TAG_SERVICE";
    public static final String REQUEST_TAG_BULK = "REQUEST-BULK";

}
