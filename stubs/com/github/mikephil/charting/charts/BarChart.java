// Stand-in for MPAndroidChart 2.x's BarChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one slot per x label, bars rising from 0, left-axis labels and grid lines, x labels and
 * value texts. Touching a bar highlights it and tells the selection listener; touching elsewhere
 * clears the highlight. The chart never zooms or scrolls, so every x-index is visible.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean drawGridBackground = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** With more entries than this, no value texts are drawn. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Kept only: this chart has no zoom. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Kept only: this chart has no zoom. */
    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    /** Kept only: this chart has no zoom. */
    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The last x-index, or -1 without data. */
    public int getHighestVisibleXIndex() {
        return mData == null ? -1 : mData.getXValCount() - 1;
    }

    /** One entry per data set: its first color and its label. */
    @Override
    protected void computeLegend() {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (BarDataSet set : mData.getDataSets()) {
            // Only each set's first color reaches the legend here. MPAndroidChart 2.x adds every
            // color of a multi-colored set and puts the set's label on the last one.
            colors.add(set.getColor(0));
            labels.add(set.getLabel());
        }
        mLegend.setComputedColorsAndLabels(colors, labels);
    }

    private RectF contentRect() {
        mPaint.setTextSize(dp(10f));
        float left = getPaddingLeft() + dp(mExtraOffsets[0]);
        if (axisLeft.isEnabled() && mData != null) {
            left += mPaint.measureText(axisLeft.getFormattedLabel(mData.getYMax())) + dp(4f);
        }
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]) - dp(14f);
        return new RectF(left, getPaddingTop() + dp(mExtraOffsets[1]) + dp(14f),
                getWidth() - getPaddingRight() - dp(mExtraOffsets[2]), bottom);
    }

    private float slotWidth(RectF content) {
        return content.width() / Math.max(1, mData.getXValCount());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Acts on every ACTION_UP, so lifting a finger after a drag also selects a bar.
        // MPAndroidChart highlights only on single taps, and tapping the bar that is already
        // highlighted clears the highlight there, whereas here it stays selected.
        if (event.getAction() == MotionEvent.ACTION_UP && mData != null && mData.getXValCount() > 0) {
            RectF content = contentRect();
            int xIndex = (int) Math.floor((event.getX() - content.left) / slotWidth(content));
            BarEntry entry = null;
            int dataSetIndex = 0;
            if (xIndex >= 0 && xIndex < mData.getXValCount()) {
                for (int i = 0; i < mData.getDataSetCount() && entry == null; i++) {
                    entry = mData.getDataSetByIndex(i).getEntryForXIndex(xIndex);
                    dataSetIndex = i;
                }
            }
            if (entry == null) {
                highlightValues(null);
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
            } else {
                Highlight h = new Highlight(xIndex, dataSetIndex);
                highlightValues(new Highlight[]{h});
                if (mSelectionListener != null) {
                    mSelectionListener.onValueSelected(entry, dataSetIndex, h);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDescription(canvas);
        if (mData == null || mData.getXValCount() == 0) {
            return;
        }
        RectF content = contentRect();
        // Bars always grow from the bottom edge in proportion to the data maximum, and 1 is used
        // when that maximum is not positive. MPAndroidChart instead scales between the y-axis
        // minimum and maximum it computes, which can lie below zero.
        float yMax = mData.getYMax() > 0 ? mData.getYMax() : 1f;
        float slot = slotWidth(content);
        mPaint.setTextSize(dp(10f));
        mPaint.setStyle(Paint.Style.FILL);

        if (drawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        if (axisLeft.isEnabled()) {
            int count = Math.max(2, axisLeft.getLabelCount());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < count; i++) {
                float value = yMax * i / (count - 1);
                float y = content.bottom - content.height() * i / (count - 1);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setColor(axisLeft.getGridColor());
                    canvas.drawLine(content.left, y, content.right, y, mPaint);
                }
                mPaint.setColor(Color.BLACK);
                canvas.drawText(axisLeft.getFormattedLabel(value), content.left - dp(4f), y, mPaint);
            }
        }

        int entryCount = 0;
        for (BarDataSet set : mData.getDataSets()) {
            entryCount += set.getEntryCount();
        }
        // Counts the entries of all sets and still draws values when the count equals the limit.
        // MPAndroidChart draws them only while the count is below the limit times the current x
        // zoom.
        boolean drawValues = mData.getValueTextSize() > 0 && entryCount <= maxVisibleValueCount;
        int setCount = mData.getDataSetCount();
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < setCount; s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            float space = slot * set.getBarSpacePercent() / 100f;
            float barWidth = (slot - space) / setCount;
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getYVals().get(j);
                float left = content.left + e.getXIndex() * slot + space / 2f + s * barWidth;
                float top = content.bottom - e.getVal() / yMax * content.height() * mPhaseY;
                if (drawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, left + barWidth, content.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(left, top, left + barWidth, content.bottom, mPaint);
                if (isHighlighted(e.getXIndex(), s)) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, top, left + barWidth, content.bottom, mPaint);
                }
                if (drawValues) {
                    String text = mData.getValueFormatter() != null
                            ? mData.getValueFormatter().getFormattedValue(e.getVal(), e, s, mViewPortHandler)
                            : axisLeft.getFormattedLabel(e.getVal());
                    mPaint.setColor(mData.getValueTextColor());
                    mPaint.setTextSize(dp(mData.getValueTextSize()));
                    float y = drawValueAboveBar ? top - dp(3f) : top + dp(mData.getValueTextSize()) + dp(3f);
                    canvas.drawText(text, left + barWidth / 2f, y, mPaint);
                    mPaint.setTextSize(dp(10f));
                }
            }
        }

        if (xAxis.isEnabled()) {
            List<String> xVals = mData.getXVals();
            float widest = 0f;
            for (String label : xVals) {
                widest = Math.max(widest, mPaint.measureText(label));
            }
            float needed = widest + xAxis.getSpaceBetweenLabels() * mPaint.measureText("h");
            int step = Math.max(1, (int) Math.ceil(needed / slot));
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? content.bottom + dp(12f) : content.top - dp(3f);
            if (xAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(xAxis.getGridColor());
                for (int i = 0; i <= xVals.size(); i++) {
                    canvas.drawLine(content.left + i * slot, content.top, content.left + i * slot, content.bottom, mPaint);
                }
            }
            mPaint.setColor(Color.BLACK);
            for (int i = 0; i < xVals.size(); i += step) {
                canvas.drawText(xVals.get(i), content.left + (i + 0.5f) * slot, y, mPaint);
            }
        }
    }
}
