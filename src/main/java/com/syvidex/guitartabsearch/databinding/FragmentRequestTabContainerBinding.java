/*
 * Binds the fragment_request_tab_container layout, exposing a Toolbar, a TabLayout and a ViewPager
 * under a RelativeLayout root. inflate creates the view detached, optionally adds it to a parent,
 * then passes the layout root to bind, which finds the three children in order and throws on the
 * first gap. The binding does not connect the TabLayout to the ViewPager; any pairing is left to
 * the caller.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvidex.guitartabsearch.R;

public final class FragmentRequestTabContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under R.id.containerToolbar, not R.id.toolbar, so a layout using the plain toolbar
   * id fails here.
   */
  @NonNull
  public final Toolbar containerToolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private FragmentRequestTabContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar containerToolbar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.containerToolbar = containerToolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestTabContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestTabContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attachToParent is true keeps the returned view the inflated root,
    // while parent still shapes that root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_request_tab_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestTabContainerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the failing lookup's id; success returns from inside, so the lines
    // after the block run only on failure.
    missingId: {
      id = R.id.containerToolbar;
      Toolbar containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentRequestTabContainerBinding((RelativeLayout) rootView, containerToolbar,
          tabLayout, viewPager);
    }
    // Converts that id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
