/*
 * Searches each direct child of a ViewGroup root with findViewById and returns the first match
 * cast to the caller's type; the root itself is never matched, and a root that is no group gives
 * null.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view by id among the children of a view binding's root. */
public final class ViewLookup {
    private ViewLookup() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) return (T) view;
        }
        return null;
    }
}
