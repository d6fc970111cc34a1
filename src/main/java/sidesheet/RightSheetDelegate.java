/*
 * Right-edge geometry, still measured as positions of the sheet's left edge. A hidden sheet's left
 * edge sits at the parent width, and the sheet opens by moving left by the child width plus the
 * margin. Offsets therefore shrink as the sheet opens. The slide fraction, halfway test and fling
 * direction are the mirror image of the left sheet's.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.sidesheet.SideSheetGeometry;

                                        /**
                                         * Mirror of the left-edge geometry for the right edge. The
                                         * hidden offset is larger than the expanded one, and
                                         * getDirection returns 0.
                                         */
                                        public final class RightSheetDelegate extends SheetDelegate {

                                                  /**
                                                   * The behaviour passed to every SideSheetGeometry
                                                   * call; it also supplies the hide friction.
                                                   */
                                                  public final SideSheetBehavior<? extends View> sheet;

  public RightSheetDelegate(SideSheetBehavior<? extends View> sheet) {
    this.sheet = sheet;
  }

                                @Override
  public float getSlideOffset( int left) {
    // Computed as hidden minus expanded so that the range stays positive on this edge.
    float slideOffsetRange = getHiddenOffset() - getExpandedOffset();
    // Maps hidden to 0 and expanded to 1 with the range reversed. For example, with hidden 1080
    // and expanded 780, left 930 gives (1080 - 930) / 300 = 0.5.
    return (getHiddenOffset() - left) / slideOffsetRange;
  }

                                @Override
  public int getStartMargin( ViewGroup.MarginLayoutParams marginLayoutParams) {
    // For a right sheet, both the start margin and the edge margin are the right margin.
    return marginLayoutParams.rightMargin;
  }

                                @Override
  public int getEdgeMargin( ViewGroup.MarginLayoutParams marginLayoutParams) {
    return marginLayoutParams.rightMargin;
  }

                                /**
                                 * For example, a parent width of 1080, a child width of 300 and an
                                 * inner margin of 16 give 764; a child wider than the parent gives
                                 * 0.
                                 */
                                @Override
  public int getExpandedOffset() {
    // Clamped so the expanded offset is never negative.
    return Math.max(0, getHiddenOffset() - SideSheetGeometry.childWidth(this.sheet) - SideSheetGeometry.innerMargin(this.sheet));
  }

                                @Override
  public int getHiddenOffset() {
    // A left edge at the parent width puts the whole sheet off screen.
    return SideSheetGeometry.parentWidth(this.sheet);
  }

                                @Override
  public int getSettleOffset() {
    // The drag upper bound equals the hidden offset, so the sheet can be dragged all the way out.
    return SideSheetGeometry.parentWidth(this.sheet);
  }

                                @Override
  public int getCollapsedOffset() {
    // On this edge, the collapsed offset equals the expanded offset.
    return getExpandedOffset();
  }

                                @Override
  public <V extends View> int getTrailingEdge( V view) {
    // The left edge minus the margin, which is the side facing the content.
    return view.getLeft() - SideSheetGeometry.innerMargin(this.sheet);
  }

                                @Override
  public int getParentEdge( CoordinatorLayout parent) {
    // The parent's right coordinate, the edge this sheet is attached to.
    return parent.getRight();
  }

                                @Override
  public int getDirection() {
    return 0;
  }

                                @Override
  public boolean isFlingingOpen(float xVelocity) {
    // A leftward (negative) velocity opens a right sheet.
    return xVelocity < 0.0F;
  }

                                @Override
  public boolean isPastHalfway( View sheet) {
    // True when the left edge lies past the midpoint. With hidden 1080 and expanded 780, that
    // midpoint is 930.
    return sheet.getLeft() > (getHiddenOffset() + getExpandedOffset()) / 2;
  }

                                @Override
  public boolean isFlinging(float xVelocity, float yVelocity) {
    // Same test as the left sheet, because the fling check does not depend on the side.
    return GestureUtils.isHorizontalDominant(xVelocity, yVelocity)
        && Math.abs(xVelocity) > SideSheetGeometry.significantVelocityThreshold(this.sheet);
  }

                                @Override
  public boolean isDraggedFarEnough( View sheet, float dragDistance) {
    // Uses the right edge plus the drag scaled by the hide friction. For example, right 1000, drag
    // 200 and friction 0.5 give 1100, which is tested against the hide threshold.
    return Math.abs(sheet.getRight() + dragDistance * this.sheet.getHideFriction())
        > SideSheetGeometry.hideThreshold(this.sheet);
  }

                                @Override
  public void applyMargin(
                                                         ViewGroup.MarginLayoutParams marginLayoutParams, int paddingEnd) {
    // A right sheet keeps its edge margin in rightMargin and takes paddingEnd as given.
    marginLayoutParams.rightMargin = paddingEnd;
  }

                                @Override
  public void applyMarginIfVisible(
                                                         ViewGroup.MarginLayoutParams marginLayoutParams,

                                                         int visibleWidth,

                                                         int paddingEnd) {
    // The parent width serves as the hidden offset here, the same value getHiddenOffset returns.
    int hiddenOffset = SideSheetGeometry.parentWidth(this.sheet);
    if (visibleWidth <= hiddenOffset) {
      // The margin becomes the gap left by the visible width. For example, 1080 - 1000 gives 80.
      marginLayoutParams.rightMargin = hiddenOffset - visibleWidth;
    }
  }
}
