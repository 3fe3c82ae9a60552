// Stand-in for the app's backend server (the real one is not here): deals and vouchers, promotions, store QR codes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.array;
import static backend.BackendServer.str;
import static backend.Call.obj;

/**
 * Deals, promotions and store QR code requests (notes F §1A-1C). Container keys in brackets.
 * State: data.deals (deals and vouchers: id, name, deal_voucher_type, status 1/0, deal_migrated,
 * quantity, code_expiry_value = days a sold code stays valid or a "yyyy-MM-dd" last day,
 * terms_and_condition, created_at, codes = [{code, issued_at, redeemed_at}]), data.deal_types,
 * data.promotions (PromotionItem fields; is_subscribed, and once joined participation_mode and
 * merchant_phone) and data.qr_codes ({qr_code, is_active, created_at} of the merchant, plus
 * warehouse_id, warehouse_name and warehouse_type for a store's code).
 * The deal switch is a PUT on the catalogue's product path: an id found in data.deals is a deal, any
 * other goes on to CatalogApi's product update; register this before CatalogApi.
 */
public class DealsApi {

    private static final long DAY = 24L * 60 * 60 * 1000;

    public static void register(BackendServer s) {
        s.route("POST", "/v1/deals/redeem", DealsApi::check);                                  // [API_GET_DEAL_REDEEM_URL]
        s.route("POST", "/v1/deals/redeem/confirm", DealsApi::redeem);                         // [API_GET_DEAL_REDEEM_ACTION_URL]
        s.route("GET", "/v1/deals/list", DealsApi::list);                                      // [API_GET_DEAL_VOUCHER_LIST_URL]
        s.routeRegex("PUT", "/v1/catalog/merchant/(?<mid>[^/]+)/product/(?<id>[^/]+)", true, DealsApi::toggle); // [BASE_URL_CATALOG + API_PRODUCT]
        s.route("GET", "/v1/deals/types", DealsApi::types);                                    // [API_GET_DEAL_TYPE_FIELDS_URL]
        s.route("POST", "/v1/deals", c -> create(c, "deal"));                                  // [API_GET_CREATE_NEW_DEAL_URL]
        s.route("POST", "/v1/vouchers", c -> create(c, "voucher"));                            // [API_GET_CREATE_VOUCHER_URL]
        s.route("PATCH", "/v1/deals/{id}", c -> update(c, "deal"));                            // [API_GET_UPDATE_DEAL_URL]
        s.route("PATCH", "/v1/vouchers/{id}", c -> update(c, "voucher"));                      // [API_GET_UPDATE_VOUCHER_URL]
        s.route("GET", "/v1/merchant/{mid}/promotions", DealsApi::promotions);                 // [API_PROMOTION_LIST_URL]
        s.route("POST", "/v1/promotions/participate", DealsApi::participate);                  // [API_PROMOTION_SUBMIT_URL]
        s.route("GET", "/v1/merchant/{mid}/qrcodes/new", DealsApi::qrCodes);                   // [API_GET_QRCODES_LIST_URL] + /new
        s.route("POST", "/v1/merchant/{mid}/qrcodes", DealsApi::saveQrCode);                   // [API_SAVE_QRCODE_URL]
        s.publicRoute("GET", "/qr/{code}/products", DealsApi::qrProducts);                     // a QR code's deeplink
    }

    // ---- deals and vouchers ----

