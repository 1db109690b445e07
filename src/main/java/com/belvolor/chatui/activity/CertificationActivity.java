package com.belvolor.chatui.activity;

import android.accounts.AccountsException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.activity.BootstrapActivity;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.belvolor.lawyer.ui.MainActivity;
import com.mobsandgeeks.saripaar.annotation.Required;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks a pending lawyer for the real name and sends it to the server.
 */
public class CertificationActivity extends BootstrapActivity {
    @Inject
    protected BootstrapServiceProvider serviceProvider;

    @Required(order = 1, message = "请输入真实姓名")
    protected EditText et_real_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        setTitle("律师认证");
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("actionbar", true));
        et_real_name = (EditText) findViewById(R.id.et_real_name);
    }

    public void onSubmit(View view) {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        HaoUser partial = new HaoUser();
        partial.setId(PreferenceUtils.getInstance().getHaoUser().getId());
        partial.setRealName(et_real_name.getText().toString().trim());
        try {
            serviceProvider.getService(this).updateInfo(partial, new Callback<HaoUser>() {
                @Override
                public void success(HaoUser haoUser, Response response) {
                    PreferenceUtils.getInstance().setHaoUser(haoUser);
                    startActivity(new Intent(CertificationActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    Crouton.showText(CertificationActivity.this, "认证失败，请检查网络连接。", Style.ALERT);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AccountsException e) {
            e.printStackTrace();
        }
    }
}
