/*
 * Abstract base that adds an optional drag-start hook for subclasses to override.
 */
package sidesheet;

import android.view.View;

                            public abstract class SimpleSheetCallback implements SheetCallback {

  // No-op by default.
  public void onDragStart( View sheet) {

  }
}
