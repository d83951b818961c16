/* Stand-in for com.crystal:crystalrangeseekbar (not served by any registry): a bar with two thumbs
 * that are dragged to choose a (min, max) range between the bar's bounds. Setters take effect on
 * apply(); the chosen pair, rounded to whole numbers, goes to the final value listener when a
 * thumb is let go. */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * A press on or near the bar picks the nearer thumb, each move clamps that thumb between the bar's
 * end and the other thumb, and release maps the thumb positions back through the bounds taken by
 * apply() before calling the listener; the thumb radius, bar height and colours are fixed here
 * because this stub reads nothing from the AttributeSet, unlike the library's widget, which takes
 * its bounds, start values and colours from XML attributes.
 */
public class CrystalRangeSeekbar extends View {

    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mBarHeight;

    private float mMinValue = 0f;
    private float mMaxValue = 100f;
    private float mMinStartValue = 0f;
    private float mMaxStartValue = 100f;
    private float mAbsoluteMin = mMinValue;
    private float mAbsoluteMax = mMaxValue;
    // Thumb positions as fractions of the bar, 0 at the left end and 1 at the right.
    private float mNormalizedMin = 0f;
    private float mNormalizedMax = 1f;
    private int mPressedThumb = THUMB_NONE;
    private OnRangeSeekbarFinalValueListener mFinalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        mMinValue = minValue;
        mMinStartValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        mMaxStartValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        mMinStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        mMaxStartValue = maxStartValue;
        return this;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        mFinalValueListener = listener;
    }

    /** Takes the bounds and start values set so far and moves the thumbs to them. */
    public void apply() {
        mAbsoluteMin = mMinValue;
        mAbsoluteMax = mMaxValue;
        mNormalizedMin = clamp(toNormalizedValue(mMinStartValue), 0f, 1f);
        mNormalizedMax = clamp(toNormalizedValue(mMaxStartValue), mNormalizedMin, 1f);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = barLeft();
        float right = barRight();
        float minX = toScreen(mNormalizedMin);
        float maxX = toScreen(mNormalizedMax);

        mPaint.setColor(Color.GRAY);
        canvas.drawRect(left, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mPaint);
        mPaint.setColor(Color.BLACK);
        canvas.drawRect(minX, centerY - mBarHeight / 2, maxX, centerY + mBarHeight / 2, mPaint);
        mPaint.setColor(mPressedThumb == THUMB_MIN ? Color.DKGRAY : Color.BLACK);
        canvas.drawCircle(minX, centerY, mThumbRadius, mPaint);
        mPaint.setColor(mPressedThumb == THUMB_MAX ? Color.DKGRAY : Color.BLACK);
        canvas.drawCircle(maxX, centerY, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedThumb = nearestThumb(x);
                if (mPressedThumb == THUMB_NONE) {
                    return false;
                }
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != THUMB_NONE) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb != THUMB_NONE) {
                    moveThumb(x);
                    mPressedThumb = THUMB_NONE;
                    setPressed(false);
                    invalidate();
                    if (mFinalValueListener != null) {
                        mFinalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Number getSelectedMinValue() {
        return Math.round(toValue(mNormalizedMin));
    }

    private Number getSelectedMaxValue() {
        return Math.round(toValue(mNormalizedMax));
    }

    /**
     * The thumb nearer to x, if x lies on the bar or within a thumb's reach of its ends. When both
     * thumbs sit at one spot, the one that can move towards x.
     */
    private int nearestThumb(float x) {
        if (x < barLeft() - mThumbRadius || x > barRight() + mThumbRadius) {
            return THUMB_NONE;
        }
        float minDistance = Math.abs(x - toScreen(mNormalizedMin));
        float maxDistance = Math.abs(x - toScreen(mNormalizedMax));
        if (minDistance == maxDistance) {
            return x < toScreen(mNormalizedMin) ? THUMB_MIN : THUMB_MAX;
        }
        return minDistance < maxDistance ? THUMB_MIN : THUMB_MAX;
    }

    private void moveThumb(float x) {
        float normalized = screenToNormalized(x);
        if (mPressedThumb == THUMB_MIN) {
            mNormalizedMin = clamp(normalized, 0f, mNormalizedMax);
        } else {
            mNormalizedMax = clamp(normalized, mNormalizedMin, 1f);
        }
        invalidate();
    }

    private float screenToNormalized(float screenX) {
        float width = barRight() - barLeft();
        return width <= 0 ? 0f : clamp((screenX - barLeft()) / width, 0f, 1f);
    }

    private float toNormalizedValue(float value) {
        float range = mAbsoluteMax - mAbsoluteMin;
        return range == 0 ? 0f : (value - mAbsoluteMin) / range;
    }

    private float toValue(float normalized) {
        return mAbsoluteMin + normalized * (mAbsoluteMax - mAbsoluteMin);
    }

    private float toScreen(float normalized) {
        return barLeft() + normalized * (barRight() - barLeft());
    }

    private float barLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
