/*
 * Gives typed access to the child views of the dialog_progress layout: two buttons, a tips image,
 * a progress bar, current and title texts, and a divider view. Callers either inflate the layout
 * or pass an existing root to bind, and both paths construct the binding only after all seven
 * children are found, so every field of a returned instance is set.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.live.R;

import views.ViewLookup;

public final class ProgressDialogBinding {
  /**
   * Filled by casting the view handed to bind, so that view must be a ConstraintLayout or
   * construction fails after the lookups.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  /**
   * btnNegative and btnPositive share a type, as do tvCurrent and tvTitle, so the argument order
   * must follow the parameter order exactly; a swap compiles without complaint.
   */
  public ProgressDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNegative,
      @NonNull Button btnPositive, @NonNull ImageView ivTips, @NonNull ProgressBar pb,
      @NonNull TextView tvCurrent, @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.ivTips = ivTips;
    this.pb = pb;
    this.tvCurrent = tvCurrent;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the dialog's own root; the
    // parent only shapes its layout params until it is added below.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Children are checked in this order, so with several missing the first one listed here is
      // the one reported.
      id = R.id.progress_btn_negative;
      Button btnNegative = ViewLookup.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.progress_btn_positive;
      Button btnPositive = ViewLookup.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.progress_iv_tips;
      ImageView ivTips = ViewLookup.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.progress_pb;
      ProgressBar pb = ViewLookup.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.progress_tv_current;
      TextView tvCurrent = ViewLookup.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.progress_tv_title;
      TextView tvTitle = ViewLookup.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.progress_view_line;
      View viewLine = ViewLookup.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new ProgressDialogBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          ivTips, pb, tvCurrent, tvTitle, viewLine);
    }
    // Reports the missing view by resource name, e.g. progress_pb when only the progress bar is
    // absent, using the id left over from the failed step.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
