/*
 * Binds the fragment_my_requested_tabs layout, whose root is a FrameLayout, and exposes a text
 * view and a TableView from the imported table library. The root doubles as the containerLayout
 * field, so only two children are looked up by id. inflate delegates to bind, which either returns
 * a complete instance or throws with the missing id's resource name.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.tableview.TableView;
import com.syvidex.guitartabsearch.R;

public final class FragmentMyRequestedTabsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout object as rootView and getRoot, not to a separate child.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView noRequestedTabsTextView;

  @NonNull
  public final TableView requestedTabsTable;

  private FragmentMyRequestedTabsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull TextView noRequestedTabsTextView,
      @NonNull TableView requestedTabsTable) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.noRequestedTabsTextView = noRequestedTabsTextView;
    this.requestedTabsTable = requestedTabsTable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyRequestedTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRequestedTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_requested_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRequestedTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup here: the root itself is reused as the container, so a root that is not a
      // FrameLayout throws ClassCastException before any child is checked.
      FrameLayout containerLayout = (FrameLayout) rootView;

      // id is first assigned here, before any break can happen, so the failure path below always
      // has a defined id.
      id = R.id.noRequestedTabsTextView;
      TextView noRequestedTabsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noRequestedTabsTextView == null) {
        break missingId;
      }

      id = R.id.requestedTabsTable;
      TableView requestedTabsTable = ViewBindings.findChildViewById(rootView, id);
      if (requestedTabsTable == null) {
        break missingId;
      }

      return new FragmentMyRequestedTabsBinding((FrameLayout) rootView, containerLayout,
          noRequestedTabsTextView, requestedTabsTable);
    }
    // Reached only by break, for example when requestedTabsTable is absent after the text view was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
