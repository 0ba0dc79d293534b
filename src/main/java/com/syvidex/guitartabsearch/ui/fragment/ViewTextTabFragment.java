/*
 * Shows one guitar tab as plain text, loaded either over HTTP or from a local file, and offers
 * actions to save it, share it, or go back. Before the view is created, setTab must be called: it
 * stores the tab and picks the source, and onCreateView then calls initViews and fetchTextTab.
 * Both load paths store the text in textTabContent and post MSG_LOAD_DONE to the fragment's own
 * handler, which hides the progress bar and shows the text. Failures replace the text with the
 * load_error string and, on network paths, also send message 0 to MainActivity's handler.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvidex.guitartabsearch.AppConfig;
import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.entity.Tab;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.syvidex.guitartabsearch.util.CommonUtil;
import com.syvidex.guitartabsearch.util.DBUtil;
import com.syvidex.guitartabsearch.util.DownloadUtil;
import com.syvidex.guitartabsearch.util.HttpUtil;
import com.rey.material.widget.ProgressView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;

public class ViewTextTabFragment extends BaseFragment {

    private View mainView;
    private ProgressView progressBar;
    private TextView textViewTab;
    private String textTabContent;
    private Tab tab;
    private ObservableScrollView mScrollable;
    /**
     * Set only by setTab; if setTab is never called it stays 0, fetchTextTab loads nothing and the
     * progress bar stays visible.
     */
    private int tabSource;  //1从网络下，2从本地读
    private static final int MSG_LOAD_DONE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the keep-screen-on window flag so the screen can time out again once this view is
        // gone.
        this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        if (id == R.id.action_save) {
            // Saving is refused when the shown text is the load_error placeholder or there is no
            // network, even for a tab read from a local file; MainActivity is told with message 0
            // instead.
            if ((textTabContent != null && textTabContent.equals(getString(R.string.load_error))) || !HttpUtil.isNetworkConnected(getActivity())) {
                ((MainActivity) getActivity()).handler.sendEmptyMessage(0);
            } else{
                // A null or empty textTabContent means loading has not finished, so the user gets
                // a toast rather than an empty file.
                if (textTabContent!=null && !textTabContent.equals("")) {
                    DownloadUtil.saveText(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GuitarTabSearch", textTabContent, tab, (MainActivity) this.getActivity());
                } else {
                    Toast.makeText(getActivity(), R.string.load_not_done, Toast.LENGTH_SHORT).show();
                }
            }
            result = true;
        } else if (id == android.R.id.home) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
            result = true;
        } else if (id == R.id.action_share_tab) {
            // A downloaded tab is linked by its own id on the site, while a saved local tab needs
            // its site id looked up first.
            if (tabSource==1) {
                String text = textTabContent;
                UMImage image = new UMImage(getActivity(), R.mipmap.ic_launcher);
                String title = tab.getName() + " " + getString(R.string.share_from_gtpso);
                String targetUrl = AppConfig.GTPSO_URL+"/index.php/home/index/viewTab?id="+tab.getId();
                new ShareAction(getActivity()).setDisplayList(MainActivity.displaylist)
                        .withText(text)
                        .withTitle(title)
                        .withTargetUrl(targetUrl)
                        .withMedia(image)
                        .open();
            } else{
                // tab.getId() is used here as the local row's _id key, and the lookup returns the
                // site id stored with it.
                String siteTabId = DBUtil.getInstance(getActivity()).getTabSiteId(tab.getId());
                String title = tab.getName() + " " + getString(R.string.share_from_gtpso);
                UMImage image = new UMImage(getActivity(), R.mipmap.ic_launcher);
                String text = textTabContent;
                String targetUrl;
                // Without a stored site id the share falls back to the site's root URL.
                if (siteTabId!=null && !siteTabId.equals("")){
                    targetUrl = AppConfig.GTPSO_URL+"/index.php/home/index/viewTab?id="+siteTabId;
                } else{
                    targetUrl = AppConfig.GTPSO_URL;
                }
                new ShareAction(getActivity()).setDisplayList(MainActivity.displaylist)
                        .withText(text)
                        .withTitle(title)
                        .withTargetUrl(targetUrl)
                        .withMedia(image)
                        .open();
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_view_text_tab, container, false);
        initViews();
        // The load starts only after initViews, because the handler writes into progressBar and
        // textViewTab.
        fetchTextTab();
        return mainView;
    }

    public void initViews(){
        textViewTab = (TextView) mainView.findViewById(R.id.text_view_text_tab);
        progressBar = (ProgressView) mainView.findViewById(R.id.progressTextTab);
        mScrollable = (ObservableScrollView) mainView.findViewById(R.id.scroll);
        Fragment parentFragment = getParentFragment();
        System.out.println("parent: "+parentFragment);
        // The parent fragment's view supplies the container that takes over touches and, when the
        // parent implements ObservableScrollViewCallbacks, receives this view's scroll events.
        ViewGroup parentView = (ViewGroup)(parentFragment).getView();
        if (parentView!=null){
            // Let the parent's container intercept touches passed through
            mScrollable.setTouchInterceptionViewGroup((ViewGroup) parentView.findViewById(R.id.container));
            if (parentFragment instanceof ObservableScrollViewCallbacks) {
                // Scroll events of child will be passed to parent's callbacks
                mScrollable.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentFragment);
            }
        }
        textViewTab.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setTab(Tab tab) {
        this.tab = tab;
        // Any URL starting with "http", including "https", counts as remote; anything else is read
        // as a local file path.
        if (tab.getUrl().startsWith("http")) {
            tabSource = 1;
        } else{
            tabSource = 2;
        }
    }

    /**
     * Both branches post MSG_LOAD_DONE instead of touching views directly, so the update runs
     * later from the message queue. For the local file branch, this is after onCreateView has
     * returned.
     */
    private void fetchTextTab(){
        if (tabSource==1) {
            HttpUtil.get(tab.getUrl(), new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Skips the update once the fragment is detached, because getString and
                    // getActivity need an attached fragment.
                    if (ViewTextTabFragment.this.isAdded()) {
                        // Decodes the body with the platform default charset. An empty body is
                        // treated the same as a failed request.
                        textTabContent = new String(responseBody);
                        if (textTabContent == null || textTabContent.equals("")){
                            textTabContent = getString(R.string.load_error);
                            handler.sendEmptyMessage(MSG_LOAD_DONE);
                            ((MainActivity) getActivity()).handler.sendEmptyMessage(0);
                        } else{
                            handler.sendEmptyMessage(MSG_LOAD_DONE);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (ViewTextTabFragment.this.isAdded()) {
                        textTabContent = getString(R.string.load_error);
                        handler.sendEmptyMessage(MSG_LOAD_DONE);
                        ((MainActivity) getActivity()).handler.sendEmptyMessage(0);
                    }
                }
            });
        } else if (tabSource==2){
            try {
                textTabContent = CommonUtil.readTxt(new File(tab.getUrl()));
                handler.sendEmptyMessage(MSG_LOAD_DONE);
            } catch (IOException e) {
                e.printStackTrace();
                textTabContent = getString(R.string.load_error);
                handler.sendEmptyMessage(MSG_LOAD_DONE);
            }
        }
    }

    /**
     * The handler is created with the fragment, so it uses the Looper of the thread that builds
     * the fragment, and messages are handled there.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DONE:
                    progressBar.setVisibility(View.GONE);
                    textViewTab.setText(textTabContent);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
