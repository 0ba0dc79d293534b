/*
 * Holds typed references to the root LinearLayout and the five views of activity_buy_me_a_coffee.
 * inflate builds the layout and passes it to bind. bind looks up each view by id and either
 * returns a binding or throws, naming the first id it could not find.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvidex.guitartabsearch.R;

public final class ActivityBuyMeACoffeeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAlipay;

  @NonNull
  public final Button buttonSaveToAlbum;

  @NonNull
  public final Button buttonWeChatPay;

  @NonNull
  public final ImageView imageViewQrCode;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBuyMeACoffeeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAlipay, @NonNull Button buttonSaveToAlbum,
      @NonNull Button buttonWeChatPay, @NonNull ImageView imageViewQrCode,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonAlipay = buttonAlipay;
    this.buttonSaveToAlbum = buttonSaveToAlbum;
    this.buttonWeChatPay = buttonWeChatPay;
    this.imageViewQrCode = imageViewQrCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyMeACoffeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyMeACoffeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when attaching, so here the parent only supplies
    // layout params and the addView below does the attaching; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_buy_me_a_coffee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyMeACoffeeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so that, after a break out of the labeled block, the exception
    // can name the view that was missing.
    int id;
    // Views are checked in this order; e.g. with both the Alipay button and the toolbar absent,
    // the error names buttonAlipay.
    missingId: {
      id = R.id.buttonAlipay;
      Button buttonAlipay = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlipay == null) {
        break missingId;
      }

      id = R.id.buttonSaveToAlbum;
      Button buttonSaveToAlbum = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveToAlbum == null) {
        break missingId;
      }

      id = R.id.buttonWeChatPay;
      Button buttonWeChatPay = ViewBindings.findChildViewById(rootView, id);
      if (buttonWeChatPay == null) {
        break missingId;
      }

      id = R.id.imageViewQrCode;
      ImageView imageViewQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewQrCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a layout whose root has another type fails here with
      // ClassCastException.
      return new ActivityBuyMeACoffeeBinding((LinearLayout) rootView, buttonAlipay,
          buttonSaveToAlbum, buttonWeChatPay, imageViewQrCode, toolbar);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
