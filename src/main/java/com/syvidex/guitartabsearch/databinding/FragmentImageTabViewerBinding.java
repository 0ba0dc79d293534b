/*
 * Inflates or binds the fragment_image_tab_viewer layout and keeps typed references to five of its
 * descendants beside the RelativeLayout root. Both inflate overloads end in bind. bind resolves
 * each child by id in a fixed order and builds the instance only when every one is found;
 * otherwise it throws, naming the first missing id.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.view.view.KnobButton;

public final class FragmentImageTabViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final KnobButton autoScrollKnobButton;

  /**
   * Holds a nested binding object for the included banner view rather than the view itself; bind
   * builds it from that view.
   */
  @NonNull
  public final BannerLayoutBinding banner;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private FragmentImageTabViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull KnobButton autoScrollKnobButton, @NonNull BannerLayoutBinding banner,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.autoScrollKnobButton = autoScrollKnobButton;
    this.banner = banner;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageTabViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageTabViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout parameters suited to it, but never attaches here, so
    // bind receives the layout root rather than the parent. With attachToParent true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_image_tab_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageTabViewerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a null result breaks out with id naming that
    // view. For example, if only the progress bar is absent, id is R.id.progressBar and the
    // message names it.
    missingId: {
      id = R.id.autoScrollKnobButton;
      KnobButton autoScrollKnobButton = ViewBindings.findChildViewById(rootView, id);
      if (autoScrollKnobButton == null) {
        break missingId;
      }

      id = R.id.banner;
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      BannerLayoutBinding bannerBinding = BannerLayoutBinding.bind(banner);

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentImageTabViewerBinding((RelativeLayout) rootView, autoScrollKnobButton,
          bannerBinding, progressBar, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
