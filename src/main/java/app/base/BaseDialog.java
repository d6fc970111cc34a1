/*
 * Adds nothing to Dialog but this constructor, so every subclass must supply a theme resource.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;

/** Base of the app's dialogs, themed by the style they are given. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
