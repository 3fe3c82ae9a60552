package com.paytm.merchants.constant;

/**
 * The type Constant.
 */
public interface Constant {

    /**
     * The constant DEVICEID.
     */
    String DEVICEID = "deviceid";

    /**
     * static boolean value for add and remove logs.
     */
    boolean IS_LOG_ENABLE = true;


    /**
     * static from key for bundle.
     */
    String KEY = "key_intent";

    /**
     * The constant NA.
     */
    String NA = "NA";

    /**
     * picked at the store Id
     */

    String PICK_AT_STORE = "10000000000000000000000";

    /**
     * The constant SIGN_UP_LINK.
     */
    String SIGN_UP_LINK = "https://merchant.example/signup";

    /**
     * The interface Network.
     */
    interface NETWORK {
        /**
         * The constant CONTENT_TYPE.
         */
        String CONTENT_TYPE = "Content-Type";
    }

    /**
     * The interface Url params.
     */
    interface UrlParams {
        /**
         * The constant STATUS.
         */
        String STATUS = "status";
        /**
         * The constant FULFILLMENT.
         */
        String FULFILLMENT = "fulfillment";
        /**
         * The constant PLACE_AFTER.
         */
        String PLACE_AFTER = "placed_after";
        /**
         * The constant PLACE_BEFORE.
         */
        String PLACE_BEFORE = "placed_before";
        /**
         * The constant RETURN_AFTER.
         */
        String RETURN_AFTER = "return_after";
        /**
         * The constant RETURN_BEFORE.
         */
        String RETURN_BEFORE = "return_before";
        /**
         * The constant FULFILLMENT_ID.
         */
        String FULFILLMENT_ID = "fulfillment_id";
        /**
         * The constant VERIFICATION_STATUS.
         */
        String VERIFICATION_STATUS = "verification_status";
        /**
         * The constant LIMIT.
         */
        String LIMIT = "limit";
        /**
         * The constant BEFORE_ID.
         */
        String BEFORE_ID = "before_id";
        /**
         * The constant AFTER_ID.
         */
        String AFTER_ID = "after_id";

        /**
         * The constant EXCLUDE_DIGITAL.
         */
        String EXCLUDE_DIGITAL = "exclude_digital";
        /**
         * The constant ORDER_ID.
         */
        String ORDER_ID = "order_id";

        /**
         * The constant DIRECTION.
         */
        String DIRECTION = "direction";

        /**
         * The constant VISIBILITY.
         */
        String VISIBILITY = "visibility";

        /**
         * The constant IS_IN_STOCK.
         */
        String IS_IN_STOCK = "is_in_stock";
    }

    /**
     * The interface Search u rl params.
     */
    interface SearchURLParams {
        /**
         * The constant STATUS.
         */
        String STATUS = "status";
        /**
         * The constant FULFILLMENT_ID.
         */
        String FULFILLMENT_ID = "fulfillment_id";
        /**
         * The constant TRACKING_NUMBER.
         */
        String TRACKING_NUMBER = "tracking_number";
        /**
         * The constant DIGITAL_ORDER.
         */
        String DIGITAL_ORDER = "checkDigitalOrder";

        /**
         * The constant ORDER_ID.
         */
        String ORDER_ID = "order_id";

        /**
         * The constant ID.
         */
        String ID = "id";
        /**
         * The constant PRODUCT_ID.
         */
        String PRODUCT_ID = "product_id";
        /**
         * The constant SKU_ID.
         */
        String SKU_ID = "sku";

        /**
         * The constant MANIFEST_ID.
         */
        String MANIFEST_ID = "manifest_id";

        /**
         * The constant ITEM_ID.
         */
        String ITEM_ID = "item_id";

        /**
         * The constant SHIPPER_ID.
         */
        String SHIPPER_ID = "shipper_id";
        /**
         * The constant WAREHOUSE_ID.
         */
        String WAREHOUSE_ID = "fulfillment_service_id";
        /**
         * The constant ORDER_ITEM_ID.
         */
        String ORDER_ITEM_ID = "order_item_id";
    }

    /**
     * The interface Search catalog u rl params.
     */
    interface SearchCatalogURLParams {
        /**
         * The constant STATUS.
         */
        String STATUS = "status";
        /**
         * The constant PRODUCT_ID.
         */
        String PRODUCT_ID = "product_id";
        /**
         * The constant SKU_ID.
         */
        String SKU_ID = "sku";

        /**
         * The constant ID.
         */
        String ID = "id";

        /**
         * The constant FULFILLMENT_SERVICE.
         */
        String FULFILLMENT_SERVICE = "fulfillment_service";
        /**
         * The constant PAYTM_SKU.
         */
        String PAYTM_SKU = "paytm_sku";

        /**
         * The constant MERCHANT_SKU.
         */
        String MERCHANT_SKU = "skus";

        /**
         * The constant EXCLUDE_FULFILLMENT_SERVICE.
         */
        String EXCLUDE_FULFILLMENT_SERVICE = "exclude_fulfillment_service";

        /**
         * The constant PRODUCT_NAME.
         */
        String PRODUCT_NAME = "name";

        /**
         * The constant CATEGORY_ID.
         */
        String CATEGORY_ID = "category_id";

        /**
         * The constant MAX_PRICE.
         */
        String MAX_PRICE = "hprice";

        /**
         * The constant MIN_PRICE.
         */
        String MIN_PRICE = "lprice";
    }

    /**
     * The interface Add poduct params.
     */
    interface AddPoductParams {
        /**
         * Search param string.
         */
        String SEARCH_PARAM = "?columns=id,name";
        /**
         * The constant CATEGORY.
         */
        String CATEGORY = "category";
        /**
         * The constant VERTICAL.
         */
        String VERTICAL = "vertical";
        /**
         * The constant BRAND.
         */
        String BRAND = "brand";
        /**
         * The constant DEFAULT_BRAND.
         */
        String DEFAULT_BRAND = "default";
        /**
         * The constant DEFAULT_BRAND_ID.
         */
        String DEFAULT_BRAND_ID = "439730";
    }

    /**
     * The interface Webservice gtm.
     */
    interface WEBSERVICE_GTM {
        /**
         * Force update string.
         */
        String FORCE_UPDATE = "FORCE_UPDATE";
        /**
         * The constant BASE_URL_SEARCH_PAYTM.
         */
        String BASE_URL_SEARCH_PAYTM = "BASE_URL_SEARCH_PAYTM";
        /**
         * The constant BASE_URL_IMAGE.
         */
        String BASE_URL_IMAGE = "BASE_URL_IMAGE";
        /**
         * The constant API_ORDER.
         */
        String API_ORDER = "API_ORDER";
        /**
         * The constant API_ORDER_SEARCH.
         */
        String API_ORDER_SEARCH = "API_ORDER_SEARCH";
        /**
         * The constant API_ORDER_ITEM.
         */
        String API_ORDER_ITEM = "API_ORDER_ITEM";
        /**
         * The constant API_PRODUCT.
         */
        String API_PRODUCT = "API_PRODUCT";
        /**
         * The constant VERSION_NAME.
         */
        String VERSION_NAME = "VERSION_NAME";
        /**
         * The constant VERSION_CODE.
         */
        String VERSION_CODE = "VERSION_CODE";
        /**
         * The constant API_VERIFY_FAIL.
         */
        String API_VERIFY_FAIL = "API_VERIFY_FAIL";
        /**
         * The constant API_VERIFY_EMAIL.
         */
        String API_VERIFY_EMAIL = "API_VERIFY_EMAIL";
        /**
         * The constant API_CHECK_UPADTE.
         */
        String API_CHECK_UPADTE = "API_CHECK_UPADTE";
        /**
         * The constant API_IMAGE_DOWNLOAD.
         */
        String API_IMAGE_DOWNLOAD = "API_IMAGE_DOWNLOAD";
        /**
         * The constant RETURN_POLICY.
         */
        String RETURN_POLICY = "RETURN_POLICY";
        /**
         * The constant API_PINCODE_SERVICE.
         */
        String API_PINCODE_SERVICE = "API_PINCODE_SERVICE";
        /**
         * The constant API_PINCODE_SERVICE_WAREHOUSE.
         */
        String API_PINCODE_SERVICE_WAREHOUSE = "API_PINCODE_SERVICE_WAREHOUSE";
        /**
         * The constant API_SAVE_QRCODE_URL.
         */
        String API_SAVE_QRCODE_URL = "API_SAVE_QRCODE_URL";

