/*
 * Gives the search result screen typed access to its request-tab button, no-result layout, result
 * list and toolbar. inflate builds the tree from fragment_search_result and hands the root to
 * bind. bind looks up each required child by id under that root and either returns an instance
 * with all four views set or throws a NullPointerException naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syvidex.guitartabsearch.R;

public final class FragmentSearchResultBinding implements ViewBinding {
  /**
   * The RelativeLayout root returned by getRoot. bind casts the given view to this type, so any
   * other root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnRequestTab;

  @NonNull
  public final LinearLayout noResultLayout;

  @NonNull
  public final RecyclerView recyclerSearchResult;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSearchResultBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnRequestTab, @NonNull LinearLayout noResultLayout,
      @NonNull RecyclerView recyclerSearchResult, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnRequestTab = btnRequestTab;
    this.noResultLayout = noResultLayout;
    this.recyclerSearchResult = recyclerSearchResult;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root matching layout params while
    // keeping it detached until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    // When this flag is true the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Checks stop at the first absent view, in this order: button, no-result layout, list,
    // toolbar.
    missingId: {
      id = R.id.btnRequestTab;
      MaterialButton btnRequestTab = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestTab == null) {
        break missingId;
      }

      id = R.id.noResultLayout;
      LinearLayout noResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultLayout == null) {
        break missingId;
      }

      id = R.id.recyclerSearchResult;
      RecyclerView recyclerSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSearchResult == null) {
        break missingId;
      }

      // The toolbar id is searched only beneath this root, so a view with the same id elsewhere in
      // the window is not picked up.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing view is reported before
      // a wrong root type would be.
      return new FragmentSearchResultBinding((RelativeLayout) rootView, btnRequestTab,
          noResultLayout, recyclerSearchResult, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
