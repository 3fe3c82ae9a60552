/*
 * Checks Home after sign-in: the drawer header and every drawer entry, logout accepted and
 * refused, the summary tiles and charts against the server's orders, the cards that open an order,
 * a product and payments, the pickup code box, business tips from the notifications table, the
 * update reminder and rotation. Expected numbers come from HomeBase.orders and sales over day
 * ranges, so they follow whatever the server holds. Sections replace the content fragment, while
 * other entries start screens that are read with startedClass without being launched.
 */
package com.paytm.merchants.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonParser;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.addproductcatalog.SelectProductCategoryActivity;
import com.paytm.merchants.activities.addqrcode.AddQRCodeActivity;
import com.paytm.merchants.activities.catalog.EditProductActivity;
import com.paytm.merchants.activities.deals.DealsActivity;
import com.paytm.merchants.activities.expresscheckout.OrderDetailMarkHandoverActivity;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.activities.notification.MessageDetailActivity;
import com.paytm.merchants.activities.order.OrderDetailActivity;
import com.paytm.merchants.activities.tools.PayoutCalculatorActivity;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.fragments.NotificationSettingFragment;
import com.paytm.merchants.fragments.Promotions.PromotionsTabFragment;
import com.paytm.merchants.fragments.account.AccountTabStripFragment;
import com.paytm.merchants.fragments.catalog.CatalogTabFragment;
import com.paytm.merchants.fragments.helpdesk.TicketHistoryFragment;
import com.paytm.merchants.fragments.home.HomeFragment;
import com.paytm.merchants.fragments.order.OrderTabsFragment;
import com.paytm.merchants.fragments.payment.PaymentFragment;
import com.paytm.merchants.fragments.returns.ReturnsTabFragment;
import com.paytm.merchants.persistence.AppSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Each test launches Home itself; state changed on the server or in preferences before the launch
 * decides what Home shows.
 */
public class HomeTest extends HomeBase {

    @Test
    public void drawerHeaderAndEntriesOpenTheirSections() throws Exception {
        NewHomeActivity home = home();
        // The rating shown in the drawer header and its count come from the signed-in merchant's
        // data.
        assertEquals("4.0", text(home.getWindow().getDecorView(), R.id.txtOverallRating));
        assertEquals("(4 ratings)", text(home.getWindow().getDecorView(), R.id.txtCount));
        // The warehouses the server holds are saved as JSON under ware_house_json during start-up.
        assertEquals(server.data().get("warehouses"), JsonParser.parseString(AppSharedPreference.getString("ware_house_json", "", ctx)));

        // Entries that swap the content fragment; dashboard comes last so Home is back on its own
        // section afterwards.
        Object[][] sections = {{R.string.order_management, OrderTabsFragment.class}, {R.string.manage_catalog, CatalogTabFragment.class},
                {R.string.payments, PaymentFragment.class}, {R.string.returns, ReturnsTabFragment.class},
                {R.string.promotions, PromotionsTabFragment.class}, {R.string.seller_support_text, TicketHistoryFragment.class},
                {R.string.notification_setting, NotificationSettingFragment.class}, {R.string.dashboard, HomeFragment.class}};
        // Each tap is checked against the fragment now in R.id.content, one entry after another in
        // the same activity.
        for (Object[] s : sections) {
            drawer(home, (Integer) s[0]);
            assertEquals(s[1], section(home).getClass());
        }
        // Entries that start another screen instead; only the started intent's class is checked.
        Object[][] screens = {{R.string.qrcode_text, AddQRCodeActivity.class}, {R.string.deals_and_voucher_text, DealsActivity.class},
                {R.string.title_activity_payout_calculator, PayoutCalculatorActivity.class}};
        for (Object[] s : screens) {
            drawer(home, (Integer) s[0]);
            assertEquals(((Class<?>) s[1]).getName(), startedClass());
        }
        // The header opens the account section, which must also become the activity's fragment
        // field.
        home.findViewById(R.id.navigation_header_view).performClick();
        AppRunner.settle();
        assertEquals(AccountTabStripFragment.class, section(home).getClass());
        assertTrue(home.fragment == section(home));
        // The floating button and the add layout both lead to choosing a product category.
        home.findViewById(R.id.fab).performClick();
        assertEquals(SelectProductCategoryActivity.class.getName(), startedClass());
        home.findViewById(R.id.layoutAdd).performClick();
        assertEquals(SelectProductCategoryActivity.class.getName(), startedClass());
    }

