/*
 * Holds typed references to the views of the tab player screen so callers need no lookups of their
 * own. Both inflate methods inflate the layout detached, attach it by hand on request, and end in
 * bind. A caller may also call bind directly with a root inflated elsewhere. bind resolves the
 * eight children by id in a fixed order, wraps the banner child in its own BannerLayoutBinding,
 * and throws on the first absent child, so an instance exists only with every field set.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvidex.guitartabsearch.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.herac.tuxguitar.android.view.tablature.TGSongView;

public final class ActivityTabPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BannerLayoutBinding banner;

  @NonNull
  public final MaterialIconView btnPlay;

  @NonNull
  public final MaterialIconView btnSpeed;

  @NonNull
  public final MaterialIconView btnTracks;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final LinearLayout tabCtrlBtns;

  @NonNull
  public final TGSongView tgSongView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTabPlayerBinding(@NonNull RelativeLayout rootView, @NonNull BannerLayoutBinding banner,
      @NonNull MaterialIconView btnPlay, @NonNull MaterialIconView btnSpeed,
      @NonNull MaterialIconView btnTracks, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull LinearLayout tabCtrlBtns, @NonNull TGSongView tgSongView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnPlay = btnPlay;
    this.btnSpeed = btnSpeed;
    this.btnTracks = btnTracks;
    this.progressBar = progressBar;
    this.tabCtrlBtns = tabCtrlBtns;
    this.tgSongView = tgSongView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because true would make inflate return the parent instead of this
    // layout's root, which bind must receive.
    View root = inflater.inflate(R.layout.activity_tab_player, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabPlayerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If banner and btnPlay are found but btnSpeed is not, id still holds R.id.btnSpeed at the
    // break, so the message names btnSpeed even when toolbar is also absent.
    missingId: {
      id = R.id.banner;
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      // A banner view that is not a RelativeLayout fails here with a ClassCastException from
      // BannerLayoutBinding.bind, not with a missing-id error.
      BannerLayoutBinding bannerBinding = BannerLayoutBinding.bind(banner);

      id = R.id.btnPlay;
      MaterialIconView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnSpeed;
      MaterialIconView btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btnTracks;
      MaterialIconView btnTracks = ViewBindings.findChildViewById(rootView, id);
      if (btnTracks == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabCtrlBtns;
      LinearLayout tabCtrlBtns = ViewBindings.findChildViewById(rootView, id);
      if (tabCtrlBtns == null) {
        break missingId;
      }

      id = R.id.tgSongView;
      TGSongView tgSongView = ViewBindings.findChildViewById(rootView, id);
      if (tgSongView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException for a
      // root that is not a RelativeLayout.
      return new ActivityTabPlayerBinding((RelativeLayout) rootView, bannerBinding, btnPlay,
          btnSpeed, btnTracks, progressBar, tabCtrlBtns, tgSongView, toolbar);
    }
    // Turns the id left by the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
