/*
 * Shows the home screen: a list of the newest tabs under a header image, with a title and a search
 * box that move, fade and scale as the list scrolls. initViews builds the views once, fills tabs
 * from the on-disk cache, then requests fresh tabs from the server. Both paths copy into the
 * shared tabs list and post to handler, which calls notifyChangeTabData and sets tabsLoaded so
 * that row clicks are accepted. A search from the box or button opens a SearchFragment, and a tap
 * on a loaded row opens a ViewTabHolderFragment; each replaces this fragment in the container and
 * is added to the back stack. onScrollChanged derives every header position from the list's scroll
 * offset.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvidex.guitartabsearch.AppConfig;
import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.entity.Tab;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.syvidex.guitartabsearch.util.HttpUtil;
import com.syvidex.guitartabsearch.util.ParseUtil;
import com.syvidex.guitartabsearch.util.TabUtil;
import com.nineoldandroids.view.ViewHelper;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainFragment extends BaseFragment implements ObservableScrollViewCallbacks {
  /**
   * Upper bound of the extra title scale, so the title is drawn at up to 1.3 times its size while
   * the list is near the top.
   */
  private static final float MAX_TEXT_SCALE_DELTA = 0.3f;
  /**
   * Kept true, so onScrollChanged clamps the title and search box at the toolbar instead of
   * letting them scroll away, and switches the toolbar background.
   */
  private static final boolean TOOLBAR_IS_STICKY = true;

  private Button btnSearch;
  private View mImageView;
  private View mOverlayView;
  private ObservableListView listView;
  private TextView mTitleView;
  private EditText mEditTextSearch;
  /**
   * Toolbar height plus status bar height, in pixels; the header collapses down to this height.
   */
  private int mActionBarSize;
  /**
   * Status bar height in pixels, set only on KitKat and later when the toolbar is found; otherwise
   * it stays 0.
   */
  private int mStatusHeight;
  private int mFlexibleSpaceImageHeight;
  private int mToolbarColor;
  /**
   * Backing data for the list. Position 0 of the list is the padding header, so list position p
   * shows tabs.get(p - 1).
   */
  private ArrayList<Tab> tabs = new ArrayList<>();
  /**
   * Latest tabs, read from the cache or parsed from the server; they are copied into tabs only
   * when the list is non-empty.
   */
  private ArrayList<Tab> newTabs;
  /**
   * Stays false until handler has run once; row clicks are ignored until then.
   */
  private boolean tabsLoaded = false;
  private View mListBackgroundView;
  /**
   * Index of the selected spinner entry, passed to SearchFragment as the search field; it is 0
   * until the user picks an entry.
   */
  private int searchType;
  private View search_layout;
  private Spinner spinner;
  //网络请求失败次数，超过20次后通知MainActivity
  private int httpFailCount = 0;

  public Toolbar mToolbar;
  View mainView;

  /**
   * Runs on the looper of the thread that created the fragment, and any message triggers it,
   * whatever its what value. The isAdded check skips the refresh if the fragment has been detached
   * by the time the message arrives.
   */
  public Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      if(isAdded()){
        notifyChangeTabData();
        tabsLoaded = true;
      }

    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // When hidden, the drawer toggle is resynced. When shown again, the toolbar menu is cleared
    // and the same toolbar message that onCreateView sends goes to MainActivity's handler.
    if (hidden) {
      ((MainActivity) getActivity()).mDrawerToggle.syncState();
    } else {
      mToolbar.getMenu().clear();
      Message msg = new Message();
      msg.what = 1;
      msg.obj = mToolbar;
      ((MainActivity) getActivity()).handler.sendMessage(msg);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first keeps items from another fragment's menu from stacking up with menu_main's
    // items.
    menu.clear();
    getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The view is inflated and initialised only once, then reused when the fragment comes back
    // from the back stack, so the listeners, cache read and network fetch are not repeated.
    if (mainView == null) {
      mainView = inflater.inflate(R.layout.fragment_main, container, false);
      initViews();

    }
    // A reused view can still be attached to its old container. Removing it there avoids the
    // "child already has a parent" exception when the view is returned again.
    ViewGroup p = (ViewGroup) mainView.getParent();
    if (p != null) {
      p.removeAllViewsInLayout();
    }
    //通知MainActivity切换Toolbar
    Message msg = new Message();
    msg.what = 1;
    msg.obj = mToolbar;
    ((MainActivity) getActivity()).handler.sendMessage(msg);

    return mainView;
  }

  private void initViews() {
    mToolbar = (Toolbar)mainView.findViewById(R.id.include_toolbar);

    // On KitKat and later the status bar is made translucent, so the toolbar is padded down by the
    // status bar height to keep its content below the bar.
    if (mToolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      int STATUS_BAR_HEIGHT;
      try {
        // Looks up the framework's internal status_bar_height dimension id through reflection,
        // then resolves that id to pixels.
        Class<?> c = Class.forName("com.android.internal.R$dimen");
        Object obj = c.newInstance();
        Field field = c.getField("status_bar_height");
        int x = Integer.parseInt(field.get(obj).toString());
        STATUS_BAR_HEIGHT = getResources().getDimensionPixelSize(x);
        mStatusHeight = STATUS_BAR_HEIGHT;


        mToolbar.setPadding(0, STATUS_BAR_HEIGHT, 0, 0);
      } catch (Exception e) {
        // Fallback when reflection fails: 25dp converted to pixels and rounded up, e.g. 25 × 3.0
        // density gives 75 px.
        STATUS_BAR_HEIGHT = (int) Math.ceil((25 * getResources().getDisplayMetrics().density));

        mStatusHeight = STATUS_BAR_HEIGHT;
        mToolbar.setPadding(0, STATUS_BAR_HEIGHT, 0, 0);
        e.printStackTrace();
      }

      ((MainActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    btnSearch = (Button) mainView.findViewById(R.id.btn_search);

    search_layout = mainView.findViewById(R.id.search_layout);
    spinner = (Spinner) mainView.findViewById(R.id.spinner);
    String[] items = getResources().getStringArray(R.array.search_type);

    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, items);
    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
      @Override
      public void onItemSelected(Spinner parent, View view,
                                 int position, long id) {
        // Only stored here; doSearch reads it when a search runs.
        searchType = position;
      }
    });

    mEditTextSearch = (EditText) mainView.findViewById(R.id.etSearch);

    mImageView = mainView.findViewById(R.id.image);
    mOverlayView = mainView.findViewById(R.id.overlay);
    mTitleView = (TextView) mainView.findViewById(R.id.title);
    mTitleView.setText(getResources().getString(R.string.new_tabs));

    mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(
        R.dimen.flexible_space_image_height);
    // Collapsed header height; it adds mStatusHeight because the toolbar was padded by that amount
    // above.
    mActionBarSize = getActionBarSize() + mStatusHeight;
    mToolbarColor = getResources().getColor(R.color.primary);

    listView = (ObservableListView) mainView.findViewById(R.id.list);
    listView.setScrollViewCallbacks(this);

    setListListener();

    mEditTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          // Gaining focus scrolls the list by the full collapse distance (image height minus
          // collapsed height) over 350 ms, which brings the search box up into the toolbar.
          listView.smoothScrollBy(mFlexibleSpaceImageHeight - mActionBarSize, 350);
        }
      }
    });

    mEditTextSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap scrolls only the remaining distance, e.g. image 300, collapsed 130 and already
        // scrolled 100 give a further 70. It does nothing once the header is collapsed.
        int scroll = listView.getCurrentScrollY();//获取list滑动的距离
        if (listView.getCurrentScrollY() < mFlexibleSpaceImageHeight - mActionBarSize) {
          listView.smoothScrollBy(mFlexibleSpaceImageHeight - mActionBarSize - listView.getCurrentScrollY(), 350);
        }

      }
    });

    mEditTextSearch.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId,
                                        KeyEvent event) {
            // IME_NULL is the action id reported for the Enter key. Returning false leaves the
            // event to the default handling.
            if (actionId == EditorInfo.IME_NULL) {
              doSearch();
            }
            return false;
          }
        }
    );

    btnSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doSearch();
      }
    });

    // A blank header as tall as the image makes the first real row start below the header, which
    // is why row positions are offset by one.
    View paddingView = new View(getActivity());
    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, mFlexibleSpaceImageHeight);
    paddingView.setLayoutParams(lp);

    // This is required to disable header's list selector effect
    paddingView.setClickable(true);


    listView.addHeaderView(paddingView);
    if (isAdded()) {
      setDummyData(listView, tabs);
    }

    // A failed cache read is only logged; newTabs then stays null and the list waits for the
    // network.
    try {
      newTabs = TabUtil.readNewTabsCache(getActivity());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Cached tabs are shown at once, before the fetch below can replace them.
    if (newTabs != null && newTabs.size() > 0) {
      tabs.clear();
      tabs.addAll(newTabs);

      handler.sendEmptyMessage(1);
    }

    fetchNewTabs();

    getActivity().setTitle(null);

    mListBackgroundView = mainView.findViewById(R.id.list_background);
    final View contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
    // Posted so that it runs after layout, when the content view has a real height. The list
    // background is sized to that height so it fills the screen as it slides up.
    contentView.post(new Runnable() {
      @Override
      public void run() {
        mListBackgroundView.getLayoutParams().height = contentView.getHeight();
      }
    });
  }

  public void doSearch() {
    String searchText = mEditTextSearch.getText().toString();
    // Empty text shows a toast. Any other text, even spaces alone, opens a SearchFragment with the
    // text and searchType, on the back stack so that Back returns here.
    if (searchText.equals("")) {
      Toast.makeText(getActivity(), R.string.search_content_empty, Toast.LENGTH_SHORT).show();
    } else {
      SearchFragment searchFragment = new SearchFragment();
      searchFragment.setSearchContent(searchText);
      searchFragment.setSearchBy(searchType);
      FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      ft.replace(R.id.container, searchFragment);
      ft.addToBackStack(null);
      ft.commit();
    }


  }

  public void fetchNewTabs() {

    // Requests the 35 newest tabs from whichever address AppConfig.GTPSO_URL holds at the moment
    // of the call.
    HttpUtil.get(AppConfig.GTPSO_URL + "/index.php/Home/QueryService/getNewTabs?num=35", new AsyncHttpResponseHandler() {

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // The response can arrive after the fragment has left its activity; in that case it is
        // dropped.
        if (getActivity() == null) return;
        String data = new String(response);

        newTabs = ParseUtil.parseGtpsoSongs(data);

        System.out.println("success : " + AppConfig.GTPSO_URL);
        // Only a non-empty parse replaces the list and is written to the cache, so a bad response
        // leaves the cached tabs in place.
        if (newTabs != null && newTabs.size() > 0) {
          tabs.clear();
          tabs.addAll(newTabs);
          handler.sendEmptyMessage(1);

          TabUtil.writeNewTabsCache(getActivity(), data);
        } else {
          Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
        System.out.println("fail : " + AppConfig.GTPSO_URL);
        // The counter is never reset, so it counts failures over the fragment's lifetime. After
        // more than 20 failures, message 8 goes to MainActivity and retrying stops.
        httpFailCount++;
        if (httpFailCount > 20) {
          MainActivity.getInstance().handler.sendEmptyMessage(8);
        } else {

          // 在主地址和备用地址之间切换后重试
          if (AppConfig.GTPSO_URL.equals("http://tabserver.example")) {
            AppConfig.GTPSO_URL = "http://tabserver-mirror.example";
          } else {
            AppConfig.GTPSO_URL = "http://tabserver.example";
          }

          fetchNewTabs();
        }
      }

      public void onRetry(int retryNo) {
        System.out.println("retry : " + AppConfig.GTPSO_URL);
      }

    });
  }

  public void setListListener() {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {

        // Clicks before the first load are ignored. Position 0 is the padding header, so a tap on
        // row p opens tabs.get(p - 1).
        if (tabsLoaded) {
          if (position != 0) {
            Tab tab = tabs.get(position - 1);
            ViewTabHolderFragment viewTabHolderFragment = new ViewTabHolderFragment();
            viewTabHolderFragment.setTab(tab);

            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (!viewTabHolderFragment.isAdded()) {
              ft.replace(R.id.container, viewTabHolderFragment);
              ft.addToBackStack(null);
            } else {
              ft.hide(MainFragment.this).show(viewTabHolderFragment);
              ft.addToBackStack(null);
            }
            ft.commit();
          }


        }

      }
    });
  }



  @Override
  public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    // A negative scroll from overscroll is treated as 0, so the header never moves below its
    // resting position.
    if(scrollY<0){
      scrollY=0;
    }
    // The image moves at half the scroll speed for a parallax effect. It is clamped so it stops
    // once it has moved up by the overlay height minus the collapsed height.
    ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-scrollY / 2, mActionBarSize - mOverlayView.getHeight(), 0));
    // mActionBarSize already includes mStatusHeight, so this equals the image height minus the
    // bare toolbar height. With image 300, toolbar 106 and status 24: 300 − 130 + 24 = 194.
    float flexibleRange = mFlexibleSpaceImageHeight - mActionBarSize + mStatusHeight;
    int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight();
    ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
    // The list background follows the first row and slides up with the scroll until it reaches the
    // top.
    ViewHelper.setTranslationY(mListBackgroundView, Math.max(0, -scrollY + mFlexibleSpaceImageHeight));

    // Change alpha of overlay
    ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));

    // Scale title text
    float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0, MAX_TEXT_SCALE_DELTA);
    // The scale computed above stays at 1.3 until 70% of the range has been scrolled, then shrinks
    // to 1.0. With a range of 194, a scroll of 165 gives 1 + 29/194 ≈ 1.15. The pivot sits at the
    // title's leading edge and top, so it grows away from that corner.
    setPivotXToTitle();
    ViewHelper.setPivotY(mTitleView, 0);
    ViewHelper.setScaleX(mTitleView, scale);
    ViewHelper.setScaleY(mTitleView, scale);


    // Translate title text
    int maxTitleTranslationY = (int) (mFlexibleSpaceImageHeight - mTitleView.getHeight() * scale);
    // The title moves right in proportion to the scroll, capped at the collapsed height minus two
    // standard margins.
    int maxTitleTranslationX = (int) (mActionBarSize - getResources().getDimension(R.dimen.margin_standard) * 2);
    // The search box rests at 62% of the image height minus its own height, and moves up one pixel
    // for each pixel scrolled.
    int maxEtTranslationY = (int) ((mFlexibleSpaceImageHeight*0.62) - mEditTextSearch.getHeight());


    int titleTranslationY = maxTitleTranslationY - scrollY - mEditTextSearch.getHeight();
    int titleTranslationX = (int) (maxTitleTranslationX * ((float) scrollY / mFlexibleSpaceImageHeight));
    int etSearchTranslationY = maxEtTranslationY - scrollY;

    // The clamps stop the title at the status bar offset and keep the search box vertically
    // centred in the toolbar under the status bar. With status 24, toolbar 106 and box 48, the
    // floor is 24 + 29 = 53.
    if (TOOLBAR_IS_STICKY) {

      titleTranslationY = Math.max(mStatusHeight - mEditTextSearch.getHeight(), titleTranslationY); //防止title在toolbar中间固定
      titleTranslationX = Math.min(maxTitleTranslationX, titleTranslationX);
      etSearchTranslationY = Math.max(mStatusHeight + (getActionBarSize() - mEditTextSearch.getHeight()) / 2, etSearchTranslationY);
    }
    ViewHelper.setTranslationY(mTitleView, titleTranslationY);
    ViewHelper.setTranslationX(mTitleView, titleTranslationX);
    ViewHelper.setTranslationY(search_layout, etSearchTranslationY);
    // The title fades out linearly across the flexible range.
    ViewHelper.setAlpha(mTitleView, ScrollUtils.getFloat(1 - scrollY / flexibleRange, 0, 1));

    // Once the header's bottom edge (image height minus scroll) reaches the collapsed height, the
    // toolbar becomes opaque in the primary colour and the title is hidden. Otherwise the toolbar
    // is transparent and the title is shown.
    if (TOOLBAR_IS_STICKY) {
      // Change alpha of toolbar background
      if (-scrollY + mFlexibleSpaceImageHeight <= mActionBarSize) {
        mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(1, mToolbarColor));
        mTitleView.setVisibility(View.INVISIBLE);
      } else {
        mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, mToolbarColor));

        mTitleView.setVisibility(View.VISIBLE);

      }
    }


  }

  /**
   * Required by ObservableScrollViewCallbacks; the touch callbacks have empty bodies.
   */
  @Override
  public void onDownMotionEvent() {
  }

  @Override
  public void onUpOrCancelMotionEvent(ScrollState scrollState) {
  }

  /**
   * The RTL check needs API 17. On older versions, or in left-to-right layouts, the pivot stays at
   * x = 0.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  private void setPivotXToTitle() {
    Configuration config = getResources().getConfiguration();
    if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
        && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      ViewHelper.setPivotX(mTitleView, getActivity().findViewById(android.R.id.content).getWidth());
    } else {
      ViewHelper.setPivotX(mTitleView, 0);
    }
  }


}
