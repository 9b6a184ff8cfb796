/*
 * Draws the first data set's bars, the axes, the labels, the legend text and the description
 * itself, in one onDraw pass over a plain View; unlike MPAndroidChart's BarChart, it has no touch
 * handling, highlighting or zoom.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarChart (v2 API), which no registry here serves: a view that draws the bars of
 * its data in their colours with their values above them, the x labels below, a y axis at each side, a border
 * around the bars, the legend and the description, in the colours and fonts it is given.
 */
public class BarChart extends View {

    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("0.#");

    private BarData mData;
    private String mDescription = "Description";
    private int mDescriptionColor = Color.BLACK;
    private Typeface mDescriptionTypeface;
    private int mBorderColor = Color.BLACK;
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    /**
     * Share of the bars that are drawn (x) and of their heights (y); animateXY raises both from 0 to 1.
     */
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private final Paint mPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the layout constructor exists here, while MPAndroidChart's BarChart can also be built
     * from a Context alone or with a style attribute.
     */
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDescriptionColor(int color) {
        mDescriptionColor = color;
    }

    public void setDescriptionTypeface(Typeface typeface) {
        mDescriptionTypeface = typeface;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Reveals the bars from left to right over durationMillisX and grows them to their heights over
     * durationMillisY.
     */
    public void animateXY(final int durationMillisX, final int durationMillisY) {
        int duration = Math.max(durationMillisX, durationMillisY);
        ValueAnimator animator = ValueAnimator.ofInt(0, duration).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int elapsed = (int) animation.getAnimatedValue();
                mPhaseX = Math.min(1f, elapsed / (float) durationMillisX);
                mPhaseY = Math.min(1f, elapsed / (float) durationMillisY);
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * The chart as it is shown now, background included.
     */
    public Bitmap getChartBitmap() {
        // This stub draws onto a transparent bitmap unless the view has a background, while
        // MPAndroidChart fills the bitmap white first when there is none.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float text = mTextPaint.getTextSize();
        // Room for the y values at the sides, the bar values above and the x labels, legend and description below.
        float left = 4 * text, right = getWidth() - 4 * text, top = 2 * text, bottom = getHeight() - 4 * text;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        canvas.drawRect(left, top, right, bottom, mPaint);
        drawText(canvas, mDescription, right, getHeight() - text, Paint.Align.RIGHT, mDescriptionColor,
                mDescriptionTypeface);
        if (mData == null) return;

        BarDataSet set = mData.getDataSet();
        drawText(canvas, set.getLabel(), left, getHeight() - text, Paint.Align.LEFT, mLegend.getTextColor(),
                mLegend.getTypeface());
        List<String> labels = mData.getXVals();
        float max = 0;
        for (int i = 0; i < set.getYVals().size(); i++) max = Math.max(max, set.getYVals().get(i).getVal());
        // The y range here ends exactly at the highest value, with three labels, so the tallest
        // bar meets the top border; MPAndroidChart's YAxis by default leaves space above it.
        if (max == 0) max = 1;

        // The y axes: their lines and the values 0, half the highest and the highest.
        for (int i = 0; i <= 2; i++) {
            float y = bottom - (bottom - top) * i / 2;
            String value = VALUE_FORMAT.format(max * i / 2);
            drawText(canvas, value, left - text / 2, y, Paint.Align.RIGHT, mAxisLeft.getTextColor(),
                    mAxisLeft.getTypeface());
            drawText(canvas, value, right + text / 2, y, Paint.Align.LEFT, mAxisRight.getTextColor(),
                    mAxisRight.getTypeface());
        }
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        canvas.drawLine(left, top, left, bottom, mPaint);
        mPaint.setColor(mAxisRight.getAxisLineColor());
        canvas.drawLine(right, top, right, bottom, mPaint);
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(left, bottom, right, bottom, mPaint);

        // The x axis: a grid line and a label through the middle of each slot.
        float slot = (right - left) / labels.size();
        for (int i = 0; i < labels.size(); i++) {
            float x = left + slot * (i + 0.5f);
            mPaint.setColor(mXAxis.getGridColor());
            canvas.drawLine(x, top, x, bottom, mPaint);
            drawText(canvas, labels.get(i), x, bottom + 1.5f * text, Paint.Align.CENTER, mXAxis.getTextColor(),
                    mXAxis.getTypeface());
        }

        // The bars, each filling most of its slot, and their values above them.
        mPaint.setStyle(Paint.Style.FILL);
        int shown = (int) Math.ceil(set.getYVals().size() * mPhaseX);
        for (int i = 0; i < shown; i++) {
            float value = set.getYVals().get(i).getVal();
            float x = left + slot * (set.getYVals().get(i).getXIndex() + 0.5f);
            float y = bottom - (bottom - top) * value / max * mPhaseY;
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(x - slot * 0.35f, y, x + slot * 0.35f, bottom, mPaint);
            drawText(canvas, VALUE_FORMAT.format(value), x, y - text / 2, Paint.Align.CENTER,
                    set.getValueTextColor(), set.getValueTypeface());
        }
    }

    private void drawText(Canvas canvas, String text, float x, float y, Paint.Align align, int color,
                          Typeface typeface) {
        mTextPaint.setTextAlign(align);
        mTextPaint.setColor(color);
        mTextPaint.setTypeface(typeface);
        canvas.drawText(text, x, y, mTextPaint);
    }
}