    @Test
    public void logoutTellsServerWipesPreferencesKeepsLanguage() throws Exception {
        // Set before Home starts, so the test can show the language survives the wipe.
        AppSharedPreference.putString("app_language", "ta", ctx);
        NewHomeActivity home = home();
        drawer(home, R.string.logout);
        Activity login = AppRunner.follow(home);
        assertTrue(login instanceof NewLoginActivity);
        // An accepted logout empties the merchant's session on the server and opens the login
        // screen.
        assertEquals("", server.merchant().get("session").getAsString());
        assertNull(AppSharedPreference.getString("merchant_id", null, ctx));
        assertFalse(AppSharedPreference.getBoolean("login", false, ctx));
        // Every preference but app_language is cleared.
        assertEquals("ta", AppSharedPreference.getString("app_language", null, ctx));
    }

    @Test
    public void refusedLogoutKeepsTheMerchantSignedIn() throws Exception {
        NewHomeActivity home = home();
        // With the session changed on the server, the logout request is refused.
        server.merchant().addProperty("session", "expired");
        drawer(home, R.string.logout);
        AppRunner.settle();
        // Nothing is started and the login flag stays true, so the merchant stays on Home.
        assertNull(started());
        assertTrue(AppSharedPreference.getBoolean("login", false, ctx));
    }

    @Test
    public void summaryTilesFollowThePeriodChooser() throws Exception {
        NewHomeActivity home = home();
        View v = section(home).getView();
        // The tiles open on 30 days, day(-29) through today.
        assertEquals(String.valueOf(orders(day(-29), day(1)).size()), text(v.findViewById(R.id.layoutNewOrders), R.id.txtDataValue));
        ((Spinner) v.findViewById(R.id.spinnerBS)).setSelection(1);
        AppRunner.settle();
        assertEquals(home.getString(R.string.last_7_day), text(v.findViewById(R.id.layoutNewOrders), R.id.txtDataRange));
        assertEquals(String.valueOf(orders(day(-6), day(1)).size()), text(v.findViewById(R.id.layoutNewOrders), R.id.txtDataValue));
        // The sales tile shows the rupee sign followed by the truncated sum of price times
        // quantity.
        assertEquals("₹" + sales(orders(day(-6), day(1))), text(v.findViewById(R.id.layoutSales), R.id.txtDataValue));
        // Cancellations count statuses 6 and 8, and returns count 16, 17 and 18, over the same
        // seven days.
        assertEquals(String.valueOf(orders(day(-6), day(1), 6, 8).size()), text(v.findViewById(R.id.layoutCancel), R.id.txtDataValue));
        assertEquals(String.valueOf(orders(day(-6), day(1), 16, 17, 18).size()), text(v.findViewById(R.id.layoutReturns), R.id.txtDataValue));
    }

