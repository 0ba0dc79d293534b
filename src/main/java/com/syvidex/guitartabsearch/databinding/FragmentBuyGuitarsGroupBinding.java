/*
 * Gives typed access to the views of the buy guitars group fragment layout: two buttons, a
 * background image, a content container with a list, a header text and a toolbar. inflate produces
 * the layout's root detached, optionally attaches it, and hands it to bind. bind resolves the
 * seven children by id in a fixed order and builds an instance only when all are found.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvidex.guitartabsearch.R;

public final class FragmentBuyGuitarsGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton addQQGroupButton;

  @NonNull
  public final AppCompatButton addWeChatGroupButton;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentBuyGuitarsGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton addQQGroupButton,
      @NonNull AppCompatButton addWeChatGroupButton,
      @NonNull ImageView backgroundImageView, @NonNull LinearLayout contentContainer,
      @NonNull RecyclerView contentRecyclerView, @NonNull TextView headerTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addQQGroupButton = addQQGroupButton;
    this.addWeChatGroupButton = addWeChatGroupButton;
    this.backgroundImageView = backgroundImageView;
    this.contentContainer = contentContainer;
    this.contentRecyclerView = contentRecyclerView;
    this.headerTextView = headerTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyGuitarsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyGuitarsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, so the returned view is the layout's root;
    // the parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_buy_guitars_group, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyGuitarsGroupBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If only toolbar is missing, the block runs through six lookups, breaks with id equal to
    // R.id.toolbar, and the message ends with that id's full resource name.
    missingId: {
      id = R.id.addQQGroupButton;
      AppCompatButton addQQGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (addQQGroupButton == null) {
        break missingId;
      }

      id = R.id.addWeChatGroupButton;
      AppCompatButton addWeChatGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (addWeChatGroupButton == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentRecyclerView;
      RecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentBuyGuitarsGroupBinding((RelativeLayout) rootView, addQQGroupButton,
          addWeChatGroupButton, backgroundImageView, contentContainer, contentRecyclerView,
          headerTextView, toolbar);
    }
    // Translates the last assigned id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
