/*
 * Gives the login screen a typed handle on its view tree. inflate creates the RelativeLayout root,
 * the private constructor looks up every child by id once and stores it in a final field, and
 * getRoot hands the root to the activity for setContentView. The binding keeps no other state, so
 * each inflate call yields a fresh, independent tree. Callers read the fields directly instead of
 * calling findViewById.
 */
package binding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.android.live.R;

import views.ViewLookup;

/** Holds the views of R.layout.activity_login, the splash video over the login form. */
public final class ActivityLoginBinding {
  /**
   * Every field is assigned exactly once in the constructor and never changes; the id passed for
   * each field below, not its name, decides which view it holds.
   */
  @NonNull public final RelativeLayout rootView;
  @NonNull public final VideoView splashVideo;
  @NonNull public final EditText emailText;
  @NonNull public final EditText passwordInput;
  @NonNull public final ImageButton passwordToggle;
  @NonNull public final Button loginButton;
  @NonNull public final LinearLayout createAccountButton;
  @NonNull public final TextView createAccountText;
  @NonNull public final ImageView scanButton;
  @NonNull public final Button renewButton;
  @NonNull public final FrameLayout loadingMask;
  @NonNull public final ProgressBar loadingIndicator;
  @NonNull public final LinearLayout loginPanel;
  @NonNull public final LinearLayout inputPanel;
  @NonNull public final LinearLayout infoPanel;
  @NonNull public final TextView promptLabel;
  @NonNull public final TextView hintLabel;
  @NonNull public final TextView contactLabel;
  @NonNull public final TextView tipsLabel;
  @NonNull public final TextView serialLabel;
  @NonNull public final TextView serialText;
  @NonNull public final TextView uidLabel;
  @NonNull public final TextView uidText;
  @NonNull public final TextView ipLabel;
  @NonNull public final TextView ipText;
  @NonNull public final ImageView logoImage;
  @NonNull public final TextView titleText;

  /**
   * Each lookup takes the type of the field it fills, so a layout element whose class differs from
   * that type fails with ClassCastException when the binding is built rather than at first use.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout root) {
    rootView = root;
    splashVideo = ViewLookup.findChildViewById(root, R.id.splash_video);
    emailText = ViewLookup.findChildViewById(root, R.id.login_ed_email);
    passwordInput = ViewLookup.findChildViewById(root, R.id.login_ed_password);
    passwordToggle = ViewLookup.findChildViewById(root, R.id.login_ib_pswShow);
    loginButton = ViewLookup.findChildViewById(root, R.id.bt_login_in);
    createAccountButton = ViewLookup.findChildViewById(root, R.id.login_btn_sign_up);
    createAccountText = ViewLookup.findChildViewById(root, R.id.login_tv_register);
    scanButton = ViewLookup.findChildViewById(root, R.id.login_ib_scan);
    renewButton = ViewLookup.findChildViewById(root, R.id.login_tv_loginIn);
    loadingMask = ViewLookup.findChildViewById(root, R.id.login_view);
    loadingIndicator = ViewLookup.findChildViewById(root, R.id.pb_loading);
    loginPanel = ViewLookup.findChildViewById(root, R.id.login_rl_top);
    inputPanel = ViewLookup.findChildViewById(root, R.id.login_ll_center);
    infoPanel = ViewLookup.findChildViewById(root, R.id.login_ll_top);
    promptLabel = ViewLookup.findChildViewById(root, R.id.login_tv_registerTips);
    hintLabel = ViewLookup.findChildViewById(root, R.id.login_tv_forgotPassword);
    contactLabel = ViewLookup.findChildViewById(root, R.id.login_tv_websiteLabel);
    tipsLabel = ViewLookup.findChildViewById(root, R.id.login_tv_tips);
    serialLabel = ViewLookup.findChildViewById(root, R.id.tv_sn);
    serialText = ViewLookup.findChildViewById(root, R.id.tv_sn_text);
    uidLabel = ViewLookup.findChildViewById(root, R.id.tv_mac);
    uidText = ViewLookup.findChildViewById(root, R.id.tv_mac_text);
    ipLabel = ViewLookup.findChildViewById(root, R.id.login_tv_ipLabel);
    ipText = ViewLookup.findChildViewById(root, R.id.login_tv_ip);
    logoImage = ViewLookup.findChildViewById(root, R.id.login_iv_titleLogo);
    titleText = ViewLookup.findChildViewById(root, R.id.login_tv_title);
  }

  /**
   * Returns the same view instance as the public rootView field.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only way to create the binding, since the constructor is private.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not turned into layout params, and
    // the cast fails unless the layout's root element is a RelativeLayout.
    return new ActivityLoginBinding((RelativeLayout) inflater.inflate(R.layout.activity_login, null, false));
  }
}
