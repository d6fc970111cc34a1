/*
 * Overlay that draws a cursor bitmap and moves it in response to key events. The cursor ImageView
 * is measured to the bitmap size, and onLayout places it at mouseX, mouseY. moveMouse2 changes
 * that position within the view's bounds, requests a relayout and asks the manager to send a hover
 * at the hot spot. onCenterButtonClicked2 sends a touch at the same point. When a move hits the
 * top or bottom edge, notifyListener reports the key to onMouseListener.
 */
package com.android.live.pay.mouseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.live.R;
import logging.Logger;

public class TcMouseView extends FrameLayout {

    public Bitmap bitmap = null;
    /**
     * Manager that turns cursor positions into MotionEvents; set by init, separate from
     * onMouseListener.
     */
    public TcMouseManager mouseListener;
    public OnMouseListener onMouseListener;
    public ImageView imageView;
    public LayoutParams layoutParams;
    /**
     * Hot spot inside the bitmap; it is added to mouseX and mouseY for every hover and click.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Start position in pixels; lastMouseX and lastMouseY start equal, so a move that changes
     * nothing sends no event.
     */
    public int mouseX = 250;
    public int mouseY = 350;

    public int initialMouseY = TcMouseManager.defaultMouseY;
    public int lastMouseX = 250;
    public int lastMouseY = 350;
    public int moveDistance = TcMouseManager.moveDistance;


    /**
     * Leaves imageView and bitmap null; onLayout and onMeasure then skip the cursor.
     */
    public TcMouseView(Context context) {
        super(context);

    }

    public TcMouseView(Context context, TcMouseManager mouseListener) {
        super(context);
        init(mouseListener);
    }

    public final void init(TcMouseManager mouseListener) {
        this.mouseListener = mouseListener;
        initialMouseY = 100;
        int defaultCursor = R.mipmap.shubiao1;
        Drawable drawable = getResources().getDrawable(defaultCursor);
        // The cursor is a 70 x 70 copy of the resource.
        bitmap = createCursorBitmap(drawable);

        imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(imageView, layoutParams);
        imageView.bringToFront();
        // Full-size values, replaced below by the scaled hot spot.
        offsetX = bitmap.getWidth();
        offsetY = bitmap.getHeight();
        // Hot spot of the cursor image, relative to its size
        offsetX = (bitmap.getWidth() * 30 / 84);
        offsetY = (bitmap.getHeight() * 20 / 97);
    }


    public final Bitmap createCursorBitmap(Drawable drawable) {
        // The cast needs a BitmapDrawable; any other drawable type throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int scale = 70;
        // Scales to a 70 x 70 square whatever the source aspect ratio, with filtering on.
        return Bitmap.createScaledBitmap(bitmap, scale, scale, true);
    }


    public void moveMouse2(KeyEvent event,int times) {
        // Ignoring ups means each down, including auto-repeats, moves the cursor once.
        if(event.getAction() == KeyEvent.ACTION_UP){
            return;
        }
        // Recomputed on every call, for example multiplier 3 gives 90 px.
        moveDistance = TcMouseManager.moveDistance * times;
        Log.d("TcMouseView","wrapper moveMouse() no ENTER times===:" + times + " -  - " + mouseX + " - " + event.getKeyCode() + " - " + Logger.getTraceInfo());
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Clamps at 0, e.g. x 20 with step 30 gives 0; the left and right edges never
                // notify.
                mouseX = mouseX - moveDistance > 0 ? mouseX - moveDistance :  0;
                Log.d("TcMouseView", "moveMouse() KEYCODE_LEFT mMouseX====:" + mouseX);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right limit is width minus offsetX, e.g. 1920 - 25 = 1895.
                mouseX = mouseX + moveDistance < getMeasuredWidth() - offsetX ?  mouseX + moveDistance : getMeasuredWidth() - offsetX;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                 // Landing exactly on 0 does not notify: y 30 with step 30 becomes 0 quietly, and
                 // the next press clamps and notifies.
                 if(mouseY - moveDistance >= 0){
                     mouseY -= moveDistance;
                 }else {
                     mouseY = 0;
                     notifyListener(event);
                 }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                Log.d("TcMouseView", "moveMouse() KEYCODE_DOWN mMouseY====: " + mouseY + " mMoveDis==: " + moveDistance +
                        " getMeasuredHeight()====: " + getMeasuredHeight() + " mMoveDis===: " + moveDistance);
                // Unlike the top edge, landing exactly on the limit (height minus offsetY, e.g.
                // 1080 - 14 = 1066) notifies too.
                if (mouseY + moveDistance < getMeasuredHeight() - offsetY) {
                    mouseY += moveDistance;
                } else {
                    mouseY = getMeasuredHeight() - offsetY;
                    Log.d("TcMouseView", "moveMouse() KEYCODE_DOWN mMouseY====:" + mouseY + " getMeasuredHeight()===: " + getMeasuredHeight() + " mOffsetY====: " + offsetY);
                    notifyListener(event);
                }
                break;
        }

