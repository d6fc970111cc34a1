/*
 * Gives typed access to the child views of the renew_activity layout: three buttons, three text
 * inputs, two image buttons, logo and QR images, code and email rows, a title list view, several
 * texts and a service panel. Both inflate overloads end in bind, which looks up all 21 children by
 * id in a fixed order and constructs the binding only when none is missing. A missing child makes
 * bind throw, naming that child's resource, so a returned instance holds a view in every field.
 * Ids with a login_ prefix and ids with a renew_ prefix are both looked up in the same root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.live.R;
import com.android.live.tv.view.element.FocuseAgainListView;

import views.ViewLookup;

public final class RenewActivityBinding {
  /**
   * Comes from casting the view passed to bind, so that view must be a ConstraintLayout; any other
   * type fails only after all 21 lookups pass.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSigninCode;

  @NonNull
  public final Button btnSigninEmail;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final EditText edEmail;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final ImageButton ibPswShow;

  @NonNull
  public final ImageButton ibScan;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final FocuseAgainListView lvTitle;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Bound to the id login_tv_title1, not to an id matching the field name, so searching the layout
   * for this field's name will not find its view.
   */
  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final LinearLayout llWhatsApp;

  /**
   * Typed as ConstraintLayout, so the view with id renew_rl_service must be a ConstraintLayout
   * despite the prefix of the field name.
   */
  @NonNull
  public final ConstraintLayout rlService;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvWesize;

  /**
   * Many parameters share a type, e.g. the three Buttons, the three EditTexts and the seven
   * TextViews, so the call in bind must list arguments in exactly this order; a swap between two
   * of the same type compiles and binds the wrong view to a field.
   */
  public RenewActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSigninCode,
      @NonNull Button btnSigninEmail, @NonNull Button btnSignUp, @NonNull EditText edCode,
      @NonNull EditText edEmail, @NonNull EditText edPassword, @NonNull ImageButton ibPswShow,
      @NonNull ImageButton ibScan, @NonNull ImageView ivLogo, @NonNull LinearLayout llCode,
      @NonNull LinearLayout llEmail, @NonNull FocuseAgainListView lvTitle, @NonNull TextView tvMac,
      @NonNull TextView tvTips, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull ImageView ivQrcode,
      @NonNull LinearLayout llWhatsApp, @NonNull ConstraintLayout rlService, @NonNull TextView tvPhone, @NonNull TextView tvWesize) {
    this.rootView = rootView;
    this.btnSigninCode = btnSigninCode;
    this.btnSigninEmail = btnSigninEmail;
    this.btnSignUp = btnSignUp;
    this.edCode = edCode;
    this.edEmail = edEmail;
    this.edPassword = edPassword;
    this.ibPswShow = ibPswShow;
    this.ibScan = ibScan;
    this.ivLogo = ivLogo;
    this.llCode = llCode;
    this.llEmail = llEmail;
    this.lvTitle = lvTitle;
    this.tvMac = tvMac;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.ivQrcode = ivQrcode;
    this.llWhatsApp = llWhatsApp;
    this.rlService = rlService;
    this.tvPhone = tvPhone;
    this.tvWesize = tvWesize;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the return value is the layout's own root, which bind needs;
    // the parent, if any, only supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.renew_activity, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenewActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these checks sets which id is reported when several views are absent; with
      // both login_bt_signin_code and renew_tv_wesize missing, only the first is named.
      id = R.id.login_bt_signin_code;
      Button btnSigninCode = ViewLookup.findChildViewById(rootView, id);
      if (btnSigninCode == null) {
        break missingId;
      }

      id = R.id.login_bt_signin_email;
      Button btnSigninEmail = ViewLookup.findChildViewById(rootView, id);
      if (btnSigninEmail == null) {
        break missingId;
      }

      id = R.id.login_btn_sign_up;
      Button btnSignUp = ViewLookup.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.login_ed_code;
      EditText edCode = ViewLookup.findChildViewById(rootView, id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.login_ed_email;
      EditText edEmail = ViewLookup.findChildViewById(rootView, id);
      if (edEmail == null) {
        break missingId;
      }

      id = R.id.login_ed_password;
      EditText edPassword = ViewLookup.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.login_ib_pswShow;
      ImageButton ibPswShow = ViewLookup.findChildViewById(rootView, id);
      if (ibPswShow == null) {
        break missingId;
      }

      id = R.id.login_ib_scan;
      ImageButton ibScan = ViewLookup.findChildViewById(rootView, id);
      if (ibScan == null) {
        break missingId;
      }

      id = R.id.login_iv_logo;
      ImageView ivLogo = ViewLookup.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.login_ll_code;
      LinearLayout llCode = ViewLookup.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.login_ll_email;
      LinearLayout llEmail = ViewLookup.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.login_lv_title;
      FocuseAgainListView lvTitle = ViewLookup.findChildViewById(rootView, id);
      if (lvTitle == null) {
        break missingId;
      }

      id = R.id.login_tv_mac;
      TextView tvMac = ViewLookup.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.login_tv_tips;
      TextView tvTips = ViewLookup.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.login_tv_title;
      TextView tvTitle = ViewLookup.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The subtitle field takes its view from login_tv_title1, the next id after login_tv_title.
      id = R.id.login_tv_title1;
      TextView tvSubtitle = ViewLookup.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.renew_iv_qrcode;
      ImageView ivQrcode = ViewLookup.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.renew_ll_whatsApp;
      LinearLayout llWhatsApp = ViewLookup.findChildViewById(rootView, id);
      if (llWhatsApp == null) {
        break missingId;
      }

      // The lookup returns the view typed as ConstraintLayout, the type this field expects.
      id = R.id.renew_rl_service;
      ConstraintLayout rlService = ViewLookup.findChildViewById(rootView, id);
      if (rlService == null) {
        break missingId;
      }

      id = R.id.renew_tv_phone;
      TextView tvPhone = ViewLookup.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.renew_tv_wesize;
      TextView tvWesize = ViewLookup.findChildViewById(rootView, id);
      if (tvWesize == null) {
        break missingId;
      }

      // Reached only when all 21 lookups returned non-null; the argument order matches the
      // constructor's parameter list one for one.
      return new RenewActivityBinding((ConstraintLayout) rootView, btnSigninCode, btnSigninEmail,
          btnSignUp, edCode, edEmail, edPassword, ibPswShow, ibScan, ivLogo, llCode, llEmail,
          lvTitle, tvMac, tvTips, tvTitle, tvSubtitle, ivQrcode, llWhatsApp, rlService,
              tvPhone, tvWesize);
    }
    // Because id is reassigned before each lookup, it still holds the failed id here, and
    // getResourceName turns it into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