        /**
         * The constant API_SAVE_QRCODE_NEW.
         */
        String API_SAVE_QRCODE_NEW = "API_SAVE_QRCODE_NEW";
        /**
         * The constant API_GET_SUPPORT_FIELDS.
         */
        String API_GET_SUPPORT_FIELDS = "API_GET_SUPPORT_FIELDS";
        /**
         * The constant API_GET_SUPPORT_CATEGORY.
         */
        String API_GET_SUPPORT_CATEGORY = "API_GET_SUPPORT_CATEGORY";
        /**
         * The constant API_SUPPORTS_BASE_URL.
         */
        String API_SUPPORTS_BASE_URL = "API_SUPPORTS_BASE_URL";
        /**
         * The constant API_GET_USER_PERMISSION.
         */
        String API_GET_USER_PERMISSION = "API_GET_USER_PERMISSION";
        /**
         * The constant API_GET_WAREHOUSE_LIST.
         */
        String API_GET_WAREHOUSE_LIST = "API_GET_WAREHOUSE_LIST";
        /**
         * The constant API_GET_QRCODE_LIST.
         */
        String API_GET_QRCODE_LIST = "API_GET_QRCODE_LIST";
        /**
         * The constant API_REMOVE.
         */
        String API_REMOVE = "API_REMOVE";
        /**
         * The constant API_PICKER_INFO.
         */
        String API_PICKER_INFO = "API_PICKER_INFO";
        /**
         * The constant API_EMAILID_CHECK.
         */
        String API_EMAILID_CHECK = "API_EMAILID_CHECK";

        /**
         * The constant API_RESET_PASSWORD.
         */
        String API_RESET_PASSWORD = "API_RESET_PASSWORD";

        /**
         * The constant API_RESET_PASSWORD1.
         */
        String API_RESET_PASSWORD1 = "API_RESET_PASSWORD1";

        /**
         * The constant API_AUTHORIZE_USER.
         */
        String API_AUTHORIZE_USER = "API_AUTHORIZE_USER";

        /**
         * The constant API_AUTH_ACCESS_TOKEN.
         */
        String API_AUTH_ACCESS_TOKEN = "API_AUTH_ACCESS_TOKEN";

        /**
         * The constant API_AUTH_LOGIN.
         */
        String API_AUTH_LOGIN = "API_AUTH_LOGIN";

        /**
         * The constant API_SUPPORT_UPLOAD_DOC.
         */
        String API_SUPPORT_UPLOAD_DOC = "API_SUPPORT_UPLOAD_DOC";

        /**
         * The constant BASEURL_FULFILLMENT.
         */
        String BASEURL_FULFILLMENT = "BASEURL_FULFILLMENT";
        /**
         * The constant BASEURL_FULFILLMENT_PAYOUTS.
         */
        String BASEURL_FULFILLMENT_PAYOUTS = "BASEURL_FULFILLMENT_PAYOUTS";
        /**
         * The constant BASEURL_MASTERAPI.
         */
        String BASEURL_MASTERAPI = "BASEURL_MASTERAPI";
        /**
         * The constant LOG_IN.
         */
        String LOG_IN = "LOG_IN";

        /**
         * The constant API_RESEND_PICKUP_CODE_URL.
         */
        String API_RESEND_PICKUP_CODE_URL = "API_RESEND_PICKUP_CODE_URL";


        /**
         * Auth url string.
         */
        String AUTH_URL = "AUTH_URL";

        /**
         * The constant REDIRECT_URI.
         */
        String REDIRECT_URI = "REDIRECT_URI";

        /**
         * The constant REMOVE_URL_DEV.
         */
        String REMOVE_URL_DEV = "REMOVE_URL_DEV";

        /**
         * The constant API_SIGNUP.
         */
        String API_SIGNUP = "API_SIGNUP";

        /**
         * The constant API_RESET_PSSWORD_LINK.
         */
        String API_RESET_PSSWORD_LINK = "API_RESET_PSSWORD_LINK";
        /**
         * The constant API_SEND_VERIFY_LINK.
         */
        String API_SEND_VERIFY_LINK = "API_SEND_VERIFY_LINK";

        /**
         * The constant OAUTH_TOKEN.
         */
        String OAUTH_TOKEN = "OAUTH_TOKEN";


        /**
         * The constant HEADER_VALUE.
         */
        public static final String HEADER_VALUE = "application/x-www-form-urlencoded;charset=UTF-8";
        /**
         * The constant HEADER_VALUE_JSON.
         */
        public static final String HEADER_VALUE_JSON = "application/json";
        /**
         * The constant GRANT_CODE.
         */
        public static final String GRANT_CODE = "authorization_code";
        /**
         * The constant API_ORDER_ACK.
         */
        String API_ORDER_ACK = "API_ORDER_ACK";

        /**
         * The constant API_OTP_SEND.
         */
        String API_OTP_SEND = "API_OTP_SEND";
        /**
         * The constant API_OTP_MOBILE_CHANGE_SEND.
         */
        String API_OTP_MOBILE_CHANGE_SEND = "API_OTP_MOBILE_CHANGE_SEND";
        /**
         * The constant API_OTP_VERIFY.
         */
        String API_OTP_VERIFY = "API_OTP_VERIFY";

        /**
         * The constant API_REPLACEMENT_ORDERS_URL.
         */
        String API_REPLACEMENT_ORDERS_URL = "API_REPLACEMENT_ORDERS_URL";

        /**
         * The constant API_MARK_HANDOVER_URL.
         */
        String API_MARK_HANDOVER_URL = "API_MARK_HANDOVER_URL";

        /**
         * The constant CATALOG_PRODUCT_DETAIL.
         */
        String CATALOG_PRODUCT_DETAIL = "CATALOG_PRODUCT_DETAIL";

        /**
         * The constant API_ITEM_DETAIL_ACTION_ACCEPT_TOPACK.
         */
        String API_ITEM_DETAIL_ACTION_ACCEPT_TOPACK = "API_ITEM_DETAIL_ACTION_ACCEPT_TOPACK";

        /**
         * The constant API_ITEM_DETAIL_ACTION_REJECT_TOPACK.
         */
        String API_ITEM_DETAIL_ACTION_REJECT_TOPACK = "API_ITEM_DETAIL_ACTION_REJECT_TOPACK";

        /**
         * The constant API_ITEM_DETAIL_ACTION_MANIFEST_DOWNLOAD_PACKING_SLIP.
         */
        String API_ITEM_DETAIL_ACTION_MANIFEST_DOWNLOAD_PACKING_SLIP = "API_ITEM_DETAIL_ACTION_MANIFEST_DOWNLOAD_PACKING_SLIP";

        /**
         * The constant API_ORDER_COURIER_NAME.
         */
        String API_ORDER_COURIER_NAME = "API_ORDER_COURIER_NAME";

        /**
         * The constant API_ORDER_COURIER_NAME_WITH_ID.
         */
        String API_ORDER_COURIER_NAME_WITH_ID = "API_ORDER_COURIER_NAME_WITH_ID";

        /**
         * The constant API_RATING.
         */
        String API_RATING = "API_RATING";

        /**
         * The constant BASE_URL_CATALOG.
         */
        String BASE_URL_CATALOG = "BASE_URL_CATALOG";

        /**
         * The constant VERTICAL.
         */
        String VERTICAL = "VERTICAL";

