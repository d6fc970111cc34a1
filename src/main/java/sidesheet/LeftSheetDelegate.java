/*
 * Left-edge geometry for a side sheet. A hidden sheet sits one child width plus the inner margin
 * to the left of zero. An expanded sheet sits at the parent's inner edge plus that margin.
 * SideSheetGeometry supplies widths, margins and thresholds from the behaviour, and the gesture
 * tests compare velocities and edges against those values.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.sidesheet.SideSheetGeometry;

                                        /**
                                         * Geometry for a sheet on the left edge. Offsets are
                                         * positions of the sheet's left edge, and getDirection
                                         * returns 1.
                                         */
                                        public final class LeftSheetDelegate extends SheetDelegate {

                                                  /**
                                                   * The behaviour passed to every SideSheetGeometry
                                                   * call; it also supplies the hide friction.
                                                   */
                                                  public final SideSheetBehavior<? extends View> sheet;

  public LeftSheetDelegate( SideSheetBehavior<? extends View> sheet) {
    this.sheet = sheet;
  }

                                @Override
  public float getSlideOffset( int left) {
    // Maps the hidden offset to 0 and the expanded offset to 1. For example, with hidden -300 and
    // expanded 0, left -150 gives 0.5.
    float slideOffsetRange = getExpandedOffset() - getHiddenOffset();
    // slideOffsetRange is a float, so the division is not truncated to an integer.
    return (left - getHiddenOffset()) / slideOffsetRange;
  }

                                @Override
  public int getStartMargin( ViewGroup.MarginLayoutParams marginLayoutParams) {
    // For a left sheet, both the start margin and the edge margin are the left margin.
    return marginLayoutParams.leftMargin;
  }

                                @Override
  public int getEdgeMargin( ViewGroup.MarginLayoutParams marginLayoutParams) {
    return marginLayoutParams.leftMargin;
  }

                                /**
                                 * For example, a parent inner edge of 0 and an inner margin of 16
                                 * give 16; a negative sum is raised to 0.
                                 */
                                @Override
  public int getExpandedOffset() {
    // Clamped so the expanded offset is never negative.
    return Math.max(0, SideSheetGeometry.parentInnerEdge(this.sheet) + SideSheetGeometry.innerMargin(this.sheet));
  }

                                @Override
  public int getHiddenOffset() {
    // Fully off screen: for example, a child width of 300 and an inner margin of 16 give -316.
    return -SideSheetGeometry.childWidth(this.sheet) - SideSheetGeometry.innerMargin(this.sheet);
  }

                                @Override
  public int getSettleOffset() {
    // The drag upper bound is just the inner margin, not the expanded offset.
    return SideSheetGeometry.innerMargin(this.sheet);
  }

                                @Override
  public int getCollapsedOffset() {
    // One child width to the left of zero, without the margin; for example, -300 for a 300-wide
    // child.
    return -SideSheetGeometry.childWidth(this.sheet);
  }

                                @Override
  public <V extends View> int getTrailingEdge( V view) {
    // The right edge plus the margin, which is the side facing the content.
    return view.getRight() + SideSheetGeometry.innerMargin(this.sheet);
  }

                                @Override
  public int getParentEdge( CoordinatorLayout parent) {
    // The parent's left coordinate, the edge this sheet is attached to.
    return parent.getLeft();
  }

                                @Override
  public int getDirection() {
    return 1;
  }

                                @Override
  public boolean isFlingingOpen(float xVelocity) {
    // A rightward (positive) velocity opens a left sheet.
    return xVelocity > 0.0F;
  }

                                @Override
  public boolean isPastHalfway( View sheet) {
    // Tests the right edge against half of the range between the expanded and hidden offsets.
    return sheet.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
  }

                                @Override
  public boolean isFlinging(float xVelocity, float yVelocity) {
    // Counts as a fling only when horizontal speed dominates and exceeds the fling threshold.
    return GestureUtils.isHorizontalDominant(xVelocity, yVelocity)
        && Math.abs(xVelocity) > SideSheetGeometry.significantVelocityThreshold(this.sheet);
  }

                                @Override
  public boolean isDraggedFarEnough( View sheet, float dragDistance) {
    // Shifts the left edge by the drag scaled by the hide friction. For example, left -100, drag
    // -200 and friction 0.5 give |-200| = 200, which is then tested against the hide threshold.
    return Math.abs(sheet.getLeft() + dragDistance * this.sheet.getHideFriction())
        > SideSheetGeometry.hideThreshold(this.sheet);
  }

                                @Override
  public void applyMargin(
                                                         ViewGroup.MarginLayoutParams marginLayoutParams, int paddingEnd) {
    // A left sheet keeps its edge margin in leftMargin.
    marginLayoutParams.leftMargin = paddingEnd;
  }

                                @Override
  public void applyMarginIfVisible(
                                                         ViewGroup.MarginLayoutParams marginLayoutParams, int visibleWidth, int paddingEnd) {
    // The margin is set only when visibleWidth is no larger than the parent width.
    if (visibleWidth <= SideSheetGeometry.parentWidth(this.sheet)) {
      marginLayoutParams.leftMargin = paddingEnd;
    }
  }

}
