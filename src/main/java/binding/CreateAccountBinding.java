/*
 * Wraps the sign-up screen's inflated tree. inflate makes the RelativeLayout root, the private
 * constructor resolves eight children by id into final fields, and getRoot returns the tree for
 * setContentView.
 */
package binding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.live.R;

import views.ViewLookup;

/** Holds the views of R.layout.activity_create_account, the sign-up form. */
public final class CreateAccountBinding {
  @NonNull public final RelativeLayout rootView;
  @NonNull public final ProgressBar loadingView;
  @NonNull public final LinearLayout emailLayout;
  @NonNull public final LinearLayout passwordLayout;
  @NonNull public final TextView titleText;
  @NonNull public final TextView subtitleText;
  @NonNull public final TextView enjoyText;
  @NonNull public final ImageView tipView;
  @NonNull public final TextView brandText;

  /**
   * Lookups take the types of their fields, so a layout element of another class fails with
   * ClassCastException here rather than at first use.
   */
  private CreateAccountBinding(@NonNull RelativeLayout root) {
    rootView = root;
    loadingView = ViewLookup.findChildViewById(root, R.id.createAccount_pb_loading);
    emailLayout = ViewLookup.findChildViewById(root, R.id.createAccount_ll_top);
    passwordLayout = ViewLookup.findChildViewById(root, R.id.createAccount_ll_bottom);
    titleText = ViewLookup.findChildViewById(root, R.id.createAccount_tv_title);
    subtitleText = ViewLookup.findChildViewById(root, R.id.createAccount_tv_login);
    enjoyText = ViewLookup.findChildViewById(root, R.id.createAccount_tv_enjoy);
    tipView = ViewLookup.findChildViewById(root, R.id.createAccount_iv_titleLogo);
    brandText = ViewLookup.findChildViewById(root, R.id.createAccount_tv_titleName);
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each call inflates a new, independent tree.
   */
  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no layout params; the cast
    // fails unless the layout's root is a RelativeLayout.
    return new CreateAccountBinding((RelativeLayout) inflater.inflate(R.layout.activity_create_account, null, false));
  }
}
