// Stand-in for MPAndroidChart 2.x's PieChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one slice per entry, clockwise from the rotation angle, with an optional hole (radii in
 * percent of the pie radius), center text and value texts (as percent of the total when set).
 * It does not rotate or select by touch.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean holeColorTransparent;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawSliceText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** A transparent hole shows what is behind the chart; otherwise the hole is white. */
    public void setHoleColorTransparent(boolean enabled) {
        holeColorTransparent = enabled;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Spans in the text are drawn too. */
    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** Degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Kept only: this chart does not rotate by touch. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Whether each slice's x label is drawn under its value. */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    /** One entry per slice (its color, its x label), then one for the data set's label. */
    @Override
    protected void computeLegend() {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        List<String> xVals = mData.getXVals();
        for (int j = 0; j < set.getEntryCount(); j++) {
            colors.add(set.getColor(j));
            labels.add(j < xVals.size() ? xVals.get(j) : "");
        }
        if (set.getLabel() != null) {
            // No color of its own: this entry only names the data set.
            colors.add(Color.TRANSPARENT);
            labels.add(set.getLabel());
        }
        mLegend.setComputedColorsAndLabels(colors, labels);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDescription(canvas);
        float left = getPaddingLeft() + dp(mExtraOffsets[0]);
        float top = getPaddingTop() + dp(mExtraOffsets[1]);
        float right = getWidth() - getPaddingRight() - dp(mExtraOffsets[2]);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float radius = Math.min(right - left, bottom - top) / 2f;
        if (radius <= 0) {
            return;
        }
        float inner = drawHole ? radius * holeRadius / 100f : 0f;

        if (mData != null) {
            PieDataSet set = mData.getDataSet();
            float sum = 0f;
            for (Entry e : set.getYVals()) {
                sum += e.getVal();
            }
            if (sum > 0) {
                // With a hole the slices are drawn as a ring, so the hole stays empty.
                float ring = (radius + inner) / 2f;
                RectF oval = new RectF(cx - ring, cy - ring, cx + ring, cy + ring);
                mPaint.setStyle(drawHole ? Paint.Style.STROKE : Paint.Style.FILL);
                mPaint.setStrokeWidth(radius - inner);
                if (!drawHole) {
                    oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
                }
                float angle = rotationAngle;
                // Every slice is drawn at the same radius whatever is highlighted, unlike
                // MPAndroidChart's PieChart, which moves a highlighted slice outward by its data
                // set's selection shift.
                for (int j = 0; j < set.getEntryCount(); j++) {
                    float sweep = set.getYVals().get(j).getVal() / sum * 360f * mPhaseY;
                    mPaint.setColor(set.getColor(j));
                    canvas.drawArc(oval, angle, sweep, !drawHole, mPaint);
                    angle += sweep;
                }
                mPaint.setStyle(Paint.Style.FILL);
                drawHoleAndCircle(canvas, cx, cy, radius, inner);

                if (mData.getValueTextSize() > 0) {
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    mPaint.setTextSize(dp(mData.getValueTextSize()));
                    mPaint.setColor(mData.getValueTextColor());
                    float textRadius = (radius + inner) / 2f;
                    angle = rotationAngle;
                    for (int j = 0; j < set.getEntryCount(); j++) {
                        Entry e = set.getYVals().get(j);
                        float sweep = e.getVal() / sum * 360f * mPhaseY;
                        double mid = Math.toRadians(angle + sweep / 2f);
                        float x = cx + (float) (textRadius * Math.cos(mid));
                        float y = cy + (float) (textRadius * Math.sin(mid));
                        float value = usePercentValues ? e.getVal() / sum * 100f : e.getVal();
                        String text = mData.getValueFormatter() != null
                                ? mData.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler)
                                : String.valueOf(value);
                        canvas.drawText(text, x, y, mPaint);
                        if (drawSliceText && e.getXIndex() < mData.getXValCount()) {
                            canvas.drawText(mData.getXVals().get(e.getXIndex()), x, y + mPaint.getTextSize(), mPaint);
                        }
                        angle += sweep;
                    }
                }
            }
        }

        if (drawCenterText && centerText.length() > 0) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.BLACK);
            int width = (int) Math.max(1f, (inner > 0 ? inner : radius) * 1.4f);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The ring between the hole and the transparent circle is drawn in the circle color at its
     * alpha; a hole that is not transparent is painted white.
     */
    private void drawHoleAndCircle(Canvas canvas, float cx, float cy, float radius, float inner) {
        if (!drawHole) {
            return;
        }
        float circle = radius * transparentCircleRadius / 100f;
        if (circle > inner) {
            mPaint.setColor(transparentCircleColor);
            mPaint.setAlpha(transparentCircleAlpha);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(circle - inner);
            canvas.drawCircle(cx, cy, (circle + inner) / 2f, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAlpha(255);
        }
        if (!holeColorTransparent) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, inner, mPaint);
        }
    }
}
