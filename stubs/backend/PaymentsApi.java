// Stand-in for the app's backend server (the real one is not here): payments, returns and the payout calculator.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import static backend.BackendServer.array;
import static backend.BackendServer.str;
import static backend.Call.obj;

/**
 * Payments, returns and the payout calculator (notes E §1). Container keys in brackets.
 *
 * Data: data.payments are the settlements {id, state paid|unpaid (in process), settled_at, utr,
 * orders: order item ids paid out, adjustments: order item ids recovered, charges: merchant-level
 * charges (revenue_meta_id 32 packaging, debited; 54 lost/damaged in FC, credited)}.
 * data.payout_categories is the category tree whose leaves hold the commission rules; an order
 * item's payout is its price less the rules of its product's category and the service tax on them.
 * A settlement's amount is its orders' payouts less its recoveries and packaging, plus FC credits.
 * data.returns are returns of order items {id, order_item_id, status, shipper_id, history, ...}.
 */
public class PaymentsApi {

    private static final String[] STATUS_NAMES = {"2", "Pending Acknowledgement", "5", "Pending Shipment", "6", "Merchant Cancelled",
            "7", "Delivered", "8", "User Cancelled", "13", "Ready to Ship", "15", "Shipped", "18", "Returned", "23", "Shipment Created",
            "25", "Manifest Requested"};
    private static final Set<Integer> CANCELLED = new HashSet<>(Arrays.asList(6, 8));

    public static void register(BackendServer s) {
        s.route("GET", "/v1/merchant/{mid}/payments/settlements", PaymentsApi::settlements);                 // [API_NEW_PAYMENT_PAID_AND_INPROCESS_LIST]
        s.route("GET", "/v1/merchant/{mid}/payments/settlement/orders", c -> settlementOrders(c, "orders"));  // [API_NEW_PAYMENT_REVENUE_ORDERS_LIST]
        s.route("GET", "/v1/merchant/{mid}/payments/settlement/adjustments", c -> settlementOrders(c, "adjustments")); // [API_NEW_PAYMENT_ADJUSTMENT_ORDERS_LIST]
        s.route("GET", "/v1/merchant/{mid}/payments/settlement/charges", PaymentsApi::charges);              // [API_NEW_PAYMENT_MERCHANT_REVENUE]
        s.route("GET", "/v1/merchant/{mid}/payments/unpaid/orders", PaymentsApi::unpaidOrders);              // [API_NEW_PAYMENT_UNPAID_ORDERS_LIST]
        s.route("GET", "/v1/payout/categories", PaymentsApi::categories);                                    // [API_PAYOUT_CATEGORY_TREE]
        s.route("GET", "/v1/merchant/{mid}/payout/calculate", PaymentsApi::calculate);                       // [API_CALCULATE_PAYOUT]
        s.route("GET", "/v1/merchant/{mid}/returns/item", c -> returns(c, false));                           // [API_RETURN] + item
        s.route("GET", "/v1/merchant/{mid}/returns/item_count", c -> returns(c, true));                      // [API_RETURN] + item_count
        s.route("GET", "/v1/fulfillment/merchant/{mid}/return/{orderId}/history", PaymentsApi::returnHistory); // [BASEURL_FULFILLMENT]
        s.route("GET", "/v1/returns/fetch/return_shipper", PaymentsApi::returnShippers);                     // https://fulfillment.shop.example
        s.route("POST", "/v1/admin/warehouse/fetch", PaymentsApi::fulfillmentCentres);                       // https://fulfillment.shop.example
        s.publicRoute("GET", "/track/{shipper}/{awb}", PaymentsApi::trackReturn);                           // return shippers' tracking page (url + AWB)
    }

    // ---- settlements ----

