/*
 * Shows a feedback conversation through the Umeng feedback library. onCreate gets the default
 * conversation and wraps it in a ReplyAdapter; onCreateView binds that adapter and syncs with the
 * server. Sending, pull-to-refresh and the first load each call sync, whose developer-reply
 * callback stops the refresh spinner, refreshes the list and scrolls to its end. initViews also
 * pads the toolbar below the status bar and hands the toolbar to MainActivity's handler.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.syvidex.guitartabsearch.ui.adapter.ReplyAdapter;
import com.rey.material.widget.Button;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.lang.reflect.Field;
import java.util.List;

public class FeedbackFragment extends BaseFragment {

    private Conversation mComversation;
    private View mainView;
    /**
     * Status bar height in pixels; stays 0 below KitKat, and is added to the refresh layout's top
     * margin.
     */
    private int mStatusHeight;
    private EditText inputEdit;
    private Button sendBtn;

    private ListView mListView;
    private Toolbar mToolbar;
    private ReplyAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComversation = new FeedbackAgent(getActivity()).getDefaultConversation();
        adapter = new ReplyAdapter(getActivity(), mComversation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_feedback, container, false);
        initViews();

        mListView.setAdapter(adapter);
        sync();
        return mainView;
    }

    private void sync() {
        // onSendUserReply is left empty, so only the developer-reply callback updates the screen.
        mComversation.sync(new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> list) {

            }

            @Override
            public void onReceiveDevReply(List<Reply> list) {
                // Runs after each sync, including one started by pull-to-refresh, so this is where
                // the spinner stops.
                mSwipeRefreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    private void scrollToBottom() {
        if (adapter.getCount() > 0) {
            // Scrolls toward adapter.getCount(), the position just past the last reply.
            mListView.smoothScrollToPosition(adapter.getCount());
        }
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        mToolbar = (Toolbar) mainView.findViewById(R.id.include_toolbar);
        mListView = (ListView) mainView.findViewById(R.id.fb_reply_list);
        sendBtn = (Button) mainView.findViewById(R.id.fb_send_btn);
        inputEdit = (EditText) mainView.findViewById(R.id.fb_send_content);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.fb_reply_refresh);

        mToolbar.setTitle(R.string.feedback);

        if (mToolbar != null) {
            // From KitKat on, the toolbar gets top padding equal to the status bar height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // Reads the platform's internal status_bar_height dimension id by reflection,
                    // then resolves it to pixels with getDimensionPixelSize.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    int statusBarHeight = getResources().getDimensionPixelSize(x);
                    mStatusHeight = statusBarHeight;
                    mToolbar.setPadding(0, statusBarHeight, 0, 0);
                } catch (Exception e) {
                    // Fallback when the reflection fails: 25 dp rounded up, so density 2.0 gives
                    // 50 px and 1.5 gives 38 (37.5 rounded up).
                    int STATUS_BAR_HEIGHT = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
                    mStatusHeight = STATUS_BAR_HEIGHT;
                    mToolbar.setPadding(0, STATUS_BAR_HEIGHT, 0, 0);
                    e.printStackTrace();
                }
            }
        }

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = inputEdit.getText().toString();
                // The text is read before the field is cleared, so the check below still sees what
                // was typed.
                inputEdit.getEditableText().clear();
                // Empty content sends nothing; otherwise the reply is added locally, shown at
                // once, and sent to the server by sync.
                if (!TextUtils.isEmpty(content)) {
                    mComversation.addUserReply(content);
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                    sync();
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sync();
            }
        });

        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
        // Pushes the refresh layout down by status bar plus action bar height, for example 50 +
        // 112 = 162 px; this needs the layout's parent to be a FrameLayout.
        lp1.setMargins(0, mStatusHeight + getActionBarSize(), 0, 0);

        Message msg = new Message();
        msg.what = 1;
        // A message with what 1 carries the toolbar to MainActivity's handler, so the host
        // activity must be a MainActivity.
        msg.obj = mToolbar;
        ((MainActivity)getActivity()).handler.sendMessage(msg);
    }

}