        /**
         * The constant API_TERMS_ACCEPT.
         */
        String API_TERMS_ACCEPT = "API_TERMS_ACCEPT";
        /**
         * The constant API_TERMS_GET.
         */
        String API_TERMS_GET = "API_TERMS_GET";


        /**
         * The constant API_REVIEWS.
         */
        String API_REVIEWS = "API_REVIEWS";

        /**
         * The constant API_ORDER_STATUS.
         */
        String API_ORDER_STATUS = "API_ORDER_STATUS";


        /**
         * The constant API_ORDER_CREATE_SHIPMENT.
         */
        String API_ORDER_CREATE_SHIPMENT = "API_ORDER_CREATE_SHIPMENT";

        /**
         * The constant API_DOWNLAOD_MANIFEST.
         */
        String API_DOWNLAOD_MANIFEST = "API_DOWNLAOD_MANIFEST";

        /**
         * The constant API_SELLER_VALIDATE.
         */
        String API_SELLER_VALIDATE = "API_SELLER_VALIDATE";

        /**
         * The constant API_SELLER_NEW_VALIDATE.
         */
        String API_SELLER_NEW_VALIDATE = "API_SELLER_NEW_VALIDATE";

        /**
         * The constant API_SALESFORCE_TOKEN.
         */
        String API_SALESFORCE_TOKEN = "API_SALESFORCE_TOKEN";

        /**
         * The constant BASE_URL_CATALOG_QC.
         */
        String BASE_URL_CATALOG_QC = "BASE_URL_CATALOG_QC";

        /**
         * The constant BASE_URL_CATALOG_V2.
         */
        String BASE_URL_CATALOG_V2 = "BASE_URL_CATALOG_V2";


        /**
         * The constant API_CATALOG.
         */
        String API_CATALOG = "API_CATALOG";

        /**
         * The constant API_CATALOG_LIST_V2.
         */
        String API_CATALOG_LIST_V2 = "API_CATALOG_LIST_V2";


        /**
         * The constant API_ORDER_MANIFEST_INVOICE.
         */
        String API_ORDER_MANIFEST_INVOICE = "API_ORDER_MANIFEST_INVOICE";

        /**
         * The constant API_V2_ORDER_MANIFEST_INVOICE.
         */
        String API_V2_ORDER_MANIFEST_INVOICE = "API_V2_ORDER_MANIFEST_INVOICE";

        /**
         * The constant API_ORDER_GENERATE_INVOICE.
         */
        String API_ORDER_GENERATE_INVOICE = "API_ORDER_GENERATE_INVOICE";

        /**
         * The constant API_ORDER_CREATE_PACKET.
         */
        String API_ORDER_CREATE_PACKET = "API_ORDER_CREATE_PACKET";

        /**
         * The constant API_ORDER_CREATE_MANIFEST.
         */
        String API_ORDER_CREATE_MANIFEST = "API_ORDER_CREATE_MANIFEST";

        /**
         * The constant API_ORDER_SEND_PACKING_SLIP.
         */
        String API_ORDER_SEND_PACKING_SLIP = "API_ORDER_SEND_PACKING_SLIP";

        /**
         * The constant API_ORDER_SUBMIT_INVOICE.
         */
        String API_ORDER_SUBMIT_INVOICE = "API_ORDER_SUBMIT_INVOICE";

        /**
         * The constant API_IMAGES_ATTACHMENT.
         */
        String API_IMAGES_ATTACHMENT = "API_IMAGES_ATTACHMENT";

        /**
         * The constant API_SELLER_LOGOUT.
         */
        String API_SELLER_LOGOUT = "API_SELLER_LOGOUT";

        /**
         * The constant KEY_GET_CART_V1_URL.
         */
        String KEY_GET_CART_V1_URL = "mall_get_cart_url";


        /**
         * The constant KEY_GET_CART_V2_URL.
         */
        String KEY_GET_CART_V2_URL = "mall_cart";

        /**
         * The constant KEY_ADDRESS_URL.
         */
        String KEY_ADDRESS_URL = "address_url";

        /**
         * The constant KEY_MY_ORDER_URL.
         */
        String KEY_MY_ORDER_URL = "my_order_url";

        /**
         * The constant KEY_WHOLESALE_HOME_URL.
         */
        String KEY_WHOLESALE_HOME_URL = "mall_wholesale_home_page_url";

        /**
         * The constant KEY_CHECK_AVAILABILITY_URL.
         */
        String KEY_CHECK_AVAILABILITY_URL = "check_availability_url";

        /**
         * The constant KEY_IS_WS_WEEX_ENABLE.
         */
        String KEY_IS_WS_WEEX_ENABLE = "is_ws_weex_enable";

        /**
         * The constant KEY_GET_ORDER_DETAIL_URL.
         */
        String KEY_GET_ORDER_DETAIL_URL = "get_order_details_url";

        /**
         * The constant KEY_REPORT_ISSUE_URL.
         */
        String KEY_REPORT_ISSUE_URL = "report_issue_url";

        /**
         * The constant KEY_GET_USER_TOKEN_URL.
         */
        String KEY_GET_USER_TOKEN_URL = "get_user_token_url";

        /**
         * The constant KEY_MY_ORDER_ITEM_URL.
         */
        String KEY_MY_ORDER_ITEM_URL = "mall_myorder_itemsUrl";

        /**
         * The constant KEY_CATALOG_BASE_URL.
         */
        String KEY_CATALOG_BASE_URL = "catalog_base_url";

        /**
         * The constant KEY_CONTACT_US_URL.
         */
        String KEY_CONTACT_US_URL = "contact_us_ticket_url";

        /**
         * The constant KEY_SUMMARY_API.
         */
        String KEY_SUMMARY_API = "transfer_summary_api";

        /**
         * The constant KEY_PROMO_BASE_URL.
         */
        String KEY_PROMO_BASE_URL = "promo_base_url";

        /**
         * The constant KEY_WS_WX_CHECKOUT_ENABLE.
         */
        String KEY_WS_WX_CHECKOUT_ENABLE = "is_ws_wx_checkout";

        /**
         * The constant KEY_WX_CHECKOUT_BUNDLE_URL.
         */
        String KEY_WX_CHECKOUT_BUNDLE_URL = "wx_checkout_bundle_v2";

        /**
         * The constant KEY_WX_GRID_BUNDLE_URL.
         */
        String KEY_WX_GRID_BUNDLE_URL = "wx_grid_bundle_v2";


        /**
         * The constant KEY_WX_SEARCH_BUNDLE_URL.
         */
        String KEY_WX_SEARCH_BUNDLE_URL = "wx_search_bundle_v2";

        /**
         * The constant KEY_WX_COLLECTION_SEARCH_URL.
         */
        String KEY_WX_COLLECTION_SEARCH_URL = "ws_collection_search";

        /**
         * The constant KEY_WX_COLLECTION_HOME_URL.
         */
        String KEY_WX_COLLECTION_HOME_URL = "ws_collection_home";

        /**
         * The constant KEY_WX_COLLECTION_HOME_BUNDLE_URL.
         */
        String KEY_WX_COLLECTION_HOME_BUNDLE_URL = "wx_collection_home_v2";

        /**
         * The constant KEY_WX_PDP_BUNDLE_URL.
         */
        String KEY_WX_PDP_BUNDLE_URL = "wx_pdp_bundle_v2";

        /**
         * The constant KEY_WX_PDP_OPTION_BUNDLE_URL.
         */
        String KEY_WX_PDP_OPTION_BUNDLE_URL = "wx_pdp_option_v2";

        /**
         * The constant KEY_WX_WEBVIEW_BUNDLE_URL.
         */
        String KEY_WX_WEBVIEW_BUNDLE_URL = "wx_webview_bundle_v2";

        /**
         * The constant KEY_WX_CS_BUNDLE_URL.
         */
        String KEY_WX_CS_BUNDLE_URL = "wx_cs_bundle_v2";

