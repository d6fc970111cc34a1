/*
 * Gives typed access to the child views of the fragment_channel layout: a banner, a tips row with
 * its icon, a divider, left and right columns, two list views and a title text. Both inflate
 * overloads funnel into bind, which looks up each child by id in a fixed order and only constructs
 * the binding once all of them are found. A missing child ends bind with an exception, so a
 * returned instance never has an unset field.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.live.R;
import com.android.live.tv.view.element.FocuseAgainListView;

import views.ViewLookup;

public final class ChannelFragmentBinding {
  /**
   * Root of the layout; bind casts the view it receives to RelativeLayout, so a root of another
   * type fails with ClassCastException, but only after every child lookup has succeeded.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BGABanner banner;

  @NonNull
  public final ImageView ivEpgTips;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llEpgTips;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final FocuseAgainListView lvCategory;

  @NonNull
  public final FocuseAgainListView lvList;

  @NonNull
  public final TextView tvTitle;

  /**
   * lvCategory and lvList share a type, as do llEpgTips, llLeft and llRight, so swapping arguments
   * of the same type here still compiles and silently binds the wrong views.
   */
  public ChannelFragmentBinding(@NonNull RelativeLayout rootView, @NonNull BGABanner banner,
      @NonNull ImageView ivEpgTips, @NonNull View line, @NonNull LinearLayout llEpgTips,
      @NonNull LinearLayout llLeft, @NonNull LinearLayout llRight,
      @NonNull FocuseAgainListView lvCategory, @NonNull FocuseAgainListView lvList,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivEpgTips = ivEpgTips;
    this.line = line;
    this.llEpgTips = llEpgTips;
    this.llLeft = llLeft;
    this.llRight = llRight;
    this.lvCategory = lvCategory;
    this.lvList = lvList;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent; the parent, when given, only supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_channel, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before any
      // binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several views are absent, e.g. with
      // both the banner and the title missing, the message names channel_banner.
      id = R.id.channel_banner;
      BGABanner banner = ViewLookup.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.channel_iv_epgTips;
      ImageView ivEpgTips = ViewLookup.findChildViewById(rootView, id);
      if (ivEpgTips == null) {
        break missingId;
      }

      id = R.id.channel_line;
      View line = ViewLookup.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.channel_ll_epgTips;
      LinearLayout llEpgTips = ViewLookup.findChildViewById(rootView, id);
      if (llEpgTips == null) {
        break missingId;
      }

      id = R.id.channel_ll_left;
      LinearLayout llLeft = ViewLookup.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.channel_ll_right;
      LinearLayout llRight = ViewLookup.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.channel_lv_category;
      FocuseAgainListView lvCategory = ViewLookup.findChildViewById(rootView, id);
      if (lvCategory == null) {
        break missingId;
      }

      id = R.id.channel_lv_list;
      FocuseAgainListView lvList = ViewLookup.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      id = R.id.channel_tv_title;
      TextView tvTitle = ViewLookup.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ChannelFragmentBinding((RelativeLayout) rootView, banner, ivEpgTips, line,
          llEpgTips, llLeft, llRight, lvCategory, lvList, tvTitle);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into
    // its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
