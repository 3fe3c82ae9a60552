/*
 * Builds one TextView per adapter page in a horizontal LinearLayout and keeps the current position
 * and scroll fraction in two fields. The PageListener it adds to the pager updates those fields,
 * scrolls the strip and redraws; onDraw uses them to place the underline. Selection state on the
 * tabs drives their text colour and any selector icon. setViewPager must come before
 * notifyDataSetChanged, which reads the pager.
 */
package com.paytm.merchants.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;

/**
 * Tab strip for a ViewPager: one equal-width tab per page showing the page title, with the page
 * icon above it when the adapter implements IconTabProvider. The current tab is selected (so
 * selector icons switch) and underlined. Tapping a tab shows its page. The strip listens to the
 * pager itself, so page events go to the listener set with setOnPageChangeListener.
 */
public class PagerSlideTabStrip extends HorizontalScrollView {

    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    public PagerSlideTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlideTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Together with the zero-width, weight-1 tabs this stretches the tabs to the strip's full
        // width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed so onDraw runs for this view group and the underline gets painted.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // 2 dp in pixels: 6 px on a screen with a density of 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            // The tabs are built from the adapter just below, so a pager without one is refused.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The listener is added to the pager, not set, so other listeners on the pager keep
        // working.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // All tabs are rebuilt from scratch, so call this after the adapter's pages or titles
        // change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The first matching state wins: selected tabs take colorAccent, and the empty state set
        // gives text_grey to all others.
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(getContext(), R.color.colorAccent),
                        ContextCompat.getColor(getContext(), R.color.text_grey)});
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());

        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setTextColor(textColors);
            tab.setPadding(padding, padding, padding, padding);
            if (adapter instanceof IconTabProvider) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tab.setCompoundDrawablesWithIntrinsicBounds(0,
                        ((IconTabProvider) adapter).getPageIconResId(i), 0, 0);
            } else {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the loop index captured per tab, so each tab opens its own page.
                    PagerSlideTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share: 3 tabs in a 900 px strip get
            // 300 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }

        // Starts from the pager's current page with no scroll offset, so the underline and
        // selection match the page shown.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateSelectedTab(currentPosition);
    }

    private void updateSelectedTab(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == selected);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // Scrolls so the tab's left edge plus offset sits at the strip's left edge: tab 1 at left
        // 100 with offset 50 scrolls to 150.
        scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing in the layout editor, with no tabs, or when the position points past the
        // last tab.
        if (isInEditMode() || tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        // the underline moves between the current tab and the next one while the pager scrolls
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend by the scroll fraction: current tab 0 to 100, next tab 100 to 200,
            // offset 0.25 gives an underline from 25 to 125.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // The underline fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the current scroll, and positionOffset runs from
            // 0 to under 1 towards the next page.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The scroll follows the same fraction of the current tab's width: halfway through
                // a 300 px tab it moves on by 150 px.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection changes only when the pager selects a page, not during a drag.
            updateSelectedTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops the stored position and offset snap to the pager's current
                // page, so the underline sits under one tab exactly.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