        /**
         * The constant KEY_WX_ORDER_CONF_BUNDLE.
         */
        String KEY_WX_ORDER_CONF_BUNDLE = "wx_order_conf_bundle_v2";

        /**
         * The constant KEY_WX_ADDRESS_BUNDLE_URL.
         */
        String KEY_WX_ADDRESS_BUNDLE_URL = "wx_address_bundle_v2";

        /**
         * The constant KEY_WX_COLLECTION_BRAND_STORE_BUNDLE_URL.
         */
        String KEY_WX_COLLECTION_BRAND_STORE_BUNDLE_URL = "collection_brand_store_bundle";

        /**
         * The constant KEY_WX_ORDER_LIST_BUNDLE_URL.
         */
        String KEY_WX_ORDER_LIST_BUNDLE_URL = "wx_order_list_bundle_v2";
        /**
         * The constant KEY_WX_ORDER_DETAIL_BUNDLE_URL.
         */
        String KEY_WX_ORDER_DETAIL_BUNDLE_URL = "wx_order_detail_bundle_v2";

        /**
         * The constant KEY_WX_COMMON_SERVICE_BUNDLE_URL.
         */
        String KEY_WX_COMMON_SERVICE_BUNDLE_URL = "wx_common_service_bundle_url_v2";

        /**
         * The constant KEY_WX_PROMO_BUNDLE_URL.
         */
        String KEY_WX_PROMO_BUNDLE_URL = "wx_promo_bundle_v2";

        /**
         * The constant KEY_WX_CLP_BUNDLE_URL.
         */
        String KEY_WX_CLP_BUNDLE_URL = "wx_clp_bundle_url_v2";

        /**
         * The constant KEY_WX_COLLECTION_BRAND_BUNDLE_URL.
         */
        String KEY_WX_COLLECTION_BRAND_BUNDLE_URL = "wx_collection_brand_v2";

        /**
         * The constant KEY_WX_COLLECTION_GIRD_BUNDLE_URL.
         */
        String KEY_WX_COLLECTION_GIRD_BUNDLE_URL = "wx_collection_grid_v2";

        /**
         * The constant KEY_WS_WX_ADDRESS_ENABLE.
         */
        String KEY_WS_WX_ADDRESS_ENABLE = "is_ws_address";

        /**
         * The constant KEY_WS_WX_GRID_ENABLE.
         */
        String KEY_WS_WX_GRID_ENABLE = "is_ws_wx_grid";

        /**
         * The constant KEY_WS_WX_SEARCH_ENABLE.
         */
        String KEY_WS_WX_SEARCH_ENABLE = "is_search_enabled";

        /**
         * The constant KEY_WS_WX_PDP_ENABLE.
         */
        String KEY_WS_WX_PDP_ENABLE = "is_ws_wx_pdp";

        /**
         * The constant KEY_WS_WX_ORDER_CONF_ENABLE.
         */
        String KEY_WS_WX_ORDER_CONF_ENABLE = "is_ws_wx_order_conf_v2";
        /**
         * The constant KEY_WS_WX_ORDER_DETAIL_ENABLE.
         */
        String KEY_WS_WX_ORDER_DETAIL_ENABLE = "is_ws_wx_order_detail";
        /**
         * The constant KEY_WS_WX_ORDER_LIST_ENABLE.
         */
        String KEY_WS_WX_ORDER_LIST_ENABLE = "is_ws_wx_order_list";

        /**
         * The constant KEY_WS_WX_GST_ENABLE.
         */
        String KEY_WS_WX_GST_ENABLE = "is_ws_gst";
        /**
         * The constant KEY_WS_WX_PROMO_ENABLE.
         */
        String KEY_WS_WX_PROMO_ENABLE = "is_ws_promo";
        /**
         * The constant KEY_WS_COLLECTION_BRAND_STORE_API.
         */
        String KEY_WS_COLLECTION_BRAND_STORE_API = "ws_collection_brand_store_api";

        /**
         * The constant KEY_WS_FORCE_UPDATE_REQUIRED.
         */
        String KEY_WS_FORCE_UPDATE_REQUIRED = "force_update_required";
        /**
         * The constant KEY_WS_RECOMMENDED_UPDATE.
         */
        String KEY_WS_RECOMMENDED_UPDATE = "recommended_update";
        /**
         * The constant KEY_WS_UPDATE_MSG.
         */
        String KEY_WS_UPDATE_MSG = "update_msg";

        /**
         * The constant KEY_WS_FORCE_UPDATE_VERSION_CODE.
         */
        String KEY_WS_FORCE_UPDATE_VERSION_CODE = "force_update_version_code";
        /**
         * The constant KEY_WS_FORCE_CREATE_ACCOUNT.
         */
        String KEY_WS_FORCE_CREATE_ACCOUNT = "is_ws_force_create_account";
        /**
         * The constant KEY_WS_WX_CS_ENABLE.
         */
        String KEY_WS_WX_CS_ENABLE = "is_ws_cs";
        /**
         * The constant KEY_WS_IS_LINK_SHARE.
         */
        String KEY_WS_IS_LINK_SHARE = "is_ws_link_share";
        /**
         * The constant KEY_WHOLESALE_MENU.
         */
        String KEY_WHOLESALE_MENU = "ws_menu";
        /**
         * The constant KEY_WX_COLLECTION_USER_ACCESS.
         */
        String KEY_WX_COLLECTION_USER_ACCESS = "ws_collection_user_access";
        /**
         * The constant KEY_WS_WX_HOME_ENABLE.
         */
        String KEY_WS_WX_HOME_ENABLE = "is_ws_wx_home";

        /**
         * The constant KEY_WX_GST_BUNDLE_URL.
         */
        String KEY_WX_GST_BUNDLE_URL = "wx_gst_bundle_v2";
        /**
         * The constant KEY_WX_PROFILE_BUNDLE.
         */
        String KEY_WX_PROFILE_BUNDLE = "wx_profile_bundle_v2";


        /**
         * The constant KEY_WS_WX_BUNDLE_LATEST_VERSION.
         */
        String KEY_WS_WX_BUNDLE_LATEST_VERSION = "bundle_version";

        /**
         * The constant KEY_SIGN_UP_LINK.
         */
        String KEY_SIGN_UP_LINK = "sign_up_link";

        /**
         * The constant GST_FETCH_PROFILE_URL.
         */
        String GST_FETCH_PROFILE_URL = "kyc_profile";

        /**
         * The constant GST_SAVE_PROFILE_URL.
         */
        String GST_SAVE_PROFILE_URL = "kyc_save_profile";

        /**
         * The constant GST_STATE_URL_KEY.
         */
        String GST_STATE_URL_KEY = "gst_get_state_api_url";

        /**
         * The constant PINCODE_URL_KEY.
         */
        String PINCODE_URL_KEY = "pincode_to_city_api_url";

