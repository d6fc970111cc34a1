/*
 * Checks RightSheetDelegate and LeftSheetDelegate against a real SideSheetBehavior. layOut puts a
 * 300 px sheet with 20 px margins into a 1000 by 600 CoordinatorLayout, expanded. Each test
 * compares the delegate's offsets, slide fraction, fling and drag decisions and sibling margin
 * with numbers worked from that layout.
 */
package sidesheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The edge delegates work out a laid-out sheet's offsets and its fling and hide decisions. */
@RunWith(RobolectricTestRunner.class)
public class SheetDelegateTest {
    private View sheet;

    /** A 300 px sheet with a 20 px margin on a 1000 px parent, laid out expanded. */
    private SideSheetBehavior<View> layOut(int gravity) {
        CoordinatorLayout parent = new CoordinatorLayout(RuntimeEnvironment.getApplication());
        sheet = new View(parent.getContext());
        CoordinatorLayout.LayoutParams params =
                new CoordinatorLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = gravity;
        params.leftMargin = params.rightMargin = 20;
        SideSheetBehavior<View> behavior = new SideSheetBehavior<>();
        // Set before the layout pass so the behavior places the sheet at its expanded offset,
        // which the tests read through sheet.getLeft().
        behavior.setState(SideSheetBehavior.STATE_EXPANDED);
        params.setBehavior(behavior);
        parent.addView(sheet, params);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 600);
        return behavior;
    }

    @Test
    public void rightSheet() {
        SideSheetBehavior<View> behavior = layOut(Gravity.RIGHT);
        RightSheetDelegate delegate = new RightSheetDelegate(behavior);

        // Hidden at the parent's right edge, 1000; expanded at 1000 - 300 - 20 = 680.
        assertEquals(1000, delegate.getHiddenOffset());
        assertEquals(680, delegate.getExpandedOffset());
        assertEquals(behavior.getExpandedOffset(), delegate.getExpandedOffset());
        assertEquals(sheet.getLeft(), delegate.getExpandedOffset());
        // 840 lies midway between 680 and 1000: (1000 - 840) / (1000 - 680) = 160 / 320 = 0.5.
        assertEquals(0.5f, delegate.getSlideOffset(840), 1e-6f);
        assertFalse(delegate.isPastHalfway(sheet));
        // At 680 the sheet is not past halfway; moved 200 px to 880 it is.
        sheet.offsetLeftAndRight(200);
        assertTrue(delegate.isPastHalfway(sheet));

        // A horizontal fling of -600 counts with a vertical speed of 100, but not at only -400,
        // nor against a vertical speed of 700.
        assertTrue(delegate.isFlingingOpen(-600));
        assertTrue(delegate.isFlinging(-600, 100));
        assertFalse(delegate.isFlinging(-400, 0));
        assertFalse(delegate.isFlinging(-600, 700));

        ViewGroup.MarginLayoutParams sibling = new ViewGroup.MarginLayoutParams(0, 0);
        delegate.applyMarginIfVisible(sibling, 800, 0);
        // 200 matches the parent's 1000 less the 800 passed in.
        assertEquals(200, sibling.rightMargin);
    }

    @Test
    public void leftSheet() {
        SideSheetBehavior<View> behavior = layOut(Gravity.LEFT);
        LeftSheetDelegate delegate = new LeftSheetDelegate(behavior);

        // Hidden fully off the left at -(300 + 20) = -320; expanded at the 20 px margin.
        assertEquals(-320, delegate.getHiddenOffset());
        assertEquals(20, delegate.getExpandedOffset());
        assertEquals(behavior.getExpandedOffset(), delegate.getExpandedOffset());
        assertEquals(sheet.getLeft(), delegate.getExpandedOffset());
        // -150 lies midway: (-150 + 320) / (20 + 320) = 170 / 340 = 0.5.
        assertEquals(0.5f, delegate.getSlideOffset(-150), 1e-6f);
        // 340 matches the sheet's right edge at 20 + 300, plus its 20 px margin.
        assertEquals(340, delegate.getTrailingEdge(sheet));

        assertTrue(delegate.isFlingingOpen(600));
        assertFalse(delegate.isFlingingOpen(-600));
        assertTrue(delegate.isDraggedFarEnough(sheet, -600));

        ViewGroup.MarginLayoutParams sibling = new ViewGroup.MarginLayoutParams(0, 0);
        delegate.applyMarginIfVisible(sibling, 20, 320);
        assertEquals(320, sibling.leftMargin);
    }
}
