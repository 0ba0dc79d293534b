/*
 * Shows the details of one Tab and lets the user download it, open it in TabPlayerActivity or
 * share a link to it. setTab must be called before the view is created, because initViews reads
 * the tab's fields and URL. Both buttons first GET tab.getUrl(), and its trimmed response body
 * becomes the file address. Download saves the file under GuitarTabSearch on external storage;
 * open saves a temporary copy and launches the player. MainActivity's handler receives numbered
 * messages around these steps, and this fragment's own handler closes the loading dialog on the
 * main thread.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvidex.guitartabsearch.AppConfig;
import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.entity.Tab;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.syvidex.guitartabsearch.ui.activity.TabPlayerActivity;
import com.syvidex.guitartabsearch.util.CommonUtil;
import com.syvidex.guitartabsearch.util.DownloadUtil;
import com.syvidex.guitartabsearch.util.HttpUtil;
import com.syvidex.guitartabsearch.util.MyURLEncoder;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Button;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class ViewGTPInfoFragment extends BaseFragment {
    /**
     * The only message this fragment's handler acts on.
     */
    private static final int MSG_DISMISS_DIALOG = 0;
    private View mainView;
    //To display below info
    private TextView textSong;
    private TextView textArtist;
    private TextView textDownloadCount;
    private TextView textUploadTime;
    //Buttons
    private Button btnDownload;
    private Button btnOpen;
    private Dialog mDialog;

    /**
     * Supplied through setTab; every view, share and button path reads from it.
     */
    private Tab tab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rs = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home pops the activity's support fragment back stack.
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.action_share_tab) {
            // The share text is the two prompt strings followed by the tab's viewTab link on the
            // server, identified by tab id.
            String content = getString(R.string.share_from_gtpso) + " " + getString(R.string.click_to_view_tab) + AppConfig.GTPSO_URL +
                    "/index.php/home/index/viewTab?id=" + tab.getId();
            UMImage image = new UMImage(getActivity(), R.mipmap.ic_launcher);
            String title = tab.getName();
            String url = AppConfig.GTPSO_URL + "/index.php/home/index/viewTab?id=" + tab.getId();
            Log.d("tset", "share GTP");
            // Opens the share panel for the platforms in MainActivity.displaylist, with the app
            // icon as the image.
            new ShareAction(getActivity()).setDisplayList(MainActivity.displaylist)
                    .withText(content)
                    .withTitle(title)
                    .withTargetUrl(url)
                    .withMedia(image)
                    .open();
        } else
            rs = super.onOptionsItemSelected(item);

        return rs;
    }

    public void setTab(Tab tab) {
        this.tab = tab;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_view_gtpinfo, container, false);

        initViews();

        return mainView;
    }

    private void initViews() {
        textSong = (TextView) mainView.findViewById(R.id.gtp_name);
        textArtist = (TextView) mainView.findViewById(R.id.gtp_artist);
        textDownloadCount = (TextView) mainView.findViewById(R.id.gtp_download_count);
        textUploadTime = (TextView) mainView.findViewById(R.id.gtp_upload_date);
        btnDownload = (Button) mainView.findViewById(R.id.btn_download_gtp);
        btnOpen = (Button) mainView.findViewById(R.id.btn_open_gtp);

        //add listeners
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Download gtp file
                MainActivity.getInstance().handler.sendEmptyMessage(3);
                HttpUtil.get(tab.getUrl(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        final String url = new String(responseBody).trim();
                        if (url != null && !url.equals("") && HttpUtil.isNetworkConnected(getActivity())) {
                            //encode
                            try {
                                final String furl = "http://" + MyURLEncoder.formatUrl(url);
                                // The file transfer runs on a new thread, off the main thread, and
                                // DownloadUtil is given MainActivity as its context.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadUtil.downloadFile(furl,
                                                Environment.getExternalStorageDirectory().getAbsolutePath() + "/GuitarTabSearch",
                                                tab,
                                                MainActivity.getInstance());
                                    }
                                }).start();
                            } catch (Exception e) {
                                // Only logs the error; no handler message is sent when formatUrl
                                // throws.
                                e.printStackTrace();
                            }
                        } else {
                            //Cancel Dialog
                            MainActivity.getInstance().handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        //Cancel Dialog
                        MainActivity.getInstance().handler.sendEmptyMessage(0);
                    }
                });
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show Dialog
                mDialog = new com.rey.material.app.Dialog(getActivity());
                // Cancelable loading dialog that stays up until a MSG_DISMISS_DIALOG message is
                // handled.
                mDialog.applyStyle(R.style.SimpleDialogLight)
                        .contentView(R.layout.dialog_load)
                        .cancelable(true)
                        .show();
                //Start background thread
                HttpUtil.get(tab.getUrl(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        final String url = new String(responseBody).trim();
                        if (url != null && !url.equals("") && HttpUtil.isNetworkConnected(getActivity())) {
                            //encode
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String furl = "http://" + MyURLEncoder.formatUrl(url);
                                        // Runs on the worker thread, so the dialog is dismissed by
                                        // posting to handler instead of being touched directly.
                                        File saveFile = DownloadUtil.downloadTempFile(furl, tab, getActivity());
                                        //Cancel Dialog
                                        handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                                        //Play it
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        Uri uri = Uri.fromFile(saveFile);
                                        // The MIME type is a wildcard major type with the file's
                                        // ending as subtype; setClass sends the intent explicitly
                                        // to TabPlayerActivity.
                                        intent.setDataAndType(uri, "*/" + CommonUtil.getEndFix(saveFile.getAbsolutePath()));
                                        intent.setClass(getActivity(), TabPlayerActivity.class);
                                        // Started through MainActivity's static instance.
                                        MainActivity.getInstance().startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Dismisses the dialog on any failure in this thread,
                                        // including download and URL formatting errors.
                                        handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    }
                                }
                            }).start();
                        } else {
                            //Cancel Dialog
                            MainActivity.getInstance().handler.sendEmptyMessage(0);
                            // Sends both MainActivity's message 0 and this fragment's own dismiss
                            // message.
                            handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        //Cancel Dialog
                        MainActivity.getInstance().handler.sendEmptyMessage(0);
                        handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                    }
                });
            }
        });

        //Show info
        textSong.append(tab.getName());
        // append keeps any label text the layout already holds in front of each value.
        textArtist.append(tab.getArtist());
        textDownloadCount.append(tab.getDownloadCount());
        textUploadTime.append(tab.getUploadTime());
    }

    /**
     * Created with the fragment on the main thread, so handleMessage runs there and may touch
     * mDialog. mDialog is set only by the open button, which is the only code that sends
     * MSG_DISMISS_DIALOG.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_DIALOG:
                    //Dismiss dialog
                    mDialog.dismiss();
                    break;
            }
        }
    };
}