        /**
         * The constant KEY_WX_ORDER_TRACKING_BUNDLE_URL.
         */
        String KEY_WX_ORDER_TRACKING_BUNDLE_URL = "wx_order_tracking_bundle_url_v2";
        /**
         * The constant KEY_WX_ORDER_CANCELLATION_BUNDLE_URL.
         */
        String KEY_WX_ORDER_CANCELLATION_BUNDLE_URL = "wx_order_cancellation_bundle";
        /**
         * The constant ACCOUNT_DETAIL.
         */
        String ACCOUNT_DETAIL = "ACCOUNT_DETAIL";
        /**
         * The constant API_ACCOUNT_KYC.
         */
        String API_ACCOUNT_KYC = "API_ACCOUNT_KYC";
        /**
         * The constant API_KYC_SUBMIT.
         */
        String API_KYC_SUBMIT = "API_KYC_SUBMIT";
        /**
         * The constant API_REJECT_DOCUMENT_REASON.
         */
        String API_REJECT_DOCUMENT_REASON = "API_REJECT_DOCUMENT_REASON";
        /**
         * The constant API_FINANCE_ONBOARDING_DATA_SUBMIT.
         */
        String API_FINANCE_ONBOARDING_DATA_SUBMIT = "API_FINANCE_ONBOARDING_DATA_SUBMIT";
        /**
         * The constant API_BUSINESS_WAREHOUSE_DATA_SUBMIT.
         */
        String API_BUSINESS_WAREHOUSE_DATA_SUBMIT = "API_BUSINESS_WAREHOUSE_DATA_SUBMIT";
        /**
         * The constant API_GET_DOWNLOAD_ONBOARDING_DATA.
         */
        String API_GET_DOWNLOAD_ONBOARDING_DATA = "API_GET_DOWNLOAD_ONBOARDING_DATA";
        /**
         * The constant API_NEW_UPLOADED_DOC_ONBOARDING_DATA.
         */
        String API_NEW_UPLOADED_DOC_ONBOARDING_DATA = "API_NEW_UPLOADED_DOC_ONBOARDING_DATA";
        /**
         * The constant API_GET_MERCHANT_DETAIL.
         */
        String API_GET_MERCHANT_DETAIL = "API_GET_MERCHANT_DETAIL";
        /**
         * The constant API_STORE_DATA_SUBMIT.
         */
        String API_STORE_DATA_SUBMIT = "API_STORE_DATA_SUBMIT";
        /**
         * The constant API_UPLOAD_DOWNLOAD_LOGO_AND_SIGNATURE_URL.
         */
        String API_UPLOAD_DOWNLOAD_LOGO_AND_SIGNATURE_URL = "API_UPLOAD_DOWNLOAD_LOGO_AND_SIGNATURE_URL";
        /**
         * The constant API_GET_DIMENSIONS.
         */
        String API_GET_DIMENSIONS = "API_GET_DIMENSIONS";
        /**
         * The constant API_UPLOADED_DOC_ONBOARDING_DATA.
         */
        String API_UPLOADED_DOC_ONBOARDING_DATA = "API_UPLOADED_DOC_ONBOARDING_DATA";

        /**
         * The constant API_CATALOG_GET_CATAGORY.
         */
        String API_CATALOG_GET_CATAGORY = "API_CATALOG_GET_CATAGORY";

        /**
         * The constant API_SEARCH_GET_CATAGORY.
         */
        String API_SEARCH_GET_CATAGORY = "API_SEARCH_GET_CATAGORY";

        /**
         * The constant API_CATALOG_COUNT.
         */
        String API_CATALOG_COUNT = "API_CATALOG_COUNT";

        /**
         * The constant API_GET_QRCODES_LIST_URL.
         */
        String API_GET_QRCODES_LIST_URL = "API_GET_QRCODES_LIST_URL";

        /**
         * The constant API_GET_DEAL_REDEEM_ACTION_URL.
         */
        String API_GET_DEAL_REDEEM_ACTION_URL = "API_GET_DEAL_REDEEM_ACTION_URL";

        /**
         * The constant API_GET_DEAL_REDEEM_URL.
         */
        String API_GET_DEAL_REDEEM_URL = "API_GET_DEAL_REDEEM_URL";

        /**
         * The constant API_GET_DEAL_VOUCHER_LIST_URL.
         */
        String API_GET_DEAL_VOUCHER_LIST_URL = "API_GET_DEAL_VOUCHER_LIST_URL";

        /**
         * The constant API_GET_DEAL_TYPE_FIELDS_URL.
         */
        String API_GET_DEAL_TYPE_FIELDS_URL = "API_GET_DEAL_TYPE_FIELDS_URL";

        /**
         * The constant API_GET_CREATE_NEW_DEAL_URL.
         */
        String API_GET_CREATE_NEW_DEAL_URL = "API_GET_CREATE_NEW_DEAL_URL";

        /**
         * The constant API_GET_UPDATE_DEAL_URL.
         */
        String API_GET_UPDATE_DEAL_URL = "API_GET_UPDATE_DEAL_URL";

        /**
         * The constant API_GET_CREATE_VOUCHER_URL.
         */
        String API_GET_CREATE_VOUCHER_URL = "API_GET_CREATE_VOUCHER_URL";

        /**
         * The constant API_GET_UPDATE_VOUCHER_URL.
         */
        String API_GET_UPDATE_VOUCHER_URL = "API_GET_UPDATE_VOUCHER_URL";

        /**
         * The constant API_PROMOTION_SUBMIT_URL.
         */
        String API_PROMOTION_SUBMIT_URL = "API_PROMOTION_SUBMIT_URL";

        /**
         * The constant API_PROMOTION_LIST_URL.
         */
        String API_PROMOTION_LIST_URL = "API_PROMOTION_LIST_URL";

        /**
         * The constant API_CATALOG_SEARCH.
         */
        String API_CATALOG_SEARCH = "API_CATALOG_SEARCH";


        /**
         * The constant API_NEW_SUPPORTS_BASE_URL.
         */
        String API_NEW_SUPPORTS_BASE_URL = "API_NEW_SUPPORTS_BASE_URL";

        /**
         * The constant API_CATALOGUE_OFFER.
         */
        String API_CATALOGUE_OFFER = "API_CATALOGUE_OFFER";
        /**
         * The constant API_CATALOG_RESIZE.
         */
        String API_CATALOG_RESIZE = "API_CATALOG_RESIZE";

        /**
         * The constant API_REFER_CODE_SUBMIT.
         */
        String API_REFER_CODE_SUBMIT = "API_REFER_CODE_SUBMIT";

        /**
         * The constant API_SUBMIT_EXPRESS_PINCODE_URL.
         */
        String API_SUBMIT_EXPRESS_PINCODE_URL = "API_SUBMIT_EXPRESS_PINCODE_URL";

        /**
         * The constant API_ADD_PRODUCT.
         */
        String API_ADD_PRODUCT = "API_ADD_PRODUCT";
        /**
         * The constant API_CREATE_PRODUCT.
         */
        String API_CREATE_PRODUCT = "API_CREATE_PRODUCT";
        /**
         * The constant API_CREATE_PRODUCT_EXISTING.
         */
        String API_CREATE_PRODUCT_EXISTING = "API_CREATE_PRODUCT_EXISTING";
        /**
         * The constant API_CATEGORY_TREE.
         */
        String API_CATEGORY_TREE = "API_CATEGORY_TREE";

        /**
         * The constant API_PIN_CODE.
         */
        String API_PIN_CODE = "API_PIN_CODE";


        /**
         * The constant API_TOP_SELLING_PRODUCT.
         */
        String API_TOP_SELLING_PRODUCT = "API_TOP_SELLING_PRODUCT";

        /**
         * The constant API_ADJUSTMENT.
         */
        String API_ADJUSTMENT = "API_ADJUSTMENT";

        /**
         * The constant API_PAYOUT.
         */
        String API_PAYOUT = "API_PAYOUT";

        /**
         * The constant API_PAYOUT_SUMMARY.
         */
        String API_PAYOUT_SUMMARY = "API_PAYOUT_SUMMARY";

        /**
         * The constant API_PAYOUT_CATEGORY_TREE.
         */
        String API_PAYOUT_CATEGORY_TREE = "API_PAYOUT_CATEGORY_TREE";

        /**
         * The constant API_CALCULATE_PAYOUT.
         */
        String API_CALCULATE_PAYOUT = "API_CALCULATE_PAYOUT";

        /**
         * The constant API_CALCULATE_EXPECTED_PAYOUT.
         */
        String API_CALCULATE_EXPECTED_PAYOUT = "API_CALCULATE_EXPECTED_PAYOUT";


        /**
         * The constant API_UPDATE_QC.
         */
        String API_UPDATE_QC = "API_UPDATE_QC";

        /**
         * The constant API_DASHBOARD_ORDER.
         */
        String API_DASHBOARD_ORDER = "API_DASHBOARD_ORDER";

