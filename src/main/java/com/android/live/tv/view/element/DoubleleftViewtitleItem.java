/*
 * Title row for a left-hand panel: it inflates its own layout, takes focus as one unit, and fills
 * an icon, an optional arrow and a title from styled XML attributes. The constructor reads the
 * attributes and then bindViews pushes them into the child views. Without a title the row stays
 * non-focusable and shows the application's label instead. Two setters let callers recolour the
 * title afterwards.
 */
package com.android.live.tv.view.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.live.R;

import config.AppInfo;

import app.util2.AppUtils2;

import compat.ColorCompat;

public class DoubleleftViewtitleItem extends LinearLayout {
    public Drawable iconDrawable;
    public Drawable arrowDrawable;
    public String title;


    public DoubleleftViewtitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.element_oklist_title, this);

        // Children never take focus, so the row itself receives focus and drives the background
        // selector.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (AppUtils2.isAmlogicDevice(context)) {
            setBackgroundResource(R.drawable.selector_transparent_corners0_orange_tv);
        } else {
            setBackgroundResource(R.drawable.selector_transparent_corners0_orange);
        }
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DoubleLeftTitleItem);
            iconDrawable = attributes.getDrawable(R.styleable.DoubleLeftTitleItem_Icon);
            title = attributes.getString(R.styleable.DoubleLeftTitleItem_name);
            arrowDrawable = attributes.getDrawable(R.styleable.DoubleLeftTitleItem_arror);
            attributes.recycle();
        }
        // Only rows with a title become clickable and focusable; the fallback label row is
        // display-only.
        if (!TextUtils.isEmpty(title)) {
            setClickable(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        bindViews();
    }

    /**
     * Reads the fields the constructor filled, so it must run after them; calling it again after
     * changing the public fields re-applies them to the children.
     */
    public final void bindViews() {

        if (iconDrawable != null) {
            ((ImageView) findViewById(R.id.element_left_logo)).setImageDrawable(iconDrawable);
        }

        // The arrow view is made visible only here, when an arrow drawable was given; otherwise
        // its visibility stays as the layout defines it.
        if (arrowDrawable != null) {
            ((ImageView) findViewById(R.id.element_left_arrow)).setImageDrawable(arrowDrawable);
            ((ImageView) findViewById(R.id.element_left_arrow)).setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.element_left_title)).setText(title);
            ((TextView) findViewById(R.id.element_left_title)).setTypeface(null, Typeface.NORMAL);
        } else {
            // Fallback title: the application label in upper case, shown in italics while
            // configured titles use the normal style.
            String appname = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString().toUpperCase();
            ((TextView) findViewById(R.id.element_left_title)).setTypeface(null, Typeface.ITALIC);
            ((TextView) findViewById(R.id.element_left_title)).setText(appname);
        }

        ((TextView) findViewById(R.id.element_left_title)).setTextSize(TypedValue.COMPLEX_UNIT_PT, 20);

    }

    public void setTitleWhite() {
        TextView tvTitle = findViewById(R.id.element_left_title);
        tvTitle.setTextColor(Color.WHITE);
    }

    /**
     * TV and sport editions take the main_blue colour resource; every other edition uses a fixed
     * hex colour.
     */
    public void applyTitleColor() {
        if (AppInfo.INSTANCE.isTvEdition() || AppInfo.INSTANCE.isSportEdition()) {
            ((TextView) findViewById(R.id.element_left_title)).setTextColor(ColorCompat.getColor(getContext(), R.color.main_blue));
        } else {
            ((TextView) findViewById(R.id.element_left_title)).setTextColor(Color.parseColor("#3370B5"));
        }
    }
}
