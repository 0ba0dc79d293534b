/*
 * Binds the shop main screen's views: a banner, a scrollable content container, a store-off image,
 * a network-error container, a product list title, a toolbar and a product list. inflate builds
 * the tree from fragment_shop_main, and bind resolves each of the seven children by id beneath the
 * root. An instance is returned only when all seven exist. The first absent id stops binding with
 * a NullPointerException that names it.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvidex.guitartabsearch.R;
import com.youth.banner.Banner;

public final class FragmentShopMainBinding implements ViewBinding {
  /**
   * The RelativeLayout root returned by getRoot. bind casts the given view to this type once the
   * lookups have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final NestedScrollView contentContainer;

  @NonNull
  public final AppCompatImageView imageStoreOff;

  @NonNull
  public final RelativeLayout networkErrorContainer;

  @NonNull
  public final TextView productListTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Looked up last, so its absence is reported only when every other view is present.
   */
  @NonNull
  public final RecyclerView wyylShopList;

  /**
   * Called only from bind, with every view already non-null. Because the fields are final, a
   * binding cannot be pointed at other views later.
   */
  private FragmentShopMainBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull NestedScrollView contentContainer, @NonNull AppCompatImageView imageStoreOff,
      @NonNull RelativeLayout networkErrorContainer, @NonNull TextView productListTitle,
      @NonNull Toolbar toolbar, @NonNull RecyclerView wyylShopList) {
    this.rootView = rootView;
    this.banner = banner;
    this.contentContainer = contentContainer;
    this.imageStoreOff = imageStoreOff;
    this.networkErrorContainer = networkErrorContainer;
    this.productListTitle = productListTitle;
    this.toolbar = toolbar;
    this.wyylShopList = wyylShopList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root itself. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_shop_main, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Order of checks: banner, content container, store-off image, network-error container, title,
    // toolbar, list. The first null ends the block.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      NestedScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.imageStoreOff;
      AppCompatImageView imageStoreOff = ViewBindings.findChildViewById(rootView, id);
      if (imageStoreOff == null) {
        break missingId;
      }

      id = R.id.networkErrorContainer;
      RelativeLayout networkErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorContainer == null) {
        break missingId;
      }

      id = R.id.productListTitle;
      TextView productListTitle = ViewBindings.findChildViewById(rootView, id);
      if (productListTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wyylShopList;
      RecyclerView wyylShopList = ViewBindings.findChildViewById(rootView, id);
      if (wyylShopList == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed. A root that is not a RelativeLayout
      // then throws ClassCastException instead of the missing-view exception.
      return new FragmentShopMainBinding((RelativeLayout) rootView, banner, contentContainer,
          imageStoreOff, networkErrorContainer, productListTitle, toolbar, wyylShopList);
    }
    // The id still holds the value of the lookup that failed, and it is turned into its resource
    // name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
