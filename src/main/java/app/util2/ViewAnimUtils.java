/*
 * Small view helpers that return the app icon's resource id and play a short scale animation on a
 * view.
 */
package app.util2;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.android.live.R;

public class ViewAnimUtils {
    public static int getAppIcon(){
        return R.mipmap.app_icon;
    }

    /**
     * Scales around the view's centre over 200 ms with an accelerating curve. fillAfter keeps the
     * end scale once the animation finishes, but only the drawing changes, not the layout bounds.
     */
    public static void scaleView(float fromX, float toX, float fromY, float toY, View view){
        float pivotX = 0.5f;float pivotY = 0.5f;
        ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX,  Animation.RELATIVE_TO_SELF, pivotY);
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(200);
        view.startAnimation(anim);
    }
}
