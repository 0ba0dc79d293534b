/*
 * Runs a paged tab search against the service and lists the results, with a load-more footer, a
 * no-result panel and a toolbar that slides away on scroll. setSearchContent and setSearchBy must
 * be called before the first onCreateView, which builds the view once, caches it in mainView and
 * requests page 1. doSearch runs asynchronously. Its callback appends parsed tabs to tabs,
 * advances searchPage and posts one of four codes to the local handler, which updates the list,
 * footer and progress views. Tapping a result opens ViewTabHolderFragment, and the request button
 * opens a prefilled RequestTabFragment, both through back-stack transactions.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvidex.guitartabsearch.AppConfig;
import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.entity.Tab;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.syvidex.guitartabsearch.util.HttpUtil;
import com.syvidex.guitartabsearch.util.ParseUtil;
import com.syvidex.guitartabsearch.util.TabUtil;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchFragment extends BaseFragment implements ObservableScrollViewCallbacks {
    private View mainView;
    /**
     * All tabs loaded so far across pages; null until the first page with results arrives.
     */
    private ArrayList<Tab> tabs;
    private String searchContent;
    private int searchBy;
    private ObservableListView listView;
    private View listFooter;
    private ProgressView progressBar, progressLodingMore;
    private View textLoadMore;
    private View noResultLayout;
    private TextView tvSearchInfo;
    private Button btnRequestTab;

    /**
     * Message codes posted from the doSearch callback to handler and handled there.
     */
    private static final int FIRST_PAGE_RESULT = 0;
    private static final int HAVE_MORE_TABS = 1;
    private static final int NO_MORE_TABS = 2;
    private static final int NO_RESULT = 3;
    
    /**
     * Next page to request, counting from 1; advanced only after a response that contains tabs, so
     * a failed page is requested again.
     */
    private int searchPage = 1;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the drawer toggle is resynced; when shown again, the toolbar is handed back
        // to MainActivity's handler with code 1, as RequestTabFragment does.
        if (hidden) {
            ((MainActivity) getActivity()).mDrawerToggle.syncState();
        }else {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = mToolbar;
            ((MainActivity) getActivity()).handler.sendMessage(msg);
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment; the network callback posts
     * codes here and handleMessage updates the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FIRST_PAGE_RESULT) {
                // The footer is added only when the first page is full (25 tabs), since a shorter
                // first page means there are no more pages; it is added before setTabsData is
                // called.
                if (tabs.size() >= 25) {
                    System.out.println("add footer");
                    listView.addFooterView(listFooter);
                }
                setTabsData(listView, tabs);
                textLoadMore.setVisibility(View.VISIBLE);
                progressLodingMore.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else if (msg.what == HAVE_MORE_TABS) {
                // Another full page was appended; the footer goes back from spinner to tappable
                // text so the next page can be loaded.
                notifyChangeTabData();
                textLoadMore.setVisibility(View.VISIBLE);
                progressLodingMore.setVisibility(View.GONE);
            } else if (msg.what == NO_MORE_TABS) {
                notifyChangeTabData();
                // The footer is removed so no further loads can be started.
                if (listFooter != null) {
                    listFooter.setVisibility(View.GONE);
                    listView.removeFooterView(listFooter);
                }
                // getString needs the fragment attached to its activity, so the toast is skipped
                // otherwise.
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.no_more_result), Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == NO_RESULT) {
                // Used both for an empty first page and for a failed first request, whose message
                // onFailure has already placed in tvSearchInfo.
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time before the menu is shown and empties it, so this screen shows no menu
        // items.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mainView is kept while the fragment sits on the back stack, so returning here reuses the
        // built view and its results instead of searching again.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_search, container, false);
            initViews();
            doSearch();
        }
        // Sent on every view creation, with code 4 and the toolbar, to MainActivity's handler.
        Message msg = new Message();
        msg.what = 4;
        msg.obj = mToolbar;
        ((MainActivity) getActivity()).handler.sendMessage(msg);
        return mainView;
    }

    private void loadMoreTabs() {
        // A visible spinner means a page request is already running, so a second tap is ignored.
        if (progressLodingMore.getVisibility() == View.VISIBLE) return;
        textLoadMore.setVisibility(View.GONE);
        progressLodingMore.setVisibility(View.VISIBLE);
        doSearch();
    }

    @Override
    public void onDestroyView() {
        // The cached mainView is removed from its container here, because a view that still has a
        // parent cannot be returned from onCreateView again.
        super.onDestroyView();
        ((ViewGroup) mainView.getParent()).removeView(mainView);
    }

    private Toolbar mToolbar;
    private int mStatusHeight;

    public void initViews() {
        mToolbar = (Toolbar) mainView.findViewById(R.id.include_toolbar);
        listView = (ObservableListView) mainView.findViewById(R.id.list);
        listView.setScrollViewCallbacks(this);
        setListListener();
        btnRequestTab = (Button) mainView.findViewById(R.id.btn_request_tab);
        btnRequestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestTabFragment requestTabFragment = new RequestTabFragment();
                // searchBy 0 prefills the song name; any other value prefills the artist name.
                if (searchBy == 0) {
                    requestTabFragment.setTabName(searchContent);
                } else {
                    requestTabFragment.setArtistName(searchContent);
                }
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.replace(R.id.container, requestTabFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        noResultLayout = mainView.findViewById(R.id.no_result_layout);
        tvSearchInfo = (TextView) mainView.findViewById(R.id.textNoResult);
        progressBar = (ProgressView) mainView.findViewById(R.id.progressSearch);

        // The footer is inflated once without a parent; handler attaches it to the list only after
        // a full first page.
        listFooter = LayoutInflater.from(getActivity()).inflate(R.layout.ripple_list_item_load_more, null, false);
        textLoadMore = listFooter.findViewById(R.id.textLoadMore);
        progressLodingMore = (ProgressView) listFooter.findViewById(R.id.progress_load_more);
        // Tapping the footer loads the next page; onItemClick also routes the footer's position
        // here.
        listFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreTabs();
            }
        });

        mToolbar.setTitle(R.string.search_results);

        // Same status bar padding as in RequestTabFragment: reflection first, else 25 dp rounded
        // up; skipped below KitKat, which leaves mStatusHeight at 0.
        if (mToolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // look up the system status bar height through the internal dimen resource
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int STATUS_BAR_RES_ID = Integer.parseInt(field.get(obj).toString());
                mStatusHeight = getResources().getDimensionPixelSize(STATUS_BAR_RES_ID);
                mToolbar.setPadding(0, mStatusHeight, 0, 0);
            } catch (Exception e) {
                int STATUS_BAR_HEIGHT = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
                mStatusHeight = STATUS_BAR_HEIGHT;
                mToolbar.setPadding(0, STATUS_BAR_HEIGHT, 0, 0);
                e.printStackTrace();
            }
        }
        // The list starts below the toolbar with margin = mStatusHeight + getActionBarSize();
        // moveToolbar later reads this topMargin when it resizes the list.
        FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        listParams.setMargins(0, mStatusHeight + getActionBarSize(), 0, 0);
    }

    public void doSearch() {
        try {
            // searchContent is URL-encoded as UTF-8 and searchBy is turned into text by TabUtil;
            // any exception while building the request is caught below and only printed, leaving
            // the screen as it was.
            HttpUtil.get(AppConfig.GTPSO_URL + "/index.php/Home/QueryService/search?search=" + URLEncoder.encode(searchContent, "UTF-8")
                    + "&searchBy=" + TabUtil.getSearchByText(searchBy) + "&p=" + searchPage, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);

                    ArrayList<Tab> tTabs = ParseUtil.parseGtpsoSongs(result);
                    // A null parse result means the page had no tabs: on page 1 that means no
                    // result at all, and on later pages it marks the end of the list.
                    if (searchPage == 1 && tTabs == null) {
                        handler.sendEmptyMessage(NO_RESULT);
                    } else if (searchPage != 1 && tTabs == null) {
                        handler.sendEmptyMessage(NO_MORE_TABS);
                    } else {
                        // The first page with tabs becomes the list itself; later pages are
                        // appended to it.
                        if (tabs == null) {
                            tabs = tTabs;
                        } else {
                            tabs.addAll(tTabs);
                        }
                        // Worked case with 30 matches: page 1 returns 25 and posts
                        // FIRST_PAGE_RESULT, which adds the footer; page 2 returns 5 and posts
                        // NO_MORE_TABS, which removes it. With exactly 25 matches, page 2 parses
                        // to null and also ends in NO_MORE_TABS. A short first page posts
                        // FIRST_PAGE_RESULT without a footer.
                        if (tTabs.size() == 25) {
                            // the max match results per page is 25
                            if (searchPage == 1) {
                                handler.sendEmptyMessage(FIRST_PAGE_RESULT);
                            } else {
                                handler.sendEmptyMessage(HAVE_MORE_TABS);
                            }
                        } else {
                            if (searchPage == 1) {
                                handler.sendEmptyMessage(FIRST_PAGE_RESULT);
                            } else {
                                handler.sendEmptyMessage(NO_MORE_TABS);
                            }
                        }
                        // Advanced only here, so NO_RESULT and NO_MORE_TABS leave the page number
                        // unchanged.
                        searchPage++;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (getActivity() == null) return;
                    // A failed first page shows the network error in the no-result panel. A failed
                    // later page reuses HAVE_MORE_TABS to bring the footer text back, so the same
                    // page can be retried.
                    if (searchPage == 1) {
                        tvSearchInfo.setText(R.string.net_work_failed);
                        handler.sendEmptyMessage(NO_RESULT);
                    } else {
                        handler.sendEmptyMessage(HAVE_MORE_TABS);
                        Toast.makeText(getActivity(), R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits right after the tabs, so with 25 tabs positions 0 to 24 are tabs
                // and 25 is the footer.
                if (position == tabs.size()) {
                    loadMoreTabs();
                } else {
                    Tab tab = tabs.get(position);
                    ViewTabHolderFragment viewTabHolderFragment = new ViewTabHolderFragment();
                    viewTabHolderFragment.setTab(tab);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.replace(R.id.container, viewTabHolderFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setSearchBy(int searchBy) {
        this.searchBy = searchBy;
    }

    /**
     * Left empty; the toolbar reacts only when a touch ends, in onUpOrCancelMotionEvent.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }
    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Scrolling up hides the toolbar and scrolling down shows it. Each move starts only from
        // the opposite resting offset, so a toolbar in mid-animation is left alone.
        if (scrollState == ScrollState.UP) {
            if (toolbarIsShown()) {
                hideToolbar();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (toolbarIsHidden()) {
                showToolbar();
            }
        }
    }

    private boolean toolbarIsShown() {
        return ViewHelper.getTranslationY(mToolbar) == 0;
    }

    private boolean toolbarIsHidden() {
        // Hidden means shifted up by its height minus the status bar padding, so the strip under
        // the status bar stays on screen; e.g. height 200 px with mStatusHeight 50 gives -150.
        return ViewHelper.getTranslationY(mToolbar) == -mToolbar.getHeight() + mStatusHeight;
    }

    private void showToolbar() {
        moveToolbar(0);
        setToolbarChildVisibility(View.VISIBLE);
    }

    private void hideToolbar() {
        moveToolbar(-mToolbar.getHeight() + mStatusHeight);
        // The children are made invisible so none of the title or buttons show in the strip left
        // on screen.
        setToolbarChildVisibility(View.INVISIBLE);
    }

    private void setToolbarChildVisibility(final int visibility) {
        for (int i = mToolbar.getChildCount() - 1; i >= 0; i--) {
            final View child = mToolbar.getChildAt(i);
            child.setVisibility(visibility);
        }
    }

    private void moveToolbar(float toTranslationY) {
        // Already at the target, so no animation is started.
        if (ViewHelper.getTranslationY(mToolbar) == toTranslationY) {
            return;
        }
        // Animates from the current offset to the target over 200 ms, so a change of direction
        // starts from wherever the toolbar is.
        ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(mToolbar), toTranslationY).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (float) animation.getAnimatedValue();
                // The list moves by the same offset so it stays directly below the toolbar.
                ViewHelper.setTranslationY(mToolbar, translationY);
                ViewHelper.setTranslationY(listView, translationY);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
                // The list grows by as much as it moved up, so its bottom stays at the screen
                // edge: height = -translationY + getScreenHeight() - topMargin, e.g. 150 + 1920 -
                // 262 = 1808 px.
                lp.height = (int) -translationY + getScreenHeight() - lp.topMargin;
                listView.requestLayout();
            }
        });
        animator.start();
    }
}
