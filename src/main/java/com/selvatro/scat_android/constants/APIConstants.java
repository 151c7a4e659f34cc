/*
 * Gathers the shared strings used when talking to the server: endpoint and action names, parameter
 * and header keys, fixed header values and error texts. The domain, image domain and both secret
 * keys are not literals. They are copied from ApplicationClass's static getters while this class
 * is being initialised, so a change to the scat.domain or scat.image.domain system property after
 * that point is not seen here. All other values are fixed string literals.
 */
package com.selvatro.scat_android.constants;

import com.selvatro.scat_android.business.ApplicationClass;

public class APIConstants {

    /**
     * Evaluated once during static initialisation of this class. Set the system property before
     * any code touches APIConstants, or the default address is kept for the life of the process.
     */
    public static final String DOMAIN = ApplicationClass.getDomain();
    public static final String DOWNLOAD_IMAGE_URL = ApplicationClass.getImageDomain();

    // API KEYS
    public static final String API_SIGN_IN_SECRET_KEY = ApplicationClass.getSignInSecretKey();
    /**
     * Fixed when this class loads, like DOMAIN. ApplicationClass.refreshToken calls
     * getRefreshSecretKey() directly instead of reading this field.
     */
    public static final String API_REFRESH_SECRET_KEY = ApplicationClass.getRefreshSecretKey();

    // API CONSTANTS
    public static final String SCAT_URL = "SCATMobile";
    /**
     * Plain string literals like this one are compile-time constants that Java copies into each
     * class that uses them. Reading them does not load APIConstants, unlike DOMAIN and the key
     * fields, and a changed value only takes effect once the using classes are recompiled.
     */
    public static final String COMMON_MOBILE = "CommonMobile";

    public static final String FIREBASE_MOBILE = "FireBaseMobile";


    //** API/MODULE NAME FOR LOGIN **//
    public static final String LOGIN_API_AUTH = "Auth";
    //** API  FOR LOGIN **//
    public static final String LOGIN_API_LOGIN = "login";
    public static final String LOGIN_API_REFRESH_TOKEN = "refreshAccessToken";
    public static final String LOGIN_API_SIGNIN = "signin";
    // PARAMS
    public static final String LOGIN_PARAM_EMAIL = "email";
    public static final String LOGIN_PARAM_PASSWORD = "password";
    public static final String LOGIN_PARAM_ACCESS_TOKEN = "access_token";
    public static final String LOGIN_PARAM_REFRESH_TOKEN = "refresh_token";
    public static final String LOGIN_PARAM_CLIENT_SECRET = "secret_key";

    //** HEADERS **//
    public static final String HEADER_DEVICE_ID = "Device_id";
    public static final String HEADER_GLOBAL_PROJECT_ID = "Global_project_id";
    public static final String HEADER_GLOBAL_USER_ID = "Global_user_id";
    public static final String HEADER_IS_I_95_MOBILE = "Isi95mobile";
    public static final String HEADER_MODULE_NAME = "Module_name";
    public static final String HEADER_PLATFORM = "Platform";
    /**
     * The literal four-character text "true", not a boolean.
     */
    public static final String HEADER_VALUE_IS_MOBILE = "true";
    public static final String HEADER_VALUE_MODULE_NAME = "module.action_log";
    public static final String HEADER_VALUE_PLATFORM = "Android";

    //** FIREBASE **//
    public static final String FIREBASE_API_SAVE_FIREBASE_TOKEN = "saveFirebaseToken";
    public static final String FIREBASE_API_UPDATE_FIREBASE_TOKEN = "updateFirebaseToken";
    public static final String FIREBASE_API_DELETE_FIREBASE_TOKEN = "deleteFirebaseToken";
    // PARAMS FOR FIREBASE
    public static final String FIREBASE_PARAM_TOKEN = "token";
    public static final String FIREBASE_PARAM_NEW_TOKEN = "new_token";
    public static final String FIREBASE_PARAM_OLD_TOKEN = "old_token";
    public static final String FIREBASE_PARAM_MODULE = "module";
    public static final String FIREBASE_VALUE_MODULE_VALUE = "Finding Log";
    //** API GET **//
    public static final String API_GET_USERS = "getUsers";
    public static final String API_GET_DECKS = "getConditions";
    public static final String API_GET_SPECIFIC_AREAS = "getSpecificAreas";
    public static final String API_GET_SHIP_LIST = "getShipList";
    public static final String API_GET_DISCIPLINES = "getDisciplines";
    public static final String API_GET_CHART_DATA = "getChartData";
    public static final String API_GET_CONDITIONS = "getConditions";
    public static final String API_GET_GENERAL_AREAS = "getGeneralAreas";


    /**
     * ERROR_CONNECTION_PROBLEM and ERR_CONNECTION_PROBLEM hold the same text but are separate
     * constants, so a wording change must be made to both to keep them alike.
     */
    public static final String ERROR_CONNECTION_PROBLEM = "Problem Connecting to Server";
    public static final String ERR_CONNECTION_PROBLEM = "Problem Connecting to Server";
    public static final String ERR_SESSION_EXPIRED = "Session Expired. Please logout your account.";
    public static final String ERR_FORBIDDEN = "Not authorized for the action.";
    public static final String ERR_WRONG_USERNAME_PASSWORD = "WRONG USERNAME/PASSWORD";
    public static final String ERR_EXPIRED_TOKEN = "Expired token";
    public static final String ERR_OFFLINE_MODE = "No Internet Connection.";
    public static final String ERR_ERROR = "Error";