        Log.d("TcMouseView", "moveMouse() mLastMouseX===: "  + lastMouseX + " mMouseX====:" + mouseX + " mLastMouseY=====: " + lastMouseY + " mMouseY===: "+ mouseY);
        // Skips relayout and hover when the position did not change; an edge notification may
        // already have fired.
        if (lastMouseX == mouseX && lastMouseY == mouseY) {
            Log.d("TcMouseView", "moveMouse() x==x,y===y,return");
            return;
        }
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        // Makes onLayout place the image at the new position.
        requestLayout();
        // This view fills the parent, so its coordinates match the parent's for the dispatched
        // hover.
        mouseListener.sendHoverEvent(mouseX + offsetX, mouseY + offsetY);
        Log.d("TcMouseView", "moveMouse() sendMouseHoverEvent====x: " + (mouseX + offsetX) + " y====: " + (mouseY + offsetY));
    }

    public void onCenterButtonClicked2(KeyEvent event) {
        Log.d("TcMouseView", "onCenterButtonClicked() =====: ");
        // The key action is passed as the motion action, so a key down presses and a key up
        // releases at the hot spot.
        mouseListener.sendMouseEvent(mouseX + offsetX, mouseY + offsetY, event.getAction());
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs every key and then leaves it to the normal FrameLayout dispatch.
        Log.d("TcMouseView", "dispatchKeyEvent(), action=" + event.getAction() + " keycode=" + event.getKeyCode());
        switch (event.getKeyCode()) {
        }
        return super.dispatchKeyEvent(event);
    }

    public final void notifyListener(KeyEvent event) {
       // Only the manager with index 0 reports edge hits; onMouseListener must be set, as init2
       // does.
       if(mouseListener.getIndex() == 0){
           onMouseListener.onKeyCode(event.getKeyCode());
       }
    }

    public OnMouseListener getOnMouseListener() {
        return onMouseListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Does not call super and places only the cursor, with its top-left at (mouseX, mouseY).
        if (imageView != null) {
            imageView.layout(mouseX, mouseY, mouseX + imageView.getMeasuredWidth(), mouseY + imageView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageView != null && bitmap != null) {
            // Forces the image to exactly the bitmap size, 70 x 70, whatever size this view gets.
            imageView.measure(
                    MeasureSpec.makeMeasureSpec(bitmap.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bitmap.getHeight(), MeasureSpec.EXACTLY));
        }
    }

    public void setOnMouseListener(OnMouseListener onMouseListener) {
        this.onMouseListener = onMouseListener;
    }

    /**
     * Callbacks for edge hits (onKeyCode) and key forwarding (onKeyEvent); TcMouseManager
     * implements both.
     */
    public interface OnMouseListener {
        boolean onKeyCode(int keyCode);

        boolean onKeyEvent(View view, KeyEvent event);

    }


}
