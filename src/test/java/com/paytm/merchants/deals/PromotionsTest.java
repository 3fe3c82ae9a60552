/*
 * Follows a merchant through promotions. The tabs under the promotions section list category
 * cards: tab 1 for promotions not yet joined and tab 2 for joined ones. Show all on a card opens
 * that category's list, an item there opens the detail screen, and submitting the detail joins the
 * promotion on the server once the terms box is ticked. The list and detail screens are started
 * from their captured intents, and the detail's result is handed back to the list by hand.
 */
package com.paytm.merchants.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.promotion.PromotionDetailActivity;
import com.paytm.merchants.activities.promotion.PromotionListActivity;
import com.paytm.merchants.fragments.Promotions.PromotionsListFragment;
import com.paytm.merchants.fragments.Promotions.PromotionsTabFragment;

import org.junit.Test;

/** Promotions: open and joined tabs by category, one category's list, a promotion joined. */
public class PromotionsTest extends DealsBase {

    private static PromotionsListFragment tab(Activity home, int tabId) {
        // The child fragments of the tab fragment are searched by their tabID field; a tab not yet
        // created fails the test.
        for (Fragment f : fragment(home, PromotionsTabFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof PromotionsListFragment && ((PromotionsListFragment) f).tabID == tabId) {
                return (PromotionsListFragment) f;
            }
        }
        throw new AssertionError("no tab " + tabId);
    }

    /** The category card the list shows at position. */
    private static View card(PromotionsListFragment tab, int position) {
        // The position must be laid out; otherwise findViewHolderForAdapterPosition gives null and
        // this throws.
        return tab.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void browseSeeACategoryAndJoinAPromotion() throws Exception {
        Activity home = drawer(R.string.promotions);
        PromotionsListFragment open = tab(home, 1);
        assertEquals(1, open.mRecyclerView.getChildCount());   // Footwear is closed, Electronics joined
        assertEquals("Apparel", text(card(open, 0), R.id.tvCategoryName));
        assertEquals("Monsoon Apparel Sale", text(card(open, 0), R.id.tvPromotionName));
        assertEquals("Electronics Bonanza", text(card(tab(home, 2), 0), R.id.tvPromotionName));

        click(card(open, 0), R.id.frmShowAll);
        Intent listIntent = started();
        PromotionListActivity list = (PromotionListActivity) AppRunner.start(listIntent);
        assertEquals(2, list.promotionListView.getCount());
        list.promotionListView.performItemClick(null, 1, 1);
        Intent detailIntent = started();
        PromotionDetailActivity detail = (PromotionDetailActivity) AppRunner.start(detailIntent);
        assertEquals("Kurta Clearance", detail.mTxtName.getText().toString());
        // The contact field comes filled in with the merchant's number.
        assertEquals("9876543210", detail.mEditContact.getText().toString());

        // With the terms unticked the submit only shows a toast, and promotion 302 stays
        // unsubscribed on the server.
        click(detail.mBtnSubmit.getRootView(), R.id.btnSubmit);
        assertEquals(detail.getString(R.string.accept_term_conditions), toast());
        assertFalse(find("promotions", "id", "302").get("is_subscribed").getAsBoolean());

        detail.mChkTerm.setChecked(true);
        click(detail.mBtnSubmit.getRootView(), R.id.btnSubmit);
        AppRunner.settle();
        assertEquals("You have joined Kurta Clearance", toast());
        assertEquals("COMPLETE", find("promotions", "id", "302").get("participation_mode").getAsString());
        assertTrue(detail.isFinishing());
        // The list screen finishes once it gets the detail's result.
        result(list, detailIntent, detail);
        assertTrue(list.isFinishing());

        AppRunner.settle();
        PromotionsListFragment joined = tab(home, 2);
        assertEquals("Apparel", text(card(joined, 0), R.id.tvCategoryName));
        assertEquals("Kurta Clearance", text(card(joined, 0), R.id.tvPromotionName));
        // The open tab still holds one category card after the join.
        assertEquals(1, tab(home, 1).mRecyclerView.getAdapter().getItemCount());

        // A new detail screen from the same intent submits again; the server now answers that the
        // merchant already joined, and the screen stays open.
        PromotionDetailActivity again = (PromotionDetailActivity) AppRunner.start(detailIntent);
        again.mChkTerm.setChecked(true);
        click(again.mBtnSubmit.getRootView(), R.id.btnSubmit);
        AppRunner.settle();
        assertEquals("You have already joined this promotion", toast());
        assertFalse(again.isFinishing());
    }
}
