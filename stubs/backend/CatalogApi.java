// Stand-in for the app's backend server (the real one is not here): catalogue — lists, product details and edits, stock, QC, add product, images.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.array;
import static backend.BackendServer.str;
import static backend.Call.obj;

/**
 * Catalogue requests (notes D §1: J1-J20). Container keys in brackets. State: data.products (the
 * merchant's products; a product with a "state" is not live yet: unverified, rejected, failed or
 * verified, with qc_message) and data.catalog (category tree with attribute configs by vertical,
 * brands, return policies, search keywords, fees, the global catalogue other sellers list, and the
 * images uploaded by folder). Stock: product.stock = [{warehouse_id, quantity, inventory_status}],
 * made on first use from total_quantity in the merchant's default warehouse; total_quantity is the
 * total stock, which the lists show as in_stock (0: out of stock).
 */
public class CatalogApi {

    public static void register(BackendServer s) {
        s.route("GET", "/v2/merchant/{mid}/catalog.json", CatalogApi::list);                          // [BASE_URL_CATALOG_V2]
        s.route("GET", "/v1/catalog/merchant/{mid}/product/{id}", c -> detail(c, false));              // [BASE_URL_CATALOG + API_PRODUCT]
        s.route("GET", "/v1/catalog/qc/merchant/{mid}/product/{id}", c -> detail(c, true));            // [BASE_URL_CATALOG_QC + API_PRODUCT]
        s.route("PUT", "/v1/catalog/merchant/{mid}/product/{id}", CatalogApi::update);
        s.route("PUT", "/v1/catalog/qc/merchant/{mid}/product/{id}", CatalogApi::resubmit);            // [API_UPDATE_QC]
        s.route("POST", "/v1/catalog/qc/merchant/{mid}/product/{id}/remove", CatalogApi::remove);      // [API_REMOVE]
        s.route("GET", "/v1/merchant/{mid}/warehouse/inventoryByProducts", CatalogApi::stock);         // [API_MULTI_WARE_HOUSE]
        s.route("PUT", "/v1/merchant/{mid}/warehouse/inventory", CatalogApi::updateStock);
        s.route("GET", "/v1/merchant/{mid}/payout/expected", CatalogApi::payout);                      // [API_CALCULATE_EXPECTED_PAYOUT]
        s.route("GET", "/v1/merchant/{mid}/catalog/categories", CatalogApi::searchCategories);         // [API_SEARCH_GET_CATAGORY]
        s.route("GET", "/v1/catalog/category-tree", CatalogApi::categoryTree);                         // [API_CATEGORY_TREE]
        s.route("GET", "/v1/catalog/category/{cat}/restriction", CatalogApi::restriction);
        s.route("GET", "/v1/catalog/category/{cat}/vertical/{vertical}/dimensions", CatalogApi::dimensions); // [API_GET_DIMENSIONS]
        s.publicRoute("GET", "/v1/search", CatalogApi::keywords);                                      // [BASE_URL_SEARCH_PAYTM]
        s.route("GET", "/v1/catalog/brand/{prefix}", CatalogApi::brands);
        s.route("GET", "/v1/catalog/search/products", CatalogApi::searchGlobal);                       // [API_SEARCH_PRODUCT]
        s.route("GET", "/v1/catalog/merchant/{mid}/products.json", c -> ownProducts(c, false));        // [API_CATALOG]
        s.route("GET", "/v1/catalog/merchant/{mid}/products/count.json", c -> ownProducts(c, true));   // [API_CATALOG_COUNT]
        s.route("POST", "/v1/merchant/{mid}/products/create", c -> fromCatalog(c, false));             // [API_CREATE_PRODUCT]
        s.route("POST", "/v1/merchant/{mid}/products/create-from-catalog", c -> fromCatalog(c, true)); // [API_CREATE_PRODUCT_EXISTING]
        s.route("POST", "/v1/merchant/{mid}/catalog/images", CatalogApi::upload);                      // [API_CATALOG_RESIZE]
        s.publicRoute("GET", "/images/{folder}/{name}", CatalogApi::image);
        s.route("GET", "/v1/catalog/return-policies", CatalogApi::returnPolicies);                     // [RETURN_POLICY]
        s.route("POST", "/v1/merchant/{mid}/products/add", CatalogApi::addNew);                        // [API_ADD_PRODUCT]
    }

    // ---- state helpers ----