        /**
         * The constant API_NEW_PAYMENT_PAID_AND_INPROCESS_LIST.
         */
        String API_NEW_PAYMENT_PAID_AND_INPROCESS_LIST = "API_NEW_PAYMENT_PAID_AND_INPROCESS_LIST";

        /**
         * The constant API_NEW_PAYMENT_ADJUSTMENT_ORDERS_LIST.
         */
        String API_NEW_PAYMENT_ADJUSTMENT_ORDERS_LIST = "API_NEW_PAYMENT_ADJUSTMENT_ORDERS_LIST";

        /**
         * The constant API_NEW_PAYMENT_REVENUE_ORDERS_LIST.
         */
        String API_NEW_PAYMENT_REVENUE_ORDERS_LIST = "API_NEW_PAYMENT_REVENUE_ORDERS_LIST";

        /**
         * The constant API_NEW_PAYMENT_UNPAID_ORDERS_LIST.
         */
        String API_NEW_PAYMENT_UNPAID_ORDERS_LIST = "API_NEW_PAYMENT_UNPAID_ORDERS_LIST";

        /**
         * The constant API_NEW_PAYMENT_MERCHANT_REVENUE.
         */
        String API_NEW_PAYMENT_MERCHANT_REVENUE = "API_NEW_PAYMENT_MERCHANT_REVENUE";

        /**
         * The constant API_DASHBOARD_ORDER_TOTAL_SALES.
         */
        String API_DASHBOARD_ORDER_TOTAL_SALES = "API_DASHBOARD_ORDER_TOTAL_SALES";

        /**
         * The constant API_DASHBOARD_ORDER_GMV_LAST.
         */
        String API_DASHBOARD_ORDER_GMV_LAST = "API_DASHBOARD_ORDER_GMV_LAST";

        /**
         * The constant API_DASHBOARD_ORDER_GMV_START.
         */
        String API_DASHBOARD_ORDER_GMV_START = "API_DASHBOARD_ORDER_GMV_START";

        /**
         * The constant API_DASHBOARD_PAYMENT.
         */
        String API_DASHBOARD_PAYMENT = "API_DASHBOARD_PAYMENT";

        /**
         * The constant API_DASHBOARD_PAID_PAYMENT.
         */
        String API_DASHBOARD_PAID_PAYMENT = "API_DASHBOARD_PAID_PAYMENT";

        /**
         * The constant API_DASHBOARD_UNPAID_PAYMENT.
         */
        String API_DASHBOARD_UNPAID_PAYMENT = "API_DASHBOARD_UNPAID_PAYMENT";

        /**
         * The constant API_DASHBOARD_PAYMENT_INFO.
         */
        String API_DASHBOARD_PAYMENT_INFO = "API_DASHBOARD_PAYMENT_INFO";

        /**
         * The constant API_HOME_GRAPH_START.
         */
        String API_HOME_GRAPH_START = "API_HOME_GRAPH_START";

        /**
         * The constant API_REVENUE.
         */
        String API_REVENUE = "API_REVENUE";

        /**
         * The constant API_REVENUE_ORDERWISE.
         */
        String API_REVENUE_ORDERWISE = "API_REVENUE_ORDERWISE";

        /**
         * The constant API_REVENUE_ORDERWISE_UNPAID.
         */
        String API_REVENUE_ORDERWISE_UNPAID = "API_REVENUE_ORDERWISE_UNPAID";

        /**
         * The constant API_RETURN.
         */
        String API_RETURN = "API_RETURN";

        /**
         * The constant API_ORDER_ACCEPT_NEW.
         */
        String API_ORDER_ACCEPT_NEW = "API_ORDER_ACCEPT_NEW";

        /**
         * The constant API_CANCEL_ORDER_REASONS_URL.
         */
        String API_CANCEL_ORDER_REASONS_URL = "API_CANCEL_ORDER_REASONS_URL";

        /**
         * The constant API_ORDER_COUNT.
         */
        String API_ORDER_COUNT = "API_ORDER_COUNT";

        /**
         * The constant API_MULTI_WARE_HOUSE.
         */
        String API_MULTI_WARE_HOUSE = "API_MULTI_WARE_HOUSE";

        /**
         * The constant API_SEARCH_PRODUCT.
         */
        String API_SEARCH_PRODUCT = "API_SEARCH_PRODUCT";

        /**
         * The constant API_ORDER_BULK_CREATE.
         */
        String API_ORDER_BULK_CREATE = "API_ORDER_BULK_CREATE";

        /**
         * The constant API_WAREHOUSE_DETAILS.
         */
        String API_WAREHOUSE_DETAILS = "API_WAREHOUSE_DETAILS";


    }

    /**
     * The interface Calander ids.
     */
    interface CalanderIds {
        /**
         * The constant FROM.
         */
        int FROM = 1;
        /**
         * The constant TO.
         */
        int TO = 2;
        /**
         * The constant STARTING_TO.
         */
        int STARTING_TO = -3;
        /**
         * The constant DATE_FORMAT.
         */
        String DATE_FORMAT = "dd-MMM-yyyy";
    }

    /**
     * The interface Showcase.
     */
    interface Showcase {
        /**
         * The constant ID_ORDER_NEW.
         */
        long ID_ORDER_NEW = 1;
        /**
         * The constant ID_ORDER_TO_BE_SHIPPED.
         */
        long ID_ORDER_TO_BE_SHIPPED = 2;
        /**
         * The constant ID_ORDER_SHIPPED.
         */
        long ID_ORDER_SHIPPED = 3;
        /**
         * The constant ID_ORDER_COMPLETED.
         */
        long ID_ORDER_COMPLETED = 4;
        /**
         * The constant ID_CATALOG_ACTIVE.
         */
        long ID_CATALOG_ACTIVE = 5;
        /**
         * The constant ID_CATALOG_OUT_OF_STOCK.
         */
        long ID_CATALOG_OUT_OF_STOCK = 6;
        /**
         * The constant ID_CATALOG_QC.
         */
        long ID_CATALOG_QC = 7;
        /**
         * The constant ID_CATALOG_INACTIVE.
         */
        long ID_CATALOG_INACTIVE = 8;
        /**
         * The constant ID_PAYMENT_1.
         */
        long ID_PAYMENT_1 = 9;
        /**
         * The constant ID_PAYMENT_2.
         */
        long ID_PAYMENT_2 = 10;
        /**
         * The constant ID_CATALOG_SHARE.
         */
        long ID_CATALOG_SHARE = 11;
        /**
         * The constant ID_RETURN_APPROVED.
         */
        long ID_RETURN_APPROVED = 12;
        /**
         * The constant ID_RETURN_PIKED.
         */
        long ID_RETURN_PIKED = 13;
        /**
         * The constant ID_RETURN_RETURNED.
         */
        long ID_RETURN_RETURNED = 14;
        /**
         * The constant ID_PAYMENT_3.
         */
        long ID_PAYMENT_3 = 15;

        /**
         * The constant ID_PROMOTIONS.
         */
        long ID_PROMOTIONS = 17;

        /**
         * The constant ID_PARTICIPATED.
         */
        long ID_PARTICIPATED = 18;

        /**
         * The constant ID_PICK.
         */
        long ID_PICK = 19;
    }

    /**
     * The interface Pref.
     */
    interface Pref {
        /**
         * The constant PREF_SFSTATE.
         */
        String PREF_SFSTATE = "sfstate";
        /**
         * Key for a saved value, kept with the other Pref keys. Interface fields are implicitly
         * public static final compile-time constants, so this string is copied into every class
         * that reads it. After changing it, recompile all those classes, or old and new code will
         * read and write under different keys. A value already saved under "ff.sid" is not found
         * under a new key, so renaming it drops that value for existing installs.
         */
        String PREF_FFSID = "ff.sid";
        /**
         * The constant PREF_IS_FIRST_TIME.
         */
        String PREF_IS_FIRST_TIME = "is_first_time";

