/*
 * Reads remote configuration values, both boolean feature flags and endpoint strings, from a
 * Google Tag Manager container kept on one shared GTMLoader object. getInstance(Context) binds the
 * TagManager, so it must run before initializeGTMContainer and before any lookup that finds no
 * stored container, because both paths use tagManager. initializeGTMContainer loads the container
 * asynchronously and stores its holder in the volatile gtmContainerHolder, which every lookup
 * reads first. When nothing is stored yet, getString and getBoolean start a ContainerLoader task
 * that loads a container on a background thread, and they block the calling thread until it
 * finishes; the loaded holder is kept for later calls. Nearly all accessors pass a fixed key into
 * getString or getBoolean.
 */
package com.paytm.merchants.gtm;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.paytm.merchants.R;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class GTMLoader {

    /**
     * Container id passed to both load calls, so the asynchronous initializeGTMContainer path and
     * the blocking initContainerAwait path always load the same container, each with the same
     * bundled raw resource as its default.
     */
    private static final String GTM_ID = "GTM-XXXXXXX";

    /**
     * Null until a load yields a container. It is written from the load result callback, from the
     * container-available listener and from the ContainerLoader background thread, and read on any
     * caller thread. Being volatile makes each write visible to later reads on other threads.
     */
    public volatile ContainerHolder gtmContainerHolder;
    /**
     * Created once when the class loads. getInstance changes this same object and returns it, so
     * every caller shares one container holder and one TagManager.
     */
    public static GTMLoader instance = new GTMLoader();
    /**
     * Stays null until getInstance runs. Both load paths dereference it.
     */
    public TagManager tagManager;

    /**
     * Each call fetches the TagManager for the given context again, overwrites tagManager on the
     * shared instance and turns verbose logging off. The stored container holder is left as it is.
     */
    public static GTMLoader getInstance(Context c) {
        instance.tagManager = TagManager.getInstance(c);
        instance.tagManager.setVerboseLoggingEnabled(false);
        return instance;
    }

    /**
     * @param listener callback for accessing container
     */
    public void initializeGTMContainer(final IGTMContainerCallback listener) {
        // loadContainerPreferFresh asks for a fresh container from the network. The raw resource
        // is the default container to fall back on.
        PendingResult<ContainerHolder> containerHolderPendingResult = tagManager.loadContainerPreferFresh(GTM_ID, R.raw.gtm_kzb42l);
        containerHolderPendingResult.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(final ContainerHolder containerHolder) {
                // Only a successful status that also has a non-null container replaces the shared
                // holder. A failed load therefore never overwrites a holder stored by an earlier
                // successful load.
                if (containerHolder.getStatus().isSuccess()) {
                    if (containerHolder.getContainer() != null) {
                        gtmContainerHolder = containerHolder;
                        // The listener is registered on the newly stored holder. When a newer
                        // container version arrives, it replaces the shared holder without a
                        // second call to initializeGTMContainer. Its containerHolder parameter
                        // shadows the outer one.
                        containerHolder.setContainerAvailableListener(new ContainerHolder.ContainerAvailableListener() {
                            @Override
                            public void onContainerAvailable(ContainerHolder containerHolder, String s) {
                                gtmContainerHolder = containerHolder;
                            }
                        });
                    }
                }
                // The listener receives the container of whichever holder is current. After a
                // failed load, that is the container from an earlier successful load, or the
                // failed result's own container when no load has succeeded yet.
                if (listener != null) {
                    // The volatile field is read once into a local variable. The null check and
                    // the getContainer call then see the same holder, even if another thread swaps
                    // the field in between.
                    ContainerHolder current = gtmContainerHolder;
                    listener.containerResultCallback(current != null ? current.getContainer() : containerHolder.getContainer());
                }
            }
        });

    }

    /**
     * Fast path: read from the stored container. Slow path: run a fresh ContainerLoader and wait
     * for it. The result is null when the wait is interrupted, when the task throws, or when the
     * fresh load returns no container. A successful slow path also stores the holder, so the next
     * lookup takes the fast path.
     */
    public String getString(String key) {
        if (gtmContainerHolder != null && gtmContainerHolder.getContainer() != null) {
            return gtmContainerHolder.getContainer().getString(key);
        } else {
            // No container yet: load it in the background and wait for the value
            try {
                // An AsyncTask can be executed only once, so each lookup creates a new one. get()
                // blocks the calling thread until doInBackground returns, which includes the
                // up-to-two-second await inside it.
                String result = new ContainerLoader().execute(key).get();
                return result;
            } catch (InterruptedException e) {
                // Interruption and task failure are only printed. Both fall through to the null
                // return below.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return null;

        }
    }

    /**
     * Each flag getter below returns false rather than failing when no container can be read,
     * because getBoolean turns both exceptions and a null string into false.
     */
    public boolean isWSWeexEnable() {
        return getBoolean("is_ws_weex_enable");
    }

    public boolean getWsForceCreateAccount() {
        return getBoolean("is_ws_force_create_account");
    }


    public boolean getWsWxHomeEnable() {

        return getBoolean("is_ws_wx_home");
    }

    public boolean getWsWxPdpEnable() {

        return getBoolean("is_ws_wx_pdp");
    }

    public boolean getWsWxSearchEnable() {

        // The key read here is is_search_enabled, not an is_ws_wx_ name like its neighbours.
        // Searches by key have to use that exact string.
        return getBoolean("is_search_enabled");
    }

    public boolean getWsWxOrderListEnable() {

        return getBoolean("is_ws_wx_order_list");
    }


    public boolean getWsWxOrderDetailEnable() {

        return getBoolean("is_ws_wx_order_detail");
    }

    public boolean getWsWxOrderConfEnable() {

        return getBoolean("is_ws_wx_order_conf_v2");
    }


    public boolean getWsWxCheckoutEnable() {

        return getBoolean("is_ws_wx_checkout");
    }


    public boolean getWsWxAddressEnable() {

        return getBoolean("is_ws_address");
    }

    public boolean getWsWxPromoEnable() {
        return getBoolean("is_ws_promo");
    }

    public boolean getWsWxGridEnable() {

        return getBoolean("is_ws_wx_grid");
    }

    public boolean getWsWxGstEnable() {

        return getBoolean("is_ws_gst");
    }


    public boolean getWsWxCsEnable() {

        return getBoolean("is_ws_cs");
    }


    public boolean getWsIsLinkShare() {

        return getBoolean("is_ws_link_share");
    }


    /**
     * Parses the container's string value. For example, "42" gives 42. "4.2" or a null value, when
     * no container could be loaded, makes Long.parseLong throw NumberFormatException, and the
     * result is 0. Callers therefore cannot tell a stored version of 0 from a missing or malformed
     * one.
     */
    public long getWsWxBundleLatestVersion() {

        String version = getString("bundle_version");
        try {
            return Long.parseLong(version);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Passes the key straight to getString with no checking. Every URL getter below goes through
     * here, so each returns null under the same conditions as getString.
     */
    public String getUrlAsString(String key) {
        String url = getString(key);
        return url;
    }

    /**
     * Same two paths as getString. The fast path uses the container's typed getBoolean. The slow
     * path only receives the value as a string from initContainerAwait and converts it with
     * Boolean.valueOf.
     */
    public boolean getBoolean(String key) {
        if (gtmContainerHolder != null && gtmContainerHolder.getContainer() != null) {
            return gtmContainerHolder.getContainer().getBoolean(key);
        } else {
            try {
                String result = new ContainerLoader().execute(key).get();
                // Boolean.valueOf is true only for "true" in any letter case. For example, "TRUE"
                // gives true, while "1", "yes" and null give false.
                return Boolean.valueOf(result);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return false;

        }
    }

    // Waits up to two seconds for a fresh container and reads the key from it
    private String initContainerAwait(String key) {
        ContainerHolder c = null;
        PendingResult<ContainerHolder> containerHolderPendingResult = tagManager.loadContainerPreferFresh(GTM_ID, R.raw.gtm_kzb42l);
        // await blocks the current thread. This private method is called only from
        // ContainerLoader.doInBackground, so the wait happens on a background thread.
        c = containerHolderPendingResult.await(2, TimeUnit.SECONDS);
        // Unlike initializeGTMContainer, the result status is not checked here. Any holder with a
        // non-null container becomes the shared holder, and no container-available listener is
        // registered on it.
        if (c.getContainer() != null) {
            gtmContainerHolder = c;
            return gtmContainerHolder.getContainer().getString(key);

        } else {
            return null;
        }
    }

    /**
     * The primitive from getBoolean is autoboxed, so this Boolean is never null.
     */
    public Boolean getFORCE_UPDATE() {
        return getBoolean("FORCE_UPDATE");
    }

    /**
     * Non-static inner class, so each task reads and writes the enclosing GTMLoader through
     * GTMLoader.this. The private constructor means only this class can create one.
     */
    public class ContainerLoader extends AsyncTask<String, Void, String> {
        private ContainerLoader() {
        }

        @Override
        public String doInBackground(String... params) {
            // Only the first parameter is used as the key; any further arguments are ignored.
            String result = GTMLoader.this.initContainerAwait(params[0]);
            return result;
        }
    }

    /**
     * Each URL getter from here down reads one fixed key and applies no default. A missing
     * container gives null, so callers must handle null before building requests.
     */
    public String getCatalogBaseUrl() {
        return getUrlAsString("catalog_base_url");
    }

    public String getPromoBaseUrl() {
        return getUrlAsString("promo_base_url");
    }

    public String getOrderDetailUrl() {
        return getUrlAsString("get_order_details_url");
    }

    public String getMyOrderDetailUrl() {
        return getUrlAsString("my_order_url");
    }

    public String getReportIssueUrl() {
        return getUrlAsString("report_issue_url");
    }

    public String getContactUsTicketUrl() {
        return getUrlAsString("contact_us_ticket_url");
    }

    public String getUserTokenUrl() {
        return getUrlAsString("get_user_token_url");
    }

    public String getHomeMenuUrl() {
        return getUrlAsString("ws_menu");
    }

    public String getCartV2Url() {
        return getUrlAsString("mall_cart");
    }

    public String getWXAddressBundleUrl() {
        return getUrlAsString("wx_address_bundle_v2");
    }

    public String getWXCheckoutBundleUrl() {
        return getUrlAsString("wx_checkout_bundle_v2");
    }

    public String getWXClpBundleUrl() {
        return getUrlAsString("wx_clp_bundle_url_v2");
    }

    public String getWXCollectionBrandBundleUrl() {
        return getUrlAsString("wx_collection_brand_v2");
    }

    public String getWXCollectionGridBundleUrl() {
        return getUrlAsString("wx_collection_grid_v2");
    }

    public String getWXCollectionHomeBundleUrl() {
        return getUrlAsString("wx_collection_home_v2");
    }

    public String getWXCommonServiceBundleUrl() {
        return getUrlAsString("wx_common_service_bundle_url_v2");
    }

    public String getWXCsBundleUrl() {
        return getUrlAsString("wx_cs_bundle_v2");
    }

    public String getWXGridBundleUrl() {
        return getUrlAsString("wx_grid_bundle_v2");
    }

    public String getWXGstBundleUrl() {
        return getUrlAsString("wx_gst_bundle_v2");
    }

    public String getWXOrderListBundleUrl() {
        return getUrlAsString("wx_order_list_bundle_v2");
    }

    public String getWXOrderTrackingBundleUrl() {
        return getUrlAsString("wx_order_tracking_bundle_url_v2");
    }

    public String getWXOrdrCancellationBundleUrl() {
        return getUrlAsString("wx_order_cancellation_bundle");
    }

    public String getWXOrdrDetailBundleUrl() {
        return getUrlAsString("wx_order_detail_bundle_v2");
    }

    public String getWXPdpBundleUrl() {
        return getUrlAsString("wx_pdp_bundle_v2");
    }

    public String getWXPdpOptionBundleUrl() {
        return getUrlAsString("wx_pdp_option_v2");
    }

    public String getWXPromoBundleUrl() {
        return getUrlAsString("wx_promo_bundle_v2");
    }

    public String getWXSearchBundleUrl() {
        return getUrlAsString("wx_search_bundle_v2");
    }

    public String getWXWebViewBundleUrl() {
        return getUrlAsString("wx_webview_bundle_v2");
    }

    public String getCheckAvailabilityUrl() {
        return getUrlAsString("check_availability_url");
    }

    public String getCartV1Url() {
        return getUrlAsString("mall_get_cart_url");
    }

    public String getGstFetchUrl() {
        // The GST fetch and save getters read the keys kyc_profile and kyc_save_profile, not keys
        // with gst in the name.
        return getUrlAsString("kyc_profile");
    }

    public String getGstSaveUrl() {
        return getUrlAsString("kyc_save_profile");
    }

    public String getGstStateUrl() {
        return getUrlAsString("gst_get_state_api_url");
    }

    public String getPinCodeUrl() {
        // Reads pincode_to_city_api_url. This is a separate key from API_PIN_CODE and
        // API_PINCODE_SERVICE, which other getters below read.
        return getUrlAsString("pincode_to_city_api_url");
    }

    public String getSignUpLink() {
        String signupLink = getString("sign_up_link");
        // TextUtils.isEmpty treats null and an empty string alike. A missing container and an
        // empty configured value both return the built-in sign-up link, so this getter, unlike the
        // other URL getters, never returns null.
        return TextUtils.isEmpty(signupLink) ? "https://merchant.example/signup" : signupLink;

    }

    /**
     * The key comes from the caller, and no default is applied. An unknown key behaves like any
     * other key lookup through getString.
     */
    public String getNeedHelpFAQUrl(String key) {
        return getString(key);
    }

    public String getWXCollectionHomeUrl() {
        return getUrlAsString("ws_collection_home");
    }

    public String getWXCollectionSearchUrl() {
        return getUrlAsString("ws_collection_search");
    }

    public String getWXCollectionUserAccess() {
        return getUrlAsString("ws_collection_user_access");
    }

    public String getOrderItemUrl() {
        return getUrlAsString("API_ORDER_ITEM");
    }

    public String getCATALOG_PRODUCT_DETAIL() {
        return getUrlAsString("CATALOG_PRODUCT_DETAIL");
    }

    public String getMyOrderItemsList() {
        return getUrlAsString("mall_myorder_itemsUrl");
    }

    public String getWholesaleHomeUrl() {
        return getUrlAsString("mall_wholesale_home_page_url");
    }

    public String getCollectionBrandStoreBundleUrl() {
        return getUrlAsString("collection_brand_store_bundle");
    }

    public String getOAUTH_TOKEN() {
        return getUrlAsString("OAUTH_TOKEN");
    }

    public String getLOG_IN() {
        return getUrlAsString("LOG_IN");
    }

    public String getREDIRECT_URI() {
        return getUrlAsString("REDIRECT_URI");
    }

    public String getRETURN_POLICY() {
        return getUrlAsString("RETURN_POLICY");
    }

    public String getVERTICAL() {
        return getUrlAsString("VERTICAL");
    }

    public String getREMOVE_URL_DEV() {
        return getUrlAsString("REMOVE_URL_DEV");
    }

    public String getAUTH_URL() {
        return getUrlAsString("AUTH_URL");
    }

    /**
     * The version name and version code below are returned as raw strings. Unlike bundle_version,
     * they are not parsed, so any numeric comparison is left to the caller.
     */
    public String getVERSION_NAME() {
        return getUrlAsString("VERSION_NAME");
    }

    public String getVERSION_CODE() {
        return getUrlAsString("VERSION_CODE");
    }

    public String getBASEURL_FULFILLMENT() {
        return getUrlAsString("BASEURL_FULFILLMENT");
    }

    public String getBASEURL_FULFILLMENT_PAYOUTS() {
        return getUrlAsString("BASEURL_FULFILLMENT_PAYOUTS");
    }

    public String getBASE_URL_CATALOG() {
        return getUrlAsString("BASE_URL_CATALOG");
    }

    public String getBASE_URL_CATALOG_V2() {
        return getUrlAsString("BASE_URL_CATALOG_V2");
    }

    public String getBASE_URL_CATALOG_QC() {
        return getUrlAsString("BASE_URL_CATALOG_QC");
    }

    public String getBASE_URL_SEARCH_PAYTM() {
        return getUrlAsString("BASE_URL_SEARCH_PAYTM");
    }

    public String getBASE_URL_IMAGE() {
        return getUrlAsString("BASE_URL_IMAGE");
    }

    public String getBASEURL_MASTERAPI() {
        return getUrlAsString("BASEURL_MASTERAPI");
    }

    public String getACCOUNT_DETAIL() {
        return getUrlAsString("ACCOUNT_DETAIL");
    }

    public String getAddressUrl() {
        return getUrlAsString("address_url");
    }

    /**
     * Reads API_SAVE_QRCODE_NEW, which is a different key from the API_SAVE_QRCODE_URL read by
     * getAPI_SAVE_QRCODE_URL. Changing one key does not affect the other getter.
     */
    public String getSaveQRCodeUrl() {
        return getUrlAsString("API_SAVE_QRCODE_NEW");
    }

    /**
     * Reads API_GET_QRCODE_LIST, which is distinct from the API_GET_QRCODES_LIST_URL key used by
     * getAPI_GET_QRCODES_LIST_URL.
     */
    public String getQRCodeListUrl(){
        return getUrlAsString("API_GET_QRCODE_LIST");
    }

    public String getAPI_SELLER_NEW_VALIDATE() {
        return getUrlAsString("API_SELLER_NEW_VALIDATE");
    }

    public String getAPI_PRODUCT() {
        return getUrlAsString("API_PRODUCT");
    }

    public String getAPI_ADD_PRODUCT() {
        return getUrlAsString("API_ADD_PRODUCT");
    }

    public String getAPI_UPDATE_QC() {
        return getUrlAsString("API_UPDATE_QC");
    }

    public String getAPI_REMOVE() {
        return getUrlAsString("API_REMOVE");
    }

    public String getAPI_SEARCH_PRODUCT() {
        return getUrlAsString("API_SEARCH_PRODUCT");
    }

    public String getAPI_SEARCH_GET_CATAGORY() {
        return getUrlAsString("API_SEARCH_GET_CATAGORY");
    }

    public String getAPI_SIGNUP() {
        return getUrlAsString("API_SIGNUP");
    }

    public String getAPI_BUSINESS_WAREHOUSE_DATA_SUBMIT() {
        return getUrlAsString("API_BUSINESS_WAREHOUSE_DATA_SUBMIT");
    }

    public String getAPI_FINANCE_ONBOARDING_DATA_SUBMIT() {
        return getUrlAsString("API_FINANCE_ONBOARDING_DATA_SUBMIT");
    }

    public String getAPI_UPLOADED_DOC_ONBOARDING_DATA() {
        return getUrlAsString("API_UPLOADED_DOC_ONBOARDING_DATA");
    }

    public String getAPI_NEW_UPLOADED_DOC_ONBOARDING_DATA() {
        return getUrlAsString("API_NEW_UPLOADED_DOC_ONBOARDING_DATA");
    }

    public String getAPI_STORE_DATA_SUBMIT() {
        return getUrlAsString("API_STORE_DATA_SUBMIT");
    }

    public String getAPI_IMAGES_ATTACHMENT() {
        return getUrlAsString("API_IMAGES_ATTACHMENT");
    }

    public String getAPI_KYC_SUBMIT() {
        return getUrlAsString("API_KYC_SUBMIT");
    }

    public String getAPI_GET_DOWNLOAD_ONBOARDING_DATA() {
        return getUrlAsString("API_GET_DOWNLOAD_ONBOARDING_DATA");
    }

    public String getAPI_GET_MERCHANT_DETAIL() {
        return getUrlAsString("API_GET_MERCHANT_DETAIL");
    }

    public String getAPI_IMAGE_DOWNLOAD() {
        return getUrlAsString("API_IMAGE_DOWNLOAD");
    }

    public String getAPI_DOCUMENT_REJECT_REASON() {
        // The key is API_REJECT_DOCUMENT_REASON, with its words in a different order from the
        // method name.
        return getUrlAsString("API_REJECT_DOCUMENT_REASON");
    }

    public String getAPI_GET_SUPPORT_CATEGORY() {
        return getUrlAsString("API_GET_SUPPORT_CATEGORY");
    }

    public String getAPI_GET_SUPPORT_FIELDS() {
        return getUrlAsString("API_GET_SUPPORT_FIELDS");
    }

    public String getAPI_VERIFY_FAIL() {
        return getUrlAsString("API_VERIFY_FAIL");
    }

    public String getAPI_VERIFY_EMAIL() {
        return getUrlAsString("API_VERIFY_EMAIL");
    }

    public String getAPI_SELLER_VALIDATE() {
        return getUrlAsString("API_SELLER_VALIDATE");
    }

    public String getAPI_SELLER_LOGOUT() {
        return getUrlAsString("API_SELLER_LOGOUT");
    }

    public String getAPI_EMAILID_CHECK() {
        return getUrlAsString("API_EMAILID_CHECK");
    }

    public String getAPI_SEND_VERIFY_LINK() {
        return getUrlAsString("API_SEND_VERIFY_LINK");
    }

    public String getAPI_RESET_PASSWORD() {
        return getUrlAsString("API_RESET_PASSWORD");
    }

    public String getAPI_RESET_PASSWORD1() {
        return getUrlAsString("API_RESET_PASSWORD1");
    }

    public String getAPI_RESET_PSSWORD_LINK() {
        return getUrlAsString("API_RESET_PSSWORD_LINK");
    }

    public String getAPI_CATALOG_GET_CATAGORY() {
        return getUrlAsString("API_CATALOG_GET_CATAGORY");
    }

    public String getAPI_CATALOG_SEARCH() {
        return getUrlAsString("API_CATALOG_SEARCH");
    }

    public String getAPI_CATALOG() {
        return getUrlAsString("API_CATALOG");
    }

    public String getAPI_CATALOG_COUNT() {
        return getUrlAsString("API_CATALOG_COUNT");
    }

    public String getAPI_NEW_PAYMENT_REVENUE_ORDERS_LIST() {
        return getUrlAsString("API_NEW_PAYMENT_REVENUE_ORDERS_LIST");
    }

    public String getAPI_NEW_PAYMENT_UNPAID_ORDERS_LIST() {
        return getUrlAsString("API_NEW_PAYMENT_UNPAID_ORDERS_LIST");
    }

    public String getAPI_NEW_PAYMENT_MERCHANT_REVENUE() {
        return getUrlAsString("API_NEW_PAYMENT_MERCHANT_REVENUE");
    }

    public String getAPI_NEW_PAYMENT_PAID_AND_INPROCESS_LIST() {
        return getUrlAsString("API_NEW_PAYMENT_PAID_AND_INPROCESS_LIST");
    }

    public String getAPI_NEW_PAYMENT_ADJUSTMENT_ORDERS_LIST() {
        return getUrlAsString("API_NEW_PAYMENT_ADJUSTMENT_ORDERS_LIST");
    }

    public String getAPI_ORDER_ACCEPT_NEW() {
        return getUrlAsString("API_ORDER_ACCEPT_NEW");
    }

    public String getAPI_DASHBOARD_ORDER() {
        return getUrlAsString("API_DASHBOARD_ORDER");
    }

    public String getAPI_DASHBOARD_ORDER_TOTAL_SALES() {
        return getUrlAsString("API_DASHBOARD_ORDER_TOTAL_SALES");
    }

    public String getAPI_CREATE_PRODUCT() {
        return getUrlAsString("API_CREATE_PRODUCT");
    }

    public String getAPI_CREATE_PRODUCT_EXISTING() {
        return getUrlAsString("API_CREATE_PRODUCT_EXISTING");
    }

    public String getAPI_ORDER_BULK_CREATE() {
        return getUrlAsString("API_ORDER_BULK_CREATE");
    }

    public String getAPI_ORDER_MANIFEST_INVOICE() {
        return getUrlAsString("API_ORDER_MANIFEST_INVOICE");
    }

    public String getAPI_V2_ORDER_MANIFEST_INVOICE() {
        return getUrlAsString("API_V2_ORDER_MANIFEST_INVOICE");
    }

    public String getAPI_DOWNLAOD_MANIFEST() {
        return getUrlAsString("API_DOWNLAOD_MANIFEST");
    }

    public String getAPI_GET_DIMENSIONS() {
        return getUrlAsString("API_GET_DIMENSIONS");
    }

    public String getAPI_OTP_MOBILE_CHANGE_SEND() {
        return getUrlAsString("API_OTP_MOBILE_CHANGE_SEND");
    }

    public String getAPI_OTP_SEND() {
        return getUrlAsString("API_OTP_SEND");
    }

    public String getAPI_OTP_VERIFY() {
        return getUrlAsString("API_OTP_VERIFY");
    }

    public String getAPI_CATALOG_RESIZE() {
        return getUrlAsString("API_CATALOG_RESIZE");
    }

    public String getAPI_HOME_GRAPH_START() {
        return getUrlAsString("API_HOME_GRAPH_START");
    }

    public String getAPI_DASHBOARD_ORDER_GMV_START() {
        return getUrlAsString("API_DASHBOARD_ORDER_GMV_START");
    }

    public String getAPI_DASHBOARD_ORDER_GMV_LAST() {
        return getUrlAsString("API_DASHBOARD_ORDER_GMV_LAST");
    }

    public String getAPI_AUTHORIZE_USER() {
        return getUrlAsString("API_AUTHORIZE_USER");
    }

    public String getAPI_AUTH_ACCESS_TOKEN() {
        return getUrlAsString("API_AUTH_ACCESS_TOKEN");
    }

    public String getAPI_PICKER_INFO() {
        return getUrlAsString("API_PICKER_INFO");
    }

    public String getAPI_TOP_SELLING_PRODUCT() {
        return getUrlAsString("API_TOP_SELLING_PRODUCT");
    }

    public String getAPI_AUTH_LOGIN() {
        return getUrlAsString("API_AUTH_LOGIN");
    }

    public String getAPI_TERMS_ACCEPT() {
        return getUrlAsString("API_TERMS_ACCEPT");
    }

    public String getAPI_TERMS_GET() {
        return getUrlAsString("API_TERMS_GET");
    }

    public String getAPI_PAYOUT() {
        return getUrlAsString("API_PAYOUT");
    }

    public String getAPI_CALCULATE_PAYOUT() {
        return getUrlAsString("API_CALCULATE_PAYOUT");
    }

    public String getAPI_CALCULATE_EXPECTED_PAYOUT() {
        return getUrlAsString("API_CALCULATE_EXPECTED_PAYOUT");
    }

    public String getAPI_ADJUSTMENT() {
        return getUrlAsString("API_ADJUSTMENT");
    }

    public String getAPI_PAYOUT_CATEGORY() {
        // Reads API_PAYOUT_CATEGORY_TREE, even though the method name ends at CATEGORY.
        return getUrlAsString("API_PAYOUT_CATEGORY_TREE");
    }

    public String getAPI_PAYOUT_SUMMARY() {
        return getUrlAsString("API_PAYOUT_SUMMARY");
    }

    public String getAPI_REVENUE() {
        return getUrlAsString("API_REVENUE");
    }

    public String getAPI_REVENUE_ORDERWISE() {
        return getUrlAsString("API_REVENUE_ORDERWISE");
    }

    public String getAPI_REVENUE_ORDERWISE_UNPAID() {
        return getUrlAsString("API_REVENUE_ORDERWISE_UNPAID");
    }

    public String getAPI_GET_USER_PERMISSION() {
        return getUrlAsString("API_GET_USER_PERMISSION");
    }

    public String getAPI_ACCOUNT_KYC() {
        return getUrlAsString("API_ACCOUNT_KYC");
    }

    public String getAPI_RATING() {
        return getUrlAsString("API_RATING");
    }

    public String getAPI_ORDER_STATUS() {
        return getUrlAsString("API_ORDER_STATUS");
    }

    public String getAPI_DASHBOARD_UNPAID_PAYMENT() {
        return getUrlAsString("API_DASHBOARD_UNPAID_PAYMENT");
    }

    public String getAPI_DASHBOARD_PAID_PAYMENT() {
        return getUrlAsString("API_DASHBOARD_PAID_PAYMENT");
    }

    public String getAPI_REVIEWS() {
        return getUrlAsString("API_REVIEWS");
    }

    public String getAPI_DASHBOARD_PAYMENT() {
        return getUrlAsString("API_DASHBOARD_PAYMENT");
    }

    public String getAPI_DASHBOARD_PAYMENT_INFO() {
        return getUrlAsString("API_DASHBOARD_PAYMENT_INFO");
    }

    public String getAPI_CHECK_UPADTE() {
        return getUrlAsString("API_CHECK_UPADTE");
    }

    public String getAPI_RETURN() {
        return getUrlAsString("API_RETURN");
    }

    public String getAPI_SALESFORCE_TOKEN() {
        return getUrlAsString("API_SALESFORCE_TOKEN");
    }

    public String getAPI_ORDER() {
        return getUrlAsString("API_ORDER");
    }

    public String getAPI_CATEGORY_TREE() {
        return getUrlAsString("API_CATEGORY_TREE");
    }

    public String getAPI_PIN_CODE() {
        return getUrlAsString("API_PIN_CODE");
    }

    public String getAPI_REFER_CODE_SUBMIT() {
        return getUrlAsString("API_REFER_CODE_SUBMIT");
    }

    public String getAPI_SUPPORTS_UPLOAD_DOC() {
        // The key is singular, API_SUPPORT_UPLOAD_DOC, while the method name says SUPPORTS.
        return getUrlAsString("API_SUPPORT_UPLOAD_DOC");
    }

    public String getAPI_SUPPORTS_BASE_URL() {
        // Reads API_NEW_SUPPORTS_BASE_URL, which has a NEW segment that the method name lacks.
        return getUrlAsString("API_NEW_SUPPORTS_BASE_URL");
    }

    public String getAPI_RESEND_PICKUP_CODE_URL() {
        return getUrlAsString("API_RESEND_PICKUP_CODE_URL");
    }

    public String getAPI_PINCODE_SERVICE_WAREHOUSE() {
        return getUrlAsString("API_PINCODE_SERVICE_WAREHOUSE");
    }

    public String getAPI_PINCODE_SERVICE() {
        return getUrlAsString("API_PINCODE_SERVICE");
    }

    public String getAPI_WAREHOUSE_DETAILS() {
        return getUrlAsString("API_WAREHOUSE_DETAILS");
    }

    public String getAPI_MultiWareHouse() {
        // The key is API_MULTI_WARE_HOUSE in upper case with underscores, unlike the mixed-case
        // method name.
        return getUrlAsString("API_MULTI_WARE_HOUSE");
    }

    public String getAPI_ORDER_COURIER_NAME() {
        return getUrlAsString("API_ORDER_COURIER_NAME");
    }

    public String getAPI_ORDER_COURIER_NAME_WITH_ID() {
        return getUrlAsString("API_ORDER_COURIER_NAME_WITH_ID");
    }

    public String getAPI_ITEM_DETAIL_ACTION_REJECT_TOPACK() {
        return getUrlAsString("API_ITEM_DETAIL_ACTION_REJECT_TOPACK");
    }

    public String getAPI_ITEM_DETAIL_ACTION_ACCEPT_TOPACK() {
        return getUrlAsString("API_ITEM_DETAIL_ACTION_ACCEPT_TOPACK");
    }

    public String getAPI_ITEM_DETAIL_ACTION_MANIFEST_DOWNLOAD_PACKING_SLIP() {
        return getUrlAsString("API_ITEM_DETAIL_ACTION_MANIFEST_DOWNLOAD_PACKING_SLIP");
    }

    public String getAPI_ORDER_CREATE_MANIFEST() {
        return getUrlAsString("API_ORDER_CREATE_MANIFEST");
    }

    public String getAPI_ORDER_COUNT() {
        return getUrlAsString("API_ORDER_COUNT");
    }

    public String getAPI_ORDER_ACK() {
        return getUrlAsString("API_ORDER_ACK");
    }

    public String getAPI_SUBMIT_EXPRESS_PINCODE_URL() {
        return getUrlAsString("API_SUBMIT_EXPRESS_PINCODE_URL");
    }

    public String getAPI_ORDER_CREATE_PACKET() {
        return getUrlAsString("API_ORDER_CREATE_PACKET");
    }

    public String getAPI_ORDER_CREATE_SHIPMENT() {
        return getUrlAsString("API_ORDER_CREATE_SHIPMENT");
    }

    public String getAPI_ORDER_SEARCH() {
        return getUrlAsString("API_ORDER_SEARCH");
    }

    public String getAPI_ORDER_SUBMIT_INVOICE() {
        return getUrlAsString("API_ORDER_SUBMIT_INVOICE");
    }

    public String getAPI_ORDER_SEND_PACKING_SLIP() {
        return getUrlAsString("API_ORDER_SEND_PACKING_SLIP");
    }

    public String getAPI_ORDER_GENERATE_INVOICE() {
        return getUrlAsString("API_ORDER_GENERATE_INVOICE");
    }

    public String getAPI_CATALOGUE_OFFER() {
        return getUrlAsString("API_CATALOGUE_OFFER");
    }

    public String getAPI_UPLOAD_DOWNLOAD_LOGO_AND_SIGNATURE_URL() {
        return getUrlAsString("API_UPLOAD_DOWNLOAD_LOGO_AND_SIGNATURE_URL");
    }

    public String getAPI_MARK_HANDOVER_URL() {
        return getUrlAsString("API_MARK_HANDOVER_URL");
    }

    public String getAPI_GET_CREATE_NEW_DEAL_URL() {
        return getUrlAsString("API_GET_CREATE_NEW_DEAL_URL");
    }

    public String getAPI_GET_CREATE_VOUCHER_URL() {
        return getUrlAsString("API_GET_CREATE_VOUCHER_URL");
    }

    public String getAPI_GET_DEAL_TYPE_FIELDS_URL() {
        return getUrlAsString("API_GET_DEAL_TYPE_FIELDS_URL");
    }

    public String getAPI_PROMOTION_LIST_URL() {
        return getUrlAsString("API_PROMOTION_LIST_URL");
    }

    public String getAPI_GET_UPDATE_DEAL_URL() {
        return getUrlAsString("API_GET_UPDATE_DEAL_URL");
    }

    public String getAPI_GET_UPDATE_VOUCHER_URL() {
        return getUrlAsString("API_GET_UPDATE_VOUCHER_URL");
    }

    public String getAPI_GET_DEAL_REDEEM_URL() {
        return getUrlAsString("API_GET_DEAL_REDEEM_URL");
    }

    public String getAPI_GET_DEAL_REDEEM_ACTION_URL() {
        return getUrlAsString("API_GET_DEAL_REDEEM_ACTION_URL");
    }

    public String getAPI_GET_DEAL_VOUCHER_LIST_URL() {
        return getUrlAsString("API_GET_DEAL_VOUCHER_LIST_URL");
    }

    public String getAPI_PROMOTION_SUBMIT_URL() {
        return getUrlAsString("API_PROMOTION_SUBMIT_URL");
    }

    public String getAPI_CANCEL_ORDER_REASONS_URL() {
        return getUrlAsString("API_CANCEL_ORDER_REASONS_URL");
    }

    /**
     * Paired with getAPI_GET_QRCODES_LIST_URL. These two read the _URL keys, separate from the QR
     * code keys read by getSaveQRCodeUrl and getQRCodeListUrl.
     */
    public String getAPI_SAVE_QRCODE_URL() {
        return getUrlAsString("API_SAVE_QRCODE_URL");
    }

    public String getAPI_GET_QRCODES_LIST_URL() {
        return getUrlAsString("API_GET_QRCODES_LIST_URL");
    }

    public String getAPI_REPLACEMENT_ORDERS_URL() {
        return getUrlAsString("API_REPLACEMENT_ORDERS_URL");
    }

    public String getWarehouseListUrl() {
        // Like the other URL getters, this returns null when neither a stored container nor a
        // background load supplies a value.
        return  getUrlAsString("API_GET_WAREHOUSE_LIST");
    }
}
