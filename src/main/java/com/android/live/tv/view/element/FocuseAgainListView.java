/*
 * List view that restores the selected row's on-screen position when it regains focus, and can
 * notify a one-shot listener after its adapter data has been processed.
 */
package com.android.live.tv.view.element;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class FocuseAgainListView extends ListView {
    public FocuseAgainListView(Context context) {
        super(context);
    }

    public FocuseAgainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocuseAgainListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void handleDataChanged() {
        // The listener fires once, after the list has handled the change, and is then cleared, so
        // it must be set again before each change it should observe.
        super.handleDataChanged();
        if(dataChangeListener != null) dataChangeListener.onDataChangeSuccess();
        dataChangeListener = null;
    }
    @Override
    public void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {

        // remember the selection before the list resets it
        int index = getSelectedItemPosition();

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            try {
                // Converts the adapter position into a child index; when nothing is selected (-1)
                // or the row is off screen, getChildAt returns null and nothing moves.
                View selectView = this.getChildAt(index
                        - getFirstVisiblePosition());
                if (selectView != null) {

                    int top = selectView.getTop();
                    // A row partly scrolled above the top is brought fully into view; otherwise it
                    // is re-selected at the same top offset so the list does not jump.
                    if (top < 0) {

                        setSelection(index);

                    } else {

                        setSelectionFromTop(index, selectView.getTop());

                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public DataChangeSuccessListener dataChangeListener;
    public interface DataChangeSuccessListener{
        public void onDataChangeSuccess();
    }
    public void setDataChangeSuccessListener(DataChangeSuccessListener l){
        this.dataChangeListener = l;
    }
}
