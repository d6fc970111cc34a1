/*
 * Static forwarders that expose a SideSheetBehavior's measured sizes and drag thresholds to code
 * outside the behavior; each call reads the current value, and nothing is cached.
 */
package com.google.android.material.sidesheet;

import android.view.View;

/**
 * SideSheetBehavior keeps these getters package-private; the edge callbacks in package sidesheet
 * read them through here.
 */
public final class SideSheetGeometry {
  /**
   * No instances are made; only the static methods are used.
   */
  private SideSheetGeometry() {
  }

  /**
   * These calls reach package-private members, so they compile only while the library keeps those
   * members with these signatures.
   */
  public static int childWidth(SideSheetBehavior<? extends View> sheet) {
    return sheet.getChildWidth();
  }

  public static int innerMargin(SideSheetBehavior<? extends View> sheet) {
    return sheet.getInnerMargin();
  }

  public static int parentInnerEdge(SideSheetBehavior<? extends View> sheet) {
    return sheet.getParentInnerEdge();
  }

  public static int parentWidth(SideSheetBehavior<? extends View> sheet) {
    return sheet.getParentWidth();
  }

  public static int significantVelocityThreshold(SideSheetBehavior<? extends View> sheet) {
    return sheet.getSignificantVelocityThreshold();
  }

  public static float hideThreshold(SideSheetBehavior<? extends View> sheet) {
    return sheet.getHideThreshold();
  }
}
