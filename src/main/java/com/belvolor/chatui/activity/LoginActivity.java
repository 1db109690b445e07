/*
 * Runs the login screen. After form validation it authenticates the phone number and password
 * against the REST service, and for lawyers or pending lawyers it posts a LoginEvent that this
 * same activity receives through EventBus. The event handler collects the response's cookies and
 * logs into the chat server with a password derived from the user id. On success it stores the
 * user, passes on the cookies and moves to the next screen. On resume, a saved user with a name
 * and non-empty saved cookies skips the form. Startup also reads an online forced-update threshold
 * and warns users whose build is older.
 */
package com.belvolor.chatui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.activity.BootstrapActivity;
import com.belvolor.common.core.ApiError;
import com.belvolor.common.core.Constants;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.core.RestAdapterRequestInterceptor;
import com.belvolor.common.events.FinishMainEvent;
import com.belvolor.common.events.LoginEvent;
import com.belvolor.common.util.CommonUtils;
import com.belvolor.common.util.MD5;
import com.belvolor.common.util.Manifest;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.common.util.SuperToaster;
import com.belvolor.lawyer.R;
import com.belvolor.lawyer.ui.MainActivity;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Login screen
 */
public class LoginActivity extends BootstrapActivity {
    protected LoginActivity instance;

    /**
     * One dialog is reused for both the REST login and the chat-server login that follows it.
     */
    protected ProgressDialog pd;
    @Inject
    protected BootstrapServiceProvider serviceProvider;
    private boolean progressShow;

    @InjectView(R.id.tv_footer_text)
    protected TextView tv_footer_text;
    @InjectView(R.id.tv_resetPassword)
    protected TextView tv_resetPassword;

    /**
     * Saripaar checks the rules in order 1 to 4: the phone number must be present and exactly 11
     * characters long, then the password must be present and at least 4 characters long.
     */
    @Required(order = 1, message = "请输入正确的手机号")
    @TextRule(order = 2, minLength = 11, maxLength = 11, message = "请输入正确的手机号")
    @InjectView(R.id.username)
    protected EditText usernameEditText;
    @Required(order = 3, message = "请输入密码")
    @TextRule(order = 4, minLength = 4, message = "密码最少4个字符")
    @InjectView(R.id.password)
    protected EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.instance = this;
        pd = new ProgressDialog(this);
        tv_footer_text.setText(getResources().getText(R.string.app_name) + " " + Manifest.getVersion());
        // Pairs with the unregister in onDestroy and lets onEvent receive the LoginEvent posted
        // after authentication.
        EventBus.getDefault().register(this);
        updateVersion();

        // The reset-password link is shown only in the lawyer build.
        if (!Constants.System.LAWYER_VERSION) { tv_resetPassword.setVisibility(View.INVISIBLE); }

        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Any edit to the username clears the password, including the prefill that
                // onResume does through setText.
                passwordEditText.setText(null);
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();
        if (haoUser != null) { usernameEditText.setText(haoUser.getName()); }
        String cookies = PreferenceUtils.getInstance().getCookies();
        // Auto-login needs both a saved name and non-empty saved cookies; a user saved without
        // cookies only gets the name filled in.
        if (haoUser != null &&  haoUser.getName() != null &&
                cookies != null && !cookies.isEmpty()) {
            launch(haoUser);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void login(View unused) {
        // Validation runs only when a network connection is present; if it passes, Saripaar calls
        // onValidationSucceeded.
        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard();
        validator.validate();
    }
    public void register(View unused) {
        startActivityForResult(new Intent(this, RegisterActivity.class), 0);
    }
    public void resetPassword(View unused) {
        startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("reset", true), 0);
    }
    public void launch(HaoUser haoUser) {
        if (haoUser.isLawyer()) { startActivity(new Intent(this, MainActivity.class)); }  //登陆的是律师直接去主界面
        else {        //如果是普通用户，判断是否认证
            // A regular user counts as certified only with a non-null, non-empty real name;
            // otherwise the certification screen opens without an action bar.
            if (haoUser.getRealName() != null && !haoUser.getRealName().isEmpty()) {
                startActivity(new Intent(this, MainActivity.class));
            } else { startActivity(new Intent(this, CertificationActivity.class).putExtra("actionbar", false)); }
        }
        // The login screen closes on every path, so Back does not return to it.
        finish();
    }
    public void onGuest(View unused) { finish(); }

