/*
 * Registers a new account or resets a password, choosing the mode from a boolean "reset" intent
 * extra, and requests an SMS verify code with a countdown. onCreate picks one of two layouts by
 * Constants.System.LAWYER_VERSION, wires the license link and the main button, and subscribes to
 * the EventBus. A click records the action in state and runs the validator; onValidationSucceeded
 * then dispatches on state to reset, register or verifyCode, each calling the service with a
 * Retrofit callback. The countdown runs on TimerService ticks until zero, and onDestroy stops the
 * timer and unsubscribes.
 */
package com.belvolor.chatui.activity;

import android.accounts.AccountsException;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.activity.BootstrapActivity;
import com.belvolor.common.activity.WebViewActivity;
import com.belvolor.common.core.ApiError;
import com.belvolor.common.core.Constants;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.core.RailsError;
import com.belvolor.common.core.TimerService;
import com.belvolor.common.events.LoginEvent;
import com.belvolor.common.events.StopTimerEvent;
import com.belvolor.common.events.TimerTickEvent;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.common.util.SuperToaster;
import com.belvolor.lawyer.R;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BootstrapActivity {
	/**
	 * Set to this in onCreate and used as the Context inside anonymous listeners and callbacks.
	 */
	protected RegisterActivity instance;
	@Inject
	protected BootstrapServiceProvider serviceProvider;
	@InjectView(R.id.bt_register)
	protected Button bt_register;
	@InjectView(R.id.cb_license)
	protected CheckBox cb_license;
	@InjectView(R.id.tv_license)
	protected TextView tv_license;
	/**
	 * The phone and verify-code fields are looked up by hand in onCreate. The customer layout has
	 * no verify-code field, and its username field serves as the phone.
	 */
	@Required(order = 1,message = "请输入正确的手机号")
	@TextRule(order = 2, minLength = 11, maxLength = 11, message = "请输入正确的手机号")
	protected EditText phoneEditText;
	/**
	 * Saripaar checks rules in their order values: phone first (orders 1 and 2), then the verify
	 * code, which must be at least 4 characters.
	 */
	@Required(order = 3,message = "请输入验证码")
    @TextRule(order = 4, minLength = 4, message = "请输入验证码")
    protected EditText verifyCodeEditText;
	/**
	 * The password needs at least 4 characters; the field itself is bound by the view injector,
	 * not in onCreate.
	 */
	@Required(order =5,message = "请设置密码")
	@TextRule(order = 6, minLength = 4, message = "密码不能少于4个字符")
	@InjectView(R.id.password)
	protected EditText passwordEditText;
	/**
	 * Only set in the lawyer layout, so it stays null in the customer layout.
	 */
	protected Button bt_send_verify_code;
	/**
	 * Ticks left in the resend countdown; startTimer sets it to 99 and each TimerTickEvent lowers
	 * it by one.
	 */
	protected int downcount;
	/**
	 * Records which action to run once validation passes; it is always written just before the
	 * validator or onValidationSucceeded runs.
	 */
	int state;
    /**
     * Boxed flag set in onCreate and unboxed in the button's click listener.
     */
    protected Boolean reset;
    final int RESET = 0, REGISTER = 1, VERIFYCODE = 2;

    /**
     * Only set in the customer layout, where it is aliased to phoneEditText.
     */
    protected EditText usernameEditText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		// The lawyer layout carries phone, verify-code and send-code views. The other layout only
		// has a username field, which stands for the phone there.
		if(Constants.System.LAWYER_VERSION){
		    // This layout carries the phone, verify-code and send-code views.
		    setContentView(R.layout.activity_register);
		    phoneEditText = (EditText)findViewById(R.id.phone);
            verifyCodeEditText = (EditText)findViewById(R.id.verify_code);
            bt_send_verify_code = (Button)findViewById(R.id.bt_send_verify_code);
		}else{
		    setContentView(R.layout.activity_register_customer);
		    usernameEditText = (EditText)findViewById(R.id.username);
		    phoneEditText = usernameEditText;
		}

        // Underlines the license text so it reads as a link.
        tv_license.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL is the host name from preferences plus a fixed path.
                String url = PreferenceUtils.getInstance().getHostName() + "/news/5565dd7e4159313305710500";
                WebViewActivity.Argument argument = new WebViewActivity.Argument(
                        url,"好问律师法律咨询","http://www.lawapp.example/images/qr.png","好问一下，律师来啦。");
                Intent intent = new Intent(instance, WebViewActivity.class);

                intent.putExtra(Intent.EXTRA_TEXT, argument);
                startActivity(intent);
            }
        });

        // Subscribing here lets onEvent receive timer ticks; onDestroy unregisters it again.
        EventBus.getDefault().register(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra defaults to false, so a missing intent or extra opens the screen in register
        // mode.
        if(getIntent() != null && getIntent().getBooleanExtra("reset",false)){
            setTitle("重新设置密码");
            bt_register.setText("重置密码");
            reset = true;
        }else{
            setTitle("新用户注册");
            reset = false;
        }
        bt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(reset){
                    onReset();
                }else
                {
                    onRegister();
                }

            }

        });
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // StopTimerEvent is posted only when the service is found running.
        if(isTimerServiceRunning()) {
            EventBus.getDefault().post(new StopTimerEvent());
        }
        EventBus.getDefault().unregister(this);
    }

    public void onReset(){
        hiddenKeyBoard();
        state = RESET;
        validator.validate();
    }

    public void onRegister() {
        hiddenKeyBoard();
        state = REGISTER;
        validator.validate();
    }

    /**
     * Bypasses the validator and only checks the phone length before dispatching with state
     * VERIFYCODE.
     */
    public void onVerifyCode(View view){
        hiddenKeyBoard();
        state = VERIFYCODE;
        // Only the ends are trimmed: " 13800000000 " becomes 11 characters and passes, while a
        // 10-digit number gets an error on the field.
        if(phoneEditText.getText().toString().trim().length() == 11){
            onValidationSucceeded();
        }else{
            phoneEditText.requestFocus();
            phoneEditText.setError("请输入正确的手机号");
        }
    }

    /**
     * Dispatches to the action chosen by the last onReset, onRegister or onVerifyCode call.
     */
    @Override
    public void onValidationSucceeded() {
        switch (state) {
            case RESET:
                reset();
                break;
            case REGISTER:
                register();
                break;
            case VERIFYCODE:
                verifyCode();
                break;
        }

    }
    private void reset(){
        final String password = passwordEditText.getText().toString().trim();
        final String phone = phoneEditText.getText().toString().trim();
        final String verify_code = verifyCodeEditText.getText().toString().trim();

        // The dialog is shown before the request and is dismissed on success, on failure and when
        // the call throws.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在重置密码...");
        pd.show();
        try {
            // getService can throw before any request is sent, which lands in the catch below
            // instead of the callback.
            serviceProvider.getService(instance).resetPassword(phone,password,verify_code, new Callback<HaoUser>() {
                @Override
                public void success(final HaoUser haoUser, final Response response) {

                    // Dismissal is skipped once the activity is finishing.
                    if (!RegisterActivity.this.isFinishing()) {
                        pd.dismiss();
                    }
                    SuperToaster.showShort(instance, "密码重置成功，请用新密码登录。");
                    finish();
                }

                @Override
                public void failure(final RetrofitError retrofitError) {
                    if (!RegisterActivity.this.isFinishing()) {
                        pd.dismiss();
                    }
                    // Reset errors are read as ApiError. Without such a body, the error's own
                    // message is shown.
                    ApiError err = null;
                    // getBodyAs can throw when the body does not parse; the exception is caught so
                    // err stays null and the fallback message is used.
                    try { err = (ApiError)retrofitError.getBodyAs(ApiError.class); } catch (RuntimeException e) { e.printStackTrace(); }
                    SuperToaster.showShort(instance, "密码重置失败："+(err != null ? err.getError() : retrofitError.getMessage()));
                }


            });
        } catch (final Exception e) {
            // Moves the dismissal and the toast onto the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!RegisterActivity.this.isFinishing()) {
                        pd.dismiss();
                    }
                    if (e != null && e.getMessage() != null) {
                        // The cause is read by substring search in the exception message; any
                        // other message is shown after a prefix.
                        if (e.getMessage().indexOf("EMNetworkUnconnectedException") != -1) {
                            SuperToaster.showShort(instance, "网络异常，请检查网络！");
                        } else {
                            SuperToaster.showShort(instance, "重置密码失败: " + e.getMessage());
                        }
                    } else {
                        SuperToaster.showShort(instance, "重置密码失败: 未知异常");
                    }
                }
            });
        }
    }

    public void register() {

        final String password = passwordEditText.getText().toString().trim();
        final String phone = phoneEditText.getText().toString().trim();
        // The customer layout has no verify-code field, so an empty string is sent in that case.
        final String verify_code = verifyCodeEditText == null ? "" : verifyCodeEditText.getText().toString().trim();
        
        // Without the license box checked, an alert is shown and no request or dialog is started.
        if(!cb_license.isChecked()) {
        	Crouton.makeText(instance, "需要同意协议", Style.ALERT).show();
        }
        else {

	        final ProgressDialog pd = new ProgressDialog(this);
	        pd.setMessage("正在注册...");
	        pd.show();
            try {
                // The first argument is sent as an empty string, followed by password, phone and
                // verify code.
                serviceProvider.getService(instance).signUp("",password,phone,verify_code, new Callback<HaoUser>() {
                    @Override
                    public void success(final HaoUser haoUser, final Response response) {

                        if (!RegisterActivity.this.isFinishing()) {
                            pd.dismiss();
                        }
                        // The new user and the response are posted as a LoginEvent before the
                        // screen closes.
                        EventBus.getDefault().post(new LoginEvent(haoUser, response));
                        finish();
                    }

                    @Override
                    public void failure(final RetrofitError retrofitError) {
                        pd.dismiss();

                        // Sign-up errors are read as RailsError, unlike reset, which uses
                        // ApiError. Without such a body, the error's own message is shown.
                        RailsError err = null;
                        try { err = (RailsError) retrofitError.getBodyAs(RailsError.class); } catch (RuntimeException e) { e.printStackTrace(); }
                        // A parsed error message is shown as it is, while the fallback gets the
                        // "注册失败: " prefix.
                        final String errstr = err != null ? err.getError() : "注册失败: " + retrofitError.getMessage();
                        Crouton.showText(RegisterActivity.this.instance, errstr, Style.ALERT);
                    }

                });
            } catch (final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!RegisterActivity.this.isFinishing()) {
                            pd.dismiss();
                        }
                        if (e != null && e.getMessage() != null) {
                            String errorMsg = e.getMessage();
                            // Checks run in order: network, then "conflict" for an existing user,
                            // then capital letters; the first match picks the message.
                            if (errorMsg.indexOf("EMNetworkUnconnectedException") != -1) {
                                SuperToaster.showShort(instance, "网络异常，请检查网络！");
                            } else if (errorMsg.indexOf("conflict") != -1) {
                                SuperToaster.showShort(instance, "用户已存在！");
                            } else if (errorMsg.indexOf("not support the capital letters") != -1) {
                                SuperToaster.showShort(instance, "用户名不支持大写字母！");
                            } else {
                                SuperToaster.showShort(instance, "注册失败: " + e.getMessage());
                            }
                        } else {
                            SuperToaster.showShort(instance, "注册失败: 未知异常");
                        }
                    }
                });
            }
	    }
    }

    private void verifyCode(){
        final String phone = phoneEditText.getText().toString().trim();
        try {
            serviceProvider.getService(this).sendVerifyCode(phone, new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    // 204 means the code was sent, so the button is disabled and the countdown
                    // starts; 201 means the number is already registered; any other status gives
                    // no feedback.
                    if(response.getStatus()==204) {
                        bt_send_verify_code.setEnabled(false);
                        RegisterActivity.this.startTimer();
                    }else if(response.getStatus() == 201){
                        Crouton.makeText(instance,"此手机号已注册，请直接登录。", Style.CONFIRM).show();
                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Crouton.makeText(instance,"短信发送失败，请确认网络连接正常。", Style.ALERT).show();
                }
            });

        } catch (IOException | AccountsException e) {
            e.printStackTrace();
            Crouton.makeText(instance,"短信发送失败，请确认网络连接正常。", Style.ALERT).show();
        }

    }

	/**
	 * Takes a View, so it can serve as a click handler and close the screen.
	 */
	public void back(View view) {
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch ( item.getItemId() ) {
			// The action-bar home button enabled in onCreate closes the screen.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected( item );
		}
	}

    private void startTimer(){
        // The button first shows "99". Each tick lowers the count: the first gives "重发(98)", and
        // the 99th reaches 0, stops the timer and re-enables the button.
        downcount = 99;
        bt_send_verify_code.setText(Integer.toString(downcount));
        // A new TimerService is started only when none is found running.
        if(!isTimerServiceRunning()) {
            Intent i = new Intent(this,TimerService.class);
            startService(i);
        }
    }
    /**
     * EventBus delivers TimerTickEvent here because of the register call in onCreate.
     */
    public void onEvent(TimerTickEvent event){
        downcount--;
        // At zero, StopTimerEvent ends the service, and the button is re-enabled with resend text.
        if(downcount==0){
            EventBus.getDefault().post(new StopTimerEvent());
            bt_send_verify_code.setEnabled(true);
            bt_send_verify_code.setText("重发验证码");
        }else{
            bt_send_verify_code.setText("重发("+Integer.toString(downcount)+")");
        }
    }


    private boolean isTimerServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service, since Integer.MAX_VALUE sets no limit, and matches
        // TimerService by class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (TimerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
