/*
 * Draws outlines and decoded text for scan results over a camera frame. onDraw derives scale
 * factors from the canvas size and the source frame size, then asks each ResultItem to draw
 * itself. Items read those factors from their owning view. The lock is held while the scale is
 * updated and the list is walked.
 */
package top.teltalio.scan.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.List;

public class ScanResultView extends View {
    /**
     * Code that changes items or the source size from another thread should hold this lock,
     * because onDraw iterates items while holding it.
     */
    public final Object lock = new Object();

    public float sourceWidth;
    public float sourceHeight;

    public float scaleX = 1f;
    public float scaleY = 1f;
    public final List<ResultItem> items = new ArrayList<>();


    public ScanResultView(Context context) {
        super(context);
    }

    public ScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A zero source width or height leaves the previous scale in place, which starts at 1.
            if (sourceWidth != 0 && sourceHeight != 0) {
                // Resizing ratio.
                scaleX = canvas.getWidth() / sourceWidth;
                scaleY = canvas.getHeight() / sourceHeight;
            }
            for (ResultItem item : items) {
                item.draw(canvas);
            }
        }
    }


    /**
     * view must be set before draw is called, because scaleX and scaleY read that view's factors.
     */
    public static class ResultItem {
        public Paint boxPaint;
        public Paint textPaint;
        public HmsScan scan;
        public ScanResultView view;

        public void draw(Canvas canvas) {
            if (scan == null) {
                return;
            }
            final RectF box = new RectF(scan.getBorderRect());
            final RectF mapped = new RectF();

            // The axes are swapped: source top/bottom become x measured from the right edge, and
            // left/right become y, a quarter turn. For example, with canvas width 1000, scaleX 0.5
            // and box.top 200, left is 1000 - 100 = 900.
            mapped.left = canvas.getWidth() - scaleX(box.top);
            mapped.top = scaleY(box.left);
            mapped.right = canvas.getWidth() - scaleX(box.bottom);
            mapped.bottom = scaleY(box.right);

            canvas.drawRect(mapped, boxPaint);
            // The text is drawn starting at the mapped right/bottom corner, which serves as its
            // baseline point.
            canvas.drawText(scan.getOriginalValue(), mapped.right, mapped.bottom, textPaint);
        }


        public float scaleX(float x) {
            return (x) * (view.scaleX);
        }


        public float scaleY(float y) {
            return (y) * (view.scaleY);
        }
    }
}
