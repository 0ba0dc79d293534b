/*
 * Holds typed references to the fourteen views of the shop detail screen. These are an app bar, a
 * collapsing toolbar, a banner, a toolbar and a coordinator container; product image, name and
 * price views; vendor avatar, name and description views; and a bottom bar, a buy button and a
 * share button. inflate reads fragment_shop_detail and passes the root to bind, which resolves
 * every view by id beneath that root in one fixed sequence. Only a complete set reaches the
 * private constructor. The first id with no matching view stops binding with a
 * NullPointerException that carries the id's resource name.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.syvidex.guitartabsearch.R;
import com.youth.banner.Banner;

public final class FragmentShopDetailBinding implements ViewBinding {
  /**
   * The RelativeLayout root. shopDetailContainer is a separate CoordinatorLayout found beneath it,
   * unlike the search screen, where the coordinator is the root itself.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final ImageView detailsImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final AppCompatImageButton shareButton;

  @NonNull
  public final AppBarLayout shopAppbar;

  @NonNull
  public final CollapsingToolbarLayout shopCollapsing;

  /**
   * Its type comes from the com.youth.banner library. bind only checks that it exists and does no
   * setup on it.
   */
  @NonNull
  public final Banner shopDetailBanner;

  @NonNull
  public final CoordinatorLayout shopDetailContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView vendorAvatar;

  @NonNull
  public final TextView vendorDescTextView;

  @NonNull
  public final TextView vendorNameTextView;

  /**
   * Parameter order must match the call in bind. Four parameters are TextView and two are
   * ImageView, so swapping two of the same type would still compile but would bind the wrong
   * views.
   */
  private FragmentShopDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomBar, @NonNull AppCompatButton buyButton,
      @NonNull ImageView detailsImageView, @NonNull TextView nameTextView,
      @NonNull TextView priceTextView, @NonNull AppCompatImageButton shareButton,
      @NonNull AppBarLayout shopAppbar, @NonNull CollapsingToolbarLayout shopCollapsing,
      @NonNull Banner shopDetailBanner, @NonNull CoordinatorLayout shopDetailContainer,
      @NonNull Toolbar toolbar, @NonNull ImageView vendorAvatar,
      @NonNull TextView vendorDescTextView, @NonNull TextView vendorNameTextView) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buyButton = buyButton;
    this.detailsImageView = detailsImageView;
    this.nameTextView = nameTextView;
    this.priceTextView = priceTextView;
    this.shareButton = shareButton;
    this.shopAppbar = shopAppbar;
    this.shopCollapsing = shopCollapsing;
    this.shopDetailBanner = shopDetailBanner;
    this.shopDetailContainer = shopDetailContainer;
    this.toolbar = toolbar;
    this.vendorAvatar = vendorAvatar;
    this.vendorDescTextView = vendorDescTextView;
    this.vendorNameTextView = vendorNameTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root is returned rather than the parent. The
    // parent is still passed so the root gets its layout params.
    View root = inflater.inflate(R.layout.fragment_shop_detail, parent, false);
    // Calls addView on the parent directly, so a true flag with a null parent fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // The fourteen lookups run in field order. If the layout lacks both shareButton and
    // vendorAvatar, only shareButton is reported, because the block exits at the first null.
    missingId: {
      id = R.id.bottomBar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.buyButton;
      AppCompatButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.detailsImageView;
      ImageView detailsImageView = ViewBindings.findChildViewById(rootView, id);
      if (detailsImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      AppCompatImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shopAppbar;
      AppBarLayout shopAppbar = ViewBindings.findChildViewById(rootView, id);
      if (shopAppbar == null) {
        break missingId;
      }

      id = R.id.shopCollapsing;
      CollapsingToolbarLayout shopCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (shopCollapsing == null) {
        break missingId;
      }

      id = R.id.shopDetailBanner;
      Banner shopDetailBanner = ViewBindings.findChildViewById(rootView, id);
      if (shopDetailBanner == null) {
        break missingId;
      }

      // The coordinator is looked up as a descendant here, because the root of this layout is a
      // RelativeLayout.
      id = R.id.shopDetailContainer;
      CoordinatorLayout shopDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopDetailContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vendorAvatar;
      ImageView vendorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vendorAvatar == null) {
        break missingId;
      }

      id = R.id.vendorDescTextView;
      TextView vendorDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (vendorDescTextView == null) {
        break missingId;
      }

      id = R.id.vendorNameTextView;
      TextView vendorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (vendorNameTextView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup succeeds, so a missing view is
      // reported before a wrong root type would be.
      return new FragmentShopDetailBinding((RelativeLayout) rootView, bottomBar, buyButton,
          detailsImageView, nameTextView, priceTextView, shareButton, shopAppbar, shopCollapsing,
          shopDetailBanner, shopDetailContainer, toolbar, vendorAvatar, vendorDescTextView,
          vendorNameTextView);
    }
    // Resolves the numeric id of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