        /**
         * The constant PREF_LATER.
         */
        String PREF_LATER = "later";

        /**
         * The constant PREF_NEVER.
         */
        String PREF_NEVER = "never";

        /**
         * The constant PREF_APP_VERSION_CODE.
         */
        String PREF_APP_VERSION_CODE = "app_version_code";

        /**
         * The constant PREF_LATER_UPDATE.
         */
        String PREF_LATER_UPDATE = "later_update";

        /**
         * The constant PREF_SHOW_CATALOGUE.
         */
        String PREF_SHOW_CATALOGUE = "show_catalogue";
        /**
         * The constant PREF_SHOW_PAYMENTS.
         */
        String PREF_SHOW_PAYMENTS = "show_payments";

        /**
         * The constant PREF_SHOW_ORDERS.
         */
        String PREF_SHOW_ORDERS = "show_orders";

        /**
         * The constant PREF_SHOW_RETURNS.
         */
        String PREF_SHOW_RETURNS = "show_returns";
        /**
         * The constant PREF_SHOW_PROMOTION.
         */
        String PREF_SHOW_PROMOTION = "show_promotion";
        /**
         * The constant PREF_SHOW_PICKER_MANAGEMENT.
         */
        String PREF_SHOW_PICKER_MANAGEMENT = "show_picker_management";
        /**
         * The constant PREF_SHOW_QRCODE.
         */
        String PREF_SHOW_QRCODE = "show_qrcode";
        /**
         * The constant PREF_SHOW_PICKER_APP.
         */
        String PREF_SHOW_PICKER_APP = "show_picker_app";
        /**
         * The constant PREF_SHOW_ADD_PRODUCT_CATALOG.
         */
        String PREF_SHOW_ADD_PRODUCT_CATALOG = "show_add_product_catalog";

        /**
         * The constant PREF_SHOW_TNC.
         */
        String PREF_SHOW_TNC = "tnc_show";

        /**
         * The constant PREF_USER_INFO.
         */
        String PREF_USER_INFO = "user_info_json";

        /**
         * The constant PREF_WAREHOUSE_ID.
         */
        String PREF_WAREHOUSE_ID = "warehouse_id";
        /**
         * The constant PREF_WARE_HOUSE_DETAILS.
         */
        String PREF_WARE_HOUSE_DETAILS = "ware_house_json";

        /**
         * The constant PREF_DEALS_REDEEM_SUBTAB.
         */
        String PREF_DEALS_REDEEM_SUBTAB = "DEALS-REDEEM-SUBTAB";

        /**
         * The constant PREF_DEALS_CREATE_SUBTAB.
         */
        String PREF_DEALS_CREATE_SUBTAB = "DEALS-CREATE-SUBTAB";

        /**
         * The constant PREF_WHOLESALE_APP.
         */
        String PREF_WHOLESALE_APP = "WHOLESALE_APP";

        /**
         * The constant IS_LOGIN.
         */
        String IS_LOGIN = "login";

        /**
         * The constant PREF_TOKEN_EXPIRE.
         */
        String PREF_TOKEN_EXPIRE = "expires_in";


        /**
         * The constant PREF_ACCESS_TOKEN.
         */
        String PREF_ACCESS_TOKEN = "access_token";


        /**
         * The constant PREF_REFRESH_TOKEN.
         */
        String PREF_REFRESH_TOKEN = "9wCgb5MnT26LgcElvb_B2g";


        /**
         * The constant PREF_MERCHANT_ID.
         */
        String PREF_MERCHANT_ID = "merchant_id";

        /**
         * The constant PREF_ORDER_TAB_DIGITAL.
         */
        String PREF_ORDER_TAB_DIGITAL = "pref_order_tab_digital";

        /**
         * The constant PREF_ORDER_SEARCH_PICKER.
         */
        String PREF_ORDER_SEARCH_PICKER = "ORDER_SEARCH_PICKER";

        /**
         * The constant PREF_WEEX_BASE_URL.
         */
        String PREF_WEEX_BASE_URL = "weex_base_url";

        /**
         * The constant IS_LANGUAGE_ENGLISH.
         */
        String IS_LANGUAGE_ENGLISH = "language_english";
        /**
         * The constant LMD_ADDRESS.
         */
        String LMD_ADDRESS = "lmd_address";

        /**
         * The constant IS_NOTIFICATION_ENABLE.
         */
        String IS_NOTIFICATION_ENABLE = "notification_enable";

        /**
         * The constant PREF_REMEMBER_ME.
         */
        String PREF_REMEMBER_ME = "remember_me";
        /**
         * The constant PREF_USERNAME.
         */
        String PREF_USERNAME = "username";
        /**
         * The constant PREF_PASSWORD.
         */
        String PREF_PASSWORD = "password";

        /**
         * The constant PREF_IS_NEW_FEATURES.
         */
        String PREF_IS_NEW_FEATURES = "new_features";

        /**
         * The constant PREF_OAUTH_CUST_ID.
         */
        String PREF_OAUTH_CUST_ID = "oauth_cust_id";
    }

    /**
     * The interface Tabs status.
     */
    interface TabsStatus {
        /**
         * The constant NEW.
         */
        String NEW = "2,5,13,23";
        /**
         * The constant TOINVOICE.
         */
        String TOINVOICE = "5";
        /**
         * The constant TOPACK.
         */
        String TOPACK = "23";
        /**
         * The constant TOMANIFEST.
         */
        String TOMANIFEST = "13";
        /**
         * The constant TOSHIP.
         */
        String TOSHIP = "25";
        /**
         * The constant SHIPPED.
         */
        String SHIPPED = "15";
        /**
         * The constant DELIVERED.
         */
        String DELIVERED = "7";
        /**
         * The constant CANCELLED.
         */
        String CANCELLED = "6,8";
        /**
         * The constant RETURENED.
         */
        String RETURENED = "16,17,18,118,119";

    }

    /**
     * The interface Promotions tab status.
     */
    interface PromotionsTabStatus {

        /**
         * The constant PROMOTION.
         */
        int PROMOTION = 1;
        /**
         * The constant PARTICIPATED.
         */
        int PARTICIPATED = 2;
    }

    /**
     * The interface Tabs status catalog.
     */
    interface TabsStatusCatalog {
        /**
         * The constant IN_STOCK.
         */
        int IN_STOCK = 0;
        /**
         * The constant OUT_STOCK.
         */
        int OUT_STOCK = 1;
        /**
         * The constant ALL.
         */
        int ALL = 2;
        /**
         * The constant IN_QC.
         */
        int IN_QC = 3;
        /**
         * The constant QC_FAILED.
         */
        int QC_FAILED = 4;
        /**
         * The constant QC_APPROVED.
         */
        int QC_APPROVED = 5;
        /**
         * The constant QC_PASSED.
         */
        int QC_PASSED = 5;

        /**
         * The constant DEFAULT.
         */
        int DEFAULT = 6;

        /**
         * The constant ADD_VARIENT.
         */
        int ADD_VARIENT = 7;

        /**
         * The constant ACTIVE.
         */
        int ACTIVE = 8;
        /**
         * The constant INACTIVE.
         */
        int INACTIVE = 9;
        /**
         * The constant QC_REJECTED.
         */
        int QC_REJECTED = 11;

    }

    /**
     * The interface Tabs status graph.
     */
    interface TabsStatusGraph {
        /**
         * The constant GMV.
         */
        int GMV = 0;
        /**
         * The constant TOTAL_SALES.
         */
        int TOTAL_SALES = 1;
    }

    /**
     * The interface Tabs status notifications.
     */
    interface TabsStatusNotifications {
        /**
         * The constant NOTIFICATIONS.
         */
        int NOTIFICATIONS = 0;
        /**
         * The constant MESSAGES.
         */
        int MESSAGES = 1;
    }

