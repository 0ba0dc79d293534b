/*
 * Shows and posts comments for one tab inside a parent fragment. setTab must be called before the
 * view is created; onCreateView then wires the views and, for a tab with a server id, fetches its
 * comments over HTTP. Both the fetch and a successful post store results in comments and
 * commentAdapter, then send a message to handler. The handler hides the progress view and, on
 * MSG_LOAD_DONE, attaches commentAdapter to the list. Posting sends the user id and token kept in
 * default shared preferences under gtpso_uid and gtpso_token.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvidex.guitartabsearch.AppConfig;
import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.entity.Comment;
import com.syvidex.guitartabsearch.entity.Tab;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.syvidex.guitartabsearch.ui.adapter.CommentAdapter;
import com.syvidex.guitartabsearch.util.HttpUtil;
import com.syvidex.guitartabsearch.util.ParseUtil;
import com.syvidex.guitartabsearch.util.TimeUtil;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.rockerhieu.emojicon.EmojiconEditText;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsFragment extends BaseFragment {
    private ObservableListView mScrollable;
    private ProgressView progressBar;

    /**
     * Message codes for handler; only MSG_LOAD_DONE changes the list, while the other two just
     * hide the progress view.
     */
    private static final int MSG_LOAD_DONE = 1;
    private static final int MSG_LOAD_FAILED = 2;
    private static final int MSG_NO_COMMENT = 3;
    private View mainView;
    private Tab tab;
    /**
     * Null until a fetch returns comments or the first post succeeds; both paths set this list
     * together with commentAdapter.
     */
    private ArrayList<Comment> comments;
    private CommentAdapter commentAdapter;
    private Button btnComment;
    private EmojiconEditText editCommentContent;

    /**
     * Must be called before onCreateView, which reads tab.getId() right away.
     */
    public void setTab(Tab tab) {
        this.tab = tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_comments, container, false);
        initViews();

        Log.d("TAG", "tabId is : " + tab.getId());
        // A null or empty id marks a tab with no server record, shown with the hint "Local Tabs",
        // so commenting is disabled and no fetch is made.
        if (tab.getId() == null || tab.getId().equals("")) {
            btnComment = (Button) this.mainView.findViewById(R.id.btn_comment);
            editCommentContent = (EmojiconEditText) this.mainView.findViewById(R.id.edit_comment_content);
            editCommentContent.setEnabled(false);
            editCommentContent.setHint("Local Tabs");
            btnComment.setEnabled(false);
        } else {
            initViews();
            fetchComments();
        }

        return mainView;
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        this.progressBar = (ProgressView) mainView.findViewById(R.id.progressComments);

        mScrollable = (ObservableListView) this.mainView.findViewById(R.id.scroll);
        btnComment = (Button) this.mainView.findViewById(R.id.btn_comment);
        editCommentContent = (EmojiconEditText) this.mainView.findViewById(R.id.edit_comment_content);

        // With no stored user id, the input and button are disabled and the hint asks the user to
        // log in; the click listener below is still attached.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("gtpso_uid", "").equals("")) {
            editCommentContent.setEnabled(false);
            editCommentContent.setHint(R.string.login_to_comment);
            btnComment.setEnabled(false);
        }

        // The fragment is expected to be nested: the parent's view supplies the container that
        // intercepts touches, and the parent gets scroll callbacks if it implements
        // ObservableScrollViewCallbacks.
        Fragment parentFragment = getParentFragment();
        ViewGroup viewGroup = (ViewGroup) parentFragment.getView();

        if (viewGroup != null) {
            mScrollable.setTouchInterceptionViewGroup((ViewGroup) viewGroup.findViewById(R.id.container));
            if (parentFragment instanceof ObservableScrollViewCallbacks) {
                mScrollable.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentFragment);
            }
        }

        // 评论按钮的点击事件
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of whitespace counts as empty and just shows a
                // toast.
                final String strComment = editCommentContent.getText().toString().trim();
                if (strComment.equals("")) {
                    Toast.makeText(getActivity(), R.string.comment_empty, Toast.LENGTH_LONG).show();
                } else {
                    final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    final String uid = sp.getString("gtpso_uid", "");
                    final String token = sp.getString("gtpso_token", "");

                    // Shown while the post is in flight; both callbacks hide it again.
                    progressBar.setVisibility(View.VISIBLE);

                    RequestParams requestParams = new RequestParams();
                    requestParams.put("uid", uid);
                    requestParams.put("token", token);
                    requestParams.put("tabid", tab.getId());
                    requestParams.put("comment", strComment);

                    System.out.println("comment: " + strComment);
                    HttpUtil.post(AppConfig.GTPSO_URL + "/index.php/Home/LoginService/commentTab", requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            // The response can arrive after the fragment is detached, when
                            // getActivity() is null, so it is dropped.
                            if (!isAdded()) return;
                            String response = new String(bytes);
                            System.out.println(response);

                            // The input is cleared on any HTTP success, even when the server's
                            // code reports a failure.
                            editCommentContent.setText("");
                            try {
                                JSONObject result = new JSONObject(response);
                                String code = result.getString("code");
                                String msg = result.getString("msg");
                                // The server signals success with code "1"; any other code only
                                // shows the server's msg.
                                if (code.equals("1")) {
                                    JSONObject commentObj = result.getJSONObject("comment");
                                    Comment comment = new Comment();
                                    comment.setContent(strComment);
                                    comment.setId(commentObj.getString("id"));
                                    comment.setUid(commentObj.getString("uid"));
                                    // post_time is in seconds and Date takes milliseconds, so
                                    // 1500000000 becomes 1500000000000.
                                    long date = commentObj.getLong("post_time") * 1000;
                                    comment.setPostTime(TimeUtil.format(new Date(date)));
                                    comment.setUsername(sp.getString("gtpso_username", ""));

                                    // No comments were loaded before, because the fetch found none
                                    // or never ran, so the first post creates the list and adapter
                                    // here.
                                    if (commentAdapter == null) {
                                        comments = new ArrayList<Comment>();
                                        commentAdapter = new CommentAdapter(getActivity(), comments);
                                    }
                                    comments.add(comment);

                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                    // MSG_LOAD_DONE makes handler set commentAdapter on the list
                                    // again.
                                    handler.sendEmptyMessage(MSG_LOAD_DONE);
                                } else {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                // A body that is not JSON, or that lacks code, msg or the comment
                                // fields, ends up here.
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), R.string.server_return_error, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }

                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            if (!isAdded()) return;
                            if (bytes != null) {
                                System.out.println(new String(bytes));
                            }
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.net_work_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取评论
     */
    private void fetchComments() {
        // The tab id is appended to the query string as it is.
        HttpUtil.get(AppConfig.GTPSO_URL+"/index.php/Home/LoginService/getComments?tabid="+tab.getId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isAdded()) {
                    String response = new String(bytes);
                    System.out.println(response);

                    comments = ParseUtil.parseComments(response);
                    // A null or empty parse result leaves commentAdapter as it was and sends
                    // MSG_NO_COMMENT.
                    if (comments != null && comments.size() != 0) {
                        commentAdapter = new CommentAdapter(getActivity(), comments);
                        handler.sendEmptyMessage(MSG_LOAD_DONE);
                    } else {
                        handler.sendEmptyMessage(MSG_NO_COMMENT);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isAdded()) {
                    // Besides the local message, MainActivity's handler gets an empty message with
                    // what 0, so the host activity must be a MainActivity.
                    handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    ((MainActivity) getActivity()).handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, it is bound to the Looper of the thread that creates
     * the fragment and handles messages there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message hides the progress view, whatever its code.
            progressBar.setVisibility(View.GONE);
            if (msg.what == MSG_LOAD_DONE) {
                if (commentAdapter != null) {
                    mScrollable.setAdapter(commentAdapter);
                }
            } else if (msg.what == MSG_LOAD_FAILED) {

            } else if (msg.what == MSG_NO_COMMENT) {

            }
        }
    };

}
