/*
 * Wraps the two-button message layout. inflate builds the tree, optionally adds it to a parent,
 * then resolves the title, the message and both buttons and passes them with the root to the
 * private constructor.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.live.R;

import views.ViewLookup;

/** Holds the views of R.layout.dialog_choose, the message dialog with two buttons. */
public final class MessageBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView messageView;
  @NonNull
  public final Button positiveButton;
  @NonNull
  public final Button negativeButton;

  private MessageBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull TextView messageView, @NonNull Button positiveButton,
      @NonNull Button negativeButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.messageView = messageView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here only gives the root layout params for it. The real attach is the
    // explicit addView below, so with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Children are looked up from root itself, so they are found whether or not it was attached; a
    // root that is not a LinearLayout fails the cast.
    return new MessageBinding((LinearLayout) root,
        ViewLookup.findChildViewById(root, R.id.choose_tv_title),
        ViewLookup.findChildViewById(root, R.id.choose_tv_message),
        ViewLookup.findChildViewById(root, R.id.choose_btn_positive),
        ViewLookup.findChildViewById(root, R.id.choose_btn_negative));
  }
}
