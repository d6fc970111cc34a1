/*
 * Horizontal progress bar drawn by hand: a reached line, a "progress/max" label (or "OK" when
 * complete) and an unreached line, all on the vertical centre. Sizes and colours start from dp/sp
 * defaults, are overridden by styled attributes in the constructor, and the paint then takes the
 * final text size and colour. onSizeChanged supplies contentWidth, which onDraw relies on; before
 * the first size change it is 0. onMeasure forces an exact height, so a wrap-content bar fits the
 * thicker line or the text plus padding.
 */
package com.android.live.tv.view.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.android.live.R;

public class HorizontalProgress extends ProgressBar {

    public Paint paint = new Paint();

    public int contentWidth;

    private static final int DEFAULT_TEXT_COLOR = 0xfffc00d1;
    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_TEXT_OFFSET = 0;
    private static final int DEFAULT_REACHED_BAR_HEIGHT = 2;
    private static final int DEFAULT_REACHED_COLOR = 0xfffc00d1;
    private static final int DEFAULT_UNREACHED_COLOR = 0xffd3d6da;
    private static final int DEFAULT_UNREACHED_BAR_HEIGHT = 2;
    private static final boolean DEFAULT_TEXT_VISIBILITY = true;

    public int textColor = DEFAULT_TEXT_COLOR;
    /**
     * Field initializers run after the super constructor, so getResources is already usable for
     * the dp/sp conversions.
     */
    public int textSize = spToPx(DEFAULT_TEXT_SIZE);
    public int textOffset = dpToPx(DEFAULT_TEXT_OFFSET);

    public int reachedBarHeight = dpToPx(DEFAULT_REACHED_BAR_HEIGHT);
    public int reachedColor = DEFAULT_REACHED_COLOR;

    public int unreachedColor = DEFAULT_UNREACHED_COLOR;
    public int unreachedBarHeight = dpToPx(DEFAULT_UNREACHED_BAR_HEIGHT);

    public boolean textVisible = DEFAULT_TEXT_VISIBILITY;

    public HorizontalProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(true);

        readAttributes(attrs);

        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    /**
     * dp to px
     *
     * @param dp dp
     * @return px
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * we must translate sp to px, because only 'sp' will auto adjust by system font size
     *
     * @param sp sp
     * @return px
     */
    public int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgress);
        textColor = attributes.getColor(R.styleable.HorizontalProgress_progress_text_color, DEFAULT_TEXT_COLOR);
        textSize = (int) attributes.getDimension(R.styleable.HorizontalProgress_progress_text_size, textSize);
        // With no reached-colour attribute the reached line falls back to the resolved text
        // colour.
        reachedColor = attributes.getColor(R.styleable.HorizontalProgress_progress_reached_color, textColor);
        unreachedColor = attributes.getColor(R.styleable.HorizontalProgress_progress_unreached_color, DEFAULT_UNREACHED_COLOR);
        reachedBarHeight = (int) attributes.getDimension(R.styleable.HorizontalProgress_progress_reached_bar_height, reachedBarHeight);
        unreachedBarHeight = (int) attributes.getDimension(R.styleable.HorizontalProgress_progress_unreached_bar_height, unreachedBarHeight);
        textOffset = (int) attributes.getDimension(R.styleable.HorizontalProgress_progress_text_offset, textOffset);
        // Any non-zero visibility value hides the label; 0 or a missing attribute keeps it shown.
        int textVisible = attributes.getInt(R.styleable.HorizontalProgress_progress_text_visibility, 0);
        if (textVisible != 0)
            this.textVisible = false;
        attributes.recycle();
    }

    @Override public synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Origin moves to the left content edge and the vertical middle, so both lines are drawn
        // at y = 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        boolean noNeedUnreach = false;

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        float radio = getProgress() * 1.0f / getMax();

        // Example: contentWidth 200, progress 50 of 100 gives progressX 100, where the label
        // starts.
        float progressX = (int) (radio * contentWidth);
        String text;
        if (getProgress() == getMax()) {
            text = "OK";
        } else {
            text = getProgress() + "/" + getMax();
        }
        float textWidth = paint.measureText(text);

        // Ascent is negative, so this is minus half the glyphs' visual height; putting the
        // baseline at -textHeight centres the text on the line.
        float textHeight = (paint.descent() + paint.ascent()) / 2.0f;
        // If the label would run past the end it is pinned to the right edge and the unreached
        // line is skipped; e.g. width 200, progressX 190 and a 30 px label move it to 170.
        if (progressX + textWidth > contentWidth) {
            progressX = contentWidth - textWidth;
            noNeedUnreach = true;
        }

        // The reached line stops half the text offset before the label and is drawn only when that
        // end lies right of the origin; the halving is integer, so an offset of 5 leaves 2.
        float endX = progressX - textOffset / 2;
        if (endX > 0) {
            paint.setColor(reachedColor);
            paint.setStrokeWidth(reachedBarHeight);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(0, 0, endX, 0, paint);
        }

        if (textVisible) {
            paint.setColor(textColor);
            canvas.drawText(text, progressX, -textHeight, paint);
        }

        if (!noNeedUnreach) {
            float start = progressX + textOffset / 2 + textWidth;
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(unreachedBarHeight);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(start, 0, contentWidth, 0, paint);
        }
        canvas.restore();
    }

    @Override public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Sum of descent and ascent; its absolute value serves as the text height in the
            // non-exact case.
            float textHeight = (paint.descent() + paint.ascent());
            height = (int) (getPaddingTop() + getPaddingBottom()
                    + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
        }
        // Whatever mode the parent gave, the height is passed on as EXACTLY so the base class
        // keeps it.
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width available for drawing, excluding horizontal padding.
        contentWidth = w - getPaddingRight() - getPaddingLeft();
    }
}
