/*
 * Builds the request URL strings for the merchant app's network calls. Nearly every method reads a
 * template from the GTMLoader singleton through the application context and passes it to
 * replaceMerchantID. That method uses the template as a String.format pattern and supplies the
 * merchant id stored in AppSharedPreference under "merchant_id", or "0" when none is saved. Query
 * parameters, ids and date ranges are joined either before or after that formatting step, and the
 * order matters: any '%' still in the string when it is formatted is read as a format specifier.
 * Shared helpers turn day, week or month offsets into yyyy-MM-dd dates, turn TimeChooser ranges
 * into epoch-millisecond bounds, and turn numeric filter codes into catalog or product query
 * parameters.
 */
package com.paytm.merchants.Network;

import android.content.Context;

import com.paytm.merchants.constant.Constant;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.event.SearchCatalogEvent;
import com.paytm.merchants.models.event.SearchOrderEvent;
import com.paytm.merchants.models.event.SearchPaymentEvent;
import com.paytm.merchants.models.event.SearchReturnEvent;
import com.paytm.merchants.models.event.TimeChooser;
import com.paytm.merchants.models.order.Items.Items;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Utils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements Constant so that interface's members are in scope here; the methods are static and
 * build a new String on each call, so callers need no instance.
 */
public class UrlBuilder implements Constant {

    /**
     * Symbol.
     */
    public static final String SLASH = "/";
    /**
     * QM, EQUALS and AND name the query-string separators; the builders below write these
     * characters directly inside their literals rather than through the constants.
     */
    public static final String QM = "?";
    public static final String EQUALS = "=";
    public static final String AND = "&";

