/*
 * Drives the notification screen end to end, with rows pushed into the local database before home
 * is opened. The home toolbar badge is read and clicked. The intent that click fires is captured
 * with started() and launched by hand through AppRunner.start. The screen's result is then fed
 * back to home with receiveResult, as the framework would do on return. Tab 0 lists notifications
 * and tab 1 lists messages, and the tests check rows, deletion, the unread count and where a
 * tapped row leads.
 */
package com.paytm.merchants.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.notification.MessageDetailActivity;
import com.paytm.merchants.activities.notification.NotificationActivity;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.fragments.order.OrderTabsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Notifications and messages, with rows stored as a push would store them. */
public class NotificationsTest extends HomeBase {

    /**
     * The unread count is not on this view itself but in its hotlist_hot child, which the tests
     * read or check for visibility.
     */
    private View badge(NewHomeActivity home) {
        Toolbar toolbar = home.findViewById(R.id.tool_bar);
        return toolbar.getMenu().findItem(R.id.notification_icon).getActionView();
    }

    /**
     * The pager is moved first and settled so the fragment for that tab has built its view. The
     * fragment is matched by its tab_id argument, not by its position in the manager. The row is
     * built fresh from the adapter with no recycled view, so it reflects the adapter's current
     * data. If no fragment carries the tab id, the lookup fails with an AssertionError.
     */
    private static View row(NotificationActivity screen, int tab, int position) throws Exception {
        screen.pager.setCurrentItem(tab);
        AppRunner.settle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("tab_id") == tab) {
                ListView list = f.getView().findViewById(tab == 0 ? R.id.listNotifications : R.id.listMessages);
                return list.getAdapter().getView(position, null, list);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void listOpenMarkReadDeleteAndBadge() throws Exception {
        push(0, "Order shipped", "");
        push(1, "Seller meetup", "");
        NewHomeActivity home = home();
        // Two pushed rows, one per tab, give a badge count of 2.
        assertEquals("2", text(badge(home), R.id.hotlist_hot));
        badge(home).performClick();
        Intent open = started();
        NotificationActivity screen = (NotificationActivity) AppRunner.start(open);
        AppRunner.settle();
        // Opening the screen clears the unread count to 0, but the rows themselves stay, since two
        // remain until one is deleted below.
        assertEquals(0, PaytmSellerDB.getInstance(ctx).getNotificationCount());

        assertEquals("Order shipped", text(row(screen, 0, 0), R.id.notificationText));
        View message = row(screen, 1, 0);
        assertEquals("Seller meetup", text(message, R.id.notificationText));
        message.findViewById(R.id.deleteIcon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never drawn under Robolectric, so its listener is called directly with the
        // first menu item, which the row count below shows is delete.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        // Two rows minus the deleted message leaves 1.
        assertEquals(1, PaytmSellerDB.getInstance(ctx).getAllNotifications().size());

        screen.onBackPressed();
        // The back press sets the result, and home receives it as if the framework had returned
        // it. With the count now 0, the badge text is hidden.
        shadowOf(home).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFalse(badge(home).findViewById(R.id.hotlist_hot).isShown());
    }

    @Test
    public void storedMessageOpensWithoutALingeringProgressDialog() throws Exception {
        push(1, "Festive sale tips", "");
        int id = PaytmSellerDB.getInstance(ctx).getAllNotifications().get(0).notificationId;
        // An empty webLinkUrl makes the screen show the stored row found by notificationId.
        Intent intent = new Intent(ctx, MessageDetailActivity.class).putExtra("notificationId", id).putExtra("webLinkUrl", "");
        MessageDetailActivity detail = (MessageDetailActivity) AppRunner.start(intent);
        assertEquals("Festive sale tips", text(detail.getWindow().getDecorView(), R.id.titleText));
        // A dialog was shown while loading; once the stored message is displayed, the latest
        // dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelledOrderNotificationOpensTheCancelledOrdersTab() throws Exception {
        // A title equal to the cancel_notification string is what routes the tap to cancelled
        // orders.
        push(0, ctx.getString(R.string.cancel_notification), "");
        NewHomeActivity home = home();
        badge(home).performClick();
        Intent open = started();
        NotificationActivity screen = (NotificationActivity) AppRunner.start(open);
        AppRunner.settle();
        row(screen, 0, 0).findViewById(R.id.cv).performClick();
        // Tapping the card finishes the notification screen, and its result carries the
        // destination back to home.
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRunner.settle();
        // Page 3 of the order pager is the tab the test name calls cancelled orders.
        assertEquals(3, ((OrderTabsFragment) section(home)).mViewPager.getCurrentItem());
    }
}