    private static List<JsonObject> deals(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(c.server.data(), "deals")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The deal with this id (and type, unless null), or null. */
    private static JsonObject findDeal(Call c, String id, String type) {
        for (JsonObject d : deals(c)) {
            if (str(d, "id").equals(id) && (type == null || type.equals(str(d, "deal_voucher_type")))) {
                return d;
            }
        }
        return null;
    }

    private static JsonObject deal(Call c, String id, String type) {
        JsonObject d = findDeal(c, id, type);
        if (d == null) {
            throw c.fail(404, "No such " + (type == null ? "deal" : type));
        }
        return d;
    }

    private static int redeemed(JsonObject deal) {
        int n = 0;
        for (JsonElement e : array(deal, "codes")) {
            n += e.getAsJsonObject().has("redeemed_at") ? 1 : 0;
        }
        return n;
    }

    /** "yyyy-MM-dd" (or an ISO time) of the last valid day, or a day count from the code's issue. */
    private static long expiry(JsonObject deal, JsonObject code) {
        String v = str(deal, "code_expiry_value");
        if (v.length() > 4) {
            return BackendServer.dayStart(v.substring(0, 10)) + DAY;
        }
        return BackendServer.millis(str(code, "issued_at")) + Long.parseLong(v) * DAY;
    }

    /** The deal and code of a sold code, or an {"error"} answer (sent with 200, as the app reads it). */
    private static JsonObject[] lookUp(Call c) throws Exception {
        String code = str(c.json(), "code");
        for (JsonObject d : deals(c)) {
            for (JsonElement e : array(d, "codes")) {
                JsonObject k = e.getAsJsonObject();
                if (str(k, "code").equalsIgnoreCase(code == null ? "" : code.trim())) {
                    if (d.get("status").getAsInt() != 1) {
                        c.json(200, obj("error", "This " + str(d, "deal_voucher_type") + " is not active"));
                    } else if (!k.has("redeemed_at") && expiry(d, k) < System.currentTimeMillis()) {
                        c.json(200, obj("error", "This code expired on " + BackendServer.day(expiry(d, k) - DAY)));
                    } else {
                        return new JsonObject[]{d, k};
                    }
                    return null;
                }
            }
        }
        c.json(200, obj("error", "Invalid Deal/Voucher code"));
        return null;
    }

    private static void check(Call c) throws Exception {
        JsonObject[] found = lookUp(c);
        if (found == null) {
            return;
        }
        JsonObject d = found[0];
        JsonObject k = found[1];
        boolean done = k.has("redeemed_at");
        c.json(200, obj("status", "success", "is_redeemed", done,
                "message", done ? "This code has already been redeemed" : "Valid " + str(d, "deal_voucher_type") + " code",
                "redeemed_at", k.get("redeemed_at"), "product_name", str(d, "name"), "deal_voucher_type", str(d, "deal_voucher_type"),
                "code_expiry_date", BackendServer.iso(expiry(d, k)), "terms_conditions", str(d, "terms_and_condition")));
    }

    private static void redeem(Call c) throws Exception {
        JsonObject[] found = lookUp(c);
        if (found == null) {
            return;
        }
        if (found[1].has("redeemed_at")) {
            c.json(200, obj("error", "This code has already been redeemed"));
            return;
        }
        String now = BackendServer.iso(System.currentTimeMillis());
        found[1].addProperty("redeemed_at", now);
        c.json(200, obj("status", "success", "message", "Code redeemed successfully", "redeemed_at", now));
    }

    /** Newest first, 10 (limit) a page; page counts from 1. */
    private static void list(Call c) throws Exception {
        List<JsonObject> all = deals(c);
        all.sort((a, b) -> Long.compare(BackendServer.millis(str(b, "created_at")), BackendServer.millis(str(a, "created_at"))));
        int limit = (int) c.queryLong("limit", 10);
        int from = (int) Math.max(0, (c.queryLong("page", 1) - 1) * limit);
        JsonArray products = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + limit); i++) {
            JsonObject d = all.get(i);
            String expiry = str(d, "code_expiry_value");
            int sold = redeemed(d);
            products.add(obj("id", str(d, "id"), "name", str(d, "name"), "deal_voucher_type", str(d, "deal_voucher_type"),
                    "status", d.get("status"), "deal_migrated", d.get("deal_migrated"), "quantity", str(d, "quantity"),
                    "redeemed", String.valueOf(sold), "remaining", String.valueOf(Integer.parseInt(str(d, "quantity")) - sold),
                    "code_expiry_value", expiry.length() > 10 ? expiry.substring(0, 10) : expiry,
                    "terms_and_condition", str(d, "terms_and_condition")));
        }
        c.json(200, obj("status", true, "deals_count", all.size(), "products", products));
    }

    /** The My Deals switch: form status=1/0 (a deal still in review can't be switched). */
    private static void toggle(Call c) throws Exception {
        JsonObject d = findDeal(c, c.param("id"), null);
        if (d == null) {
            CatalogApi.update(c);
            return;
        }
        String status = c.form().get("status");
        if (!"1".equals(status) && !"0".equals(status)) {
            throw c.fail(400, "status must be 1 or 0");
        }
        if (!d.get("deal_migrated").getAsBoolean()) {
            throw c.fail(400, "This deal is being reviewed");
        }
        d.addProperty("status", Integer.parseInt(status));
        c.json(200, obj("id", str(d, "id"), "status", d.get("status")));
    }

    private static void types(Call c) throws Exception {
        JsonObject data = obj("DEAL_PRODUCT", obj("deal_types", array(c.server.data(), "deal_types"), "product_fields", new JsonArray()),
                "SGV_PRODUCT", obj("product_fields", new JsonArray()));
        c.json(200, obj("status", true, "data", data));
    }

    /** A refusal the forms show: {"status": false, "message"} (200, as the app reads it). */
    private static String invalid(String name, String validity, String quantity, boolean voucher) {
        if (name == null || name.trim().isEmpty()) {
            return voucher ? "Voucher value is required" : "Deal name is required";
        }
        if (voucher && !name.trim().matches("[1-9][0-9]*")) {
            return "Voucher value must be an amount";
        }
        if (quantity == null || !quantity.trim().matches("[1-9][0-9]*")) {
            return "Quantity must be a positive number";
        }
        if (validity != null && validity.trim().matches("[0-9]+")) {
            int days = Integer.parseInt(validity.trim());
            return days >= 1 && days <= 365 ? null : "Validity must be 1 to 365 days";
        }
        if (voucher || validity == null || !validity.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return "Validity must be a number of days" + (voucher ? "" : " or a date");
        }
        long day = BackendServer.dayStart(validity);
        long today = BackendServer.dayStart(BackendServer.day(System.currentTimeMillis()));
        return day < today || day > today + 365 * DAY ? "Validity date must be within the next year" : null;
    }

    private static void create(Call c, String type) throws Exception {
        JsonObject body = c.json();
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        String name = str(data, "name");
        String validity = str(data, "validity");
        String quantity = str(data, "quantity");
        String terms = str(data, "terms_and_condition");
        String error = !type.equals(str(body, "deal_type")) ? "deal_type must be " + type
                : invalid(name, validity, quantity, type.equals("voucher"));
        if (error == null && (terms == null || terms.trim().isEmpty())) {
            error = "Terms and conditions are required";
        }
        if (error != null) {
            c.json(200, obj("status", false, "message", error));
            return;
        }
        int max = 900000;
        for (JsonObject d : deals(c)) {
            max = Math.max(max, Integer.parseInt(str(d, "id")));
        }
        JsonObject d = obj("id", String.valueOf(max + 1), "name", name.trim(), "deal_voucher_type", type, "status", 1,
                "deal_migrated", true, "quantity", quantity.trim(), "code_expiry_value", validity.trim(),
                "terms_and_condition", terms.trim(), "created_at", BackendServer.iso(System.currentTimeMillis()), "codes", new JsonArray());
        if (!c.server.data().has("deals")) {
            c.server.data().add("deals", new JsonArray());
        }
        c.server.data().getAsJsonArray("deals").add(d);
        c.json(200, obj("status", true, "message", (type.equals("deal") ? "Deal" : "Voucher") + " created successfully"));
    }

    private static void update(Call c, String type) throws Exception {
        JsonObject d = deal(c, c.param("id"), type);
        JsonObject body = c.json();
        String name = str(body, "u_name");
        String validity = str(body, "u_validity");
        String quantity = str(body, "u_quantity");
        String error = invalid(name, validity, quantity, type.equals("voucher"));
        if (error == null && Integer.parseInt(quantity.trim()) < redeemed(d)) {
            error = "Quantity can't be below the " + redeemed(d) + " codes already redeemed";
        }
        if (error != null) {
            c.json(200, obj("status", false, "message", error));
            return;
        }
        d.addProperty("name", name.trim());
        d.addProperty("code_expiry_value", validity.trim());
        d.addProperty("quantity", quantity.trim());
        c.json(200, obj("status", true, "message", (type.equals("deal") ? "Deal" : "Voucher") + " updated successfully"));
    }

    // ---- promotions ----

    private static void promotions(Call c) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(c.server.data(), "promotions")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.remove("participation_mode");
            p.remove("merchant_phone");
            p.addProperty("is_valid", BackendServer.millis(str(p, "valid_upto")) >= System.currentTimeMillis());
            list.add(p);
        }
        c.json(200, obj("promotion_calendar", list));
    }

    /** Form: participation_mode, merchant_phone, promotion_id, merchant_id, promotion_name. */
    private static void participate(Call c) throws Exception {
        Map<String, String> form = c.form();
        if (!c.server.merchantId().equals(form.get("merchant_id"))) {
            throw c.fail(403, "Forbidden");
        }
        JsonObject promotion = null;
        for (JsonElement e : array(c.server.data(), "promotions")) {
            if (str(e.getAsJsonObject(), "id").equals(form.get("promotion_id"))) {
                promotion = e.getAsJsonObject();
            }
        }
        if (promotion == null) {
            throw c.fail(404, "No such promotion");
        }
        String mode = form.get("participation_mode");
        String phone = form.get("merchant_phone") == null ? "" : form.get("merchant_phone").trim();
        if (promotion.get("is_subscribed").getAsBoolean()) {
            throw c.fail(409, "You have already joined this promotion");
        }
        if (BackendServer.millis(str(promotion, "participate_before")) < System.currentTimeMillis()) {
            throw c.fail(400, "The last day to join this promotion has passed");
        }
        if (!"COMPLETE".equals(mode) && !"PARTIAL".equals(mode)) {
            throw c.fail(400, "participation_mode must be COMPLETE or PARTIAL");
        }
        if (!phone.matches("[6-9][0-9]{9}")) {
            throw c.fail(400, "Enter a valid 10 digit mobile number");
        }
        promotion.addProperty("is_subscribed", true);
        promotion.addProperty("participation_mode", mode);
        promotion.addProperty("merchant_phone", phone);
        c.json(200, obj("message", "You have joined " + str(promotion, "promotion_name")));
    }

    // ---- store QR codes ----

    private static JsonObject qrRow(Call c, JsonObject q) {
        String name = q.has("warehouse_id") ? str(q, "warehouse_name")
                : str(c.server.merchant().getAsJsonObject("account").getAsJsonObject("merchant"), "display_name");
        return obj("warehouse_name", name, "warehouse_id", q.get("warehouse_id"), "is_active", q.get("is_active"),
                "created_at", q.get("created_at"), "qr_code", str(q, "qr_code"),
                "deeplink", c.baseUrl() + "/qr/" + str(q, "qr_code") + "/products");
    }

    /** merchantData: the merchant's own codes; merchantWarehouseData: its stores' of warehouse_type. */
    private static void qrCodes(Call c) throws Exception {
        JsonArray merchant = new JsonArray();
        JsonArray stores = new JsonArray();
        for (JsonElement e : array(c.server.data(), "qr_codes")) {
            JsonObject q = e.getAsJsonObject();
            if (!q.has("warehouse_id")) {
                merchant.add(qrRow(c, q));
            } else if (c.query("warehouse_type") == null || c.query("warehouse_type").equals(str(q, "warehouse_type"))) {
                stores.add(qrRow(c, q));
            }
        }
        c.json(200, obj("merchantData", merchant, "merchantWarehouseData", stores));
    }

    private static void saveQrCode(Call c) throws Exception {
        String code = str(c.json(), "qr_code");
        if (code == null || !code.trim().matches("[A-Za-z0-9_-]{6,64}")) {
            throw c.fail(400, "Invalid QR code");
        }
        for (JsonElement e : array(c.server.data(), "qr_codes")) {
            if (str(e.getAsJsonObject(), "qr_code").equalsIgnoreCase(code.trim())) {
                throw c.fail(409, "This QR code is already linked");
            }
        }
        if (!c.server.data().has("qr_codes")) {
            c.server.data().add("qr_codes", new JsonArray());
        }
        c.server.data().getAsJsonArray("qr_codes").add(obj("qr_code", code.trim(), "is_active", true,
                "created_at", BackendServer.iso(System.currentTimeMillis())));
        c.json(200, obj("message", "QR code added"));
    }

    /** The live products a QR code's shoppers see: the merchant's products not in QC. */
    private static void qrProducts(Call c) throws Exception {
        boolean known = false;
        for (JsonElement e : array(c.server.data(), "qr_codes")) {
            JsonObject q = e.getAsJsonObject();
            known |= str(q, "qr_code").equals(c.param("code")) && q.get("is_active").getAsBoolean();
        }
        if (!known) {
            throw c.fail(404, "Unknown QR code");
        }
        JsonArray products = new JsonArray();
        for (JsonElement e : array(c.server.data(), "products")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("state") && (!p.has("status") || p.get("status").getAsInt() == 1)) {
                products.add(obj("id", str(p, "id"), "name", str(p, "name"), "price", p.get("price")));
            }
        }
        c.json(200, obj("qr_code", c.param("code"), "products", products));
    }
}