    /**
     * Like most single-line getters in this class, reads one template from GTMLoader and returns
     * it with its %s filled by the stored merchant id; a template without %s comes back unchanged,
     * because String.format ignores unused arguments.
     */
    public static String getOtpUrl(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_OTP_SEND());
    }

    public static String getOtpVerify(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_OTP_VERIFY());
    }

    public static String getValidateUrl(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_SELLER_VALIDATE());
    }

    public static String getNewValidateMerchantUrl(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_SELLER_NEW_VALIDATE());
    }

    public static String getOtpChangeMobileNoUrl(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_OTP_MOBILE_CHANGE_SEND());
    }

    public static String getOtpService(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_PINCODE_SERVICE());
    }

    public static String getKyc(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_KYC_SUBMIT());
    }

    public static String getReferCodeUrl(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_REFER_CODE_SUBMIT());
    }

    public static String getAccountKyc(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ACCOUNT_KYC());
    }

    public static String getAccountDetailUrl(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getACCOUNT_DETAIL());
    }

    public static String getNewAccountDetailUrl(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_MERCHANT_DETAIL());
    }

    /**
     * The fixed query (limit 9, the listed columns, simple products that have a category) is
     * joined to the v2 catalog base before formatting. The Context-first overload of
     * replaceCatalogParams then appends only the filter for param. For example, param 1 ends the
     * URL with &category_idIsNull=0&is_in_stock=0, and param 2 adds nothing.
     */
    public static String getCatalogURL(final Context context, int param) {
        String url = replaceCatalogParams(context, replaceMerchantID(context,
            GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG_V2()+ "catalog.json?limit=9&columns=thumbnail,brand_id,category_id,fulfillment_service,attribute_dim_values,shipping_charge,diy_version&product_type=simple&category_idIsNull=0")
            , param);
        return url;
    }

    /**
     * Same fixed v2 catalog query as getCatalogURL but with no filter step, so the result lists
     * all simple products that have a category.
     */
    public static String getShipmentProductURL(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG_V2()
            + "catalog.json?limit=9&columns=thumbnail,brand_id,category_id,fulfillment_service,attribute_dim_values,shipping_charge,diy_version&product_type=simple&category_idIsNull=0");
    }

    /**
     * Returns only a query fragment in which each parameter starts with '&', or an empty string
     * when no event field is set; it is meant to be appended to a URL that already has a query
     * part. The name and both sku fields are URL-encoded, while ids and prices are appended as
     * they are.
     */
    public static String getCatalogSearchURL(SearchCatalogEvent event) {
        StringBuilder buildObj = new StringBuilder();

        if (event.category_id != null) {
            buildObj.append("&category_id=" + event.category_id);
        }

        if (event.product_id != null) {
            buildObj.append("&id=" + event.product_id);
        }

        if (event.product_name != null) {
            buildObj.append("&name=" + URLEncoder.encode(event.product_name));
        }

        // sku and merchant_sku both map to the sku parameter, so an event with both set produces
        // two sku entries, the sku value first.
        if (event.sku != null) {
            buildObj.append("&sku=" + URLEncoder.encode(event.sku));
        }
        if (event.merchant_sku != null) {
            buildObj.append("&sku=" + URLEncoder.encode(event.merchant_sku));
        }

        // Status "0" becomes inactive and "1" becomes active; any other non-null value adds no
        // status parameter.
        if (event.status != null) {
            if (event.status.equals("0")) {
                buildObj.append("&status=inactive");
            } else if (event.status.equals("1")) {
                buildObj.append("&status=active");
            }
        }

        if (event.maxPrice != null) {
            buildObj.append("&max_price=" + event.maxPrice);
        }

        if (event.minPrice != null) {
            buildObj.append("&min_price=" + event.minPrice);
        }

        // Fulfillment "1" restricts to fulfillment_service 1000001 and "0" excludes that service;
        // any other value adds nothing.
        if (event.fulfillment != null) {
            if (event.fulfillment.equals("1")) {
                buildObj.append("&fulfillment_service=1000001");
            } else if (event.fulfillment.equals("0")) {
                buildObj.append("&exclude_fulfillment_service=1000001");
            }
        }

        return buildObj.toString();
    }

    /**
     * Formats the product template first. replaceProductParams then prefixes the catalog or QC
     * base chosen by param, appends status verbatim and formats the whole string a second time. A
     * param outside that method's cases returns the formatted template with nothing added.
     */
    public static String getProductUrl(final Context context, int param, String status) {
        String url = replaceProductParams(replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_PRODUCT()), context, param, status);
        return url;
    }

    /**
     * Joins the catalog base, the product template and the id before formatting, so the merchant
     * id fills the first %s in the combined string and the id itself becomes part of the pattern.
     */
    public static String getProductDetailUrl(final Context context, String id) {
        String url = getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + GTMLoader.getInstance(context.getApplicationContext()).getAPI_PRODUCT() + id);
        return url;
    }

    /**
     * Passes id in the status slot of replaceProductParams, so the id lands right after the base
     * and product path; the remove suffix is added after formatting and never passes through
     * String.format.
     */
    public static String getProductRemoveUrl(final Context context, int param, String id) {
        String url = replaceProductParams(replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_PRODUCT()), context, param, id) + GTMLoader.getInstance(context.getApplicationContext()).getAPI_REMOVE();
        return url;
    }

    /**
     * Uses the merchantID argument instead of the stored id and skips formatting, giving image
     * base + merchantID + "/" + productID + ".jpg".
     */
    public static String getImageUrl(String merchantID, String productID, Context context) {
        return GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_IMAGE() + merchantID + SLASH + productID + ".jpg";
    }

    public static String getOrderApiUrl(Context context, TimeChooser time,
                                        String status) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getOrderItemUrl();

        // The order-item template is used without a query part here, so this method adds '?'
        // itself. The merchant_id parameter comes from Utils.getMerchantId, while any %s in the
        // template is filled from preferences.
        url = replaceMerchantID(context, url + "?limit=10" + "&merchant_id=" + Utils.getMerchantId(context));

        // A TimeChooser yields explicit placed_after and placed_before bounds; without one, the
        // request uses placed_with_in=6 instead.
        if (time != null) {
            url = replaceDateRange(url, time);
        } else {
            url = url + "&placed_with_in=6";
        }
        // These two flags are appended on every call, after the time filter and before the
        // optional status.
        url = url + "&fulfillment=1&exclude_digital=1";
        // Status
        if (status != null) {
            url = url + "&status=" + status;
        }
        return url;
    }

    public static String getOrderCountUrl(Context context, TimeChooser time,
                                          String status) {
        // Unlike getOrderApiUrl, nothing here adds '?', so the '&' parameters below expect the
        // configured count template to end inside a query part already.
        String url = getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_COUNT());
        if (time != null) {
            url = replaceDateRange(url, time);
        } else {
            url = url + "&placed_with_in=6";
        }
        if (status != null) {
            url = url + "&status=" + status;
        }
        return url;
    }

    public static String getAcceptTerms(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_TERMS_ACCEPT());
    }

    public static String getTerms(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_TERMS_GET());
    }

    public static String getOrderAckUrl(final Context context, String itemID) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_ACK() + itemID);
    }

    /**
     * type selects the bucket size. 0 gives daily buckets from five days ago, 1 gives weekly
     * buckets from the Monday five weeks back, and 2 gives monthly buckets from the first of the
     * month five months back. Every window ends at tomorrow, so today is included. Any other type
     * returns only the formatted start template.
     */
    public static String getCancelGraphURL(int type, Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_HOME_GRAPH_START();
        switch (type) {
            case 0:
                // Example for type 0: created_after is today minus five days and created_before is
                // tomorrow, giving six daily buckets that end with today. The filters fix
                // item_status to 8 and also aggregate item_state_8_reason.
                url += getDate(-5) + "&created_before=" + getDate(1) + "&sum=price&aggsgmv=item_status,product_id,category_L1,category_L2,category_L3&item_status=8&aggs=item_status,product_id,category_L1,category_L2,category_L3,merchant_id,item_state_8_reason&interval=day";
                break;
            case 1:
                url += getDateBeforeSevenWeek(-5) + "&created_before=" + getDate(1) + "&sum=price&aggsgmv=item_status,product_id,category_L1,category_L2,category_L3&item_status=8&aggs=item_status,product_id,category_L1,category_L2,category_L3,merchant_id,item_state_8_reason&interval=week";
                break;
            case 2:
                url += getDateBeforeSixMonth(-5) + "&created_before=" + getDate(1) + "&sum=price&aggsgmv=item_status,product_id,category_L1,category_L2,category_L3&item_status=8&aggs=item_status,product_id,category_L1,category_L2,category_L3,merchant_id,item_state_8_reason&interval=month";
                break;
        }
        return getApiUrl(context, url);
    }

    /**
     * type 0 covers seven days (-6 to tomorrow) and type 1 covers thirty days (-29), both bucketed
     * by day. Types 2 and -1 build the same monthly range, starting at the first of the month six
     * months back; with the current month included, that is seven months.
     */
    public static String getTopSellingURL(int type, Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_GMV_START();
        switch (type) {
            case 1:
                url += getDate(-29) + "&created_before=" + getDate(1) + GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_GMV_LAST() + "day";
                break;
            case 0:
                url += getDate(-6) + "&created_before=" + getDate(1) + GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_GMV_LAST() + "day";
                break;
            case 2:
                url += getDateBeforeSixMonth(-6) + "&created_before=" + getDate(1) + GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_GMV_LAST() + "month";
                break;
            case -1:
                url += getDateBeforeSixMonth(-6) + "&created_before=" + getDate(1) + GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_GMV_LAST() + "month";
                break;
        }
        return getApiUrl(context, url);
    }

    /**
     * Windows of 7 days for type 0 and 30 days for type 1, both daily, and monthly from six months
     * back for type 2; these offsets follow getTopSellingURL rather than the graph builders.
     */
    public static String getTotalSalesDocCountURL(int type, Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_TOTAL_SALES();
        switch (type) {
            case 0:
                url += getDate(-6) + "&created_before=" + getDate(1) + "&interval=day";
                break;
            case 1:
                url += getDate(-29) + "&created_before=" + getDate(1) + "&interval=day";
                break;
            case 2:

                url += getDateBeforeSixMonth(-6) + "&created_before=" + getDate(1) + "&interval=month";
                break;
        }
        return getApiUrl(context, url);
    }

    /**
     * For the same type, this method, getTotalCancelURL and getTotalOrdersGraphURL produce
     * identical strings: the total-sales template with a five-step day, week or month window that
     * ends at tomorrow.
     */
    public static String getTotalReturnsURL(int type, Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_TOTAL_SALES();
        switch (type) {
            case 0:
                url += getDate(-5) + "&created_before=" + getDate(1) + "&interval=day";
                break;
            case 1:
                url += getDateBeforeSevenWeek(-5) + "&created_before=" + getDate(1) + "&interval=week";
                break;
            case 2:
                url += getDateBeforeSixMonth(-5) + "&created_before=" + getDate(1) + "&interval=month";
                break;
        }
        return getApiUrl(context, url);
    }

    /**
     * Produces the same string as getTotalReturnsURL for each type; no cancel-specific parameter
     * is added here.
     */
    public static String getTotalCancelURL(int type, Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_TOTAL_SALES();
        switch (type) {
            case 0:
                url += getDate(-5) + "&created_before=" + getDate(1) + "&interval=day";
                break;
            case 1:
                url += getDateBeforeSevenWeek(-5) + "&created_before=" + getDate(1) + "&interval=week";
                break;
            case 2:
                url += getDateBeforeSixMonth(-5) + "&created_before=" + getDate(1) + "&interval=month";
                break;
        }
        return getApiUrl(context, url);
    }

    /**
     * Mirrors getCancelGraphURL, with item_status 18 and item_state_18_reason in place of 8 and
     * its reason field.
     */
    public static String getReturnsGraphURL(int type, Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_HOME_GRAPH_START();
        switch (type) {
            case 0:
                url += getDate(-5) + "&created_before=" + getDate(1) + "&sum=price&aggsgmv=item_status,product_id,category_L1,category_L2,category_L3&item_status=18&aggs=item_status,product_id,category_L1,category_L2,category_L3,merchant_id,item_state_18_reason&interval=day";
                break;
            case 1:
                url += getDateBeforeSevenWeek(-5) + "&created_before=" + getDate(1) + "&sum=price&aggsgmv=item_status,product_id,category_L1,category_L2,category_L3&item_status=18&aggs=item_status,product_id,category_L1,category_L2,category_L3,merchant_id,item_state_18_reason&interval=week";
                break;
            case 2:
                url += getDateBeforeSixMonth(-5) + "&created_before=" + getDate(1) + "&sum=price&aggsgmv=item_status,product_id,category_L1,category_L2,category_L3&item_status=18&aggs=item_status,product_id,category_L1,category_L2,category_L3,merchant_id,item_state_18_reason&interval=month";
                break;
        }
        return getApiUrl(context, url);
    }

    public static String getTotalOrdersGraphURL(int type, Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_TOTAL_SALES();
        switch (type) {
            case 0:
                url += getDate(-5) + "&created_before=" + getDate(1) + "&interval=day";
                break;
            case 1:
                url += getDateBeforeSevenWeek(-5) + "&created_before=" + getDate(1) + "&interval=week";
                break;
            case 2:
                url += getDateBeforeSixMonth(-5) + "&created_before=" + getDate(1) + "&interval=month";
                break;
        }
        return getApiUrl(context, url);
    }

    /**
     * Uses the GMV start and end templates like getTopSellingURL, but with the five-step windows
     * of the graph builders; type 1 buckets by week here.
     */
    public static String getTotalSalesGraphURL(int type, Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_GMV_START();
        switch (type) {
            case 0:
                url += getDate(-5) + "&created_before=" + getDate(1) + GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_GMV_LAST() + "day";
                break;
            case 1:
                url += getDateBeforeSevenWeek(-5) + "&created_before=" + getDate(1) + GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_GMV_LAST() + "week";
                break;
            case 2:
                url += getDateBeforeSixMonth(-5) + "&created_before=" + getDate(1) + GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER_GMV_LAST() + "month";
                break;
        }
        return getApiUrl(context, url);
    }

    /**
     * The id is converted with String.valueOf and joined before formatting; its digits hold no
     * '%', so the formatting step leaves them unchanged.
     */
    public static String getTopSellingProductURL(long id, Context context) {
        return getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_TOP_SELLING_PRODUCT() + String.valueOf(id));
    }


    /**
     * The template is formatted first and order_id follows without any separator, so the
     * configured order template has to end with '?' or '&'.
     */
    public static String getOrderDetailReplacedApiUrl(Context context, String itemID, String orderID) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER());
        url = url + "order_id=" + orderID + "&item_id=" + itemID;
        return url;
    }

    /**
     * fromTime becomes created_after and toTime becomes created_before; both strings are appended
     * as given, after formatting.
     */
    public static String getDashboardOrderUrl(Context context, String toTime, String fromTime) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_ORDER());
        url += "&created_after=" + fromTime + "&created_before=" + toTime;
        return url;
    }

    /**
     * itemID is appended after formatting, so it is never read as part of the pattern.
     */
    public static String getNewAcceptUrl(final Context context, String itemID) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_ACCEPT_NEW()) + itemID;
    }

    /**
     * The created* arguments feed the settled_* parameters; both are plain epoch longs appended
     * after formatting.
     */
    public static String getDashboardPaymentAPI(Context context, long createdAfter, long createdBefor) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_DASHBOARD_PAYMENT());
        url += "&settled_before=" + createdBefor;
        url += "&settled_after=" + createdAfter;
        return url;
    }

    /**
     * isPaid 0 selects state=paid and 1 selects state=unpaid on the same endpoint; any other value
     * returns the empty string, so pass only 0 or 1.
     */
    public static String getBankPayoutDetailURL(Context context, long millis, int isPaid) {
        String url = "";
        if (isPaid == 0) {
            url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_PAID_AND_INPROCESS_LIST())
                    + "settled_at=" + String.valueOf(millis) + "&simple=1&state=paid";
        } else if (isPaid == 1) {
            url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_PAID_AND_INPROCESS_LIST())
                    + "settled_at=" + String.valueOf(millis) + "&simple=1&state=unpaid";
        }
        return url;
    }

    public static String getPayoutSummary(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_PAYOUT_SUMMARY());
    }

    /**
     * Reads merchant_id from preferences with the same key and default as replaceMerchantID, so
     * the query id matches the id placed in the path.
     */
    public static String getPayoutDetailURL(Context context, long millis) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_PAYOUT()) +
                "merchant_id=" + AppSharedPreference.getString("merchant_id", "0", context) + "&settled_at=" + millis
                + "&simple=1";
        return url;
    }

    /**
     * Appends the settlement time and a fixed commission_meta_id list after formatting.
     */
    public static String getPayoutMerchantLevelURL(Context context, long millis) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_MERCHANT_REVENUE()) +
                "settled_at=" + String.valueOf(millis) + "&commission_meta_id=32,54";
        return url;
    }

    /**
     * isRevenue picks the revenue or the adjustment order list. Both branches then get settled_at,
     * limit and offset in that order, after formatting.
     */
    public static String getPayoutRevenueAdjustmentListURL(Context context, int offset, int limit, long millis, boolean isRevenue) {
        String url = "";
        if(isRevenue) {
            url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_REVENUE_ORDERS_LIST())+"settled_at=" +
                    String.valueOf(millis)
                    + "&limit="
                    + String.valueOf(limit)
                    + "&offset="
                    + String.valueOf(offset);
        } else {
            url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_ADJUSTMENT_ORDERS_LIST())+"settled_at=" +
                    String.valueOf(millis)
                    + "&limit="
                    + String.valueOf(limit)
                    + "&offset="
                    + String.valueOf(offset);
        }
        return url;
    }

    /**
     * Paged by limit and offset. For example, offset 20 with limit 10 requests the third page of
     * ten rows when the first page starts at offset 0.
     */
    public static String getPayoutOrderDetailURL(Context context, int offset, int limit, long millis) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_REVENUE()) +
                "merchant_id=" + AppSharedPreference.getString("merchant_id", "0", context)
                + "&settled_at="
                + String.valueOf(millis)
                + "&limit="
                + String.valueOf(limit)
                + "&offset="
                + String.valueOf(offset);
        return url;
    }

    public static String getPayoutOrderDetailAdjustmentURL(Context context, int offset, int limit, long millis) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ADJUSTMENT()) +
                "merchant_id=" + AppSharedPreference.getString("merchant_id", "0", context)
                + "&settled_at=" + String.valueOf(millis)
                + "&limit="
                + String.valueOf(limit)
                + "&offset="
                + String.valueOf(offset);
        return url;
    }

    /**
     * isPaid false uses the order-wise revenue template and true uses the order-wise unpaid
     * template; paging and the created bounds are appended the same way in both branches.
     */
    public static String getOrderWisePayoutURL(Context context, int offset, int limit, long createdBefore, long createdAfter, boolean isPaid) {
        String url ="";
        if(!isPaid) {
            url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_REVENUE_ORDERWISE())
                    + "limit="
                    + String.valueOf(limit)
                    + "&offset="
                    + String.valueOf(offset)
                    + "&created_before="
                    + String.valueOf(createdBefore) + "&created_after=" + String.valueOf(createdAfter);
        } else {
                    url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_REVENUE_ORDERWISE_UNPAID())
                    + "limit="
                    + String.valueOf(limit)
                    + "&offset="
                    + String.valueOf(offset)
                    + "&created_before="
                    + String.valueOf(createdBefore) + "&created_after=" + String.valueOf(createdAfter);
        }
        return url;
    }

    /**
     * Paging is fixed at the first ten rows and sits inside the formatted string. The optional
     * order_id and order_item_id follow after formatting and are appended unencoded.
     */
    public static String getOrderSearchInPaymentOrederWiseUrl(SearchPaymentEvent searchPaymentEvent, final Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_UNPAID_ORDERS_LIST() + "limit="
                + "10" + "&offset=" + "0");
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (searchPaymentEvent.order_id != null) {
            sb.append("&order_id=" + searchPaymentEvent.order_id);
        }
        if (searchPaymentEvent.order_item_id != null) {
            sb.append("&order_item_id=" + searchPaymentEvent.order_item_id);
        }
        return sb.toString();
    }

    /**
     * Here settled_at goes inside the String.format call; a long's digits contain no '%', so
     * formatting leaves them as they are.
     */
    public static String getOrderSearchInPaymentUrl(long millis, SearchPaymentEvent searchPaymentEvent, final Context context, boolean isRevenue) {
        String url = "";
        if(isRevenue) {
            url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_REVENUE_ORDERS_LIST() + "settled_at="
                    + String.valueOf(millis));
        } else {
            url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_ADJUSTMENT_ORDERS_LIST() + "settled_at="
                    + String.valueOf(millis));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (searchPaymentEvent.order_id != null) {
            sb.append("&order_id=" + searchPaymentEvent.order_id);
        }
        if (searchPaymentEvent.order_item_id != null) {
            sb.append("&order_item_id=" + searchPaymentEvent.order_item_id);
        }
        return sb.toString();
    }

    /**
     * Both branches use the paid-and-in-process list; only the trailing state differs, paid when
     * isPaid is true and unpaid otherwise.
     */
    public static String getPaymentUnpaidAndPaidURL(Context context, int offset, int limit, long createdBefore, long createdAfter, boolean isPaid) {
        String url = "";
        if (isPaid) {
            url =  replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_PAID_AND_INPROCESS_LIST())
                    + "limit="
                    + String.valueOf(limit)
                    + "&offset="
                    + String.valueOf(offset)
                    + "&settled_before="
                    + String.valueOf(createdBefore) + "&settled_after=" + String.valueOf(createdAfter)
                    + "&state=paid";
        } else {
             url =  replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_PAID_AND_INPROCESS_LIST())
                    + "limit="
                    + String.valueOf(limit)
                    + "&offset="
                    + String.valueOf(offset)
                    + "&settled_before="
                    + String.valueOf(createdBefore) + "&settled_after=" + String.valueOf(createdAfter)
                    + "&state=unpaid";
        }
        return url;
    }

    /**
     * isPaid does not change the result, since both branches build the same string. That string
     * ends in "&client=web&", so one more key=value pair can be appended directly.
     */
    public static String getUnpaidOrdersPaymentListURL(Context context, int offset, int limit, long createdBefore, long createdAfter, boolean isPaid) {
        String url = "";
        if (isPaid) {
            url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_UNPAID_ORDERS_LIST()) + "limit="
                    + String.valueOf(limit)
                    + "&offset="
                    + String.valueOf(offset)
                    + "&created_before="
                    + String.valueOf(createdBefore) + "&created_after=" + String.valueOf(createdAfter)
                    + "&client=web&";
        } else {
            url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_PAYMENT_UNPAID_ORDERS_LIST()) + "limit="
                    + String.valueOf(limit)
                    + "&offset="
                    + String.valueOf(offset)
                    + "&created_before="
                    + String.valueOf(createdBefore) + "&created_after=" + String.valueOf(createdAfter)
                    + "&client=web&";
        }
        return url;
    }

    /**
     * Filters the payout list by settlement time, while getPaymentOrderURL below filters the
     * revenue list by creation time; both page with limit and offset.
     */
    public static String getPayoutURL(Context context, int offset, int limit, long createdBefore, long createdAfter) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_PAYOUT())
                + "limit=" + String.valueOf(limit) + "&offset=" + String.valueOf(offset)
                + "&settled_before=" + String.valueOf(createdBefore) + "&settled_after=" + String.valueOf(createdAfter);
    }


    public static String getPaymentOrderURL(Context context, int offset, int limit, long createdBefore, long createdAfter) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_REVENUE())
                + "limit=" + String.valueOf(limit) + "&offset=" + String.valueOf(offset)
                + "&created_before=" + String.valueOf(createdBefore) + "&created_after=" + String.valueOf(createdAfter);
    }

    /**
     * Formats the catalog template, then the String-first overload of replaceCatalogParams adds
     * the base for param and formats again. getCatalogUrl is identical, and getCatalogCountUrl
     * differs only in its template.
     */
    public static String getCatalogSearchUrl(final Context context, int param) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_CATALOG());
        url = replaceCatalogParams(url, context, param);
        return url;
    }

    public static String getCatalogUrl(final Context context, int param) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_CATALOG());
        url = replaceCatalogParams(url, context, param);
        return url;
    }

    public static String getCatalogCountUrl(final Context context, int param) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_CATALOG_COUNT());
        url = replaceCatalogParams(url, context, param);
        return url;
    }

    public static String getSaveQRCodeURL(Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getSaveQRCodeUrl());
    }

    public static String getWarehouseListURL(Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getWarehouseListUrl());
    }

    public static String getQRCodeListURL(Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getQRCodeListUrl());
    }

    /**
     * Encoding runs after formatting because an encoded id can contain '%' escapes, which
     * String.format would read as specifiers and reject or rewrite. The columns suffix is appended
     * last.
     */
    public static String getSearchBrandURL(String id, Context context) {
        String url = getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + "brand/") + URLEncoder.encode(id) + "?columns=id,name";
        return url;
    }

    /**
     * The query is encoded and appended after formatting, for the same '%' reason as
     * getSearchBrandURL.
     */
    public static String getCatalogSearchURL(String query, Context context) {
        return getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_SEARCH_PAYTM()) + URLEncoder.encode(query);
    }


    /**
     * With no TimeChooser, the window runs from the value Utils.getMidNightMillis(5) returns up to
     * the current time in milliseconds. With one, replaceReturnDateRange adds day-inclusive
     * return_after and return_before bounds.
     */
    public static String getReturnCountUrl(Context context, TimeChooser time,
                                           String status) {
        String url = getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_RETURN() + "item_count?count=id");
        if (time != null) {
            url = replaceReturnDateRange(url, time);
        } else {
            url = url + "&return_after="
                    + Utils.getMidNightMillis(5) + "&return_before=" + System.currentTimeMillis();
        }
        if (status != null) {
            url = url + "&status=" + status;
        }
        return url;
    }

    /**
     * Same date logic as getReturnCountUrl but on the item list with limit 10; a non-null status
     * is appended last.
     */
    public static String getReturnApiUrl(Context context, TimeChooser time,
                                         String status) {
        String url = getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_RETURN()
                + "item?limit=10");
        if (time != null) {
            url = replaceReturnDateRange(url, time);
        } else {
            url = url + "&return_after="
                    + Utils.getMidNightMillis(5) + "&return_before=" + System.currentTimeMillis();
        }
        if (status != null) {
            url = url + "&status=" + status;
        }
        return url;
    }

    public static String getReturnOrderDetailApiUrl(Context context,
                                                    String orderId, String itemId) {
        // The template ends with "item?", so order_id follows directly and item_id joins with '&'.
        String url = getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_RETURN() + "item?");
        url = url + "order_id=" + orderId + "&item_id=" + itemId;
        return url;
    }


    /**
     * Formatted order-item template with no query part; getOrderApiUrl and getSearchUrl add their
     * own '?' to the same template.
     */
    public static String getOrderItemURL(final Context context) {
        return getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getOrderItemUrl());
    }

    /**
     * Returns today's local date shifted by i days as yyyy-MM-dd. i may be negative, and Calendar
     * rolls across month and year ends, so getDate(1) on the last day of a month gives the first
     * day of the next month.
     */
    public static String getDate(int i) {
        // A new formatter is created on each call, since a SimpleDateFormat instance is not
        // thread-safe and shared use would need synchronization.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, i);
        String date = dateformat.format(c.getTime());
        return date;
    }

    /**
     * Shifts today by i weeks, then moves to the Monday of that week as the default locale's first
     * day of week defines it. Where weeks start on Sunday, a call made on a Sunday therefore lands
     * on the following Monday.
     */
    public static String getDateBeforeSevenWeek(int i) {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar now = Calendar.getInstance();
        now.add(Calendar.WEEK_OF_YEAR, i);
        now.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String date = dateformat.format(now.getTime());
        return date;
    }

    /**
     * Shifts by month months and then pins the day to 1. So -5 gives the first day of the month
     * five months back, which with the current month spans six months.
     */
    public static String getDateBeforeSixMonth(int month) {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MONTH, month);
        now.set(Calendar.DATE, 1);
        String date = dateformat.format(now.getTime());
        return date;
    }

    /**
     * Parses both TimeChooser strings as dd-MMM-yyyy in English, each to local midnight, and moves
     * the end forward one day, so placed_before is the exclusive midnight after toTime. Example:
     * when fromTime and toTime name the same day, the bounds are 86,400,000 ms apart on a day
     * without a clock change.
     */
    public static String replaceDateRange(String url, TimeChooser time) {
        try {
            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            dateformat.setTimeZone(TimeZone.getDefault());
            Date d1 = dateformat.parse(time.fromTime);
            Date d2 = dateformat.parse(time.toTime);

            Calendar c = Calendar.getInstance();
            c.setTime(d2);
            c.add(Calendar.DATE, 1);
            Date date = c.getTime();

            url = url + "&placed_after=" + d1.getTime() + "&placed_before=" + date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Same parsing and one-day extension as replaceDateRange, but it writes return_after and
     * return_before instead.
     */
    public static String replaceReturnDateRange(String url, TimeChooser time) {
        try {
            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            dateformat.setTimeZone(TimeZone.getDefault());
            Date d1 = dateformat.parse(time.fromTime);
            Date d2 = dateformat.parse(time.toTime);

            Calendar c = Calendar.getInstance();
            c.setTime(d2);
            c.add(Calendar.DATE, 1);
            Date date = c.getTime();

            url = url + "&return_after=" + d1.getTime() + "&return_before=" + date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getAttachment(Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_IMAGES_ATTACHMENT());
    }

    /**
     * Only formats the url with the merchant id; methods here call this and replaceMerchantID
     * interchangeably.
     */
    public static String getApiUrl(Context context, String url) {
        // * add merchant id in url
        url = replaceMerchantID(context, url);
        return url;
    }

    /**
     * The ids and the endUser flag are added before formatting, so the whole string, ids included,
     * passes through String.format.
     */
    public static String getAPICancelOrder(Context context, String itemId, String orderId) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_CANCEL_ORDER_REASONS_URL();
        url = url + "order_id=" + orderId + "&item_id=" + itemId + "&endUser=merchant";
        return replaceMerchantID(context, url);
    }

    public static String getAPIReplacementOrder(Context context, String itemId) {
        // itemId is joined before formatting, so it becomes part of the pattern.
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_REPLACEMENT_ORDERS_URL();
        url = url + "item_id=" + itemId;
        return replaceMerchantID(context, url);
    }

    /**
     * Inserts its own %s ahead of /return/, and the format call fills it with the merchant id. The
     * fulfillment base must therefore hold no further plain %s, because only one argument is
     * supplied.
     */
    public static String getAPIReturnHistory(Context context, String returnId, String orderItemId) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getBASEURL_FULFILLMENT();
        url = url + "%s/return/" + returnId + "/history?order_item_id=" + orderItemId;
        return replaceMerchantID(context, url);
    }

    /**
     * The support builders append a fixed resource name to the support base and skip formatting.
     * Only ticket history and ticket detail format, because their query holds a %s for the
     * merchant id.
     */
    public static String getAPI_GET_SUPPORTS_CATEGORY(Context context) {
        return GTMLoader.getInstance(context.getApplicationContext()).getAPI_SUPPORTS_BASE_URL() + "PaytmAndrd_helpupt1";
    }

    public static String getAPI_GET_SUPPORTS_FIELDS(Context context) {
        return GTMLoader.getInstance(context.getApplicationContext()).getAPI_SUPPORTS_BASE_URL() + "PaytmAndrd_helpupt2";
    }

    public static String getAPI_SALESFORCE_TOKEN(Context context) {
        return GTMLoader.getInstance(context.getApplicationContext()).getAPI_SALESFORCE_TOKEN();
    }

    public static String getAPI_SUPPORTS_CATEGORY(Context context) {
        return GTMLoader.getInstance(context.getApplicationContext()).getAPI_SUPPORTS_BASE_URL() + "PaytmAndrd_helpu";
    }

    public static String getAPI_SUPPORTS_TICKET_HISTORY(Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_SUPPORTS_BASE_URL() + "Paytm_SellerPanel_CaseHistory?merchantid=%s");
    }

    public static String getAPI_SUPPORTS_SUBMIT_TICKET(Context context) {
        return GTMLoader.getInstance(context.getApplicationContext()).getAPI_SUPPORTS_BASE_URL() + "Paytm_SellerPanel_CaseCreation";
    }

    public static String getAPI_SUPPORTS_UPLOAD_FILE_INFO(Context context) {
        return GTMLoader.getInstance(context.getApplicationContext()).getAPI_SUPPORTS_BASE_URL() + "Paytm_SellerPanel_DocAttachment";
    }

    /**
     * ticketNo is joined before formatting, so it is part of the format pattern.
     */
    public static String getAPI_SUPPORTS_TICKET_DETAIL(Context context, String ticketNo) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_SUPPORTS_BASE_URL() + "Paytm_SellerPanel_singleCaseHistory?merchant_id=%s&caseno=" + ticketNo);
    }

    public static String getAPI_CATALOGUE_OFFER(Context context){
        return GTMLoader.getInstance(context.getApplicationContext()).getAPI_CATALOGUE_OFFER();
    }

    /**
     * Joins the fulfillment_id of each checked item with commas, in list order, and returns null
     * when the list is null or no item is checked. Example: items with ids 11, 22 and 33 where
     * only the first and third are checked give id=11,33 after the formatted template.
     */
    public static String getOrderGenerateInvoiceUrl(Context context, List<Items> itemsList) {
        if (itemsList != null) {
            String ids = "";

            for (Items item : itemsList) {
                if (item.checked) {
                    // The empty-string test marks the first id, which is added without a leading
                    // comma; an empty fulfillment_id leaves ids empty, so the next id is also
                    // added without one.
                    if (ids.equals("")) {
                        ids = ids + item.fulfillment_id;
                    } else {
                        ids = ids + "," + item.fulfillment_id;
                    }
                }
            }

            String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_GENERATE_INVOICE());
            if (!ids.equals("")) {
                url = url + "id=" + ids;
            } else {
                return null;
            }
            Log.d("paytm", "url: " + url);
            return url;
        }
        return null;
    }

    /**
     * Reuses the invoice-generation template for a single item, and returns null instead of a URL
     * when the item's fulfillment_id is "0".
     */
    public static String getValidateImeiUrl(Context context, Items item) {
        if (item.fulfillment_id.equalsIgnoreCase("0")) {
            return null;
        }
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_GENERATE_INVOICE());
        url = url + "id=" + item.fulfillment_id;

        Log.d("paytm", "url: " + url);
        return url;
    }

    /**
     * Ids are comma-joined in list order and appended directly after the formatted template; a
     * null or empty list appends nothing, so the template is returned alone.
     */
    public static String getOrderDownloadManifestUrl(Context context, List<String> idList) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_DOWNLAOD_MANIFEST());
        String ids = "";
        if (idList != null) {
            for (String id : idList) {
                if (ids.equals("")) {
                    ids = id;
                } else {
                    ids = ids + "," + id;
                }
            }
        }
        url = url + ids;
        return url;
    }

    public static String getOrderCreateManifestUrl(Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_CREATE_MANIFEST());
    }

    /**
     * isLMD 0 appends the order id as a path segment; any other value switches to order_id and
     * item_ids query parameters for this one item.
     */
    public static String getOrderCreateShipmentUrl(Context context, Items item) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_CREATE_SHIPMENT());
        if (item.isLMD == 0) {
            url = url + "/" + item.order_id;
        } else {
            url = url + "?order_id=" + item.order_id + "&item_ids=" + item.id;
        }
        return url;
    }

    public static String getOrderCreatePacketUrl(Context context, String orderId) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_CREATE_PACKET() + orderId);
    }

    public static String getOrderSubmitInvoiceUrl(Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_SUBMIT_INVOICE());
    }

    public static String getOrderManifestInvoice(Context context, String fulfillmentId) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_MANIFEST_INVOICE() + fulfillmentId);
    }

    public static String getV2OrderManifestInvoice(Context context, String fulfillmentId) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_V2_ORDER_MANIFEST_INVOICE() + fulfillmentId);
    }

    /**
     * id is appended after formatting, so it is never read as part of the pattern.
     */
    public static String getOrderShipperUrl(Context context, String id) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER_COURIER_NAME_WITH_ID()) + id;
    }

    /*API for Edit Product*/
    public static String getAddProductURL(final Context context) {
        return getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ADD_PRODUCT());
    }

    public static String getCreateProductURL(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_CREATE_PRODUCT());
    }

    public static String getCreateProductURLExisting(final Context context) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_CREATE_PRODUCT_EXISTING());
    }

    /**
     * id is joined before formatting and passes through String.format with the template.
     */
    public static String getCreateProductURLQC(final Context context, String id) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_UPDATE_QC() + id);
    }

    /**
     * catId is appended before formatting; name is URL-encoded and appended after it.
     */
    public static String getAddProductURLCatalog(final Context context, int catId, String name) {
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_SEARCH_PRODUCT() + String.valueOf(catId) + "&columns=brand_id,thumbnail&product_type=simple&name=") + URLEncoder.encode(name);
    }


    /**
     * Order-action codes 1 through 12, each with a distinct value; they are plain int constants,
     * so any comparison against them depends on the values staying unique.
     */
    public static interface OrderAction {
        public static final int NEW_ACCEPT = 1;
        public static final int NEW_REJECT = 2;
        public static final int ACCEPT_TOPACK = 3;
        public static final int REJECT_INVOICE = 4;
        public static final int TOPACK_CREATE_PACKET = 5;
        public static final int TOPACK_REJECT_PACKET = 6;
        public static final int INVOICE_ORDER = 7;
        public static final int ENTER_IMEI = 8;
        public static final int MANIFEST_REQUESTED = 9;
        public static final int MANIFEST_DOWNLOAD_PACKING_SLIP = 10;
        public static final int MANIFEST_REJECTED = 11;
        public static final int TO_SHIP = 12;
    }

    public static String getToPackRejectUrl(String itemId) {
        throw new UnsupportedOperationException("This url is not implemented yet please consult with Jordan for more detail casey");
    }

    public static String getPincodeWarehouseService(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_PINCODE_SERVICE_WAREHOUSE());
        return url;
    }

    /**
     * Returns a fixed base that GTMLoader configuration does not change.
     */
    public static String getDealandVoucherBaseUrl() {
        return "https://apiproxy-moviesv2.payments.example";
    }

    /**
     * Builds the same kind of '&'-prefixed fragment as getCatalogSearchURL(SearchCatalogEvent). It
     * uses other parameter names (product_id, paytm_sku, skus, lprice, hprice) and URL-encodes
     * only the name.
     */
    public static String getSearchCatalogParam(final SearchCatalogEvent searchCatalogEvent, int catalog_filter) {
        StringBuilder buildObj = new StringBuilder();

        if (searchCatalogEvent.category_id != null) {
            buildObj.append("&category_id=" + searchCatalogEvent.category_id);
        }

        if (searchCatalogEvent.product_id != null) {
            buildObj.append("&product_id=" + searchCatalogEvent.product_id);
        }

        if (searchCatalogEvent.product_name != null) {
            buildObj.append("&name=" + URLEncoder.encode(searchCatalogEvent.product_name));
        }

        if (searchCatalogEvent.paytm_sku != null) {
            buildObj.append("&paytm_sku=" + searchCatalogEvent.paytm_sku);
        }

        if (searchCatalogEvent.sku != null) {
            buildObj.append("&sku=" + searchCatalogEvent.sku);
        }

        if (searchCatalogEvent.merchant_sku != null) {
            buildObj.append("&skus=" + searchCatalogEvent.merchant_sku);
        }

        // Filter 8 and filter 9 in the String-first replaceCatalogParams fix status=1 and
        // status=0. When the requested status is the opposite of the filter's, a fixed fragment is
        // written instead of the value, and every other pairing passes the status through
        // unchanged.
        if (searchCatalogEvent.status != null) {
            if (catalog_filter == 8 && searchCatalogEvent.status.equals("0")) {
                buildObj.append("&status through_error=");
            } else if (catalog_filter == 9 && searchCatalogEvent.status.equals("1")) {
                buildObj.append("&status through_error=");
            } else {
                buildObj.append("&status=" + searchCatalogEvent.status);
            }
        }

        // lprice takes minPrice and hprice takes maxPrice; both, like the sku fields here, are
        // appended unencoded.
        if (searchCatalogEvent.minPrice != null) {
            buildObj.append("&lprice=" + searchCatalogEvent.minPrice);
        }
        if (searchCatalogEvent.maxPrice != null) {
            buildObj.append("&hprice=" + searchCatalogEvent.maxPrice);
        }
        if (searchCatalogEvent.fulfillment != null) {
            if (searchCatalogEvent.fulfillment.equals("1")) {
                buildObj.append("&fulfillment_service=1000001");
            } else if (searchCatalogEvent.fulfillment.equals("0")) {
                buildObj.append("&exclude_fulfillment_service=1000001");
            }
        }
        // Copying into a second builder yields the same string as buildObj.toString().
        return new StringBuilder().append(buildObj.toString()).toString();
    }

    /**
     * Requests pages of 100 rows. event.status takes priority over orderStatus, so orderStatus
     * applies only when the event has none. Fields are appended unencoded, after formatting.
     */
    public static String getSearchUrl(SearchOrderEvent event, final Context context, String orderStatus) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getOrderItemUrl() + "?limit=100&merchant_id=" + Utils.getMerchantId(context));
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (event.status != null) {
            sb.append("&status=" + event.status);
        } else if (orderStatus != null) {
            sb.append("&status=" + orderStatus);
        }
        if (event.order_id != null) {
            sb.append("&order_id=" + event.order_id);
        }
        if (event.sku != null) {
            sb.append("&sku=" + event.sku);
        }
        if (event.id != null) {
            sb.append("&id=" + event.id);
        }
        if (event.fulfillment_id != null) {
            sb.append("&fulfillment_id=" + event.fulfillment_id);
        }
        if (event.tracking_number != null) {
            sb.append("&tracking_number=" + event.tracking_number);
        }
        if (event.shipper_id != null) {
            sb.append("&shipper_id=" + event.shipper_id);
        }
        if (event.manifest_id != null) {
            sb.append("&manifest_id=" + event.manifest_id);
        }

        // isDigital adds checkDigitalOrder=true; fulfillment=1 is then appended last on every
        // call.
        if (event.isDigital) {
            sb.append("&checkDigitalOrder=true");
        }

        sb.append("&fulfillment=1");
        return sb.toString();
    }

    public static String getSearchReturnUrl(SearchReturnEvent event,
                                            final Context context, String status) {
        String url = getApiUrl(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_RETURN() + "item?limit=10");
        StringBuilder sb = new StringBuilder();
        sb.append(url);

        // The status argument and event.status are checked separately, so when both are set the
        // query carries two status entries, the argument first.
        if (status != null) {
            sb.append("&status=" + status);
        }
        if (event.orderId != null) {
            sb.append("&order_id=" + event.orderId);
        }
        if (event.productId != null) {
            sb.append("&product_id=" + event.productId);
        }
        if (event.itemId != null) {
            sb.append("&item_id=" + event.itemId);
        }
        if (event.trackingNo != null) {
            sb.append("&tracking_number=" + event.trackingNo);
        }
        if (event.status != null) {
            sb.append("&status=" + event.status);
        }
        if (event.shipper != null) {
            sb.append("&shipper_id=" + event.shipper);
        }
        // The event's warehouse value is sent as fulfillment_service_id.
        if (event.warehouse != null) {
            sb.append("&fulfillment_service_id=" + event.warehouse);
        }
        return sb.toString();
    }

    // Appends only the filter parameters; the url is returned without another merchant id substitution.
    public static String replaceCatalogParams(final Context context, String url, int filter) {
        // 0 and 1 set is_in_stock to 1 or 0, and 3, 4, 5 and 11 each set a state list. Any other
        // code, such as 2, leaves url unchanged.
        switch (filter) {
            case 0:
                url = url + "&is_in_stock=1";
                break;

            case 1:
                url = url + "&is_in_stock=0";
                break;

            case 3:
                url = url + "&state=unverified,thirdparty_unverified";
                break;

            case 4:
                url = url + "&state=failed";
                break;

            case 5:
                url = url + "&state=verified";
                break;

            case 11:
                url = url + "&state=rejected,thirdparty_rejected";
                break;

            default:
                break;
        }
        return url;
    }

    // Prefixes the catalog (or QC) base url and appends the filter parameters.
    public static String replaceCatalogParams(String url, final Context context, int filter) {
        // Codes 0, 1, 2, 8 and 9 use the catalog base with visibility=1 plus stock and status
        // flags. Codes 3, 4 and 5 use the QC base with a verification_status and direction=0. Any
        // other code, 11 included, adds no base and no parameters, so only the format step below
        // applies.
        switch (filter) {
            case 9:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + url;
                url = url + "&visibility=1&is_in_stock=1&status=0&associatedProducts=1";
                break;

            case 1:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + url;
                url = url + "&visibility=1&is_in_stock=0";
                break;

            case 3:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG_QC() + url;
                url = url + "&verification_status=unverified&direction=0";
                break;

            case 4:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG_QC() + url;
                url = url + "&verification_status=rejected&direction=0";
                break;

            case 5:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG_QC() + url;
                url = url + "&verification_status=verified&direction=0";
                break;

            case 2:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + url;
                url = url + "&visibility=1";
                break;

            case 8:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + url;
                url = url + "&visibility=1&is_in_stock=1&status=1&associatedProducts=1";
                break;

            case 0:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + url;
                url = url + "&visibility=1&is_in_stock=1";
                break;
        }


        // Callers have usually formatted url once already, so this is a second String.format pass;
        // any '%' left in it, including one from the base url, is read again as a specifier.
        return replaceMerchantID(context, url);
    }

    public static String replaceProductParams(String url, final Context context, int filter, String status) {
        // Codes 0, 1, 2, 8 and 9 prefix the catalog base and 3, 4, 5 and 11 the QC base, each then
        // appending status verbatim. Other codes skip both steps. A null status is concatenated as
        // the text "null". Example: filter 3 with status "x" gives QC base + url + "x", which is
        // then formatted.
        switch (filter) {
            case 0:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + url;
                url = url + status;
                break;

            case 1:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + url;
                url = url + status;
                break;

            case 3:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG_QC() + url;
                url = url + status;
                break;

            case 4:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG_QC() + url;
                url = url + status;
                break;

            case 5:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG_QC() + url;
                url = url + status;
                break;

            case 2:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + url;
                url = url + status;
                break;

            case 8:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + url;
                url = url + status;
                break;
            case 11:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG_QC() + url;
                url = url + status;
                break;
            case 9:
                url = GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + url;
                url = url + status;
                break;
        }

        return replaceMerchantID(context, url);
    }

    public static String getCategoryTree(Context context) {
        // Only the catalog base goes through formatting; the tree path is appended afterwards, so
        // any %s in it stays literal.
        return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG()) + GTMLoader.getInstance(context.getApplicationContext()).getAPI_CATEGORY_TREE();
    }

    public static String getDimensionURL(int categoryId, int verticalId, Context context) {
        // The category and vertical ids are joined before formatting; the dimension parameters are
        // appended after it.
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG() + "category/" + String.valueOf(categoryId) + "/vertical/" + String.valueOf(verticalId) + "/");
        String params = GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_DIMENSIONS();
        return url + params;
    }

    public static String getCategoryRestriction(Context context, int catId) {
       return replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getBASE_URL_CATALOG()) + "category/"+catId+"/restriction";
    }

    /**
     * key and value are appended unencoded after formatting, followed by fulfillment=1; the
     * leading '&' expects the order template to have a query part already.
     */
    public static String getOrderApiWithExtraParam(Context context, String key, String value) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_ORDER());
        url += "&" + key + "=" + value;
        url += "&fulfillment=1";
        return url;
    }

    /**
     * Each formatting step in this class runs here: url is the String.format pattern and the
     * stored merchant id is its only argument. A pattern without specifiers returns unchanged,
     * because extra arguments are ignored. A second plain %s throws
     * MissingFormatArgumentException, and a stray '%', such as an encoded-character escape, throws
     * or alters the text.
     */
    public static String replaceMerchantID(Context context, String url) {
        return String.format(url, AppSharedPreference.getString("merchant_id", "0", context));
    }

    public static String getQRCodeList(Context context) {
        // The warehouse_type suffix is added after formatting and is not read as part of the
        // pattern.
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_QRCODES_LIST_URL())
                + "/new?warehouse_type=4";
        return url;
    }

    public static String resendPickupCode(Context context, String itemId) {
        // itemId sits between the formatted base and the fixed path, which ends with '?' for
        // parameters the caller adds.
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_RESEND_PICKUP_CODE_URL()) + itemId + "/createExpressCheckoutCode?";
        return url;
    }

    public static String submitMarkHandover(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_MARK_HANDOVER_URL());
        return url;
    }

    public static String submitExpressPinCode(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_SUBMIT_EXPRESS_PINCODE_URL());
        return url;
    }

    public static String saveQRCode(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_SAVE_QRCODE_URL());
        return url;
    }

    public static String getViewProductQRCode(Context context) {
        // A fixed address passed through formatting; it holds no specifier, so the merchant id is
        // not inserted.
        String url = replaceMerchantID(context, "https://wallet.payments.example/wallet-merchant/v4/fetchQrCodeDetails");
        return url;
    }

    public static String getUserPermission(Context context) {
        // The permission, deal, voucher and promotion-submit getters return the GTMLoader value
        // without formatting, so no stored merchant id is inserted into them.
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_USER_PERMISSION();
        return url;
    }

    public static String getDealTypeFieldsUrl(Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_DEAL_TYPE_FIELDS_URL();
        return url;
    }

    public static String getCreateNewDealUrl(Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_CREATE_NEW_DEAL_URL();
        return url;
    }

    public static String getUpdateDealUrl(Context context, String dealId) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_UPDATE_DEAL_URL() + dealId;
        return url;
    }

    public static String getDealRedeemUrl(Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_DEAL_REDEEM_URL();
        return url;
    }

    public static String getDealRedeemActionUrl(Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_DEAL_REDEEM_ACTION_URL();
        return url;
    }

    public static String getDealVouchersListUrl(Context context, int dealId) {
        // dealId follows the template directly and limit=10 comes after it, so the template is
        // expected to end where the deal id belongs.
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_DEAL_VOUCHER_LIST_URL()+String.valueOf(dealId)+"&limit=10";
        return url;
    }

    public static String getPromotionsListURL(Context context) {
        // Unlike getPromotionsSubmitURL, the promotion list template is formatted with the
        // merchant id.
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_PROMOTION_LIST_URL());
        return url;
    }

    public static String getPromotionsSubmitURL(Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_PROMOTION_SUBMIT_URL();
        return url;
    }

    public static String getCreateVoucherUrl(Context context) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_CREATE_VOUCHER_URL();
        return url;
    }

    public static String getUpdateVoucherUrl(Context context, String voucherId) {
        String url = GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_UPDATE_VOUCHER_URL() + voucherId;
        return url;
    }

    public static String getUploadedDocumentlUrl(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_UPLOADED_DOC_ONBOARDING_DATA());
        return url;
    }

    public static String getNewUploadedDocInfolUrl(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_NEW_UPLOADED_DOC_ONBOARDING_DATA());
        return url;
    }

    public static String getRejectedDocumentlUrl(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_DOCUMENT_REJECT_REASON());
        return url;
    }

    public static String getDownloadUploadedDocumentlUrl(Context context, String docId) {
        // docId is joined before formatting, so it becomes part of the pattern.
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_GET_DOWNLOAD_ONBOARDING_DATA() + docId);
        return url;
    }

    public static String getSubmitFinancialdetails(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_FINANCE_ONBOARDING_DATA_SUBMIT());
        return url;
    }

    public static String getStoredetails(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_STORE_DATA_SUBMIT());
        return url;
    }

    public static String getLogoSignatureURL(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_UPLOAD_DOWNLOAD_LOGO_AND_SIGNATURE_URL());
        return url;
    }

    public static String getSubmitBusinessWarehousedetails(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_BUSINESS_WAREHOUSE_DATA_SUBMIT());
        return url;
    }

    public static String getMultiwarehouseURL(Context context) {
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_MultiWareHouse());
        return url;
    }

    public static String getSupportUploadDocument(Context context, String id) {
        // id is joined to the support upload template before formatting, so it passes through
        // String.format as well.
        String url = replaceMerchantID(context, GTMLoader.getInstance(context.getApplicationContext()).getAPI_SUPPORTS_UPLOAD_DOC() + id);
        return url;
    }
}
