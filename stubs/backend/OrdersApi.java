// Stand-in for the app's backend server (the real one is not here): orders — lists and search, cancel, shipments, invoices, manifests, slips, tracking, express handover.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static backend.BackendServer.array;
import static backend.BackendServer.str;
import static backend.Call.obj;

/**
 * Order items (notes C §1) in data.orders, moved between the statuses the app knows:
 * New/To Invoice (2, 5) --cancel--> Merchant Cancelled (6); 2, 5 --mark shipped (non-LMD)--> Shipped (15);
 * 2, 5 --create shipment (LMD)--> To Ship (25); To Pack (23) --invoice, manifest--> 25; To Manifest (13) --manifest--> 25;
 * express items --handover--> Delivered (7). Couriers and cancel reasons: data.couriers, data.cancel_reasons
 * (the courier with "lmd": true is the one last-mile items ship with). E-mails sent are kept in data.order_emails.
 * Container keys in brackets.
 */
public class OrdersApi {

    private static final Set<Integer> CANCELLABLE = new HashSet<>(Arrays.asList(2, 5, 13, 23));
    private static final Set<Integer> EXPRESS_STATES = new HashSet<>(Arrays.asList(2, 5, 13, 23, 25));
    private static final int PICK_AT_STORE_BIT = 1 << 22;
    private static final Map<Integer, String> STATUS_NAMES = new LinkedHashMap<>();

    static {
        String[] names = {"1", "Unauthorized", "2", "New", "5", "To Invoice", "6", "Merchant Cancelled", "7", "Delivered",
                "8", "User Cancelled", "9", "Refund Requested", "10", "Refund Error", "12", "Refunded", "13", "To Manifest",
                "15", "Shipped", "16", "Return Pending", "17", "Return Requested", "18", "Returned", "19", "Error",
                "20", "Closed", "22", "Shipment Delay", "23", "To Pack", "24", "Hold", "25", "To Ship",
                "26", "Return Approved", "27", "Return Picked", "28", "Return Rejected", "29", "Item Lost"};
        for (int i = 0; i < names.length; i += 2) {
            STATUS_NAMES.put(Integer.parseInt(names[i]), names[i + 1]);
        }
    }

    public static void register(BackendServer s) {
        s.route("GET", "/v1/merchant/{mid}/orders/items.json", OrdersApi::items);                 // [API_ORDER_ITEM]
        s.route("GET", "/v1/orders/statuses", OrdersApi::statuses);                               // [API_ORDER_STATUS]
        s.route("GET", "/v1/couriers", OrdersApi::couriers);                                      // [API_ORDER_COURIER_NAME]
        s.route("GET", "/v1/merchant/{mid}/couriers", OrdersApi::orderCouriers);                  // [API_ORDER_COURIER_NAME_WITH_ID]
        s.route("GET", "/v1/merchant/{mid}/order/cancel-reasons", OrdersApi::cancelReasons);      // [API_CANCEL_ORDER_REASONS_URL]
        s.route("POST", "/v1/merchant/{mid}/order/ack/{orderId}", OrdersApi::ack);                // [API_ORDER_ACK]
        s.route("GET", "/v1/merchant/{mid}/invoice/items", OrdersApi::invoiceItems);              // [API_ORDER_GENERATE_INVOICE]
        s.route("POST", "/v1/merchant/{mid}/invoice", OrdersApi::submitInvoice);                  // [API_ORDER_SUBMIT_INVOICE]
        s.route("POST", "/v1/merchant/{mid}/shipment", OrdersApi::shipment);                      // [API_ORDER_CREATE_SHIPMENT] LMD
        s.route("POST", "/v1/merchant/{mid}/shipment/{orderId}", OrdersApi::shipment);            // [API_ORDER_CREATE_SHIPMENT] non-LMD
        s.route("POST", "/v1/merchant/{mid}/manifest", OrdersApi::manifest);                      // [API_ORDER_CREATE_MANIFEST]
        s.route("GET", "/v2/merchant/{mid}/packing-slip", OrdersApi::packingSlip);                // [API_V2_ORDER_MANIFEST_INVOICE]
        s.route("GET", "/v1/merchant/{mid}/manifest/download", OrdersApi::manifestSlip);          // [API_DOWNLAOD_MANIFEST]
        s.route("GET", "/v1/merchant/{mid}/order/replacements", OrdersApi::replacements);         // [API_REPLACEMENT_ORDERS_URL]
        s.route("GET", "/v1/merchant/{mid}/order", OrdersApi::order);                             // [API_ORDER]
        s.publicRoute("GET", "/track", OrdersApi::track);                                         // couriers' tracking page
        s.route("POST", "/v1/merchant/{mid}/express/pickup-code", OrdersApi::expressPickupCode);  // [API_SUBMIT_EXPRESS_PINCODE_URL]
        s.route("POST", "/v1/merchant/{mid}/express/handover", OrdersApi::handover);              // [API_MARK_HANDOVER_URL]
        s.route("POST", "/v1/merchant/{mid}/express/item/{code}/createExpressCheckoutCode", OrdersApi::resendCode); // [API_RESEND_PICKUP_CODE_URL]
    }

