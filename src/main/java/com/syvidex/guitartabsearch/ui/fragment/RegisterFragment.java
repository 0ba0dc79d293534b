/*
 * Registration screen: it checks the username, email, password and confirmation locally, then
 * posts them to the server's register endpoint while a non-cancelable loading dialog is shown. On
 * a response with code "1" it stores uid, token and username in the default SharedPreferences,
 * notifies MainActivity through its handler and empties the back stack. Other responses show the
 * server's message or an error toast. initViews also pads the toolbar for the status bar, pushes
 * the form below the toolbar and passes the toolbar to MainActivity.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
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
import com.rey.material.app.Dialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment {
  private View mainView;
  private Toolbar mToolbar;
  private int mStatusHeight;
  private LinearLayout mainLayout;
  private Button btnRegister;
  private EditText email;
  private EditText username;
  private EditText password;
  private EditText confirmPassword;
  private Dialog mDialog;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    // The toolbar's home button pops this screen off the back stack; any other item goes to the
    // default handling.
    switch (item.getItemId()) {
      case android.R.id.home:
        getActivity().getSupportFragmentManager().popBackStack();
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Unlike MainFragment, the view is rebuilt on every call.
    mainView = inflater.inflate(R.layout.fragment_register, container, false);
    initViews();
    return mainView;
  }

  private void initViews() {
    mToolbar = (Toolbar)mainView.findViewById(R.id.include_toolbar);
    mToolbar.setTitle(R.string.register);
    mainLayout = (LinearLayout)mainView.findViewById(R.id.request_tab_content);
    username = (EditText) mainView.findViewById(R.id.reg_username);
    password = (EditText) mainView.findViewById(R.id.reg_password);
    confirmPassword = (EditText) mainView.findViewById(R.id.reg_confirm_password);
    email = (EditText) mainView.findViewById(R.id.reg_email);
    btnRegister = (Button) mainView.findViewById(R.id.btn_register);
    btnRegister.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        {
          // A new dialog is built on each click, but it is shown only after all checks pass.
          mDialog = new Dialog(getActivity());
          final String strUsername = username.getText().toString();
          final String strPassword = password.getText().toString();
          String strConfirmPassword = confirmPassword.getText().toString();
          final String strEmail = email.getText().toString();
          // The checks run in order and stop at the first failure, each with its own toast; the
          // confirmation is compared last.
          if (strUsername.equals("") || strPassword.equals("") || strEmail.equals("")) {
            Toast.makeText(getActivity(), R.string.username_or_password_or_email_empty, Toast.LENGTH_LONG).show();
          } else if(!strUsername.matches("[a-zA-Z0-9_\u4e00-\u9fa5][a-zA-Z0-9_\u4e00-\u9fa5]+")){
            // The username needs at least two characters, each a letter, digit, underscore or one
            // from the escaped character range; a single character fails.
            Toast.makeText(getActivity(), R.string.username_illegal, Toast.LENGTH_LONG).show();

          }
          else if(!strEmail.matches("([a-zA-Z0-9\\-_.+]+)@([a-zA-Z0-9\\-]+[.][a-zA-Z0-9\\-.]+)")){
            Toast.makeText(getActivity(), R.string.email_illegal, Toast.LENGTH_LONG).show();

          }
          else if(!strPassword.matches("([a-zA-Z0-9]|[*_ !^?#@%$&=+-]){4,16}")){
            // The password must be 4 to 16 characters, each a letter, digit or one of the listed
            // symbols, and the space is among those symbols.
            Toast.makeText(getActivity(), R.string.password_illegal, Toast.LENGTH_LONG).show();

          }
          else if(!strConfirmPassword.equals(strPassword)){
            Toast.makeText(getActivity(), R.string.confirm_password_wrong, Toast.LENGTH_LONG).show();

          }

          else {
            // Non-cancelable, so the form stays blocked until one of the callbacks dismisses it.
            mDialog.applyStyle(R.style.SimpleDialogLight)
                .contentView(R.layout.dialog_load)
                .cancelable(false)
                .show();
            RequestParams params = new RequestParams();
            params.add("username", strUsername);
            params.add("password", strPassword);
            params.add("email", strEmail);
            System.out.println(AppConfig.GTPSO_URL + "/index.php/Home/LoginService/register");
            HttpUtil.post(AppConfig.GTPSO_URL + "/index.php/Home/LoginService/register", params, new AsyncHttpResponseHandler() {
              @Override
              public void onSuccess(int statusCode, Header[] headers,
                                    byte[] responseBody) {
                // Dismissed before the activity check, so the dialog is closed even when the
                // response arrives after the activity is gone.
                if(mDialog!=null){
                  mDialog.dismiss();
                }
                if (getActivity() == null) return;
                String response = new String(responseBody);

                try {
                  JSONObject oj = new JSONObject(response);
                  String code = oj.getString("code");
                  // The server reports success with the code string "1"; any other code shows the
                  // text of its msg field.
                  if (code.equals("1")) {

                    String token = oj.getString("token");
                    String uid = oj.getString("uid");
                    SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("gtpso_uid", uid);
                    editor.putString("gtpso_token", token);
                    editor.putString("gtpso_username", strUsername);
                    // apply writes to disk in the background, and the new values are readable in
                    // memory right away.
                    editor.apply();

                    Toast.makeText(getActivity(), R.string.reg_success,
                        Toast.LENGTH_LONG).show();
                    Message msg = new Message();
                    // Message code 6, carrying the username, goes to MainActivity's handler.
                    msg.what = 6;
                    msg.obj = strUsername;
                    MainActivity.getInstance().handler.sendMessage(msg);
                    // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back
                    // stack, not only this fragment's entry.
                    getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                  } else {
                    String error = oj.getString("msg");
                    Toast.makeText(getActivity(), error,
                        Toast.LENGTH_LONG).show();
                  }

                } catch (JSONException e) {
                  // Non-JSON text and missing keys both end up here; the raw body is logged and a
                  // generic error toast is shown.
                  System.out.println(response);
                  Toast.makeText(getActivity(), R.string.server_return_error, Toast.LENGTH_LONG).show();

                }
              }

              @Override
              public void onFailure(int statusCode, Header[] headers,
                                    byte[] responseBody, Throwable error) {
                if(mDialog!=null){
                  mDialog.dismiss();
                }
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_LONG).show();
              }

            });
          }


        }
      }
    });
    // Same status bar height lookup as MainFragment: reflection first, 25dp as the fallback.
    // Without a toolbar, or before KitKat, mStatusHeight stays 0.
    if (mToolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      int STATUS_BAR_HEIGHT;
      try {
        Class<?> c = Class.forName("com.android.internal.R$dimen");
        Object obj = c.newInstance();
        Field field = c.getField("status_bar_height");
        int x = Integer.parseInt(field.get(obj).toString());
        STATUS_BAR_HEIGHT = getResources().getDimensionPixelSize(x);
        mStatusHeight = STATUS_BAR_HEIGHT;


        mToolbar.setPadding(0, STATUS_BAR_HEIGHT, 0, 0);
      } catch (Exception e) {
        STATUS_BAR_HEIGHT = (int) Math.ceil((25 * getResources().getDisplayMetrics().density));

        mStatusHeight = STATUS_BAR_HEIGHT;
        mToolbar.setPadding(0, STATUS_BAR_HEIGHT, 0, 0);
        e.printStackTrace();
      }
    }

    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mainLayout.getLayoutParams();
    // The form starts below the status padding plus the toolbar; with a 24 px status bar and a 106
    // px toolbar, the top margin is 130 px.
    lp.setMargins(0, mStatusHeight+getActionBarSize(), 0, 0);
    // Passes this toolbar to MainActivity with message code 1, the same message MainFragment
    // sends.
    Message msg = new Message();
    msg.what = 1;
    msg.obj = mToolbar;
    ((MainActivity)getActivity()).handler.sendMessage(msg);
  }
}
