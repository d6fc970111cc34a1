/*
 * The edge-dependent side-sheet math, with LeftSheetDelegate and RightSheetDelegate as the two
 * implementations. All offsets are x positions of the sheet's left edge, so the right-sheet values
 * run in the opposite direction.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The geometry and gesture decisions of a side sheet that depend on the edge it sits on, as
 * Material's SideSheetBehavior works them out for its left and right sheets.
 */
public abstract class SheetDelegate {

  /** 0 when hidden, 1 when expanded, for the sheet's left edge at {@code left}. */
  public abstract float getSlideOffset(int left);

  public abstract int getStartMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

  public abstract int getEdgeMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

  /**
   * The left position when fully open; both implementations clamp it to 0 or above.
   */
  public abstract int getExpandedOffset();

  /**
   * The left position when fully off screen: a negative value for the left sheet, the parent width
   * for the right one.
   */
  public abstract int getHiddenOffset();

  /** The largest left position the sheet is dragged to. */
  public abstract int getSettleOffset();

  /** The smallest left position the sheet is dragged to. */
  public abstract int getCollapsedOffset();

  /** The edge of the sheet that faces the rest of the screen. */
  public abstract <V extends View> int getTrailingEdge(V view);

  public abstract int getParentEdge(CoordinatorLayout parent);

  /** SideSheetBehavior's sheet edge: 0 right, 1 left. */
  public abstract int getDirection();

  /**
   * True when the horizontal velocity points toward opening: positive for a left sheet, negative
   * for a right sheet.
   */
  public abstract boolean isFlingingOpen(float xVelocity);

  public abstract boolean isPastHalfway(View sheet);

  public abstract boolean isFlinging(float xVelocity, float yVelocity);

  public abstract boolean isDraggedFarEnough(View sheet, float dragDistance);

  public abstract void applyMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int paddingEnd);

  public abstract void applyMarginIfVisible(
      ViewGroup.MarginLayoutParams marginLayoutParams, int visibleWidth, int paddingEnd);
}
