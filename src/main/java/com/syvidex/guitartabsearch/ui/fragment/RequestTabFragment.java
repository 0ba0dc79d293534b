/*
 * Shows a form for asking the service for a tab by song and artist, and posts it through HttpUtil.
 * Callers may preset the song and artist with the setters before the view is built, and initViews
 * copies them into the fields. The send button checks the input and remembers what it sends in
 * artistName, tabName and extraMsg, so an identical repeat is refused. It resets itself when the
 * asynchronous reply arrives. initViews also pads the toolbar below the status bar, pushes the
 * content under it and hands the toolbar to the host MainActivity's handler.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvidex.guitartabsearch.AppConfig;
import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.syvidex.guitartabsearch.util.HttpUtil;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;

public class RequestTabFragment extends BaseFragment {
    private View mainView;

    private EditText etArtist, etTabName, etMsg;
    private Button btnSend;

    /**
     * Hold the values of the last send attempt, or the presets from the setters; the click handler
     * compares the fields against them to refuse a repeat send. extraMsg starts null, so the first
     * send is never refused as a repeat.
     */
    private String artistName, tabName, extraMsg;

    private boolean isSent;

    private LinearLayout requestTabContentLayout;

    /**
     * Takes effect in the form only if called before onCreateView, which copies the value into the
     * song field.
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    private Toolbar mToolbar;
    /**
     * Status bar height in pixels, set in initViews on KitKat and later; it stays 0 on older
     * versions.
     */
    private int mStatusHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button leaves this screen by popping the back stack.
        if (id == android.R.id.home) {
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_request_tab, container, false);
        initViews();
        return mainView;
    }

    private void initViews() {
        mToolbar = (Toolbar) mainView.findViewById(R.id.include_toolbar);
        mToolbar.setTitle(R.string.request_tab);

        requestTabContentLayout = (LinearLayout) mainView.findViewById(R.id.request_tab_content);
        etArtist = (EditText) mainView.findViewById(R.id.et_artist_name);
        etTabName = (EditText) mainView.findViewById(R.id.et_tab_name);
        // Preset values from the setters prefill the fields; null leaves them empty.
        if (artistName != null) etArtist.setText(artistName);
        if (tabName != null) etTabName.setText(tabName);

        etMsg = (EditText) mainView.findViewById(R.id.et_extra_msg);

        btnSend = (Button) mainView.findViewById(R.id.btn_send_request_tab);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newTabName, newArtistName, newExtraMsg;
                newTabName = etTabName.getText().toString();
                newArtistName = etArtist.getText().toString();

                newExtraMsg = etMsg.getText().toString();

                // Only a fully empty song or artist is refused; spaces count as input.
                if (newTabName.equals("") || newArtistName.equals("")) {
                    Toast.makeText(getActivity(), R.string.song_artist_required, Toast.LENGTH_SHORT).show();
                } else if (newTabName.equals(tabName) && newArtistName.equals(artistName) && newExtraMsg.equals(extraMsg)) {
                    // Reached when all three fields equal the last sent values, so an unchanged
                    // request is not posted twice.
                    Toast.makeText(getActivity(), R.string.already_sent, Toast.LENGTH_SHORT).show();
                } else {
                    // The button stays disabled until one of the callbacks below runs, so a second
                    // request cannot start while one is pending.
                    btnSend.setEnabled(false);
                    btnSend.setText(R.string.sending);

                    // Stored before the reply arrives, so after a successful send a click with the
                    // same input hits the duplicate check.
                    tabName = newTabName;
                    artistName = newArtistName;
                    extraMsg = newExtraMsg;

                    RequestParams params = new RequestParams();
                    params.put("artist", artistName);
                    params.put("song", tabName);
                    params.put("msg", extraMsg);
                    HttpUtil.post(AppConfig.GTPSO_URL + "/index.php/Home/QueryService/requestTab", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // The reply may arrive after the fragment has left its activity; then
                            // no view is touched.
                            if (getActivity() == null) return;
                            btnSend.setEnabled(true);
                            btnSend.setText(R.string.send);
                            // The service answers with the body "1" for an accepted request; any
                            // other body is shown as a failure.
                            if (new String(responseBody).equals("1")) {
                                Toast.makeText(getActivity(), R.string.send_succeed, Toast.LENGTH_SHORT).show();
                            } else {
                                // Clearing extraMsg makes the duplicate check fail, since no
                                // string equals null, so the same input can be sent again.
                                extraMsg = null;
                                Toast.makeText(getActivity(), R.string.send_failed, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            if (getActivity() == null) return;
                            // As in onSuccess, clearing extraMsg lets the user retry with
                            // unchanged input.
                            extraMsg = null;
                            btnSend.setEnabled(true);
                            btnSend.setText(R.string.send);
                            Toast.makeText(getActivity(), R.string.send_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // Below KitKat this block is skipped and mStatusHeight stays 0, so the toolbar gets no top
        // padding.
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
                // Fallback of 25 dp converted to pixels and rounded up, e.g. density 1.5 gives
                // ceil(37.5) = 38 px.
                int STATUS_BAR_HEIGHT = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
                mStatusHeight = STATUS_BAR_HEIGHT;
                mToolbar.setPadding(0, STATUS_BAR_HEIGHT, 0, 0);
                e.printStackTrace();
            }
        }
        // Places the content below the padded toolbar: top margin = status bar height +
        // getActionBarSize(), e.g. 38 + 112 = 150 px. The cast requires the content's parent to be
        // a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) requestTabContentLayout.getLayoutParams();
        lp.setMargins(0, mStatusHeight + getActionBarSize(), 0, 0);
        // Hands the toolbar to MainActivity's handler with code 1; the cast requires the host
        // activity to be a MainActivity.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = mToolbar;
        // Raises the toolbar in its parent's drawing order so it stays above its sibling views.
        mToolbar.bringToFront();
        ((MainActivity) getActivity()).handler.sendMessage(msg);
    }
}