    private static List<JsonObject> list(BackendServer server, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(server.data(), key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The settlement's day as the app shows and sends it: "yyyy-MM-dd" in UTC. */
    private static String day(JsonObject settlement) {
        return str(settlement, "settled_at").substring(0, 10);
    }

    private static long utcDay(String day) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(day).getTime();
        } catch (ParseException e) {
            throw new BackendServer.HttpError(500, "bad day " + day);
        }
    }

    private static boolean paid(JsonObject settlement) {
        return "paid".equals(str(settlement, "state"));
    }

    private static List<String> ids(JsonObject settlement, String key) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(settlement, key)) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** The settlement of the day sent as settled_at (UTC midnight ms), 404 if none. */
    private static JsonObject settlementAt(Call c) {
        long at = c.queryLong("settled_at", -1);
        for (JsonObject s : list(c.server, "payments")) {
            if (utcDay(day(s)) == at && (c.query("state") == null || c.query("state").equals(str(s, "state")))) {
                return s;
            }
        }
        throw c.fail(404, "No settlement on that day");
    }

    /** The settlement holding the order item under key ("orders" or "adjustments"), or null. */
    private static JsonObject settlementOf(BackendServer server, String itemId, String key) {
        for (JsonObject s : list(server, "payments")) {
            if (ids(s, key).contains(itemId)) {
                return s;
            }
        }
        return null;
    }

    private static double charges(JsonObject settlement, int metaId) {
        double sum = 0;
        for (JsonElement e : array(settlement, "charges")) {
            if (e.getAsJsonObject().get("revenue_meta_id").getAsInt() == metaId) {
                sum += e.getAsJsonObject().get("amount").getAsDouble();
            }
        }
        return sum;
    }

    /** What the settlement pays the merchant (also the home card's figures). */
    public static double amountPaid(BackendServer server, JsonObject settlement) {
        double sum = 0;
        for (String id : ids(settlement, "orders")) {
            sum += breakdown(server, item(server, id)).payable;
        }
        for (String id : ids(settlement, "adjustments")) {
            sum -= breakdown(server, item(server, id)).payable;
        }
        return r2(sum - charges(settlement, 32) + charges(settlement, 54));
    }

    /** PayoutDetail: one settlement of the list with its summary rows. */
    private static JsonObject payoutDetail(BackendServer server, JsonObject s) {
        double sales = 0, fees = 0, recovered = 0;
        for (String id : ids(s, "orders")) {
            Breakdown b = breakdown(server, item(server, id));
            sales += b.price;
            fees += b.price - b.payable;
        }
        for (String id : ids(s, "adjustments")) {
            recovered += breakdown(server, item(server, id)).payable;
        }
        JsonArray deductions = new JsonArray();
        deductions.add(obj("meta_id", 1, "description", "Sale amount", "meta_type", 1, "value", r2(sales), "sign", 1));
        deductions.add(obj("meta_id", 2, "description", "Commission, fees and tax", "meta_type", 2, "value", r2(fees), "sign", -1));
        if (recovered != 0) {
            deductions.add(obj("meta_id", 3, "description", "Recovered for returned orders", "meta_type", 2, "value", r2(recovered), "sign", -1));
        }
        if (charges(s, 32) != 0) {
            deductions.add(obj("meta_id", 32, "description", "Packaging material", "meta_type", 2, "value", charges(s, 32), "sign", -1));
        }
        if (charges(s, 54) != 0) {
            deductions.add(obj("meta_id", 54, "description", "Lost or damaged in FC", "meta_type", 1, "value", charges(s, 54), "sign", 1));
        }
        return obj("merchant_id", Integer.parseInt(server.merchantId()), "settled_at", day(s), "amount_paid", amountPaid(server, s),
                "revenue_order_count", ids(s, "orders").size(), "adjustment_order_count", ids(s, "adjustments").size(),
                "showRevenue", !ids(s, "orders").isEmpty(), "showAdjustments", !ids(s, "adjustments").isEmpty(),
                "showMerchantRevenue", array(s, "charges").size() > 0, "deductions", deductions);
    }

    /**
     * Paid (state=paid) or in-process (state=unpaid) settlements settled in [settled_after,
     * settled_before), newest first, paged by offset/limit. With settled_at and simple=1: that
     * day's settlement split by how it is paid out, by each order's own payment method (payouts and
     * recoveries of COD orders by COD remittance, of the others by PG, with the merchant-level
     * charges and credits; a negative leg nets into the other).
     */
    private static void settlements(Call c) throws Exception {
        if ("1".equals(c.query("simple"))) {
            JsonObject s = settlementAt(c);
            double[] split = {charges(s, 54) - charges(s, 32), 0}; // PG, COD
            for (String key : new String[]{"orders", "adjustments"}) {
                for (String id : ids(s, key)) {
                    JsonObject item = item(c.server, id);
                    split[item.get("isCOD").getAsInt() == 1 ? 1 : 0] += (key.equals("orders") ? 1 : -1) * breakdown(c.server, item).payable;
                }
            }
            for (int i = 0; i < 2; i++) { // a leg below zero is netted into the other, so neither transfer is negative
                if (split[i] < 0) {
                    split[1 - i] += split[i];
                    split[i] = 0;
                }
            }
            JsonObject payouts = new JsonObject();
            if (r2(split[0]) != 0) {
                payouts.add("PG", transfer(c.server, s, r2(split[0]), "NEFT"));
            }
            if (r2(split[1]) != 0) {
                payouts.add("COD", transfer(c.server, s, r2(split[1]), "COD remittance"));
            }
            c.json(200, obj("settled_at", day(s), "merchant_id", Integer.parseInt(c.server.merchantId()), "payouts", payouts));
            return;
        }
        long after = c.queryLong("settled_after", Long.MIN_VALUE);
        long before = c.queryLong("settled_before", Long.MAX_VALUE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : list(c.server, "payments")) {
            long t = BackendServer.millis(str(s, "settled_at"));
            if (t >= after && t < before && (c.query("state") == null || c.query("state").equals(str(s, "state")))) {
                found.add(s);
            }
        }
        found.sort((a, b) -> str(b, "settled_at").compareTo(str(a, "settled_at")));
        JsonArray answer = new JsonArray();
        for (JsonObject s : page(c, found)) {
            answer.add(payoutDetail(c.server, s));
        }
        c.json(200, answer);
    }

    private static JsonObject transfer(BackendServer server, JsonObject s, double amount, String mode) {
        JsonArray finance = array(server.merchant().getAsJsonObject("account"), "finance");
        return obj("amount", amount, "reference_number", paid(s) ? str(s, "utr") : "", "status", paid(s) ? "paid" : "in process",
                "payment_date", paid(s) ? day(s) : "", "payout_mode", mode, "code", paid(s) ? 1 : 0,
                "beneficiary_name", finance.size() > 0 ? str(finance.get(0).getAsJsonObject(), "beneficiary_name") : null);
    }

    private static <T> List<T> page(Call c, List<T> all) {
        int offset = (int) Math.min(c.queryLong("offset", 0), all.size());
        int limit = (int) c.queryLong("limit", all.size());
        return all.subList(offset, Math.min(all.size(), offset + limit));
    }

    /** The order items paid out (key "orders") or recovered ("adjustments") by one settlement. */
    private static void settlementOrders(Call c, String key) throws Exception {
        JsonObject s = settlementAt(c);
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids(s, key)) {
            JsonObject item = item(c.server, id);
            if (matches(c, item)) {
                found.add(item);
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonObject item : page(c, found)) {
            answer.add(orderPayout(c.server, item, key.equals("adjustments")));
        }
        c.json(200, answer);
    }

    private static boolean matches(Call c, JsonObject item) {
        return (c.query("order_id") == null || c.query("order_id").trim().equals(str(item, "order_id")))
                && (c.query("order_item_id") == null || c.query("order_item_id").trim().equals(str(item, "id")));
    }

    /**
     * Order items not paid out yet (in no settlement, or in one in process), cancelled ones left
     * out, placed in [created_after, created_before), newest first, paged; order_id and
     * order_item_id narrow the list (searches send no dates).
     */
    private static void unpaidOrders(Call c) throws Exception {
        long after = c.queryLong("created_after", Long.MIN_VALUE);
        long before = c.queryLong("created_before", Long.MAX_VALUE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : list(c.server, "orders")) {
            JsonObject s = settlementOf(c.server, str(item, "id"), "orders");
            long t = BackendServer.millis(str(item, "created_at"));
            if ((s == null || !paid(s)) && !CANCELLED.contains(item.get("status").getAsInt()) && t >= after && t < before && matches(c, item)) {
                found.add(item);
            }
        }
        found.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        JsonArray answer = new JsonArray();
        for (JsonObject item : page(c, found)) {
            answer.add(orderPayout(c.server, item, false));
        }
        c.json(200, answer);
    }

    /** PaymentOrderModel: an order item's payout, or (adjustment) its recovery after a return. */
    private static JsonObject orderPayout(BackendServer server, JsonObject item, boolean adjustment) {
        String id = str(item, "id");
        Breakdown b = breakdown(server, item);
        JsonObject forward = settlementOf(server, id, "orders");
        JsonObject reverse = settlementOf(server, id, "adjustments");
        int forwardStatus = forward == null ? 1 : paid(forward) ? 3 : 8;
        int reverseStatus = reverse == null ? 0 : paid(reverse) ? 3 : 8;
        JsonObject payments = new JsonObject();
        addPayment(payments, forwardStatus == 1 ? "unpaid" : forwardStatus == 8 ? "inprocess" : "paid", b.payable);
        JsonArray paidOut = new JsonArray();
        if (forwardStatus == 3) {
            paidOut.add(obj("payment_date", str(forward, "settled_at"), "amount", b.payable, "reference_number", str(forward, "utr")));
        }
        if (adjustment) {
            addPayment(payments, reverseStatus == 8 ? "inprocess" : "paid", -b.payable);
            if (reverseStatus == 3) {
                paidOut.add(obj("payment_date", str(reverse, "settled_at"), "amount", -b.payable, "reference_number", str(reverse, "utr")));
            }
        }
        String payable = String.valueOf(adjustment ? -b.payable : b.payable);
        int status = item.get("status").getAsInt();
        return obj("order_item_id", id, "order_id", str(item, "order_id"), "merchant_id", Integer.parseInt(server.merchantId()),
                "product_id", str(item, "product_id"), "selling_price", Double.parseDouble(str(item, "selling_price")), "price", b.price,
                "sku_name", str(item, "sku"), "product_id_sku", str(item, "sku"), "product_id_name", str(item, "name"),
                "payment_date", forward == null ? "" : day(forward), "created_at", str(item, "created_at"),
                "item_status_name", statusName(status), "delivered_at", status == 7 ? str(item, "updated_at") : null,
                "commissions", b.commissions, "payments_paid", paidOut, "payments", payments,
                "amount_payable", String.valueOf(b.payable), "adjustment_sum", adjustment ? payable : "0", "expected_merchant_payable", payable,
                "payout_status", forwardStatus == 1 ? 1 : forwardStatus == 8 ? 3 : 2,
                "payout_status_forward", forwardStatus, "payout_status_reverse", reverseStatus);
    }

    /** A payout (> 0) or recovery (< 0) into the payments entry of its state; one already there is kept: the entry holds their sum. */
    private static void addPayment(JsonObject payments, String state, double amount) {
        JsonObject was = payments.getAsJsonObject(state);
        double sum = r2(amount + (was == null ? 0 : was.get("amount").getAsDouble() * Integer.parseInt(str(was, "sign"))));
        payments.add(state, obj("amount", Math.abs(sum), "sign", sum < 0 ? "-1" : "1"));
    }

    private static String statusName(int status) {
        for (int i = 0; i < STATUS_NAMES.length; i += 2) {
            if (STATUS_NAMES[i].equals(String.valueOf(status))) {
                return STATUS_NAMES[i + 1];
            }
        }
        return "";
    }

    /** MerchantLevelModel rows of one settlement whose revenue_meta_id is in commission_meta_id. */
    private static void charges(Call c) throws Exception {
        JsonObject s = settlementAt(c);
        Set<String> metas = new HashSet<>(Arrays.asList((c.query("commission_meta_id") == null ? "32,54" : c.query("commission_meta_id")).split(",")));
        JsonArray answer = new JsonArray();
        for (JsonElement e : array(s, "charges")) {
            JsonObject charge = e.getAsJsonObject();
            int meta = charge.get("revenue_meta_id").getAsInt();
            if (!metas.contains(String.valueOf(meta))) {
                continue;
            }
            JsonObject row = obj("revenue_meta_id", meta, "revenue_meta_description", meta == 32 ? "Packaging material" : "Lost or damaged in FC",
                    "quantity", str(charge, "quantity"), "amount", str(charge, "amount"), "reco_date", day(s),
                    "direction", meta == 32 ? 2 : 1, "direction_text", meta == 32 ? "Debit" : "Credit",
                    "status", paid(s) ? 3 : 1, "status_text", paid(s) ? "Settled" : "In process",
                    "type", str(charge, "type"), "order_at", str(charge, "order_at"),
                    "fc_name", str(charge, "fc_name"), "fc_charge_type", str(charge, "fc_charge_type"));
            if (charge.has("product_id")) {
                for (JsonObject p : list(c.server, "products")) {
                    if (str(p, "id").equals(str(charge, "product_id"))) {
                        row.addProperty("product_id_name", str(p, "name"));
                    }
                }
            }
            answer.add(row);
        }
        c.json(200, answer);
    }

    // ---- payout calculator and commissions ----

    private static class Breakdown {
        double price;
        double tax;
        double payable;
        JsonArray commissions = new JsonArray();
        JsonArray calculator = new JsonArray();
    }

    private static JsonObject item(BackendServer server, String id) {
        for (JsonObject item : list(server, "orders")) {
            if (str(item, "id").equals(id)) {
                return item;
            }
        }
        throw new BackendServer.HttpError(500, "no order item " + id);
    }

    private static JsonObject leaf(JsonArray items, int categoryId) {
        for (JsonElement e : items) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("category_id").getAsInt() == categoryId && node.has("rules")) {
                return node;
            }
            JsonObject found = leaf(array(node, "items"), categoryId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An order item's payout by the rules of its product's category (price x qty, LMD halves shipping). */
    private static Breakdown breakdown(BackendServer server, JsonObject item) {
        int category = -1;
        for (JsonObject p : list(server, "products")) {
            // its product's category or, for a product not in the catalogue, that of its category's name
            if (str(p, "id").equals(str(item, "product_id")) || category == -1 && str(p, "category").equals(str(item, "category"))) {
                category = p.get("category_id").getAsInt();
            }
        }
        double price = Double.parseDouble(str(item, "price")) * item.get("qty_ordered").getAsInt();
        return breakdown(server, category, price, item.has("isLMD") && item.get("isLMD").getAsInt() == 1);
    }

    private static Breakdown breakdown(BackendServer server, int categoryId, double price, boolean lmd) {
        JsonObject tree = server.data().getAsJsonObject("payout_categories");
        JsonObject leaf = leaf(array(tree, "items"), categoryId);
        Breakdown b = new Breakdown();
        b.price = price;
        double fees = 0;
        for (JsonElement e : leaf == null ? new JsonArray() : array(leaf, "rules")) {
            JsonObject rule = e.getAsJsonObject();
            boolean fixed = "FIXED".equals(str(rule, "type"));
            double value = rule.get("value").getAsDouble();
            double amount = fixed ? value * (lmd ? 0.5 : 1) : r2(price * value / 100);
            fees += amount;
            b.commissions.add(obj("amount", amount, "sign", "-1", "commission_meta_description", str(rule, "description"),
                    "commission_data", obj("commission_value", fixed ? 0 : value, "commission_type", str(rule, "type"))));
            b.calculator.add(obj("description", str(rule, "description"), "commission_value", fixed ? 0 : value, "revenue", amount));
        }
        double taxPercent = tree.get("service_tax_percent").getAsDouble();
        b.tax = r2(fees * taxPercent / 100);
        if (leaf != null) {
            b.commissions.add(obj("amount", b.tax, "sign", "-1", "commission_meta_description", "Service tax on fees",
                    "commission_data", obj("commission_value", taxPercent, "commission_type", "PERCENT")));
        }
        b.payable = r2(price - fees - b.tax);
        return b;
    }

    /** The calculator's tree (Category {items}); leaves carry their rules. */
    private static void categories(Call c) throws Exception {
        c.json(200, obj("items", array(c.server.data().getAsJsonObject("payout_categories"), "items")));
    }

    /** category_id, price (rupees x 1000), is_lmd: the payout a sale at that price would bring. */
    private static void calculate(Call c) throws Exception {
        double price;
        try {
            price = Double.parseDouble(c.query("price")) / 1000;
        } catch (RuntimeException e) {
            throw c.fail(400, "Invalid price");
        }
        int category = (int) c.queryLong("category_id", -1);
        if (leaf(array(c.server.data().getAsJsonObject("payout_categories"), "items"), category) == null) {
            throw c.fail(400, "No commission rules for category " + category);
        }
        if (price <= 0) {
            throw c.fail(400, "Invalid price");
        }
        Breakdown b = breakdown(c.server, category, price, "1".equals(c.query("is_lmd")));
        c.json(200, obj("price", price, "merchant_payable", b.payable, "service_tax", b.tax, "commissions", b.calculator));
    }

    // ---- returns ----

    private static JsonObject shipper(BackendServer server, JsonObject ret) {
        for (JsonObject s : list(server, "return_shippers")) {
            if (ret.has("shipper_id") && !ret.get("shipper_id").isJsonNull() && s.get("id").getAsInt() == ret.get("shipper_id").getAsInt()) {
                return s;
            }
        }
        return null;
    }

    /** Items: a return with its order item's details. */
    private static JsonObject returnItem(BackendServer server, JsonObject ret) {
        JsonObject item = item(server, str(ret, "order_item_id"));
        JsonObject shipper = shipper(server, ret);
        double price = Double.parseDouble(str(item, "price")) * item.get("qty_ordered").getAsInt();
        return obj("id", str(ret, "id"), "order_id", str(item, "order_id"), "item_id", str(item, "id"), "product_id", str(item, "product_id"),
                "product_name", str(item, "name"), "price", String.valueOf(price), "merchant_id", server.merchantId(),
                "status", ret.get("status").getAsInt(), "created_at", str(ret, "created_at"), "updated_at", str(ret, "updated_at"),
                "return_reason", str(ret, "return_reason"), "reject_reason", str(ret, "reject_reason"),
                "replacement_info", str(ret, "replacement_info"), "fulfillment_service_id", str(ret, "fulfillment_service_id"),
                "tracking_number", str(ret, "tracking_number"), "shipper_name", shipper == null ? null : str(shipper, "name"),
                "tracking_url", shipper == null ? null : str(shipper, "url") + str(ret, "tracking_number"));
    }

    private static boolean in(String csv, String value) {
        return csv == null || Arrays.asList(csv.split(",")).contains(value);
    }

    /**
     * Returns newest first: status, return_after/return_before (ms, on the return's creation),
     * before_id, order_id, item_id, product_id, tracking_number, shipper_id and
     * fulfillment_service_id (lists), limit; or, for item_count, [{count}] of all that match.
     */
    private static void returns(Call c, boolean count) throws Exception {
        long after = c.queryLong("return_after", Long.MIN_VALUE);
        long before = c.queryLong("return_before", Long.MAX_VALUE);
        long beforeId = c.queryLong("before_id", Long.MAX_VALUE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ret : list(c.server, "returns")) {
            JsonObject r = returnItem(c.server, ret);
            long t = BackendServer.millis(str(r, "created_at"));
            if (in(c.query("status"), str(r, "status")) && t >= after && t < before && Long.parseLong(str(r, "id")) < beforeId
                    && in(c.query("order_id"), str(r, "order_id")) && in(c.query("item_id"), str(r, "item_id"))
                    && in(c.query("product_id"), str(r, "product_id")) && in(c.query("tracking_number"), str(r, "tracking_number"))
                    && in(c.query("shipper_id"), String.valueOf(ret.get("shipper_id")))
                    && in(c.query("fulfillment_service_id"), str(r, "fulfillment_service_id"))) {
                found.add(r);
            }
        }
        if (count) {
            JsonArray answer = new JsonArray();
            answer.add(obj("count", found.size()));
            c.json(200, answer);
            return;
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
        JsonArray answer = new JsonArray();
        for (JsonObject r : page(c, found)) {
            answer.add(r);
        }
        c.json(200, answer);
    }

    /** The history of the return of order {orderId}'s item order_item_id. */
    private static void returnHistory(Call c) throws Exception {
        for (JsonObject ret : list(c.server, "returns")) {
            JsonObject item = item(c.server, str(ret, "order_item_id"));
            if (str(item, "order_id").equals(c.param("orderId")) && str(item, "id").equals(c.query("order_item_id"))) {
                JsonArray answer = new JsonArray();
                for (JsonElement h : array(ret, "history")) {
                    JsonObject e = h.getAsJsonObject();
                    answer.add(obj("created_at", str(e, "created_at"), "status", e.get("status").getAsInt(), "comment", str(e, "comment")));
                }
                c.json(200, answer);
                return;
            }
        }
        throw c.fail(404, "No return for that order item");
    }

    /** The return shipper's tracking page for a return's AWB: its shipper, order item and history. */
    private static void trackReturn(Call c) throws Exception {
        for (JsonObject ret : list(c.server, "returns")) {
            JsonObject shipper = shipper(c.server, ret);
            if (shipper != null && str(shipper, "id").equals(c.param("shipper")) && c.param("awb").equals(str(ret, "tracking_number"))) {
                JsonObject item = item(c.server, str(ret, "order_item_id"));
                StringBuilder html = new StringBuilder("<html><body><h3>Return " + str(ret, "id") + "</h3><p>" + str(shipper, "name") + " AWB "
                        + c.param("awb") + "</p><p>Order " + str(item, "order_id") + ", item " + str(item, "id") + ": " + str(item, "name") + "</p><ul>");
                for (JsonElement h : array(ret, "history")) {
                    html.append("<li>").append(str(h.getAsJsonObject(), "created_at")).append(": ").append(str(h.getAsJsonObject(), "comment")).append("</li>");
                }
                c.bytes(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        throw c.fail(404, "Unknown return shipment " + c.param("awb"));
    }

    private static void returnShippers(Call c) throws Exception {
        c.json(200, obj("shipper", array(c.server.data(), "return_shippers")));
    }

    /** The fulfilment centres (data.warehouses) returns can go back to, as [{id, name}]. */
    private static void fulfillmentCentres(Call c) throws Exception {
        JsonArray answer = new JsonArray();
        for (JsonObject w : list(c.server, "warehouses")) {
            answer.add(obj("id", Integer.parseInt(str(w, "id")), "name", str(w, "name")));
        }
        c.json(200, answer);
    }
}