    /**
     * The interface Tabs status orders and sales graph.
     */
    interface TabsStatusOrdersAndSalesGraph {
        /**
         * The constant ORDERS.
         */
        int ORDERS = 0;
        /**
         * The constant SALES.
         */
        int SALES = 1;
    }

    /**
     * The interface Tabs new status graph.
     */
    interface TabsNewStatusGraph {
        /**
         * The constant RETURNS.
         */
        int RETURNS = 0;
        /**
         * The constant CANCEL.
         */
        int CANCEL = 1;
    }

    /**
     * The interface Tabs status catalog selling.
     */
    interface TabsStatusCatalogSelling {
        /**
         * The constant TOP_SELLING.
         */
        int TOP_SELLING = 0;
        /**
         * The constant LOW_SELLING.
         */
        int LOW_SELLING = 1;
    }

    /**
     * The interface Tabs status payment.
     */
    interface TabsStatusPayment {
        /**
         * The constant DATEWISE.
         */
        String DATEWISE = "1";
        /**
         * The constant ORDERWISE.
         */
        String ORDERWISE = "2";
    }

    /**
     * The interface Language.
     */
    interface Language {
        /**
         * The constant APP_LANGUAGE.
         */
        String APP_LANGUAGE = "app_language";
        /**
         * The constant ENGLISH.
         */
        String ENGLISH = "en";
        /**
         * The constant HINDI.
         */
        String HINDI = "hi";
        /**
         * The constant GUJARATI.
         */
        String GUJARATI = "gu";
        /**
         * The constant MARATHI.
         */
        String MARATHI = "mr";
        /**
         * The constant CHINESE.
         */
        String CHINESE = "zh";
        /**
         * The constant TELUGU.
         */
        String TELUGU = "te";
        /**
         * The constant TAMIL.
         */
        String TAMIL = "ta";
        /**
         * The constant KANNADA.
         */
        String KANNADA = "kn";
    }

    /**
     * The interface Tab status returms.
     */
    interface TabStatusReturms {
        /**
         * The constant REQUESTED.
         */
        String REQUESTED = "17";
        /**
         * The constant APPROVED.
         */
        String APPROVED = "26";
        /**
         * The constant PICKED.
         */
        String PICKED = "27";
        /**
         * The constant RETURNED.
         */
        String RETURNED = "103";
        /**
         * The constant RPC_SHIPED.
         */
        String RPC_SHIPED = "108";
        /**
         * The constant RPC_RECEIVED.
         */
        String RPC_RECEIVED = "107";
        /**
         * The constant LIQUIDATE.
         */
        String LIQUIDATE = "33";
    }

    /**
     * The interface Tab status expected payout.
     */
    interface TabStatusExpectedPayout {
        /**
         * The constant DEFAULT.
         */
        String DEFAULT = "100";
        /**
         * The constant LOCAL.
         */
        String LOCAL = "1";

        /**
         * The constant SPECIAL_DESTINATION.
         */
        String SPECIAL_DESTINATION = "2";
        /**
         * The constant METRO.
         */
        String METRO = "3";
        /**
         * The constant NATIONAL.
         */
        String NATIONAL = "5";
        /**
         * The constant ZONAL.
         */
        String ZONAL = "4";
    }

    /**
     * The interface Tab status warehouse.
     */
    interface TabStatusWarehouse {
        /**
         * The constant WAREHOUSE.
         */
        int WAREHOUSE = 0;
        /**
         * The constant FULLFILLMENT.
         */
        int FULLFILLMENT = 1;
    }

    /**
     * The interface Home menu.
     */
    interface HomeMenu {
        /**
         * The constant HOME.
         */
        int HOME = 0;
        /**
         * The constant ORDER.
         */
        int ORDER = 1;
        /**
         * The constant CATALOGUE.
         */
        int CATALOGUE = 2;
        /**
         * The constant PAYMENT.
         */
        int PAYMENT = 3;
        /**
         * The constant RETURN.
         */
        int RETURN = 4;
        /**
         * The constant PROMOTION.
         */
        int PROMOTION = 5;
        /**
         * The constant DIVIDER.
         */
        int DIVIDER = 6;
        /**
         * The constant SUPPORT.
         */
        int SUPPORT = 7;
        /**
         * The constant SETTING.
         */
        int SETTING = 8;
        /**
         * The constant LOGOUT.
         */
        int LOGOUT = 9;

        /**
         * profile.
         */
        int PROFILE = 10;

        /**
         * warehouse.
         */
        int WAREHOUSE = 11;

        /**
         * qrcode.
         */
        int QRCODE = 12;

        /**
         * picker app.
         */
        int PICKER_APP = 13;

        /**
         * Wholesale.
         */
        int WHOLESALE = 14;

        /**
         * deal module.
         */
        int DEAL_MODULE = 15;
    }

    /**
     * The interface On boarding type.
     */
    interface OnBoardingType {
        /**
         * The constant BUSINESS.
         */
        int BUSINESS = 1;
        /**
         * The constant WAREHOUSE.
         */
        int WAREHOUSE = 2;
    }

    /**
     * The interface On boarding doc status.
     */
    interface OnBoardingDocStatus {
        /**
         * The constant NOT_RECEIVED.
         */
        int NOT_RECEIVED = 0;

        /**
         * The constant RECEIVED.
         */
        int RECEIVED = 1;

        /**
         * The constant ACCEPTED.
         */
        int ACCEPTED = 2;

        /**
         * The constant REJECTED.
         */
        int REJECTED = 3;
    }

    /**
     * The interface On boarding section.
     */
    interface OnBoardingSection {
        /**
         * The constant PERSONAL.
         */
        int PERSONAL = 1;
        /**
         * The constant BUSINESS.
         */
        int BUSINESS = 2;
        /**
         * The constant FINANCE.
         */
        int FINANCE = 3;
        /**
         * The constant WAREHOUSE.
         */
        int WAREHOUSE = 4;
    }

    /**
     * The interface On board menu.
     */
    interface onBoardMenu {
        /**
         * The constant WAREHOUSE.
         */
        int WAREHOUSE = 0;
        /**
         * The constant QRCODE.
         */
        int QRCODE = 1;
        /**
         * The constant WRITETOUS.
         */
        int WRITETOUS = 2;
        /**
         * The constant LOGOUT.
         */
        int LOGOUT = 3;
        /**
         * The constant SUPPORT.
         */
        int SUPPORT = 4;
    }

    /**
     * The interface Tabs status deals.
     */
    interface TabsStatusDeals {
        /**
         * The constant REDEEMED.
         */
        int REDEEMED = 0;
        /**
         * The constant MYDEALS.
         */
        int MYDEALS = 1;
    }

    /**
     * The interface Deal voucher tabType.
     */
    interface TabDealVoucher {
        /**
         * The constant DEAL.
         */
        String DEAL = "deal";
        /**
         * The constant VOUCHER.
         */
        String VOUCHER = "voucher";
    }

    /**
     * The interface From type.
     */
    interface FromType {
        /**
         * Express Checkout code
         **/
        int EXPRESS_CHECKOUT = 1;
        /**
         * QR code.
         */
        int QRCODE = 2;
        /**
         * One of the FromType codes, next to EXPRESS_CHECKOUT = 1, QRCODE = 2 and DEAL_CODE = 4.
         * Keep each value in this interface unique. A value shared with another entry, such as 2,
         * would make a check for one type also match the other. Like every interface constant, it
         * is inlined into the classes that compare against it, so changing 3 means recompiling
         * them too.
         */
        int WEEX_PICKER_QRCODE = 3;
        /**
         * Deal Code QR scan
         */
        int DEAL_CODE = 4;
    }

    /**
     * The constant dev.
     */
    String dev = "";

    /**
     * The interface Universal constants.
     */
    interface UniversalConstants {
        /**
         * The constant ORDER_TAB_ID.
         */
        String ORDER_TAB_ID = "tabId";

        /**
         * The constant DETAIL.
         */
        String DETAIL = "detail";

    }

}
