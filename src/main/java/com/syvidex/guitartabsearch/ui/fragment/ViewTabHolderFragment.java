/*
 * Hosts a tab in a two-page ViewPager, with the tab content first and comments second, below a
 * toolbar and a sliding tab strip. While content is dragged vertically, the whole container is
 * translated up to hide the toolbar, clamped between minus the toolbar height without status
 * padding and zero. On release it snaps fully shown or hidden by the last direction seen. Save and
 * share menu items are forwarded to the first page's fragment. setTab must precede onCreateView
 * and onCreateOptionsMenu, since the title, pages and menu all depend on the tab.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;
import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.entity.Tab;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;

public class ViewTabHolderFragment extends BaseFragment implements ObservableScrollViewCallbacks {
	private Tab tab;

	// 1: online tab, 2: locally saved tab
	private int tabSource;

	/**
	 * Touch slop in pixels, used to tell a horizontal swipe from a vertical drag.
	 */
	private int mSlop;

	private int mBaseTranslationY;

	private TouchInterceptionFrameLayout mInterceptionLayout;
	private ViewPager mPager;
	private View mainView;
	/**
	 * Becomes true once a vertical drag qualifies, so later moves skip the horizontal-swipe check
	 * until release.
	 */
	private boolean mScrolled;

	private View mHeaderView;
	private Toolbar mToolbar;
	private NavigationAdapter mPagerAdapter;
	/**
	 * Direction of the last qualifying drag. It is null before any drag, and adjustToolbar treats
	 * that as hide.
	 */
	private ScrollState mLastScrollState;
	/**
	 * Status bar height added as toolbar top padding. It stays 0 below KitKat, so every offset
	 * below then uses the raw toolbar height.
	 */
	private int mStatusHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Online tabs inflate menu_view_save and saved tabs inflate menu_share.
		if (tabSource == 1) {
			getActivity().getMenuInflater().inflate(R.menu.menu_view_save, menu);
		} else {
			getActivity().getMenuInflater().inflate(R.menu.menu_share, menu);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_view_tab_holder, container, false);
		initViews();
		return mainView;
	}

	public void setTab(Tab tab) {
		this.tab = tab;
		if (tab.getUrl().startsWith("http")) {
			tabSource = 1;
		} else {
			tabSource = 2;
		}
	}

	public void initViews() {
		mToolbar = (Toolbar) mainView.findViewById(R.id.toolbar);
		// The status bar height is read through the internal dimen resource by reflection. If that
		// fails it falls back to 25dp, e.g. density 2.0 gives 50px and 1.5 gives ceil(37.5) =
		// 38px.
		if(mToolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// Pad the toolbar by the system status bar height, falling back to 25dp
			try {
			    @SuppressWarnings("rawtypes")
				Class c = Class.forName("com.android.internal.R$dimen");
			    Object obj = c.newInstance();
			    Field field = c.getField("status_bar_height");
			    int x = Integer.parseInt(field.get(obj).toString());
			    int statusBarHeight = getResources().getDimensionPixelSize(x);

				mStatusHeight = statusBarHeight;
			    mToolbar.setPadding(0, statusBarHeight,0,0);
			} catch (Exception e) {

			    int statusBarHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
				mStatusHeight = statusBarHeight;
			    mToolbar.setPadding(0, statusBarHeight,0,0);
			    e.printStackTrace();
			}
		}
		mToolbar.setTitle(tab.getName());

		// The toolbar is passed to the activity's handler as message 4, with the view in obj.
		Message msg = new Message();
		msg.what = 4;
		msg.obj = mToolbar;
		((MainActivity) getActivity()).handler.sendMessage(msg);

		mHeaderView = mainView.findViewById(R.id.header);
		ViewCompat.setElevation(mHeaderView, getResources().getDimension(R.dimen.toolbar_elevation));

		mToolbar = (Toolbar) mainView.findViewById(R.id.toolbar);

		mPagerAdapter = new NavigationAdapter(getChildFragmentManager());
		mPager = (ViewPager) mainView.findViewById(R.id.pager);
		mPager.setAdapter(mPagerAdapter);

		int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
		// Top padding equals the action bar size plus the tab strip plus the status bar, so page
		// content starts below the whole header.
		mainView.findViewById(R.id.fragmentHolder).setPadding(0, getActionBarSize() + tabHeight + mStatusHeight, 0, 0);

		SlidingTabLayout slidingTabLayout = (SlidingTabLayout) mainView.findViewById(R.id.sliding_tabs);
		slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
		slidingTabLayout.setDistributeEvenly(true);
		slidingTabLayout.setViewPager(mPager);

		ViewConfiguration vc = ViewConfiguration.get(getActivity());
		mSlop = vc.getScaledTouchSlop();
		mInterceptionLayout = (TouchInterceptionFrameLayout) mainView.findViewById(R.id.container);
		mInterceptionLayout.setScrollInterceptionListener(mInterceptionListener);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// respond to menu item selection
		int id = item.getItemId();

		boolean itemSelected = false;
		if (id == R.id.action_save) {
			// Save and share are handled by the page-0 fragment, which owns the loaded content.
			itemSelected = mPagerAdapter.getItemAt(0).onOptionsItemSelected(item);
		} else if(id == android.R.id.home){
			getActivity().getSupportFragmentManager().popBackStack();
			itemSelected = true;
		} else if (id == R.id.action_share_tab) {
			itemSelected = mPagerAdapter.getItemAt(0).onOptionsItemSelected(item);
		}else{
			itemSelected = super.onOptionsItemSelected(item);
		}

		return itemSelected;
	}

	/**
	 * Looks up the view with id scroll in the current page; in the image page that is its
	 * ObservableWebView.
	 */
	private Scrollable getCurrentScrollable() {
		Fragment fragment = getCurrentFragment();
		if (fragment == null) {
			return null;
		}
		View view = fragment.getView();
		if (view == null) {
			return null;
		}
		return (Scrollable) view.findViewById(R.id.scroll);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// Called back by the page's scroll view, which registers this fragment as its callbacks.
		// An upward gesture hides the toolbar only if it is fully shown, and a downward one shows
		// it only if it is fully hidden.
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

	private Fragment getCurrentFragment() {
		return mPagerAdapter.getItemAt(mPager.getCurrentItem());
	}

	private TouchInterceptionFrameLayout.TouchInterceptionListener mInterceptionListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {
		@Override
		public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
			// Moves mostly sideways and beyond the slop go to the pager, e.g. slop 16, diffX 30,
			// diffY 10, unless a vertical drag is already under way.
			if (!mScrolled && mSlop < Math.abs(diffX) && Math.abs(diffY) < Math.abs(diffX)) {
				// Horizontal scroll is maybe handled by ViewPager
				return false;
			}

			Scrollable scrollable = getCurrentScrollable();
			if (scrollable == null) {
				mScrolled = false;
				return false;
			}

			// Only records the scroll direction; the event is never intercepted
			int toolbarHeight = mToolbar.getHeight() - mStatusHeight;
			int translationY = (int) ViewHelper.getTranslationY(mInterceptionLayout);
			boolean scrollingDown = 0 < diffY;
			boolean scrollingUp = diffY < 0;
			System.out.println("diffY: "+diffY);
			System.out.println("translationY: "+translationY);
			if (scrollingUp) {
				// Up counts only while the toolbar is not yet fully hidden, and down only while it
				// is not fully shown. Either way the method returns false, so it only records
				// state.
				if (-translationY < toolbarHeight) {
					mScrolled = true;
					mLastScrollState = ScrollState.UP;
					return false;
				}
			} else if (scrollingDown) {
				if (-translationY > 0 ) {
					mScrolled = true;
					mLastScrollState = ScrollState.DOWN;
					return false;
				}
			}
			mScrolled = false;
			return false;
		}

		@Override
		public void onDownMotionEvent(MotionEvent ev) {
		}

		@Override
		public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
			// Follows the finger by diffY, clamped to [-(toolbar height - status height), 0].
			float translationY = ScrollUtils.getFloat(
					ViewHelper.getTranslationY(mInterceptionLayout) + diffY,
					-mToolbar.getHeight()+mStatusHeight,
					0);
			ViewHelper.setTranslationY(mInterceptionLayout, translationY);
			if (translationY < 0) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInterceptionLayout.getLayoutParams();
				// Growing the height by the upward offset keeps the container's bottom at the
				// screen's bottom, minus its top margin.
				lp.height = (int) (-translationY + getScreenHeight() - lp.topMargin);
				mInterceptionLayout.requestLayout();
			}
		}

		@Override
		public void onUpOrCancelMotionEvent(MotionEvent ev) {
			// On release, clears the drag flag and snaps the toolbar by the last recorded
			// direction.
			mScrolled = false;
			adjustToolbar(mLastScrollState);
		}
	};

	private void adjustToolbar(ScrollState scrollState) {
		int toolbarHeight = mToolbar.getHeight()+mStatusHeight;
		final Scrollable scrollView = getCurrentScrollable();
		// Nothing snaps when the current page has no scroll view. Otherwise DOWN shows the toolbar
		// and UP or null hides it.
		if (scrollView == null) {
			return;
		}
		int scrollY = scrollView.getCurrentScrollY();
		if (scrollState == ScrollState.DOWN) {
			showToolbar();
		} else{
			hideToolbar();
		}
	}

	private boolean toolbarIsShown() {
		return ViewHelper.getTranslationY(mInterceptionLayout) == 0;
	}

	private boolean toolbarIsHidden() {
		// Exact float comparison against the fully hidden offset, so a partially hidden toolbar
		// counts as neither shown nor hidden.
		return ViewHelper.getTranslationY(mInterceptionLayout) == -mToolbar.getHeight()+mStatusHeight;
	}

	private void showToolbar() {
		animateToolbar(0);
		// Children are made INVISIBLE rather than GONE on hide, so the toolbar keeps its layout
		// while off screen; here they are restored.
		for (int i = mToolbar.getChildCount() - 1; i >= 0; i--) {
			View child = mToolbar.getChildAt(i);
			child.setVisibility(View.VISIBLE);
		}
	}

	private void hideToolbar() {
		animateToolbar(-mToolbar.getHeight()+mStatusHeight);
		for (int i = mToolbar.getChildCount() - 1; i >= 0; i--) {
			View child = mToolbar.getChildAt(i);
			child.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Animates the container's translation to toY over 200ms, resizing it as it moves up. It does
	 * nothing when the container is already there.
	 */
	private void animateToolbar(final float toY) {
		float layoutTranslationY = ViewHelper.getTranslationY(mInterceptionLayout);
		if (layoutTranslationY != toY) {
			ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(mInterceptionLayout), toY).setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float translationY = (float) animation.getAnimatedValue();
					ViewHelper.setTranslationY(mInterceptionLayout, translationY);
					if (translationY < 0) {
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInterceptionLayout.getLayoutParams();
						lp.height = (int) (-translationY + getScreenHeight());
						mInterceptionLayout.requestLayout();
					}
				}
			});
			animator.start();
		}
	}

	private class NavigationAdapter extends CacheFragmentStatePagerAdapter {

		/**
		 * The two titles also fix the page count at 2.
		 */
		private final String[] TITLES = { getString(R.string.view_tab), getString(R.string.view_comments)};
		private int mScrollY;

		public NavigationAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setScrollY(int scrollY) {
			mScrollY = scrollY;
		}

		@Override
		protected Fragment createItem(int position) {
			Fragment f;
			switch (position) {
				case 0: {
					// Tab type 1: GTP file, 2: text tab, otherwise image tab
					int tabType = tab.getType();
					if(tabType == 1){
						f = new ViewGTPInfoFragment();
						((ViewGTPInfoFragment) f).setTab(tab);
					}else if(tabType == 2){
						f = new ViewTextTabFragment();
						((ViewTextTabFragment) f).setTab(tab);
					}else{
						f = new ViewImageTabFragment();
						((ViewImageTabFragment) f).setTab(tab);
					}
					break;
				}
				case 1:
					f = new CommentsFragment();
					((CommentsFragment) f).setTab(tab);
					break;
				default:
					f = new ViewTextTabFragment();
					break;
			}

			return f;
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}
	}
}
