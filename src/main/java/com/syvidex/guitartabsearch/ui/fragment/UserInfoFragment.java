/*
 * Shows the signed-in user's profile screen, with a collapsing header and a logout button.
 * initViews wires up the toolbar, the button and the ObservableScrollView. From then on, every
 * scroll position goes through onScrollChanged, which turns it into translation, alpha and scale
 * for the header image, overlay, title and toolbar. The title text is the username stored in
 * default shared preferences. Logout posts the stored uid and token to the server; on a recognised
 * reply it clears those keys, notifies MainActivity's handler and leaves the screen.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvidex.guitartabsearch.AppConfig;
import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.syvidex.guitartabsearch.util.HttpUtil;
import com.nineoldandroids.view.ViewHelper;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;

public class UserInfoFragment extends BaseFragment implements ObservableScrollViewCallbacks {

    /**
     * Largest extra scale added to the title: at the top of the scroll the title is drawn at 1.3
     * times, and it shrinks to 1 as the header collapses.
     */
    private static final float MAX_TEXT_SCALE_DELTA = 0.3f;
    private View mainView;
    private View mImageView;
    private View mOverlayView;
    private ObservableScrollView mScrollView;
    private TextView mTitleView;
    private Toolbar mToolbar;
    /**
     * Toolbar height plus status bar height, in pixels, set in initViews.
     */
    private int mActionBarSize;
    private int mFlexibleSpaceImageHeight;
    /**
     * Top padding given to the toolbar on KitKat and later; below KitKat it stays 0, so the layout
     * math then ignores the status bar.
     */
    private int mStatusHeight;
    private int mToolbarColor;
    private ButtonsListener buttonsListener;
    private Button btnLogout;
    /**
     * Keeps the title from scrolling above the toolbar and from sliding further right than
     * maxTitleTranslationX.
     */
    private static final boolean TOOLBAR_IS_STICKY = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for this fragment to receive onOptionsItemSelected, including the home item.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rs;
        // Home leaves this screen by popping the fragment back stack instead of passing the item
        // on.
        if (item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
            rs = true;
        } else
            rs = super.onOptionsItemSelected(item);

        return rs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_userinfo, container, false);
        initViews();

        // Hands the toolbar to the host activity's handler as message 4, after initViews has found
        // it; the cast means the host must be MainActivity.
        Message msg = new Message();
        msg.what = 4;
        msg.obj = mToolbar;
        ((MainActivity) getActivity()).handler.sendMessage(msg);

        return mainView;
    }


    private void initViews() {
        // init toolbar
        mToolbar = (Toolbar) mainView.findViewById(R.id.include_toolbar);
        mToolbar.setTitle("");
        // On KitKat and later the toolbar is padded down by the status bar height so its content
        // sits below the status bar.
        if (mToolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // read the system status bar height, falling back to 25dp
            try {
                // Looks up the platform's internal status_bar_height dimension through reflection;
                // any failure along the way lands in the catch.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                mStatusHeight = getResources().getDimensionPixelSize(x);
                mToolbar.setPadding(0, mStatusHeight, 0, 0);
            } catch (Exception e) {
                // Fallback of 25dp converted to pixels and rounded up, e.g. 25 * 3.0 density gives
                // 75 px.
                int STATUS_BAR_HEIGHT = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
                mStatusHeight = STATUS_BAR_HEIGHT;
                mToolbar.setPadding(0, STATUS_BAR_HEIGHT, 0, 0);
                e.printStackTrace();
            }
        }

        // init views
        btnLogout = (Button) mainView.findViewById(R.id.btn_logout);

        // add listener
        buttonsListener = new ButtonsListener();
        btnLogout.setOnClickListener(buttonsListener);

        // init scroll view
        mScrollView = (ObservableScrollView) mainView.findViewById(R.id.scroll);
        mScrollView.setScrollViewCallbacks(this);

        mToolbarColor = getResources().getColor(R.color.primary);
        mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        // Includes the status bar, so this is the full height the collapsed header takes up.
        mActionBarSize = getActionBarSize() + mStatusHeight;
        mImageView = mainView.findViewById(R.id.image);
        mOverlayView = mainView.findViewById(R.id.overlay);
        mTitleView = (TextView) mainView.findViewById(R.id.title);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Shows the stored username, or the login-or-register prompt when none is stored.
        mTitleView.setText(sp.getString("gtpso_username", getString(R.string.login_or_register)));

        // Lays out the scroll effects at position 0 once the views have been measured, because the
        // overlay and title heights read in onScrollChanged are 0 before layout.
        ScrollUtils.addOnGlobalLayoutListener(mScrollView, new Runnable() {
            @Override
            public void run() {
                onScrollChanged(0, false, false);
            }
        });
    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Negative values from overscroll are treated as the top.
        if (scrollY < 0) {
            scrollY = 0;
        }
        // mActionBarSize already includes mStatusHeight, so adding it back leaves the image height
        // minus the bare toolbar height: image 240, toolbar 56 and status 24 give 240 - 80 + 24 =
        // 184. This range drives the overlay alpha, so scrollY 92 gives alpha 0.5 and 184 or more
        // is fully opaque.
        float flexibleRange = mFlexibleSpaceImageHeight - mActionBarSize + mStatusHeight;

        // Translate overlay and image
        float flexibleOverlayRange = mActionBarSize - mOverlayView.getHeight();
        // getFloat clamps between its second and third arguments, so the overlay moves up with the
        // content until only mActionBarSize of it is still visible.
        ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, flexibleOverlayRange, 0));
        // The image moves at half the scroll speed (integer division), which gives a parallax
        // effect within the same limit.
        ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-scrollY / 2, flexibleOverlayRange, 0));

        // Change alpha of overlay
        ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));

        // Scale title text
        float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0, MAX_TEXT_SCALE_DELTA);
        float scaleTitle = 1 + ScrollUtils.getFloat((flexibleRange / 3 - scrollY) / flexibleRange, 0, MAX_TEXT_SCALE_DELTA);
        // The pivot is set before scaling so the title grows from its top-left corner, or its
        // top-right in RTL.
        setPivotXToTitle();
        ViewHelper.setPivotY(mTitleView, 0);
        // With a range of 184, scrollY 0 gives 1 + clamp(1.0) = 1.3, scrollY 138 gives 1 + 0.25 =
        // 1.25, and 184 or more gives 1.
        ViewHelper.setScaleX(mTitleView, scale);
        ViewHelper.setScaleY(mTitleView, scale);

        // Translate title text
        int maxTitleTranslationY = (int) (mFlexibleSpaceImageHeight - mTitleView.getHeight() * scale);
        // Horizontal distance the title may travel: the toolbar-plus-status height minus two
        // standard margins.
        int maxTitleTranslationX = (int) (mActionBarSize - getResources().getDimension(R.dimen.margin_standard) * 2);
        // Moves up with the content from its lowest position, which places the scaled title at the
        // bottom of the image.
        int titleTranslationY = maxTitleTranslationY - scrollY;
        int titleTranslationYScale = mFlexibleSpaceImageHeight / 3 - scrollY;
        // Slides right in proportion to scrollY over the image height, e.g. halfway at scrollY 120
        // for a 240 px image.
        int titleTranslationX = (int) (maxTitleTranslationX * ((float) scrollY / mFlexibleSpaceImageHeight));
        if (TOOLBAR_IS_STICKY) {
            // The lowest allowed Y centres the title vertically in the toolbar, below the status
            // bar.
            titleTranslationY = Math.max(mStatusHeight + (getActionBarSize() - mTitleView.getHeight()) / 2, titleTranslationY);
            titleTranslationX = Math.min(maxTitleTranslationX, titleTranslationX);
        }
        ViewHelper.setTranslationY(mTitleView, titleTranslationY);
        ViewHelper.setTranslationX(mTitleView, titleTranslationX);

        // Change alpha of Toolbar background
        if (-scrollY + mFlexibleSpaceImageHeight <= mActionBarSize) {
            // The toolbar background turns fully opaque once the image's remaining height fits
            // within mActionBarSize, e.g. at scrollY 160 or more for a 240 image and
            // mActionBarSize 80; before that it is transparent.
            mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(1, mToolbarColor));
        } else {
            mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, mToolbarColor));
        }
    }

    /**
     * No touch handling is needed, so the required callbacks are left empty.
     */
    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToTitle() {
        Configuration config = getResources().getConfiguration();
        // getLayoutDirection exists only from API 17, so the version is checked before it is
        // called.
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // In RTL the pivot is the content view's width, so scaling anchors the title at the
            // right.
            ViewHelper.setPivotX(mTitleView, getActivity().findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(mTitleView, 0);
        }
    }


    /**
     * Click handler dispatched on view id; only the logout button is set to use it.
     */
    public class ButtonsListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_logout:
                    RequestParams params = new RequestParams();
                    final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // A missing uid or token is sent as an empty string.
                    params.add("uid", sp.getString("gtpso_uid", ""));
                    params.add("token", sp.getString("gtpso_token", ""));
                    HttpUtil.post(AppConfig.GTPSO_URL + "/index.php/Home/LoginService/logout", params
                            , new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    //from server
                                    String response = new String(responseBody);
                                    // Replies "1" and "0" are handled the same way; the body is
                                    // decoded with the platform default charset.
                                    if (response.equals("1")) {
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.remove("gtpso_uid");
                                        editor.remove("gtpso_token");
                                        editor.remove("gtpso_username");
                                        // Preferences are cleared before the getActivity check, so
                                        // the local logout happens even if the fragment has
                                        // already been detached.
                                        editor.apply();
                                        if (getActivity() == null) return;
                                        Toast.makeText(getActivity(), R.string.logout_success,
                                                Toast.LENGTH_LONG).show();
                                        // Message 7 is sent through MainActivity's static
                                        // instance, and then this screen is popped immediately.
                                        MainActivity.getInstance().handler.sendEmptyMessage(7);
                                        getFragmentManager().popBackStackImmediate();
                                    } else if (response.equals("0")) {
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.remove("gtpso_uid");
                                        editor.remove("gtpso_token");
                                        editor.remove("gtpso_username");
                                        editor.apply();
                                        if (getActivity() == null) return;
                                        Toast.makeText(getActivity(), R.string.logout_success,
                                                Toast.LENGTH_LONG).show();
                                        MainActivity.getInstance().handler.sendEmptyMessage(7);
                                        getFragmentManager().popBackStackImmediate();
                                    } else if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.server_return_error,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    // Callbacks can arrive after the fragment has left its
                                    // activity; in that case the toast is skipped.
                                    if (getActivity() == null) return;
                                    Toast.makeText(getActivity(), R.string.network_error,
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                    break;
            }
        }
    }

}