    public static final String PARAM_ON_HIGH_SETTLEMENT_CLAIM_LIST = "onhigh_settlement_claim_list";

    // SPECIFIC AREA PARAMETERS
    public static final String PARAM_SPECIFIC_AREA_ID = "specific_area_id";


    //** GLOBAL KEYS VALUE FOR THE PARAMETERS **//
    public static final String PARAM_RESPONSIBLE_TEAM = "responsible_team";
    /**
     * PARAM_STATUS and PARAM_DUE_DATE hold the same strings as BULK_PARAM_STATUS and
     * BULK_PARAM_DUE_DATE. They are still separate constants, so editing one leaves the other
     * unchanged.
     */
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_PRIORITY = "priority";
    public static final String PARAM_ACTION_OWNER = "action_owner";
    public static final String PARAM_FINDINGS_OWNER = "findings_owner";
    public static final String PARAM_DUE_DATE = "due_date";


    //** GENERAL AREA **//
    public static final String PARAM_GENERAL_AREA_ID = "general_area_id";

    // SCAT PARAMS
    public static final String PARAM_SHIP_ID = "ship_id";
    public static final String PARAM_CONDITION2 = "condition2";
    public static final String PARAM_CREATED_DATE = "created_date";
    public static final String PARAM_FINDING_OWNER_ID = "findings_owner_id";
    public static final String PARAM_CORRECTIVE_ACTIONS = "corrective_actions";
    public static final String PARAM_PROGRESS_COMMENTS = "progress_comments";
    public static final String PARAM_DATE_COMPLETED = "date_completed";
    public static final String PARAM_COST = "cost";

    public static final String PARAM_CONDITION_ID = "condition_id";
    public static final String PARAM_SHORESIDE_RESPONSIBLE = "shoreside_responsible";
    public static final String PARAM_SHIPBOARD_RESPONSIBLE = "shipboard_responsible";
    public static final String PARAM_DATE_OF_CLAIM = "date_of_claim";
    public static final String PARAM_FUNDED = "funded";
    public static final String PARAM_EXPOSURE = "exposure";
    public static final String PARAM_COLUMN = "column";
    public static final String PARAM_ID = "id";
    public static final String PARAM_OBSERVATIONS = "observations";

    //** BULK **//
    public static final String API_GET_FINDINGS = "getFindings";
    // PARAMS
    public static final String BULK_PARAM_PROJECT_ID = "project_id";
    /**
     * Equal to PARAM_SHIP_ID and DISPOSITION_LIST_PARAM_SHIP_ID; all three are "ship_id" and each
     * can be changed on its own.
     */
    public static final String BULK_PARAM_SHIP_ID = "ship_id";
    public static final String BULK_PARAM_ITEMS = "items";
    public static final String BULK_PARAM_ACTION_LOGS = "acction_logs";
    public static final String BULK_PARAM_ATTACHMENTS = "attachments";
    public static final String BULK_PARAM_COMMENTS = "comments";
    public static final String BULK_PARAM_ID = "id";
    public static final String BULK_PARAM_REMARKS = "remarks";
    public static final String BULK_PARAM_SAFETY_OWNER = "safety_owner";
    public static final String BULK_PARAM_DISCIPLINE = "discipline";
    public static final String BULK_PARAM_AREA = "deck";
    public static final String BULK_PARAM_DECK = "area";
    public static final String BULK_PARAM_DESCRIPTION = "description";
    public static final String BULK_PARAM_STATUS = "status";
    public static final String BULK_PARAM_PROVIDER = "provider";
    public static final String BULK_PARAM_DUE_DATE = "due_date";
    public static final String BULK_PARAM_DECK_ID = "deck_id";
    public static final String BULK_PARAM_QUANTITY = "quantity";
    public static final String BULK_PARAM_AREA_ID = "area_id";

    //FILENAME CONSTANT FOR BULK
    public static final String BULK_PARAM_FILENAME = "filename";
    /**
     * Same "filename" key as BULK_PARAM_FILENAME, kept under two names.
     */
    public static final String ATTACHMENT_PARAM_FILENAME = "filename";


    //** ATTACHMENTS **//
    // API
    public static final String ATTACHMENT_API_UPLOAD_ATTACHMENT = "uploadAttachment";
    public static final String ATTACHMENT_API_DELETE_ATTACHMENT = "deleteAttachment";
    // PARAMS
    public static final String ATTACHMENT_PARAM_FILE = "file";
    /**
     * Another "id" key, equal in value to PARAM_ID and BULK_PARAM_ID but an independent constant.
     */
    public static final String ATTACHMENT_PARAM_ID = "id";


    //** DISPOSITION LIST APIs **//
    public static final String DISPOSITION_LIST_UPDATE_DISPOSITION_ITEM = "updateFindings";
    public static final String DISPOSITION_LIST_GET_ATTACHMENTS = "getAttachments";
    /**
     * Action names for updating and saving are distinct strings, so the constant chosen decides
     * which action is named.
     */
    public static final String SAFETY_FIRST_SAVE_SAFETY_ITEM = "saveFindings";

    // PARAMS FOR DISPOSITION LIST
    public static final String DISPOSITION_LIST_PARAM_IDS = "ids";
    public static final String DISPOSITION_LIST_PARAM_SHIP_ID = "ship_id";

    // BULK SYNC APIs
    public static final String BULK_API_SYNC_FINDINGS = "bulkSyncFindings";

    /**
     * Another plain action-name literal, used the same way as the GET names above.
     */
    public static final String BULK_API_SYNC_DELETE_ATTACHMENTS = "bulkDeleteAttachments";


}
