/*
 * Wraps the search screen's inflated layout and keeps direct references to its tab list, app bar,
 * search bar, collapsing toolbar, image, toolbar and title text, so callers need no repeated
 * lookups. The inflate methods build the view tree from fragment_search and pass its root to bind.
 * bind finds each required child by id, then either returns a fully populated instance or throws,
 * naming the first id it could not find. The constructor is private and every field is final, so
 * an instance always holds all of its views.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.syvidex.guitartabsearch.R;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. It is the same object as searchContainer, because
   * bind takes both from the one root view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerTabs;

  @NonNull
  public final AppBarLayout searchAppbar;

  @NonNull
  public final MaterialSearchBar searchBar;

  @NonNull
  public final CollapsingToolbarLayout searchCollapsing;

  @NonNull
  public final CoordinatorLayout searchContainer;

  @NonNull
  public final ImageView searchImageView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSearchTitleNew;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument reaches it
   * null.
   */
  private FragmentSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerTabs, @NonNull AppBarLayout searchAppbar,
      @NonNull MaterialSearchBar searchBar, @NonNull CollapsingToolbarLayout searchCollapsing,
      @NonNull CoordinatorLayout searchContainer, @NonNull ImageView searchImageView,
      @NonNull Toolbar toolbar, @NonNull TextView tvSearchTitleNew) {
    this.rootView = rootView;
    this.recyclerTabs = recyclerTabs;
    this.searchAppbar = searchAppbar;
    this.searchBar = searchBar;
    this.searchCollapsing = searchCollapsing;
    this.searchContainer = searchContainer;
    this.searchImageView = searchImageView;
    this.toolbar = toolbar;
    this.tvSearchTitleNew = tvSearchTitleNew;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attach set to true it would return the
    // parent instead of the layout root, and bind needs the root. The parent is still passed so
    // the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Lookups run in a fixed order and stop at the first absent view, so only that one id is
    // reported even when several are missing.
    missingId: {
      id = R.id.recyclerTabs;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null when nothing matches.
      RecyclerView recyclerTabs = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTabs == null) {
        break missingId;
      }

      id = R.id.searchAppbar;
      AppBarLayout searchAppbar = ViewBindings.findChildViewById(rootView, id);
      if (searchAppbar == null) {
        break missingId;
      }

      id = R.id.searchBar;
      MaterialSearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchCollapsing;
      CollapsingToolbarLayout searchCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (searchCollapsing == null) {
        break missingId;
      }

      // The container is the root view itself, so it is cast rather than looked up. A root of any
      // other type throws ClassCastException here, partway through the lookups.
      CoordinatorLayout searchContainer = (CoordinatorLayout) rootView;

      id = R.id.searchImageView;
      ImageView searchImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSearchTitleNew;
      TextView tvSearchTitleNew = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTitleNew == null) {
        break missingId;
      }

      return new FragmentSearchBinding((CoordinatorLayout) rootView, recyclerTabs, searchAppbar,
          searchBar, searchCollapsing, searchContainer, searchImageView, toolbar, tvSearchTitleNew);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
