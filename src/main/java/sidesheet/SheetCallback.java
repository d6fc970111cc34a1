/*
 * Listener for a side sheet, told of each state change and of slide progress as it moves.
 */
package sidesheet;

import android.view.View;

                                                                            public interface SheetCallback {

  void onStateChanged( View sheet, int newState);

  void onSlide( View sheet, float slideOffset);
}