    public void onEvent(LoginEvent event) {
        final HaoUser haoUser = event.getHaoUser();
        Response response = event.getResponse();
        // The dialog is shown again because the success callback that posted this event has
        // already dismissed it.
        pd.setMessage("正在登录...");
        pd.show();
        List<Header> headers = response.getHeaders();
        String cookies = "";
        // Every Set-Cookie header, matched without regard to case, is appended with a trailing
        // separator: values a=1 and b=2 give "a=1; b=2; ", and with no such header the string
        // stays empty.
        for (Header header : headers) {
            if (header.getName() != null && header.getName().equalsIgnoreCase("Set-Cookie"))
                cookies += header.getValue() + "; ";
        }
        String emUsername = haoUser.getId();
        String password = MD5.Md5(emUsername);
        // The chat password is built from the hash of the user id: characters 19 to 24, then
        // characters 4 to 11, 14 characters in all; the hash string must be at least 25 characters
        // long or substring throws.
        final String emPassword = password.substring(19, 25) + password.substring(4, 12);
        final String final_cookies = cookies;
        EMChatManager.getInstance().login(emUsername, emPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The user is saved and the cookies are handed to the request interceptor only
                // after the chat login succeeds, so a chat failure stores nothing.
                PreferenceUtils.getInstance().setHaoUser(haoUser);
                RestAdapterRequestInterceptor.setCookies(final_cookies);
                EventBus.getDefault().post(new FinishMainEvent());
                launch(haoUser);
                pd.dismiss();
            }
            @Override
            public void onProgress(int progress, String status) {
            }
            @Override
            public void onError(int code, String message) {
                pd.dismiss();
                // The error text is matched by substring to give a specific message about capital
                // letters in the username; any other error gets the generic chat-server message.
                if (message.indexOf("not support the capital letters") != -1)
                    SuperToaster.showShort(instance, "用户名不支持大写字母");
                else SuperToaster.showShort(instance, "登录聊天服务器失败");
            }
        });
    }

    public void updateVersion() {
        MobclickAgent.updateOnlineConfig(this);
        String update_code_str = MobclickAgent.getConfigParams(this, "force_update_code");
        Integer update_code;
        try {
            // A missing or non-numeric remote value, including null, throws NumberFormatException
            // and falls back to 0.
            update_code = Integer.valueOf(update_code_str);
        } catch (NumberFormatException e) {
            update_code = 0;
        }
        UmengUpdateAgent.update(this);
        int curr_version_code = Manifest.getVersionCode();
        // The warning listener is set only when the installed version code is below the remote
        // threshold: code 12 against threshold 15 sets it, while 15 against 15 does not.
        if (curr_version_code < update_code) {
            UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
                @Override
                public void onClick(int status) {
                    switch (status) {
                        // 5: the user chose to update
                        case 5:
                            break;
                        default:
                            // Any choice other than updating shows the outdated-version warning.
                            Crouton.showText(instance, "您当前版本过旧，为了正常使用，请尽快更新。", Style.ALERT);
                    }
                }
            });
        }
    }

    private void hideKeyboard() {
        // The keyboard is hidden only when it isn't already in the hidden state and some view has
        // focus, because the window token comes from that focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN &&
                getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onValidationSucceeded() {
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        progressShow = true;
        // Touching outside the dialog can't dismiss it; Back cancels it, which clears
        // progressShow.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage("正在登录...");
        pd.show();
        try {
            serviceProvider.getService(instance).authenticate(
                username,
                password,
                new Callback<HaoUser>() {
                    @Override
                    public void success(HaoUser haoUser, Response response) {
                        pd.dismiss();
                        // Only lawyers and pending lawyers go on to the chat login; anyone else
                        // gets an alert and stays on this screen.
                        if (!haoUser.isLawyer() && !haoUser.isPendingLawyer()) {
                            Crouton.showText(instance, "此软件是律师专用版，非律师用户请使用好问其他产品登录", Style.ALERT);
                        } else {
                            EventBus.getDefault().post(new LoginEvent(haoUser, response));
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        pd.dismiss();
                        ApiError err = null;
                        // The error body is parsed as ApiError when possible; if parsing throws or
                        // yields null, the alert falls back to the RetrofitError's own message.
                        try { err = (ApiError) error.getBodyAs(ApiError.class); } catch (RuntimeException e) { e.printStackTrace(); }
                        Crouton.showText(instance, "登录失败：" + (err != null ? err.getError() : error.getMessage()), Style.ALERT);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            pd.dismiss();
            Crouton.showText(instance, "登录失败：" + e.getMessage(), Style.ALERT);
        }
    }
}
