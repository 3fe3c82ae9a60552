// Stand-in for the app's backend server (the real one is not here): home screen — rating, warehouses, logout, summary tiles, charts, cards.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.array;
import static backend.BackendServer.str;
import static backend.Call.obj;

/**
 * Home screen and graph screen requests (notes B §1: J2-J6, J9, J14; the order, out-of-stock and pickup-code cards are served by OrdersApi and CatalogApi). Container keys in brackets. Figures are computed from
 * data.orders (order items; created_at = placement time, price x qty_ordered = sales) and
 * data.payments (settlements).
 */
public class HomeApi {

    public static void register(BackendServer s) {
        s.route("GET", "/v1/merchant/{mid}/rating", HomeApi::rating);                        // [API_RATING]
        s.route("GET", "/v1/merchant/{mid}/warehouses", HomeApi::warehouses);                // [API_WAREHOUSE_DETAILS]
        s.route("GET", "/v1/logout", HomeApi::logout);                                       // [API_SELLER_LOGOUT]
        s.route("GET", "/v1/merchant/{mid}/dashboard/orders", HomeApi::summary);             // [API_DASHBOARD_ORDER]
        s.route("GET", "/v1/merchant/{mid}/dashboard/graph/orders", HomeApi::graph);         // [API_DASHBOARD_ORDER_TOTAL_SALES]
        s.route("GET", "/v1/merchant/{mid}/dashboard/graph/sales", HomeApi::graph);          // [API_DASHBOARD_ORDER_GMV_START/_LAST]
        s.route("GET", "/v1/merchant/{mid}/dashboard/graph/items", HomeApi::graph);          // [API_HOME_GRAPH_START]
        s.route("GET", "/v1/merchant/{mid}/payments/summary", HomeApi::paymentSummary);      // [API_PAYOUT_SUMMARY]
    }

    private static void rating(Call c) throws Exception {
        JsonArray ratings = array(c.server.data(), "ratings");
        JsonArray answer = new JsonArray();
        if (ratings.size() > 0) {
            float sum = 0;
            JsonObject latest = null;
            JsonArray details = new JsonArray();
            for (JsonElement e : ratings) {
                JsonObject r = e.getAsJsonObject();
                sum += r.get("rating").getAsFloat();
                details.add(obj("rating", r.get("rating"), "text", r.get("text")));
                if (latest == null || BackendServer.millis(str(r, "created_at")) > BackendServer.millis(str(latest, "created_at"))) {
                    latest = r;
                }
            }
            float average = sum / ratings.size();
            answer.add(obj("rating", average, "display_rating", Math.round(average * 10) / 10f,
                    "sample_count", ratings.size(), "review", latest.get("review"), "created_at", latest.get("created_at"),
                    "data", details));
        }
        c.json(200, answer);
    }

    private static void warehouses(Call c) throws Exception {
        c.json(200, array(c.server.data(), "warehouses"));
    }

    private static void logout(Call c) throws Exception {
        c.server.merchant().addProperty("session", "");
        c.text(200, "OK");
    }

    private static List<JsonObject> orders(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(c.server.data(), "orders")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static long placed(JsonObject item) {
        return BackendServer.millis(str(item, "created_at"));
    }

    private static double sales(JsonObject item) {
        return Double.parseDouble(str(item, "price")) * item.get("qty_ordered").getAsInt();
    }

    private static Set<Integer> statuses(String csv) {
        Set<Integer> set = new HashSet<>();
        if (csv != null && !csv.isEmpty()) {
            for (String s : csv.split(",")) {
                set.add(Integer.parseInt(s.trim()));
            }
        }
        return set;
    }

    /** Summary tiles: one bucket per day that has orders in [created_after, created_before). */
    private static void summary(Call c) throws Exception {
        long after = BackendServer.dayStart(c.query("created_after"));
        long before = BackendServer.dayStart(c.query("created_before"));
        Map<String, List<JsonObject>> byDay = new LinkedHashMap<>();
        List<JsonObject> items = orders(c);
        items.sort((a, b) -> Long.compare(placed(a), placed(b)));
        for (JsonObject item : items) {
            long t = placed(item);
            if (t >= after && t < before) {
                byDay.computeIfAbsent(BackendServer.day(t), k -> new ArrayList<>()).add(item);
            }
        }
        JsonArray buckets = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> day : byDay.entrySet()) {
            double price = 0;
            Map<Integer, Integer> byStatus = new LinkedHashMap<>();
            for (JsonObject item : day.getValue()) {
                price += sales(item);
                byStatus.merge(item.get("status").getAsInt(), 1, Integer::sum);
            }
            JsonArray statusBuckets = new JsonArray();
            for (Map.Entry<Integer, Integer> s : byStatus.entrySet()) {
                statusBuckets.add(obj("key", s.getKey(), "doc_count", s.getValue()));
            }
            buckets.add(obj("key", BackendServer.dayStart(day.getKey()), "key_as_string", day.getKey(),
                    "doc_count", day.getValue().size(),
                    "price_distribution", obj("value", price, "value_as_string", String.valueOf(price)),
                    "item_status_distribution", obj("buckets", statusBuckets)));
        }
        c.json(200, obj("aggregations", obj("by_date", obj("buckets", buckets))));
    }

