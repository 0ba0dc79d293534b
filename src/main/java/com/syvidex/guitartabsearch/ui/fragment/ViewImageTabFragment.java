/*
 * Shows a tab made of images in a web view by building one HTML string of img tags and handing it
 * to the handler, which loads it. For an online tab the image list comes from an HTTP response.
 * For a saved tab it comes from a file or folder on disk. The same imgUrls array then drives the
 * save action, which downloads to external storage, and the share action, which uses the first
 * image. setTab must run before onCreateView, because fetchImages branches on the tabSource it
 * sets.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvidex.guitartabsearch.AppConfig;
import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.entity.Tab;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.syvidex.guitartabsearch.util.DBUtil;
import com.syvidex.guitartabsearch.util.DownloadUtil;
import com.syvidex.guitartabsearch.util.HttpUtil;
import com.rey.material.widget.ProgressView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Arrays;

public class ViewImageTabFragment extends BaseFragment {

	private SharedPreferences sp;

	private ObservableWebView webView;

	private ProgressView progressBar;

	private Tab tab;

	// 1: online tab, 2: locally saved tab
	private int tabSource;

	/**
	 * HTML the handler loads. It is set to exactly the load_error string when fetching fails, and
	 * both the handler and the save action compare against that string.
	 */
	private String imgHtmlData = "";

	/**
	 * Stays null until fetchImages fills it, so the save and share actions treat null as "not
	 * loaded yet". It holds full http URLs (possibly with a thumbnail suffix) for online tabs and
	 * file paths for saved ones.
	 */
	private String[] imgUrls;

	private View mainView;

	private int mStatusHeight;

	/**
	 * Ignores msg.what. Zoom and wide-viewport fitting are enabled only when real images arrived,
	 * not the error text, and the progress bar is hidden either way.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!imgHtmlData.equals(getString(R.string.load_error))) {
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
				webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
			}
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			webView.loadDataWithBaseURL(null, imgHtmlData, "text/html", "utf-8",
					null);

			progressBar.setVisibility(View.GONE);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// FLAG_KEEP_SCREEN_ON was set on the activity's window in initViews, so it must be cleared
		// here or it would outlive this fragment.
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_save) {
			if (imgUrls != null) {
				// Downloading happens only when images actually loaded and the network is up;
				// otherwise the activity's handler gets message 0 instead.
				if (imgHtmlData.equals(getString(R.string.load_error))
						|| !HttpUtil.isNetworkConnected(getActivity())) {
					((MainActivity) getActivity()).handler.sendEmptyMessage(0);
				} else {
					MainActivity.getInstance().handler.sendEmptyMessage(3);
					// Target is <external storage>/GuitarTabSearch/<artist - name>, so "AC/DC -
					// Back" becomes the folder "AC_DC - Back".
					DownloadUtil.downloadFiles(imgUrls, Environment.getExternalStorageDirectory().getAbsolutePath() + "/GuitarTabSearch/" + toFolderName(tab.getArtist() + " - " + tab.getName()), tab, (MainActivity) getActivity());
				}
			} else {
				Toast.makeText(getActivity(), R.string.load_not_done, Toast.LENGTH_SHORT).show();
			}
		} else if (id == android.R.id.home) {
			getActivity().getSupportFragmentManager().popBackStack();
		} else if (id == R.id.action_share_tab) {
			if (imgUrls != null) {
				String shareContent;
				String shareTitle;
				UMImage shareImg;
				String shareUrl;

				// Online tabs link to the site's viewTab page by the tab's own id and share the
				// first remote image URL.
				if (tabSource == 1) {
					shareContent = getString(R.string.share_from_gtpso) + " " + getString(R.string.click_to_view_tab) + AppConfig.GTPSO_URL + "/index.php/" + "home/index/viewTab?id=" + tab.getId();
					shareTitle = tab.getName();
					shareImg = new UMImage(getActivity(), imgUrls[0]);    //网络图片
					shareUrl = AppConfig.GTPSO_URL + "/index.php/" + "home/index/viewTab?id=" + tab.getId();

					new ShareAction(getActivity()).setDisplayList(MainActivity.displaylist)
							.withText(shareContent)
							.withTitle(shareTitle)
							.withTargetUrl(shareUrl)
							.withMedia(shareImg)
							.open();
				} else {
					// Saved tabs look up the site id stored in the database and decode the first
					// image file into a bitmap. Without a site id, the text and link point to the
					// site's root instead of a tab page.
					String siteTabId = DBUtil.getInstance(getActivity()).getTabSiteId(tab.getId());
					shareTitle = tab.getName();
					String imgPath = imgUrls[0];
					Bitmap bm = BitmapFactory.decodeFile(imgPath);
					shareImg = new UMImage(getActivity(), bm);

					if (siteTabId != null && !siteTabId.equals("")) {
						shareContent = getString(R.string.share_from_gtpso) + " "+getString(R.string.click_to_view_tab)+AppConfig.GTPSO_URL + "/index.php/" + "home/index/viewTab?id=" + siteTabId;
						shareUrl = AppConfig.GTPSO_URL + "/index.php/" + "home/index/viewTab?id=" + siteTabId;
					}else {
						shareContent = getString(R.string.share_from_gtpso) + " " + AppConfig.GTPSO_URL + getString(R.string.download_app_for_more_tabs);
						shareUrl = AppConfig.GTPSO_URL;
					}

					new ShareAction(getActivity()).setDisplayList(MainActivity.displaylist)
							.withText(shareContent)
							.withTitle(shareTitle)
							.withTargetUrl(shareUrl)
							.withMedia(shareImg)
							.open();
				}
			}
		}else{
			return super.onOptionsItemSelected(item);
		}

		// Save, home and share all report the item as handled, even when share did nothing because
		// imgUrls is still null.
		return true;
	}

	/**
	 * Replacing both separators keeps an artist or tab name from creating nested folders.
	 */
	private static String toFolderName(String name) {
		return name.replace('/', '_').replace('\\', '_');
	}

	public void setTab(Tab tab) {
		this.tab = tab;
		// Any URL starting with "http", including "https", counts as an online tab; everything
		// else is treated as a local path.
		if (tab.getUrl().startsWith("http")) {
			tabSource = 1;
		} else {
			tabSource = 2;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_view_image_tab, container, false);
		initViews();
		// Must follow initViews, because the handler this triggers uses webView and progressBar
		// assigned there.
		fetchImages();
		return mainView;
	}

	public void initViews() {
		progressBar = (ProgressView) mainView.findViewById(R.id.progressImageTab);
		webView = (ObservableWebView) mainView.findViewById(R.id.scroll);
		// Placeholder text shown until the handler replaces it with the images or the error.
		webView.loadDataWithBaseURL(null, getString(R.string.loading), "text/html", "utf-8", null);

		Fragment parentFragment = getParentFragment();
		System.out.println("parent: " + parentFragment);
		if (parentFragment != null) {
			ViewGroup parentView = (ViewGroup) parentFragment.getView();
			if (parentView != null) {
				// Let the parent's container receive the web view's touch events
				// and scroll callbacks so it can move its toolbar.
				ViewGroup interceptionLayout = (ViewGroup) parentView
						.findViewById(R.id.container);
				webView.setTouchInterceptionViewGroup(interceptionLayout);

				// Scroll callbacks are attached only when the parent implements them; touch
				// interception is set up regardless.
				if (parentFragment instanceof ObservableScrollViewCallbacks) {
					webView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentFragment);
				}
			}
		}


		WebSettings settings = webView.getSettings();
		// With LOAD_DEFAULT, cached resources are used when valid and fetched from the network
		// otherwise.
		settings.setAppCacheEnabled(true);  // 开启缓存
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Keep the screen on while viewing, if enabled in the settings
		if (MainActivity.getInstance().getDefaultSharedPreferences().getBoolean("checkbox_wake_lock", true)) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void fetchImages() {
		// Reset so a repeated call doesn't append tags to the previous result.
		imgHtmlData = "";
		if (tabSource == 1) {
			sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// "100" means full size; any other value adds a thumbnail query at that percentage,
			// e.g. "50" appends "?imageMogr2/thumbnail/!50p".
			final String scale = sp.getString("list_img_scale", "100");
			HttpUtil.get(tab.getUrl(), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// The response can arrive after the fragment is detached, where getString
					// would fail, so the result is dropped then.
					if (isAdded()) {
						String urls = new String(responseBody);
						if (!(urls == null || urls.equals(""))) {
							// Response is "host/" followed by '|'-separated image paths
							String mainUrl = "http://" + urls.substring(0, urls.indexOf("/") + 1);
							urls = urls.substring(urls.indexOf("/") + 1);
							String[] subs = urls.split("\\|");
							imgUrls = new String[subs.length];
							if (!scale.equals("100")) {
								for (int i = 0; i < subs.length; i++) {
									imgUrls[i] = mainUrl + subs[i] + "?imageMogr2/thumbnail/!" + scale + "p";
									imgHtmlData += "<img src=\"" + imgUrls[i] + "\" alt=\"img" + i + "\"/>\n";
								}
							} else {
								for (int i = 0; i < subs.length; i++) {
									imgUrls[i] = mainUrl + subs[i];
									imgHtmlData += "<img src=\"" + imgUrls[i] + "\" alt=\"img" + i + "\"/>\n";
								}
							}
						} else {
							imgHtmlData = getString(R.string.load_error);
						}

						// The handler ignores what, so 1 here only triggers the load.
						handler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if (isAdded()) {
						imgHtmlData = getString(R.string.load_error);
						handler.sendEmptyMessage(1);
					}
				}
			});
		} else {
			String path = tab.getUrl();
			File file = new File(path);
			// A folder's files are sorted by name so pages appear in order. The sort is lexical,
			// so "10.png" comes before "2.png".
			if (file.isDirectory()) {
				String[] imgPath = file.list();
				Arrays.sort(imgPath);
				imgUrls = new String[imgPath.length];

				for (int i = 0; i < imgPath.length; i++) {
					imgUrls[i] = path + "/" + imgPath[i];
					imgHtmlData += "<img src=\"file://" + path + "/" + imgPath[i] + "\"/>";
				}
			} else {
				// A plain file is shown as a single image.
				imgUrls = new String[]{path};
				imgHtmlData = "<img src=\"file://" + path + "\">";
			}

			// Local loading is synchronous but still goes through the handler, so both sources
			// share one display path.
			handler.sendEmptyMessage(1);
		}
	}
}
