/*
 * Inflates or binds the fragment_local_tabs layout and exposes its recycler view, toolbar and
 * empty-library text view as final fields beside the RelativeLayout root. The one-argument inflate
 * calls the three-argument one with no parent, which inflates a detached root and hands it to
 * bind. bind checks the three children in declaration order and throws on the first absent one, so
 * a caller never receives a partly filled instance.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvidex.guitartabsearch.R;

public final class FragmentLocalTabsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerLocalTabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyLibrary;

  private FragmentLocalTabsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerLocalTabs, @NonNull Toolbar toolbar,
      @NonNull TextView tvEmptyLibrary) {
    this.rootView = rootView;
    this.recyclerLocalTabs = recyclerLocalTabs;
    this.toolbar = toolbar;
    this.tvEmptyLibrary = tvEmptyLibrary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_local_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalTabsBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, break leaves this block with id set to that view's id; the success path
    // returns inside, so the lines after the block run only on failure.
    missingId: {
      id = R.id.recyclerLocalTabs;
      RecyclerView recyclerLocalTabs = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLocalTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmptyLibrary;
      TextView tvEmptyLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyLibrary == null) {
        break missingId;
      }

      return new FragmentLocalTabsBinding((RelativeLayout) rootView, recyclerLocalTabs, toolbar,
          tvEmptyLibrary);
    }
    // Turns the numeric id into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