    /**
     * Chart buckets for every day/week (from Monday)/month in [created_after, created_before), with
     * order count, sales, the L1-category split and, when item_status is asked, the reason split.
     */
    private static void graph(Call c) throws Exception {
        long after = BackendServer.dayStart(c.query("created_after"));
        long before = BackendServer.dayStart(c.query("created_before"));
        String interval = c.query("interval") == null ? "day" : c.query("interval");
        if (!interval.equals("day") && !interval.equals("week") && !interval.equals("month")) {
            throw c.fail(400, "interval must be day, week or month");
        }
        Set<Integer> wanted = statuses(c.query("item_status"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : orders(c)) {
            long t = placed(item);
            if (t >= after && t < before && (wanted.isEmpty() || wanted.contains(item.get("status").getAsInt()))) {
                items.add(item);
            }
        }
        JsonArray buckets = new JsonArray();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(after);
        if (interval.equals("week")) {
            while (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                start.add(Calendar.DATE, -1);
            }
        } else if (interval.equals("month")) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        while (start.getTimeInMillis() < before) {
            Calendar end = (Calendar) start.clone();
            end.add(interval.equals("day") ? Calendar.DATE : interval.equals("week") ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, 1);
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject item : items) {
                long t = placed(item);
                if (t >= start.getTimeInMillis() && t < end.getTimeInMillis()) {
                    in.add(item);
                }
            }
            buckets.add(graphBucket(start.getTimeInMillis(), in, wanted));
            start = end;
        }
        c.json(200, obj("aggregations", obj("by_date", obj("buckets", buckets),
                "product_id_distribution", obj("buckets", products(items, "price".equals(c.query("sum")))))));
    }

    /** Products of the items, best first by sales (bySales) or by units; doc_count = units. */
    private static JsonArray products(List<JsonObject> items, boolean bySales) {
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        for (JsonObject item : items) {
            JsonObject p = byProduct.computeIfAbsent(str(item, "product_id"), k -> obj("key", Long.parseLong(k),
                    "name", str(item, "name"), "sku", str(item, "sku"), "doc_count", 0, "sales", 0.0));
            p.addProperty("doc_count", p.get("doc_count").getAsInt() + item.get("qty_ordered").getAsInt());
            p.addProperty("sales", p.get("sales").getAsDouble() + sales(item));
        }
        List<JsonObject> list = new ArrayList<>(byProduct.values());
        list.sort((a, b) -> bySales ? Double.compare(b.get("sales").getAsDouble(), a.get("sales").getAsDouble())
                : Integer.compare(b.get("doc_count").getAsInt(), a.get("doc_count").getAsInt()));
        JsonArray answer = new JsonArray();
        for (JsonObject p : list) {
            double sum = p.remove("sales").getAsDouble();
            p.add("product_id_price_sum", obj("value", Math.round(sum), "value_as_string", String.valueOf(sum)));
            answer.add(p);
        }
        return answer;
    }

    private static JsonObject graphBucket(long key, List<JsonObject> items, Set<Integer> statuses) {
        double price = 0;
        Map<String, double[]> byCategory = new LinkedHashMap<>();
        for (JsonObject item : items) {
            price += sales(item);
            double[] sum = byCategory.computeIfAbsent(str(item, "category"), k -> new double[2]);
            sum[0]++;
            sum[1] += sales(item);
        }
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, double[]> e : byCategory.entrySet()) {
            categories.add(obj("name", e.getKey(), "doc_count", (int) e.getValue()[0],
                    "category_L1_price_sum", obj("value", Math.round(e.getValue()[1]), "value_as_string", String.valueOf(e.getValue()[1]))));
        }
        JsonObject bucket = obj("key", key, "key_as_string", BackendServer.day(key), "doc_count", items.size(),
                "price_distribution", obj("value", Math.round(price), "value_as_string", String.valueOf(price)),
                "category_L1_distribution", obj("buckets", categories));
        for (int status : statuses) {
            Map<String, Integer> byReason = new LinkedHashMap<>();
            for (JsonObject item : items) {
                if (item.get("status").getAsInt() == status) {
                    String reason = str(item, "status_reason");
                    byReason.merge(reason == null ? "Other" : reason, 1, Integer::sum);
                }
            }
            JsonArray reasons = new JsonArray();
            int index = 1;
            for (Map.Entry<String, Integer> e : byReason.entrySet()) {
                reasons.add(obj("key", index++, "name", e.getKey(), "doc_count", e.getValue()));
            }
            bucket.add("item_state_" + status + "_reason_distribution", obj("buckets", reasons));
        }
        return bucket;
    }

    /** Paid and in-process settlement totals for settled_after..settled_before (ms). */
    private static void paymentSummary(Call c) throws Exception {
        long after = c.queryLong("settled_after", Long.MIN_VALUE);
        long before = c.queryLong("settled_before", Long.MAX_VALUE);
        double paid = 0;
        double unpaid = 0;
        for (JsonElement e : array(c.server.data(), "payments")) {
            JsonObject p = e.getAsJsonObject();
            long t = BackendServer.millis(str(p, "settled_at"));
            if (t >= after && t < before) {
                if ("paid".equals(str(p, "state"))) {
                    paid += PaymentsApi.amountPaid(c.server, p);
                } else {
                    unpaid += PaymentsApi.amountPaid(c.server, p);
                }
            }
        }
        c.json(200, obj("paid_info", obj("amount", paid, "msg", "Paid"),
                "unpaid_info", obj("amount", unpaid, "msg", "In process")));
    }
}
