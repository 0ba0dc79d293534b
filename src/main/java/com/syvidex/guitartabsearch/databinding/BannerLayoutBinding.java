/*
 * Wraps the banner layout, whose root view is itself the bannerAd container, in a typed binding.
 * inflate goes through bind, and bind does no child lookups.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvidex.guitartabsearch.R;

public final class BannerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannerAd;

  private BannerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bannerAd) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerLayoutBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so this gives a null root a named error
    // before the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout bannerAd = (RelativeLayout) rootView;

    return new BannerLayoutBinding((RelativeLayout) rootView, bannerAd);
  }
}
