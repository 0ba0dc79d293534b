/*
 * Binds the text tab viewer screen: an auto-scroll knob button, a banner section, a content
 * loading progress bar, a scroll view, the tab text view and a toolbar. inflate builds
 * fragment_text_tab_viewer and bind resolves each of these by id beneath the root. The banner view
 * is not stored itself. It is handed to BannerLayoutBinding.bind, and the resulting nested binding
 * is kept in the field. Any missing id ends binding with a NullPointerException naming the first
 * one.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.view.view.KnobButton;

public final class FragmentTextTabViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final KnobButton autoScrollKnobButton;

  /**
   * A nested binding, not a view. It wraps the view found under the banner id.
   */
  @NonNull
  public final BannerLayoutBinding banner;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ScrollView textTabScrollView;

  @NonNull
  public final TextView textTabView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentTextTabViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull KnobButton autoScrollKnobButton, @NonNull BannerLayoutBinding banner,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ScrollView textTabScrollView,
      @NonNull TextView textTabView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.autoScrollKnobButton = autoScrollKnobButton;
    this.banner = banner;
    this.progressBar = progressBar;
    this.textTabScrollView = textTabScrollView;
    this.textTabView = textTabView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextTabViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextTabViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's root. The parent, if given, supplies
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_text_tab_viewer, parent, false);
    // A true flag needs a non-null parent to add the root to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextTabViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Lookups run in field order and stop at the first absent view. The banner check comes second,
    // after the knob button.
    missingId: {
      id = R.id.autoScrollKnobButton;
      KnobButton autoScrollKnobButton = ViewBindings.findChildViewById(rootView, id);
      if (autoScrollKnobButton == null) {
        break missingId;
      }

      id = R.id.banner;
      // Looked up as a plain View, since only its presence is checked here. It is then passed to
      // BannerLayoutBinding.bind.
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so this nested bind is called even when a later view
      // turns out to be missing.
      BannerLayoutBinding binding_banner = BannerLayoutBinding.bind(banner);

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textTabScrollView;
      ScrollView textTabScrollView = ViewBindings.findChildViewById(rootView, id);
      if (textTabScrollView == null) {
        break missingId;
      }

      id = R.id.textTabView;
      TextView textTabView = ViewBindings.findChildViewById(rootView, id);
      if (textTabView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup, including the nested banner
      // bind, has completed.
      return new FragmentTextTabViewerBinding((RelativeLayout) rootView, autoScrollKnobButton,
          binding_banner, progressBar, textTabScrollView, textTabView, toolbar);
    }
    // Converts the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