    // ---- data helpers ----

    private static List<JsonObject> orders(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(c.server.data(), "orders")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject item(Call c, String id) {
        for (JsonObject item : orders(c)) {
            if (String.valueOf(id).trim().equals(str(item, "id"))) {
                return item;
            }
        }
        return null;
    }

    private static int status(JsonObject item) {
        return item.get("status").getAsInt();
    }

    private static JsonArray fulfillments(JsonObject item) {
        if (!item.has("fulfillments") || !item.get("fulfillments").isJsonArray()) {
            item.add("fulfillments", new JsonArray());
        }
        return item.getAsJsonArray("fulfillments");
    }

    private static JsonObject fulfillment(Call c, String id) {
        for (JsonObject item : orders(c)) {
            for (JsonElement f : fulfillments(item)) {
                if (id.trim().equals(str(f.getAsJsonObject(), "id"))) {
                    return f.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Items whose first fulfillment has the given field (id / manifest_id) in the csv. */
    private static List<JsonObject> itemsBy(Call c, String field, String csv) {
        Set<String> ids = csvSet(csv);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : orders(c)) {
            for (JsonElement f : fulfillments(item)) {
                if (ids.contains(str(f.getAsJsonObject(), field))) {
                    found.add(item);
                    break;
                }
            }
        }
        return found;
    }

    private static Set<String> csvSet(String csv) {
        Set<String> set = new HashSet<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    set.add(s.trim());
                }
            }
        }
        return set;
    }

    /** The next id above every fulfillment's value of field. */
    private static String nextId(Call c, String field) {
        long max = 0;
        for (JsonObject item : orders(c)) {
            for (JsonElement f : fulfillments(item)) {
                String v = str(f.getAsJsonObject(), field);
                if (v != null && v.matches("\\d+")) {
                    max = Math.max(max, Long.parseLong(v));
                }
            }
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject courier(Call c, int id) {
        for (JsonElement e : array(c.server.data(), "couriers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject lmdCourier(Call c) {
        for (JsonElement e : array(c.server.data(), "couriers")) {
            if (e.getAsJsonObject().has("lmd") && e.getAsJsonObject().get("lmd").getAsBoolean()) {
                return e.getAsJsonObject();
            }
        }
        throw c.fail(500, "no last-mile courier in data");
    }

    private static JsonObject courierOut(JsonObject courier) {
        return obj("id", courier.get("id"), "name", courier.get("name"), "url", courier.get("url"));
    }

    private static boolean isPickAtStore(JsonObject item) {
        try {
            JsonObject ii = JsonParser.parseString(str(item, "custom_text4")).getAsJsonObject().getAsJsonObject("ii");
            return (Integer.parseInt(str(item, "custom_text1")) & PICK_AT_STORE_BIT) != 0 && ii != null && ii.get("w_t").getAsInt() == 4;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static void email(Call c, String what, String ids) {
        JsonObject merchant = c.server.merchant().getAsJsonObject("account").getAsJsonObject("merchant");
        if (!c.server.data().has("order_emails")) {
            c.server.data().add("order_emails", new JsonArray());
        }
        c.server.data().getAsJsonArray("order_emails").add(obj("to", merchant.get("email_id"), "what", what, "ids", ids,
                "sent_at", BackendServer.iso(System.currentTimeMillis())));
    }

    // ---- lists and search ----

    /**
     * Order items, newest id first. Filters: status (csv), placed_with_in (days) or
     * placed_after/placed_before (ms), before_id, order_id, id, sku, fulfillment_id,
     * tracking_number, shipper_id (csv), manifest_id, exclude_digital=1 / checkDigitalOrder=true
     * (item flag is_digital); limit. count = all items matching (before the limit).
     */
    private static void items(Call c) throws Exception {
        Set<String> wanted = csvSet(c.query("status"));
        long now = System.currentTimeMillis();
        long after = c.query("placed_with_in") != null
                ? now - c.queryLong("placed_with_in", 0) * 24L * 60 * 60 * 1000
                : c.queryLong("placed_after", Long.MIN_VALUE);
        long before = c.queryLong("placed_before", Long.MAX_VALUE);
        long beforeId = c.queryLong("before_id", Long.MAX_VALUE);
        int limit = (int) c.queryLong("limit", 10);
        Set<String> shippers = csvSet(c.query("shipper_id"));
        boolean excludeDigital = "1".equals(c.query("exclude_digital"));
        boolean onlyDigital = "true".equals(c.query("checkDigitalOrder"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : orders(c)) {
            long t = BackendServer.millis(str(item, "created_at"));
            boolean digital = item.has("is_digital") && item.get("is_digital").getAsBoolean();
            if ((wanted.isEmpty() || wanted.contains(String.valueOf(status(item))))
                    && t >= after && t < before && Long.parseLong(str(item, "id")) < beforeId
                    && matches(c, "order_id", str(item, "order_id")) && matches(c, "id", str(item, "id"))
                    && matches(c, "sku", str(item, "sku"))
                    && (c.query("fulfillment_id") == null || c.query("fulfillment_id").trim().equals(str(item, "fulfillment_id"))
                        || hasFulfillment(item, "id", c.query("fulfillment_id")))
                    && (c.query("tracking_number") == null || hasFulfillment(item, "tracking_number", c.query("tracking_number")))
                    && (c.query("manifest_id") == null || hasFulfillment(item, "manifest_id", c.query("manifest_id")))
                    && (shippers.isEmpty() || shippers.stream().anyMatch(id -> hasFulfillment(item, "shipper_id", id)))
                    && !(excludeDigital && digital) && !(onlyDigital && !digital)) {
                found.add(item);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
        JsonArray page = new JsonArray();
        for (JsonObject item : found.subList(0, Math.min(limit, found.size()))) {
            page.add(item);
        }
        c.json(200, obj("count", found.size(), "data", page));
    }

    private static boolean matches(Call c, String param, String value) {
        String wanted = c.query(param);
        return wanted == null || wanted.trim().equalsIgnoreCase(value);
    }

    private static boolean hasFulfillment(JsonObject item, String field, String value) {
        for (JsonElement f : fulfillments(item)) {
            if (value.trim().equalsIgnoreCase(str(f.getAsJsonObject(), field))) {
                return true;
            }
        }
        return false;
    }

    /** {"<code>": {priority, admin_label, state}} for the statuses the app names. */
    private static void statuses(Call c) throws Exception {
        JsonObject answer = new JsonObject();
        int priority = 1;
        for (Map.Entry<Integer, String> e : STATUS_NAMES.entrySet()) {
            answer.add(String.valueOf(e.getKey()), obj("priority", priority++, "admin_label", e.getValue(), "state", e.getValue()));
        }
        c.json(200, answer);
    }

    private static void couriers(Call c) throws Exception {
        JsonArray answer = new JsonArray();
        for (JsonElement e : array(c.server.data(), "couriers")) {
            answer.add(courierOut(e.getAsJsonObject()));
        }
        c.json(200, answer);
    }

    /** Couriers an order's items can ship with: the last-mile one for LMD items, else all others. */
    private static void orderCouriers(Call c) throws Exception {
        String orderId = c.query("order_id");
        JsonObject item = null;
        for (JsonObject i : orders(c)) {
            if (i.get("order_id").getAsString().equals(orderId)) {
                item = i;
            }
        }
        if (item == null) {
            throw c.fail(404, "Unknown order " + orderId);
        }
        JsonArray answer = new JsonArray();
        if (item.get("isLMD").getAsInt() == 1) {
            answer.add(courierOut(lmdCourier(c)));
        } else {
            for (JsonElement e : array(c.server.data(), "couriers")) {
                if (!e.getAsJsonObject().has("lmd")) {
                    answer.add(courierOut(e.getAsJsonObject()));
                }
            }
        }
        c.json(200, answer);
    }

    // ---- cancel ----

    private static void cancelReasons(Call c) throws Exception {
        JsonObject item = item(c, c.query("item_id"));
        if (item == null || !str(item, "order_id").equals(c.query("order_id"))) {
            throw c.fail(404, "Unknown item " + c.query("item_id"));
        }
        String owner = c.query("endUser") == null ? "merchant" : c.query("endUser");
        JsonArray objs = new JsonArray();
        JsonArray texts = new JsonArray();
        for (JsonElement e : array(c.server.data(), "cancel_reasons")) {
            JsonObject r = e.getAsJsonObject();
            if (owner.equals(str(r, "owner")) && r.get("is_active").getAsInt() == 1) {
                objs.add(r);
                texts.add(r.get("reason"));
            }
        }
        c.json(200, obj("reasonObjs", objs, "reasons", texts));
    }

    /**
     * Acknowledges items of an order; the app only rejects (status 0), which needs a reason the
     * merchant may give and moves each item to Merchant Cancelled. Refusals answer 200 {"error"}.
     */
    private static void ack(Call c) throws Exception {
        JsonObject body = c.json();
        if (!body.has("status") || body.get("status").getAsInt() != 0) {
            c.json(200, obj("error", "Only rejecting items (status 0) is supported"));
            return;
        }
        JsonObject reason = null;
        for (JsonElement e : array(c.server.data(), "cancel_reasons")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(str(body, "reason_id"))) {
                reason = e.getAsJsonObject();
            }
        }
        if (reason == null) {
            c.json(200, obj("error", "Please select a reason to cancel"));
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : array(body, "item_ids")) {
            JsonObject item = item(c, id.getAsString());
            if (item == null || !str(item, "order_id").equals(c.param("orderId"))) {
                c.json(200, obj("error", "Item " + id.getAsString() + " is not in order " + c.param("orderId")));
                return;
            }
            if (!CANCELLABLE.contains(status(item))) {
                c.json(200, obj("error", "Item " + id.getAsString() + " can no longer be cancelled"));
                return;
            }
            items.add(item);
        }
        if (items.isEmpty()) {
            c.json(200, obj("error", "No items to cancel"));
            return;
        }
        for (JsonObject item : items) {
            item.addProperty("status", 6);
            item.add("status_reason", reason.get("reason"));
            item.addProperty("updated_at", BackendServer.iso(System.currentTimeMillis()));
        }
        c.json(200, obj("message", "Cancelled", "item_ids", body.get("item_ids")));
    }

    // ---- shipping ----

    /** Invoice lines of a fulfillment; imei is "" while an IMEI is still needed, null when none is. */
    private static void invoiceItems(Call c) throws Exception {
        String fid = c.query("id");
        JsonArray data = new JsonArray();
        for (JsonObject item : orders(c)) {
            if (fid != null && fid.equals(str(item, "fulfillment_id"))) {
                data.add(obj("imei", item.get("imei"), "name", item.get("name"), "sku", item.get("sku"),
                        "fulfillment_id", Long.parseLong(fid), "item_id", Long.parseLong(str(item, "id")),
                        "price", (int) Double.parseDouble(str(item, "price"))));
            }
        }
        if (data.size() == 0) {
            c.json(200, obj("error", "No invoice items for fulfillment " + fid));
        } else {
            c.json(200, obj("data", data));
        }
    }

    /** [{fulfillment_id, item_id, imei}]: records each item's IMEI (15 digits) on it and its fulfillment. */
    private static void submitInvoice(Call c) throws Exception {
        JsonArray lines;
        try {
            lines = JsonParser.parseString(c.body()).getAsJsonArray();
        } catch (RuntimeException e) {
            throw c.fail(400, "Invalid JSON body");
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = item(c, str(line, "item_id"));
            String imei = str(line, "imei");
            if (item == null || !str(line, "fulfillment_id").equals(str(item, "fulfillment_id"))) {
                c.json(200, obj("error", "Item " + str(line, "item_id") + " is not in fulfillment " + str(line, "fulfillment_id")));
                return;
            }
            if (imei == null || !imei.trim().matches("\\d{15}")) {
                c.json(200, obj("error", "Invalid IMEI " + imei));
                return;
            }
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = item(c, str(line, "item_id"));
            item.addProperty("imei", str(line, "imei").trim());
            JsonObject f = fulfillment(c, str(item, "fulfillment_id"));
            if (f != null) {
                f.addProperty("fulfillment_response", obj("extra_info", obj(str(item, "id"), obj("IMEI", str(line, "imei").trim()))).toString());
            }
        }
        c.json(200, obj("message", "Invoice submitted"));
    }

    /**
     * Creates the item's fulfillment. Non-LMD (order id in the path): the merchant's courier
     * (shipper_id, or 0 = "Others" with its own tracking_url) and AWB; the item is Shipped (15).
     * LMD (?order_id=&item_ids=): the last-mile courier picks it up; the item is To Ship (25).
     * Answers [item] with its new fulfillment (id, manifest_id).
     */
    private static void shipment(Call c) throws Exception {
        JsonObject body = c.json();
        boolean lmd = c.param("orderId") == null;
        String orderId = lmd ? c.query("order_id") : c.param("orderId");
        JsonObject item = item(c, lmd ? c.query("item_ids") : str(body, "item_id"));
        if (item == null || !str(item, "order_id").equals(orderId) || !str(item, "id").equals(str(body, "item_id"))) {
            throw c.fail(404, "Unknown item " + str(body, "item_id") + " of order " + orderId);
        }
        if (status(item) != 2 && status(item) != 5) {
            throw c.fail(409, "Item " + str(item, "id") + " is not waiting for a shipment");
        }
        if (lmd != (item.get("isLMD").getAsInt() == 1)) {
            throw c.fail(400, lmd ? "Item is shipped by the merchant" : "Item is picked up by the last-mile courier");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", nextId(c, "id"));
        f.addProperty("manifest_id", nextId(c, "manifest_id"));
        f.addProperty("created_at", BackendServer.iso(System.currentTimeMillis()));
        f.addProperty("delivered_at", "0000-00-00 00:00:00");
        f.addProperty("weight", "500");
        if (lmd) {
            JsonObject courier = lmdCourier(c);
            f.addProperty("status", "1");
            f.addProperty("shipper_id", courier.get("id").getAsString());
            f.add("shipping_description", courier.get("name"));
            f.add("tracking_url", courier.get("url"));
            f.addProperty("fulfillment_response", "");
        } else {
            String awb = str(body, "tracking_number");
            int shipperId = body.has("shipper_id") ? body.get("shipper_id").getAsInt() : -1;
            JsonObject courier = courier(c, shipperId);
            String url = str(body, "tracking_url");
            if (awb == null || awb.trim().isEmpty()) {
                throw c.fail(400, "tracking_number is required");
            }
            if (courier == null && shipperId != 0) {
                throw c.fail(400, "Unknown shipper_id " + shipperId);
            }
            if (courier != null && url != null && url.equals(str(courier, "url"))) {
                url = url + "&awbNo=" + awb.trim();
            } else if (courier != null || url == null || !url.matches("https?://\\S+")) {
                throw c.fail(400, "tracking_url must be the courier's or, for Others, a web address");
            }
            f.addProperty("status", "2");
            f.addProperty("shipper_id", String.valueOf(shipperId));
            f.addProperty("shipping_description", courier != null ? str(courier, "name") : str(body, "shipping_description"));
            f.addProperty("tracking_number", awb.trim());
            f.addProperty("tracking_url", url);
            f.addProperty("fulfillment_response", str(body, "fulfillment_response"));
        }
        fulfillments(item).add(f);
        item.addProperty("fulfillment_id", str(f, "id"));
        item.addProperty("status", lmd ? 25 : 15);
        item.addProperty("updated_at", BackendServer.iso(System.currentTimeMillis()));
        JsonArray answer = new JsonArray();
        answer.add(item);
        c.json(200, answer);
    }

    /** {"fulfillment_ids":[..]}: items To Manifest (13) or To Pack (23) of those fulfillments become To Ship (25). */
    private static void manifest(Call c) throws Exception {
        JsonObject body = c.json();
        List<JsonObject> ready = new ArrayList<>();
        for (JsonElement id : array(body, "fulfillment_ids")) {
            List<JsonObject> items = itemsBy(c, "id", id.getAsString());
            for (JsonObject item : items) {
                if (status(item) != 13 && status(item) != 23) {
                    c.json(200, obj("error", "Item " + str(item, "id") + " is not ready for a manifest"));
                    return;
                }
                if ("".equals(str(item, "imei"))) {
                    c.json(200, obj("error", "Item " + str(item, "id") + " needs its IMEI on the invoice"));
                    return;
                }
            }
            ready.addAll(items);
        }
        if (ready.isEmpty()) {
            c.json(200, obj("error", "No fulfillment to manifest"));
            return;
        }
        JsonArray manifests = new JsonArray();
        for (JsonObject item : ready) {
            JsonObject f = fulfillment(c, str(item, "fulfillment_id"));
            if (str(f, "manifest_id") == null) {
                f.addProperty("manifest_id", nextId(c, "manifest_id"));
            }
            manifests.add(f.get("manifest_id"));
            item.addProperty("status", 25);
            item.addProperty("updated_at", BackendServer.iso(System.currentTimeMillis()));
        }
        c.json(200, obj("message", "Manifest created", "manifest_ids", manifests));
    }

    // ---- slips ----

    /** ?fulfillment_ids=a,b: the packing slips as a PDF, or with sendEmail=true e-mailed to the merchant. */
    private static void packingSlip(Call c) throws Exception {
        slip(c, "Packing slip", "id", c.query("fulfillment_ids"));
    }

    /** ?manifest_ids=a,b: the manifests as a PDF, or with sendEmail=true e-mailed to the merchant. */
    private static void manifestSlip(Call c) throws Exception {
        slip(c, "Manifest", "manifest_id", c.query("manifest_ids"));
    }

    private static void slip(Call c, String title, String field, String ids) throws Exception {
        List<JsonObject> items = itemsBy(c, field, ids);
        if (items.isEmpty() || items.size() < csvSet(ids).size()) {
            throw c.fail(404, title + " not found for " + ids);
        }
        if ("true".equals(c.query("sendEmail"))) {
            email(c, title, ids);
            c.json(200, obj("message", title + " e-mailed", "ids", ids));
            return;
        }
        List<String> lines = new ArrayList<>();
        lines.add(title + " " + ids);
        for (JsonObject item : items) {
            JsonObject f = fulfillments(item).get(0).getAsJsonObject();
            lines.add("Order " + str(item, "order_id") + "  item " + str(item, "id") + "  " + str(item, "name") + "  SKU " + str(item, "sku")
                    + "  packet " + str(f, "id") + "  manifest " + str(f, "manifest_id") + "  " + str(f, "shipping_description"));
        }
        c.bytes(200, "application/pdf", pdf(lines));
    }

    /** A one-page PDF showing the lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- detail extras ----

    /** ?item_id=<parent>: the replacement records of items that replace it. */
    private static void replacements(Call c) throws Exception {
        JsonArray answer = new JsonArray();
        for (JsonObject item : orders(c)) {
            JsonElement info = item.get("replacementInfo");
            if (info != null && info.isJsonObject() && str(info.getAsJsonObject(), "parent_item_id").equals(c.query("item_id"))) {
                answer.add(obj("return_reason", item.get("replacement_reason"), "sku", item.get("sku"), "mrp", item.get("mrp"),
                        "price", item.get("price"), "shipping_amount", String.valueOf(item.get("shipping_amount")), "replacement_info", info));
            }
        }
        c.json(200, answer);
    }

    /** ?order_id=&item_id=: that item as an array (empty if unknown). */
    private static void order(Call c) throws Exception {
        JsonArray answer = new JsonArray();
        JsonObject item = item(c, c.query("item_id"));
        if (item != null && str(item, "order_id").equals(c.query("order_id"))) {
            answer.add(item);
        }
        c.json(200, answer);
    }

    /** The courier's tracking page for ?ffid= (the fulfillment). */
    private static void track(Call c) throws Exception {
        String ffid = c.query("ffid");
        for (JsonObject item : orders(c)) {
            for (JsonElement e : fulfillments(item)) {
                JsonObject f = e.getAsJsonObject();
                if (str(f, "id").equals(ffid)) {
                    String html = "<html><body><h3>Shipment " + ffid + "</h3><p>" + str(f, "shipping_description") + " AWB "
                            + str(f, "tracking_number") + "</p><p>Order " + str(item, "order_id") + ": " + STATUS_NAMES.get(status(item))
                            + "</p></body></html>";
                    c.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        }
        throw c.fail(404, "Unknown shipment " + ffid);
    }

    // ---- express checkout ----

    /**
     * The items waiting at the store (warehouse_id) under the customer's pickup code or its order
     * id. Unknown: "Precondition Failed\n"; none in a state to hand over: "Error: ...".
     */
    private static void expressPickupCode(Call c) throws Exception {
        Map<String, String> form = c.form();
        String code = form.get("pickup_code");
        String warehouse = form.get("warehouse_id");
        JsonArray ready = new JsonArray();
        boolean known = false;
        for (JsonObject item : orders(c)) {
            if (code != null && (code.equals(str(item, "express_pickup_code")) || code.equals(str(item, "order_id")))
                    && item.has("express_warehouse_id") && str(item, "express_warehouse_id").equals(warehouse)) {
                known = true;
                if (EXPRESS_STATES.contains(status(item))) {
                    ready.add(item);
                }
            }
        }
        if (!known) {
            c.text(200, "Precondition Failed\n");
        } else if (ready.size() == 0) {
            c.text(200, "Error: no item of this pickup code is ready for handover");
        } else {
            c.json(200, ready);
        }
    }

    /**
     * Hands the checked items to the customer: with pickup_code it must be the items' code
     * (else INVALID_PICKUP_CODE); without one every item must be pick-at-store. The items become
     * Delivered (7). Answers 200 {"statusCode":"200"} or 200 {"error": text}.
     */
    private static void handover(Call c) throws Exception {
        JsonObject body = c.json();
        String code = str(body, "pickup_code");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array(body, "items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = item(c, str(line, "id"));
            if (item == null || !str(item, "order_id").equals(str(line, "order_id")) || !item.has("express_warehouse_id")) {
                c.json(200, obj("error", "Item " + str(line, "id") + " is not an express checkout item"));
                return;
            }
            if (!EXPRESS_STATES.contains(status(item))) {
                c.json(200, obj("error", "Item " + str(item, "id") + " is not ready for handover"));
                return;
            }
            if (body.has("warehouse_id") && !str(body, "warehouse_id").equals(str(item, "express_warehouse_id"))) {
                c.json(200, obj("error", "Item " + str(item, "id") + " is not at this store"));
                return;
            }
            if (code == null ? !isPickAtStore(item) : !code.equals(str(item, "express_pickup_code"))) {
                c.json(200, obj("error", "INVALID_PICKUP_CODE"));
                return;
            }
            items.add(item);
        }
        if (items.isEmpty()) {
            c.json(200, obj("error", "Select at least one item"));
            return;
        }
        if ("0".equals(str(body, "paytm_invoice")) && (str(body, "invoice") == null || str(body, "invoice").trim().isEmpty())) {
            c.json(200, obj("error", "Enter your invoice number"));
            return;
        }
        String now = BackendServer.iso(System.currentTimeMillis());
        for (JsonObject item : items) {
            item.addProperty("status", 7);
            item.addProperty("delivered_at", now);
            item.addProperty("updated_at", now);
            if (body.has("invoice")) {
                item.add("invoice", body.get("invoice"));
            }
        }
        c.json(200, obj("statusCode", "200", "message", "Handed over"));
    }

    /** A new 4-digit pickup code for the express items of an order (by order id or current code). */
    private static void resendCode(Call c) throws Exception {
        String code = c.param("code");
        String fresh = String.format("%04d", new Random().nextInt(10000));
        boolean found = false;
        for (JsonObject item : orders(c)) {
            if (item.has("express_warehouse_id") && (code.equals(str(item, "order_id")) || code.equals(str(item, "express_pickup_code")))) {
                item.addProperty("express_pickup_code", fresh);
                found = true;
            }
        }
        if (!found) {
            throw c.fail(404, "Unknown express order " + code);
        }
        c.json(200, obj("message", "Successfully created code"));
    }
}