    private static JsonObject catalog(Call c) {
        return c.server.data().getAsJsonObject("catalog");
    }

    private static List<JsonObject> products(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(c.server.data(), "products")) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Long.compare(id(a), id(b)));
        return list;
    }

    private static long id(JsonObject p) {
        return Long.parseLong(str(p, "id"));
    }

    private static JsonObject product(Call c, boolean qc) {
        for (JsonObject p : products(c)) {
            if (str(p, "id").equals(c.param("id")) && p.has("state") == qc) {
                return p;
            }
        }
        throw c.fail(404, "Product not found");
    }

    private static JsonObject globalProduct(Call c, String id) {
        for (JsonElement e : array(catalog(c), "global_products")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The leaf category (with its parent's name as "parent") of an id, or null. */
    private static JsonObject category(Call c, long id) {
        for (JsonElement top : array(catalog(c), "categories")) {
            for (JsonElement leaf : array(top.getAsJsonObject(), "items")) {
                JsonObject l = leaf.getAsJsonObject();
                if (l.get("id").getAsLong() == id) {
                    JsonObject copy = l.deepCopy();
                    copy.addProperty("parent", str(top.getAsJsonObject(), "name"));
                    copy.addProperty("b2b", top.getAsJsonObject().has("b2b"));
                    return copy;
                }
            }
        }
        return null;
    }

    private static String brandName(Call c, JsonObject p) {
        if (p.has("brand")) {
            return str(p, "brand");
        }
        for (JsonElement b : array(catalog(c), "brands")) {
            if (p.has("brand_id") && b.getAsJsonObject().get("id").getAsLong() == p.get("brand_id").getAsLong()) {
                return str(b.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private static int integer(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() || str(o, key).isEmpty() ? def : (int) Math.round(Double.parseDouble(str(o, key)));
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    private static long nextId(Call c) {
        long max = 0;
        for (JsonObject p : products(c)) {
            max = Math.max(max, id(p));
        }
        return max + 1;
    }

    /** The merchant's warehouses as the stock dialog reads them (service_id "0": the seller's own). */
    private static JsonArray warehouses(Call c) {
        return c.server.merchant().getAsJsonObject("account").getAsJsonArray("warehouse");
    }

    private static JsonArray stockOf(Call c, JsonObject p) {
        if (!p.has("stock")) {
            JsonArray stock = new JsonArray();
            for (JsonElement w : warehouses(c)) {
                JsonObject wh = w.getAsJsonObject();
                int qty = wh.get("is_default").getAsInt() == 1 ? integer(p, "total_quantity", 0) : 0;
                stock.add(obj("warehouse_id", str(wh, "warehouse_id"), "quantity", String.valueOf(qty), "inventory_status", "1"));
            }
            p.add("stock", stock);
        }
        return p.getAsJsonArray("stock");
    }

    /** total_quantity (the total stock) follows the active warehouse rows. */
    private static void restock(JsonObject p) {
        int total = 0;
        for (JsonElement e : p.getAsJsonArray("stock")) {
            JsonObject row = e.getAsJsonObject();
            if ("1".equals(str(row, "inventory_status"))) {
                total += integer(row, "quantity", 0);
            }
        }
        p.addProperty("total_quantity", total);
    }

    /** The is_in_stock filter's value for a product: "1" with stock, "0" without. */
    private static String inStockFlag(JsonObject p) {
        return integer(p, "total_quantity", 0) > 0 ? "1" : "0";
    }

    // ---- J1 / J2: lists ----

    /** Does a product pass the list filters of a catalog.json query (tab and search). */
    private static boolean matches(Call c, JsonObject p) {
        Map<String, String> q = c.queryMap();
        String state = q.get("state");
        if (state != null) {
            if (!p.has("state") || !("," + state + ",").contains("," + str(p, "state") + ",")) {
                return false;
            }
        } else if (p.has("state")) {
            return false;
        }
        if (q.containsKey("is_in_stock") && !q.get("is_in_stock").equals(inStockFlag(p))) {
            return false;
        }
        if (q.containsKey("category_id") && !q.get("category_id").equals(str(p, "category_id"))) {
            return false;
        }
        if (q.containsKey("id") && !q.get("id").equals(str(p, "id"))) {
            return false;
        }
        String name = q.get("name");
        if (name != null && !str(p, "name").toLowerCase(Locale.ENGLISH).contains(name.toLowerCase(Locale.ENGLISH))) {
            return false;
        }
        if (q.containsKey("sku") && !q.get("sku").equalsIgnoreCase(str(p, "sku"))) {
            return false;
        }
        if (q.containsKey("status") && integer(p, "status", 0) != (q.get("status").equals("active") ? 1 : 0)) {
            return false;
        }
        if (q.containsKey("min_price") && integer(p, "price", 0) < c.queryLong("min_price", 0)) {
            return false;
        }
        if (q.containsKey("max_price") && integer(p, "price", 0) > c.queryLong("max_price", 0)) {
            return false;
        }
        int fulfillment = integer(p, "fulfillment_service", 0);
        if (q.containsKey("fulfillment_service") && !q.get("fulfillment_service").equals(String.valueOf(fulfillment))) {
            return false;
        }
        return !String.valueOf(fulfillment).equals(q.get("exclude_fulfillment_service"));
    }

    private static JsonObject row(JsonObject p) {
        JsonObject r = p.deepCopy();
        r.remove("stock");
        r.add("info", obj("message", p.has("qc_message") ? str(p, "qc_message") : "", "standalone", p.has("state")));
        r.add("inventory", obj("qty", integer(p, "total_quantity", 0)));
        r.addProperty("in_stock", integer(p, "total_quantity", 0));
        return r;
    }

    /**
     * Products after after_id (ascending id) that pass the filters; count = how many of them there
     * are from the cursor on (0 past the end), products = the first limit of them.
     */
    private static void list(Call c) throws Exception {
        long after = c.queryLong("after_id", Long.MIN_VALUE);
        int limit = (int) c.queryLong("limit", 10);
        JsonArray page = new JsonArray();
        int count = 0;
        for (JsonObject p : products(c)) {
            if (id(p) > after && matches(c, p)) {
                if (count++ < limit) {
                    page.add(row(p));
                }
            }
        }
        c.json(200, obj("count", count, "products", page));
    }

    /** The leaf categories, for the search screen's spinner. */
    private static void searchCategories(Call c) throws Exception {
        JsonArray answer = new JsonArray();
        for (JsonElement top : array(catalog(c), "categories")) {
            for (JsonElement leaf : array(top.getAsJsonObject(), "items")) {
                JsonObject l = leaf.getAsJsonObject();
                answer.add(obj("category_id", str(l, "id"), "category",
                        obj("name", str(l, "name"), "path", str(top.getAsJsonObject(), "name") + "->" + str(l, "name"))));
            }
        }
        c.json(200, answer);
    }

    // ---- J3 - J11: the product screen ----

    private static JsonObject detailOf(Call c, JsonObject p) {
        JsonObject d = row(p);
        long categoryId = integer(p, "category_id", 0);
        JsonObject cat = category(c, categoryId);
        d.addProperty("id", id(p));
        d.addProperty("vertical_id", cat == null ? 0 : cat.get("vertical_id").getAsInt());
        d.addProperty("brand", brandName(c, p));
        JsonArray info = new JsonArray();
        info.add(obj("category_id", categoryId, "category_name", cat == null ? "Other" : str(cat, "name"), "product_id", id(p)));
        d.add("category_info", info);
        JsonObject policy = cat == null ? null : catalog(c).getAsJsonObject("return_policies").getAsJsonObject(str(cat, "return_policy_id"));
        d.addProperty("return_policy_text", policy == null ? "" : str(policy, "policy_text"));
        d.add("pay_type_supported", p.has("pay_type_supported") ? p.get("pay_type_supported") : obj("CC", 1, "DC", 1, "NB", 1, "COD", 1));
        JsonArray resource = new JsonArray();
        for (JsonElement url : p.has("images") ? p.getAsJsonArray("images") : singleton(str(p, "thumbnail"))) {
            resource.add(obj("type", "image", "value", url.getAsString(), "status", 1, "product_id", id(p)));
        }
        d.add("resource", resource);
        d.addProperty("url_key", str(p, "name").toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "-") + "-" + str(p, "id"));
        d.addProperty("max_dispatch_time", integer(p, "max_dispatch_time", 2));
        d.addProperty("weight", integer(p, "weight", 500));
        d.addProperty("dimensions", p.has("dimensions") ? str(p, "dimensions") : "10x10x10");
        d.addProperty("cancellable", integer(p, "cancellable", 1));
        d.addProperty("parent_id", integer(p, "parent_id", 0));
        d.addProperty("fulfillment_service", integer(p, "fulfillment_service", 0));
        if (!p.has("description")) {
            JsonArray sections = new JsonArray();
            sections.add(obj("title", "Highlights", "description", str(p, "name") + " from " + brandName(c, p), "attributes", new JsonObject()));
            d.addProperty("description", sections.toString());
        }
        d.addProperty("warranty", obj("Warranty Summary", p.has("warranty") ? str(p, "warranty") : "6 months seller warranty").toString());
        d.addProperty("vertical_attributes", p.has("vertical_attributes") ? p.get("vertical_attributes").toString() : "{}");
        if (!p.has("attributes")) {
            d.add("attributes", new JsonObject());
        }
        return d;
    }

    private static JsonArray singleton(String value) {
        JsonArray a = new JsonArray();
        if (value != null) {
            a.add(value);
        }
        return a;
    }

    /** A merchant product (live, or not live on the QC path), or on the live path a global catalogue product (tabs 6/7). */
    private static void detail(Call c, boolean qc) throws Exception {
        JsonObject global = qc ? null : globalProduct(c, c.param("id"));
        c.json(200, detailOf(c, global != null ? global : product(c, qc)));
    }

    /**
     * Price / MRP / status of a live product (form body: price, mrp, qty, status, override_price).
     * MRP below the price, or a price moved by 30% or more without override_price=yes, is refused
     * as {"error": title, "data": [[message]]}.
     */
    static void update(Call c) throws Exception {
        JsonObject p = product(c, false);
        Map<String, String> form = c.form();
        int price = form.containsKey("price") ? number(c, form.get("price")) : integer(p, "price", 0);
        int mrp = form.containsKey("mrp") ? number(c, form.get("mrp")) : integer(p, "mrp", 0);
        if (mrp < price) {
            refuse(c, "MRP should be greater than or equal to the selling price");
            return;
        }
        if (!"yes".equals(form.get("override_price"))
                && (Math.abs(price - integer(p, "price", 0)) * 10 >= integer(p, "price", 0) * 3 || Math.abs(mrp - integer(p, "mrp", 0)) * 10 >= integer(p, "mrp", 0) * 3)) {
            refuse(c, "Price change of 30% or more needs approval");
            return;
        }
        p.addProperty("price", price);
        p.addProperty("mrp", mrp);
        if (form.containsKey("status")) {
            p.addProperty("status", number(c, form.get("status")) == 1 ? 1 : 0);
        }
        if (form.containsKey("qty")) {
            int others = 0;
            JsonObject first = null;
            for (JsonElement e : stockOf(c, p)) {
                JsonObject row = e.getAsJsonObject();
                if (first == null) {
                    first = row;
                } else if ("1".equals(str(row, "inventory_status"))) {
                    others += integer(row, "quantity", 0);
                }
            }
            first.addProperty("quantity", String.valueOf(Math.max(0, number(c, form.get("qty")) - others)));
            restock(p);
        }
        c.json(200, row(p));
    }

    private static int number(Call c, String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw c.fail(400, "Invalid number: " + s);
        }
    }

    private static void refuse(Call c, String message) throws Exception {
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonArray data = new JsonArray();
        data.add(messages);
        c.json(400, obj("error", "Product not updated", "data", data));
    }

    /**
     * A rejected or failed product sent again (JSON): its fields change and it goes back to QC. The
     * brand comes by name (its id is looked up), the attributes by their label in the vertical's
     * config (e.g. "Color": "Indigo;Olive"), kept under the config's key.
     */
    private static void resubmit(Call c) throws Exception {
        JsonObject p = product(c, true);
        if (!"rejected".equals(str(p, "state")) && !"failed".equals(str(p, "state"))) {
            throw c.fail(400, "Only a rejected or failed product can be resubmitted");
        }
        JsonObject body = c.json();
        if (integer(body, "mrp", 0) < integer(body, "price", 0) || str(body, "name") == null || str(body, "name").isEmpty()) {
            refuse(c, "Name, price and an MRP not below the price are needed");
            return;
        }
        for (String key : new String[]{"name", "sku", "brand", "dimensions"}) {
            if (body.has(key)) {
                p.add(key, body.get(key));
            }
        }
        for (String key : new String[]{"price", "mrp", "max_dispatch_time", "weight"}) {
            if (body.has(key)) {
                p.addProperty(key, integer(body, key, 0));
            }
        }
        for (JsonElement b : array(catalog(c), "brands")) {
            if (str(b.getAsJsonObject(), "name").equals(str(body, "brand"))) {
                p.add("brand_id", b.getAsJsonObject().get("id"));
            }
        }
        JsonObject cat = category(c, integer(p, "category_id", 0));
        JsonObject config = cat == null ? null : catalog(c).getAsJsonObject("attributes").getAsJsonObject(str(cat, "vertical_id"));
        JsonObject attributes = p.has("attributes") ? p.getAsJsonObject("attributes") : new JsonObject();
        JsonObject labels = p.has("vertical_attributes") ? p.getAsJsonObject("vertical_attributes") : new JsonObject();
        for (Map.Entry<String, JsonElement> a : config == null ? new JsonObject().entrySet() : config.entrySet()) {
            String label = str(a.getValue().getAsJsonObject(), "name");
            if (body.has(label)) {
                attributes.add(a.getKey(), body.get(label));
                labels.addProperty(label, a.getKey());
            }
        }
        p.add("attributes", attributes);
        p.add("vertical_attributes", labels);
        p.addProperty("state", "unverified");
        p.remove("qc_message");
        c.json(200, obj("status", "ok", "id", id(p)));
    }

    /** Discards a rejected or failed product. */
    private static void remove(Call c) throws Exception {
        JsonObject p = product(c, true);
        if (!"rejected".equals(str(p, "state")) && !"failed".equals(str(p, "state"))) {
            throw c.fail(400, "Only a rejected or failed product can be discarded");
        }
        array(c.server.data(), "products").remove(p);
        c.json(200, obj("body", "Product " + str(p, "id") + " discarded"));
    }

    private static void stock(Call c) throws Exception {
        JsonObject data = new JsonObject();
        for (String pid : c.query("product_ids").split(",")) {
            JsonObject p = null;
            for (JsonObject x : products(c)) {
                if (str(x, "id").equals(pid) && !x.has("state")) {
                    p = x;
                }
            }
            if (p == null) {
                continue;
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : stockOf(c, p)) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                for (JsonElement w : warehouses(c)) {
                    if (str(w.getAsJsonObject(), "warehouse_id").equals(str(row, "warehouse_id"))) {
                        row.add("warehouse_info", obj("name", str(w.getAsJsonObject(), "name"), "warehouse_id", str(row, "warehouse_id"), "service_id", "0"));
                    }
                }
                row.addProperty("manage_stock", 1);
                rows.add(row);
            }
            data.add(pid, obj("total_quantity", String.valueOf(integer(p, "total_quantity", 0)), "warehouses", rows));
        }
        c.json(200, obj("data", data));
    }

    /** {"data": [{product_id, warehouse_id, quantity (absolute), inventory_status}]}. */
    private static void updateStock(Call c) throws Exception {
        JsonArray changes = array(c.json(), "data");
        JsonArray done = new JsonArray();
        for (JsonElement e : changes) {
            JsonObject change = e.getAsJsonObject();
            JsonObject p = null;
            for (JsonObject x : products(c)) {
                if (str(x, "id").equals(str(change, "product_id")) && !x.has("state")) {
                    p = x;
                }
            }
            if (p == null) {
                throw c.fail(404, "Product not found: " + str(change, "product_id"));
            }
            JsonObject target = null;
            for (JsonElement r : stockOf(c, p)) {
                if (str(r.getAsJsonObject(), "warehouse_id").equals(str(change, "warehouse_id"))) {
                    target = r.getAsJsonObject();
                }
            }
            if (target == null) {
                throw c.fail(400, "Unknown warehouse: " + str(change, "warehouse_id"));
            }
            if (change.has("quantity")) {
                int qty = number(c, str(change, "quantity"));
                if (qty < 0) {
                    throw c.fail(400, "Quantity cannot be negative");
                }
                target.addProperty("quantity", String.valueOf(qty));
            }
            if (change.has("inventory_status")) {
                target.addProperty("inventory_status", str(change, "inventory_status"));
            }
            restock(p);
            done.add(target.deepCopy());
        }
        c.json(200, obj("data", done));
    }

    /** One entry per delivery zone: commission, gateway fee, shipping, tax on them, payout. */
    private static void payout(Call c) throws Exception {
        String pid = c.query("product_id");
        JsonObject p = null;
        for (JsonObject x : products(c)) {
            if (str(x, "id").equals(pid)) {
                p = x;
            }
        }
        if (p == null) {
            throw c.fail(404, "Product not found");
        }
        JsonObject fees = catalog(c).getAsJsonObject("fees");
        double price = integer(p, "price", 0);
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, JsonElement> zone : fees.getAsJsonObject("shipping_by_zone").entrySet()) {
            double commission = Math.round(price * fees.get("commission_percent").getAsDouble()) / 100.0;
            double gateway = Math.round(price * fees.get("gateway_percent").getAsDouble()) / 100.0;
            double shipping = zone.getValue().getAsDouble() * ("1".equals(c.query("is_lmd")) ? 0.5 : 1);
            double tax = Math.round((commission + gateway + shipping) * fees.get("service_tax_percent").getAsDouble()) / 100.0;
            JsonArray commissions = new JsonArray();
            commissions.add(obj("commission_meta_id", "2", "revenue", String.valueOf(commission)));
            commissions.add(obj("commission_meta_id", "3", "revenue", String.valueOf(gateway)));
            commissions.add(obj("commission_meta_id", "4", "revenue", String.valueOf(shipping)));
            answer.add(obj("product_id", pid, "price", String.valueOf(price), "delivery_zone", zone.getKey(),
                    "weight_item", String.valueOf(integer(p, "weight", 500)), "shipper_type", p.has("shipper_type") ? str(p, "shipper_type") : "Standard",
                    "service_tax", String.valueOf(tax), "merchant_payable", String.valueOf(Math.round((price - commission - gateway - shipping - tax) * 100) / 100.0),
                    "commissions", commissions));
        }
        c.json(200, answer);
    }

    // ---- J12 - J20: add a product ----

    /** The tree for b2b=0 (retail) or b2b=1 (wholesale), without the server-only fields. */
    private static void categoryTree(Call c) throws Exception {
        boolean b2b = "1".equals(c.query("b2b"));
        JsonArray answer = new JsonArray();
        for (JsonElement top : array(catalog(c), "categories")) {
            JsonObject t = top.getAsJsonObject().deepCopy();
            if (t.has("b2b") == b2b) {
                t.remove("b2b");
                for (JsonElement leaf : t.getAsJsonArray("items")) {
                    leaf.getAsJsonObject().remove("restrict");
                }
                answer.add(t);
            }
        }
        c.json(200, answer);
    }

    private static void restriction(Call c) throws Exception {
        JsonObject cat = category(c, number(c, c.param("cat")));
        if (cat == null) {
            throw c.fail(404, "Category not found");
        }
        c.json(200, obj("restrict", cat.has("restrict") && cat.get("restrict").getAsBoolean()));
    }

    private static void dimensions(Call c) throws Exception {
        JsonObject cat = category(c, number(c, c.param("cat")));
        JsonObject config = catalog(c).getAsJsonObject("attributes").getAsJsonObject(c.param("vertical"));
        if (cat == null || config == null || cat.get("vertical_id").getAsInt() != number(c, c.param("vertical"))) {
            throw c.fail(404, "No attributes for this category and vertical");
        }
        c.json(200, config);
    }

    /** Keywords starting with q (case-insensitive). */
    private static void keywords(Call c) throws Exception {
        String q = c.query("q") == null ? "" : c.query("q").toLowerCase(Locale.ENGLISH);
        JsonArray found = new JsonArray();
        for (JsonElement k : array(catalog(c), "keywords")) {
            if (k.getAsString().toLowerCase(Locale.ENGLISH).startsWith(q)) {
                found.add(obj("text", k.getAsString()));
            }
        }
        c.json(200, obj("keywords", found));
    }

    private static void brands(Call c) throws Exception {
        String prefix = c.param("prefix").toLowerCase(Locale.ENGLISH);
        JsonArray found = new JsonArray();
        for (JsonElement b : array(catalog(c), "brands")) {
            if (str(b.getAsJsonObject(), "name").toLowerCase(Locale.ENGLISH).startsWith(prefix)) {
                found.add(b);
            }
        }
        c.json(200, found);
    }

    /** The global catalogue by name (every word must appear), 10 a page from page=1. */
    private static void searchGlobal(Call c) throws Exception {
        String name = c.query("name") == null ? "" : c.query("name").toLowerCase(Locale.ENGLISH).trim();
        int page = (int) c.queryLong("page", 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(catalog(c), "global_products")) {
            String n = str(e.getAsJsonObject(), "name").toLowerCase(Locale.ENGLISH);
            boolean all = true;
            for (String word : name.split("\\s+")) {
                all &= n.contains(word);
            }
            if (all) {
                found.add(e.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            data.add(row(found.get(i)));
        }
        c.json(200, obj("count", found.size(), "data", data));
    }

    /** "Your catalogue": the merchant's live products by the add-catalog search params, 10 a page. */
    private static void ownProducts(Call c, boolean countOnly) throws Exception {
        Map<String, String> q = c.queryMap();
        long after = c.queryLong("after_id", Long.MIN_VALUE);
        int limit = (int) c.queryLong("limit", 10);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products(c)) {
            String name = q.get("name");
            if (p.has("state") || id(p) <= after
                    || (name != null && !str(p, "name").toLowerCase(Locale.ENGLISH).contains(name.toLowerCase(Locale.ENGLISH).trim()))
                    || (q.containsKey("product_id") && !q.get("product_id").equals(str(p, "id")))
                    || (q.containsKey("category_id") && !q.get("category_id").equals(str(p, "category_id")))
                    || (q.containsKey("paytm_sku") && !q.get("paytm_sku").equalsIgnoreCase(str(p, "paytm_sku")))
                    || (q.containsKey("skus") && !q.get("skus").equalsIgnoreCase(str(p, "sku")))
                    || (q.containsKey("status") && !q.get("status").equals(str(p, "status")))
                    || (q.containsKey("is_in_stock") && !q.get("is_in_stock").equals(inStockFlag(p)))
                    || (q.containsKey("lprice") && integer(p, "price", 0) < c.queryLong("lprice", 0))
                    || (q.containsKey("hprice") && integer(p, "price", 0) > c.queryLong("hprice", 0))) {
                continue;
            }
            found.add(p);
        }
        if (countOnly) {
            c.text(200, String.valueOf(found.size()));
            return;
        }
        JsonArray page = new JsonArray();
        for (JsonObject p : found.subList(0, Math.min(limit, found.size()))) {
            page.add(row(p));
        }
        c.json(200, page);
    }

    /** A new merchant product waiting for QC. */
    private static JsonObject newProduct(Call c, JsonObject body, JsonObject template) {
        JsonObject p = new JsonObject();
        long id = nextId(c);
        p.addProperty("id", String.valueOf(id));
        p.addProperty("sku", str(body, "sku"));
        p.addProperty("paytm_sku", "P" + id + str(body, "sku"));
        p.addProperty("name", template != null ? str(template, "name") : str(body, "name"));
        long categoryId = template != null ? template.get("category_id").getAsLong() : integer(body, "category_id", 0);
        JsonObject cat = category(c, categoryId);
        if (cat == null) {
            throw c.fail(400, "Unknown category");
        }
        p.addProperty("category", str(cat, "parent"));
        p.addProperty("category_id", categoryId);
        p.addProperty("merchant_id", Long.parseLong(c.server.merchantId()));
        p.addProperty("price", integer(body, "price", 0));
        p.addProperty("mrp", integer(body, "mrp", 0));
        p.addProperty("visibility", 1);
        p.addProperty("status", 0);
        p.addProperty("total_quantity", 0);
        p.addProperty("max_dispatch_time", integer(body, "max_dispatch_time", 2));
        p.addProperty("type", "simple");
        p.addProperty("seller_extension", false);
        p.addProperty("config_extension", false);
        p.addProperty("state", "unverified");
        if (template != null) {
            p.addProperty("brand", brandName(c, template));
            p.addProperty("thumbnail", str(template, "thumbnail"));
            p.addProperty("template_id", str(template, "paytm_sku"));
        }
        return p;
    }

    private static void checkPrices(Call c, JsonObject body) {
        if (integer(body, "price", 0) <= 0 || integer(body, "mrp", 0) < integer(body, "price", 0)) {
            throw c.fail(400, "MRP should be greater than or equal to the selling price");
        }
        if (str(body, "sku") == null || str(body, "sku").isEmpty()) {
            throw c.fail(400, "SKU is required");
        }
    }

    /** Sell a global catalogue product (tab 6), or add a variant (tab 7) of it or of the merchant's own live product, found by template_id. */
    private static void fromCatalog(Call c, boolean variant) throws Exception {
        JsonObject body = c.json();
        checkPrices(c, body);
        JsonObject template = null;
        for (JsonElement e : array(catalog(c), "global_products")) {
            if (str(e.getAsJsonObject(), "paytm_sku").equals(str(body, "template_id"))) {
                template = e.getAsJsonObject();
            }
        }
        for (JsonObject own : products(c)) {
            if (variant && !own.has("state") && str(own, "paytm_sku").equals(str(body, "template_id"))) {
                template = own;
            }
        }
        if (template == null || !template.get(variant ? "config_extension" : "seller_extension").getAsBoolean()) {
            throw c.fail(400, variant ? "This product takes no variants" : "This product cannot be sold by other sellers");
        }
        JsonObject p = newProduct(c, body, template);
        if (variant) {
            JsonObject attributes = new JsonObject();
            for (Map.Entry<String, JsonElement> label : template.getAsJsonObject("vertical_attributes").entrySet()) {
                if (!body.has(label.getKey()) || str(body, label.getKey()).isEmpty()) {
                    throw c.fail(400, label.getKey() + " is required");
                }
                attributes.addProperty(label.getValue().getAsString(), str(body, label.getKey()));
            }
            p.addProperty("name", str(template, "name") + " (" + String.join(", ", attrValues(attributes)) + ")");
            p.add("attributes", attributes);
        }
        c.server.data().getAsJsonArray("products").add(p);
        c.text(200, "OK");
    }

    private static List<String> attrValues(JsonObject attributes) {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : attributes.entrySet()) {
            values.add(e.getValue().getAsString());
        }
        return values;
    }

    /** Multipart: file part "resource" (a JPEG), requestId (folder, shared by one product's images), img_counter. */
    private static void upload(Call c) throws Exception {
        Call.Multipart form = c.multipart();
        Call.Upload file = form.files.get("resource");
        if (file == null || file.data.length == 0) {
            throw c.fail(400, "No image");
        }
        String folder = form.fields.getOrDefault("requestId", "req_" + System.currentTimeMillis()).replaceAll("[^A-Za-z0-9_]", "");
        String name = form.fields.getOrDefault("img_counter", "1").replaceAll("[^0-9]", "") + ".jpg";
        c.server.files().put(folder + "/" + name, file.data);
        JsonArray images = new JsonArray();
        images.add(obj("url", c.baseUrl() + "/images/" + folder + "/" + name, "info", "cropped " + form.fields.get("width") + "x" + form.fields.get("height"),
                "dimension", form.fields.get("width") + "x" + form.fields.get("height")));
        c.json(200, obj("images", images));
    }

    private static void image(Call c) throws Exception {
        byte[] bytes = c.server.files().get(c.param("folder") + "/" + c.param("name"));
        if (bytes == null) {
            throw c.fail(404, "No such image");
        }
        c.bytes(200, "image/jpeg", bytes);
    }

    private static void returnPolicies(Call c) throws Exception {
        c.json(200, catalog(c).getAsJsonObject("return_policies"));
    }

    /**
     * A brand-new product (J17/J20 payload): it waits in QC with the images of image_folder, in
     * img_priority order, without the deleted ones, the is_default one first.
     */
    private static void addNew(Call c) throws Exception {
        JsonObject body = c.json();
        checkPrices(c, body);
        if (str(body, "name") == null || str(body, "name").isEmpty()) {
            throw c.fail(400, "Name is required");
        }
        JsonObject p = newProduct(c, body, null);
        p.addProperty("brand", str(body, "brand"));
        p.addProperty("weight", integer(body, "weight", 0));
        if (body.has("dimensions")) {
            p.add("dimensions", body.get("dimensions"));
        }
        p.addProperty("description", str(body, "description"));
        JsonArray images = new JsonArray();
        String folder = str(body, "image_folder");
        for (JsonElement e : array(body, "img_priority")) {
            JsonObject img = e.getAsJsonObject();
            String url = "/images/" + folder + "/" + str(img, "name") + ".jpg";
            if (img.get("deleted").getAsBoolean() || !c.server.files().containsKey(url.substring(8))) {
                continue;
            }
            if (img.get("is_default").getAsInt() == 1) {
                JsonArray first = new JsonArray();
                first.add(c.baseUrl() + url);
                first.addAll(images);
                images = first;
            } else {
                images.add(c.baseUrl() + url);
            }
        }
        if (images.size() == 0) {
            throw c.fail(400, "At least one image is required");
        }
        p.add("images", images);
        p.addProperty("thumbnail", images.get(0).getAsString());
        c.server.data().getAsJsonArray("products").add(p);
        c.text(200, "ok");
    }
}
