/*
 * Helpers that drive the app's screens under Robolectric the way a merchant would: open a drawer
 * entry after signing in, find pages and lists, bind rows, scroll, press toolbar items, choose
 * date ranges and read the texts a view shows. Most of them call AppRunner.settle after acting, so
 * pending work has run before the caller reads the screen. Started screens are only recorded;
 * started pops the next one's intent so a test can start it, and the giveResult overloads hand a
 * finished screen's result back to its caller.
 */
package com.paytm.merchants.payments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.models.DrawerItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

import backend.BackendServer;

/** What a merchant does on these screens: drawer entries, rows, menus, date ranges, results. */
final class Ui {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Ui() {
    }

    /** Home as a returning merchant, then the drawer entry named by res. */
    static Activity drawer(BackendServer server, int res) throws Exception {
        AppRunner.signIn(server);
        Activity home = AppRunner.launch();
        ListView list = home.findViewById(R.id.list);
        // Clicks every entry whose name matches the resource string; if none matches, no click
        // happens and home itself is followed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DrawerItem) list.getAdapter().getItem(i)).getName().equals(home.getString(res))) {
                list.performItemClick(null, i, i);
            }
        }
        return AppRunner.follow(home);
    }

    /** The page (pager child) of the section shown on home. */
    static <T extends Fragment> T page(Activity home, Class<T> type) {
        // Same search as ReturnsTest.tab, but by class: returns the first child fragment of the
        // content section that is a T.
        Fragment section = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment f : section.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static int rows(RecyclerView list) {
        // A list with no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Row i as the list shows it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Builds and binds a fresh holder rather than reading an on-screen child, so rows beyond
        // the laid-out area can be read; the view returned is not attached to the list.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** Scrolls to the list's end. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        // Jumps to the last loaded row, then the large scrollBy pushes past it so the end of the
        // list is reached even if the jump alone stops short.
        list.scrollToPosition(rows(list) - 1);
        list.scrollBy(0, 100000);
        // Lets any page load started by reaching the end finish before rows are counted.
        AppRunner.settle();
    }

    static void clickMenu(Activity a, int id) throws Exception {
        // Settles first so the toolbar's menu is in place before it is searched.
        AppRunner.settle();
        // Routes the item through the activity's own menu handling, as the options panel would.
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar(a.getWindow().getDecorView()).getMenu().findItem(id));
    }

    /** Taps the calendar icon and picks popup entry posId. */
    static void pickRange(Activity a, int posId) throws Exception {
        AppRunner.settle();
        // The calendar item has an action view, and clicking that view is what shows the popup.
        toolbar(a.getWindow().getDecorView()).getMenu().findItem(R.id.action_calender).getActionView().performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with item posId, the same path a tap on that entry
        // takes.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(posId));
    }

    /** Fills the custom range dialog with daysAgoFrom..daysAgoTo and presses OK. */
    static void customRange(int daysAgoFrom, int daysAgoTo) throws Exception {
        AppRunner.settle();
        // The custom range dialog is the latest alert dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        set(dialog.findViewById(R.id.dateStart), daysAgoFrom);
        set(dialog.findViewById(R.id.dateEnd), daysAgoTo);
        // OK applies both dates at once.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.settle();
    }

    private static void set(DatePicker picker, int daysAgo) {
        // Takes today and moves it back daysAgo days; Calendar rolls the month and year over, so 1
        // March minus 1 day gives the last day of February.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        // Calendar.MONTH is 0-based, as updateDate expects, so the month passes through unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** The screen started last, opened; its intent is kept for handing its result back. */
    static Intent started() {
        // Each call removes the intent it returns, so two calls give two different screens; the
        // result is null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands the finished screen's result back to the one that started it with intent. */
    static void giveResult(Activity caller, Intent intent, Activity finished) throws Exception {
        // Matches the caller's pending request by the intent that started the finished screen.
        shadowOf(caller).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.settle();
    }

    /** The texts a view shows, as one string. */
    static String texts(View v) {
        // Walks depth-first, appending a TextView's text before its children's, each followed by
        // '|'; a layout holding TextViews "A" and "B" gives "A|B|". Buttons and edit fields count
        // as TextViews.
        StringBuilder b = new StringBuilder();
        if (v instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** Hands the finished screen's result to the caller that asked for it with requestCode. */
    static void giveResult(Activity caller, int requestCode, Activity finished) throws Exception {
        // For a caller that started the screen with a request code rather than by an intent the
        // test holds.
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.settle();
    }

    private static Toolbar toolbar(View v) {
        // Skips a Toolbar with an empty menu so that the one carrying the actions is found; the
        // first match in depth-first order wins, and null means no such toolbar was found.
        if (v instanceof Toolbar && ((Toolbar) v).getMenu().size() > 0) {
            return (Toolbar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Toolbar t = toolbar(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
