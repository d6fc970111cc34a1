/*
 * Radio button that shows its drawable on the left as a compound drawable, sized by the app's
 * widthScale, and sets its own height the same way in every constructor.
 */
package com.android.live.tv.view.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.android.live.MyApp;
import com.android.live.R;

public class InPersionRadioButton extends RadioButton {

    public InPersionRadioButton(Context context) {
        super(context);
        setupDrawableAndSize();
    }

    public InPersionRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDrawableAndSize();
    }

    public InPersionRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDrawableAndSize();
    }

    public final void setupDrawableAndSize() {
        Drawable drawable = getResources().getDrawable(R.drawable.decode_radiobutton);
        // Bounds must be set because setCompoundDrawables uses them as given; e.g. a widthScale of
        // 1.5 gives a 45 px square, 15 px padding and a 52 px height.
        drawable.setBounds(0, 0, (int)(30* MyApp.getInstance().widthScale), (int)(30* MyApp.getInstance().widthScale));
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding((int)(10*MyApp.getInstance().widthScale));
        setHeight((int)(35*MyApp.getInstance().widthScale));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