    @Test
    public void chartsShowTheBackendsMonthlyBuckets() throws Exception {
        View v = section(home()).getView();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day(0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Five months back from the first of this month, so the charts cover six months, for
        // example October through March when today is in March.
        c.add(Calendar.MONTH, -5);
        long from = c.getTimeInMillis();
        // Each chart's bars added up must give the matching count; chart2 allows 1 for the
        // truncation in sales.
        assertEquals(orders(from, day(1)).size(), sum(v, R.id.chart1), 0);
        assertEquals(sales(orders(from, day(1))), sum(v, R.id.chart2), 1);
        assertEquals(orders(from, day(1), 18).size(), sum(v, R.id.chart3), 0);
        assertEquals(orders(from, day(1), 8).size(), sum(v, R.id.chart4), 0);
        // One x value per month.
        assertEquals(6, ((BarChart) v.findViewById(R.id.chart1)).getData().getXValCount());
    }

    private static float sum(View v, int chart) {
        float sum = 0;
        // Only the first data set of the chart is summed.
        for (Entry e : ((BarChart) v.findViewById(chart)).getData().getDataSetByIndex(0).getYVals()) {
            sum += e.getVal();
        }
        return sum;
    }

    @Test
    public void cardsOpenTheOrderTheProductAndPayments() throws Exception {
        NewHomeActivity home = home();
        View v = section(home).getView();
        // The new order count uses a rolling six days from now, not a midnight, and no upper
        // limit, and only statuses 2, 5, 13 and 23.
        int fresh = orders(System.currentTimeMillis() - 6 * 86400000L, Long.MAX_VALUE, 2, 5, 13, 23).size();
        assertEquals(home.getString(R.string.new_order) + " (" + fresh + ")", text(v, R.id.txtNewOrder));
        card(v, R.id.recyclerViewNewOrdersHome);
        Intent order = started();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the same status list as one comma-separated tab_id string.
        assertEquals("2,5,13,23", order.getStringExtra("tab_id"));
        card(v, R.id.recyclerViewCatalogHome);
        Intent product = started();
        assertEquals(EditProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("7003", product.getStringExtra("productId"));
        // The payments card switches Home's section instead of starting a screen.
        card(v, R.id.recyclerViewPaymentHome);
        assertEquals(PaymentFragment.class, section(home).getClass());
    }

    private static void card(View v, int list) {
        RecyclerView r = v.findViewById(list);
        // Taps the card view of the first row; only the main looper is drained, so work it starts
        // elsewhere may not have finished.
        r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pickupCodeOpensTheHandoverScreen() throws Exception {
        View v = section(home()).getView();
        ((EditText) v.findViewById(R.id.edtExpressCode)).setText("482915");
        v.findViewById(R.id.btnSubmitExpressCode).performClick();
        AppRunner.settle();
        Intent handover = started();
        assertEquals(OrderDetailMarkHandoverActivity.class.getName(), handover.getComponent().getClassName());
        assertEquals("482915", handover.getStringExtra("ExpressCode"));
        // The code 482915 must find order 90013, which is passed on in OrdersList.
        assertTrue(handover.getStringExtra("OrdersList").contains("90013"));
    }

    @Test
    public void pickupCodeIsCheckedBeforeAndByTheBackend() throws Exception {
        NewHomeActivity home = home();
        View v = section(home).getView();
        v.findViewById(R.id.btnSubmitExpressCode).performClick();
        // An empty code is refused with a toast before anything is sent.
        assertEquals(home.getString(R.string.enter_express_check_msg_text), ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.edtExpressCode)).setText("000000");
        v.findViewById(R.id.btnSubmitExpressCode).performClick();
        AppRunner.settle();
        // A code the server does not know gives a different toast and opens no screen.
        assertEquals(home.getString(R.string.enter_correct_pickup_msg_text), ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void businessTipsComeFromTheNotificationsTable() throws Exception {
        NewHomeActivity home = home();
        // A category 1 row is stored first, then the broadcast makes Home reload its tips from the
        // table.
        push(1, "Ship faster", "https://help.example/tips/1");
        home.sendBroadcast(new Intent("com.seller.BroadcastReceiver"));
        AppRunner.settle();
        View v = section(home).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.businessTipsCardView).getVisibility());
        View tip = ((RecyclerView) v.findViewById(R.id.recyclerViewBusinessTipsHome)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ship faster", text(tip, R.id.titleText));
        tip.findViewById(R.id.cv).performClick();
        assertEquals(MessageDetailActivity.class.getName(), startedClass());
        // Deleting goes through the row's popup menu, whose first item is fired directly.
        tip.findViewById(R.id.deleteIcon).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals(0, PaytmSellerDB.getInstance(ctx).getBusinessTipsCount());
        // With no tips left the whole card is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.businessTipsCardView).getVisibility());
    }

    @Test
    public void softUpdateReminderWhenTheContainerIsNewer() throws Exception {
        // Both values go into the container before Home starts, so the launch check finds the
        // newer version.
        container("VERSION_CODE", "49");
        container("VERSION_NAME", "2.9.0");
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ctx.getString(R.string.update_body), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Showing the reminder stores a later_update time.
        assertTrue(AppSharedPreference.getLong("later_update", 0L, ctx) > 0);
    }

    @Test
    public void rotationKeepsHomeWithItsTwoPaymentRows() throws Exception {
        // Built by hand instead of through AppRunner.launch, so the test can keep the controller
        // and recreate the activity.
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class, new Intent(ctx, NewHomeActivity.class)).setup();
        AppRunner.settle();
        HomeFragment home = (HomeFragment) section(controller.get());
        assertEquals(2, home.paymentsHomeList.size());
        controller.recreate();
        AppRunner.settle();
        // After recreate the section is the same fragment object, and its payment list still holds
        // two rows.
        assertTrue(section(controller.get()) == home);
        assertEquals(2, home.paymentsHomeList.size());
    }
}
