/*
 * Lets the user pick one of four fixed amounts (9, 29, 59 or 99) to send and returns the choice to
 * the caller as an activity result. On every resume it fetches the balance from the service behind
 * a progress dialog, and once it arrives the 9 tile is selected through onClick. onClick repaints
 * the tiles, stores the amount and has checkRemain enable the save button only when the balance
 * covers it; a save click builds the result in onSave and finishes.
 */
package com.belvolor.lawyer.ui;

import android.accounts.AccountsException;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.belvolor.BootstrapServiceProvider;
import com.belvolor.Injector;
import com.belvolor.chatui.activity.ChatActivity;
import com.belvolor.common.activity.BootstrapActivity;
import com.belvolor.common.core.Remain;
import com.belvolor.common.util.Strings;
import com.belvolor.lawyer.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedPackageActivity extends BootstrapActivity {
    @InjectView(R.id.tv_remain)
    protected TextView tv_remain;
    @InjectView(R.id.tv_9)
    protected TextView tv_9;
    @InjectView(R.id.tv_29)
    protected TextView tv_29;
    @InjectView(R.id.tv_59)
    protected TextView tv_59;
    @InjectView(R.id.tv_99)
    protected TextView tv_99;
    @InjectView(R.id.et_comment)
    protected EditText et_comment;
    @InjectView(R.id.bt_save)
    protected Button bt_save;

    /**
     * Balance from the last successful fetch; it stays 0 until one arrives.
     */
    private double remain;
    private double money_number;

    protected ProgressDialog pd;
    private int sdk = android.os.Build.VERSION.SDK_INT;
    /**
     * Points at this activity so the anonymous callback can reach the remain field, which the
     * callback's own parameter of the same name hides.
     */
    private RedPackageActivity instance;

    protected static final String TAG = RedPackageActivity.class.getName();
    @Inject
    protected BootstrapServiceProvider serviceProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
        setContentView(R.layout.activity_red_package);
        instance = this;
        setTitle("发红包");
        // Disabled until an amount is chosen, since the balance is not yet known.
        bt_save.setEnabled(false);
        pd = new ProgressDialog(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        pd.show();
        try {
            serviceProvider.getService(this).getRemain(new retrofit.Callback<Remain>() {
                @Override
                public void success(Remain remain, Response response) {
                    instance.remain = Double.valueOf(remain.getRemain());
                    tv_remain.setText(remain.getRemain() + "元");
                    // Selecting 9 here also runs checkRemain against the fresh balance, so each
                    // return to this screen resets the choice to 9.
                    onClick(tv_9);
                    pd.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    pd.dismiss();
                    Crouton.makeText(instance, "请检查网络连接。", Style.ALERT).show();
                }
            });
        } catch (IOException | AccountsException e) {
            // getService can throw before any request is sent; no callback will then run, so the
            // dialog is closed here.
            e.printStackTrace();
            pd.dismiss();
            Crouton.makeText(instance, "请检查网络连接。", Style.ALERT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A balance request may still be pending: its dialog must not outlive the window.
        pd.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_red_package, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each tile case paints the chosen tile red and the other three gray before storing the
     * amount, so exactly one tile looks selected; bt_save delegates to onSave and any other view
     * is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_9:
                setMoney(tv_9, true);
                setMoney(tv_29, false);
                setMoney(tv_59, false);
                setMoney(tv_99, false);
                money_number = 9.0;
                checkRemain();
                break;
            case R.id.tv_29:
                setMoney(tv_9, false);
                setMoney(tv_29, true);
                setMoney(tv_59, false);
                setMoney(tv_99, false);
                money_number = 29.0;
                checkRemain();
                break;
            case R.id.tv_59:
                setMoney(tv_9, false);
                setMoney(tv_29, false);
                setMoney(tv_59, true);
                setMoney(tv_99, false);
                money_number = 59.0;
                checkRemain();
                break;
            case R.id.tv_99:
                setMoney(tv_9, false);
                setMoney(tv_29, false);
                setMoney(tv_59, false);
                setMoney(tv_99, true);
                money_number = 99.0;
                checkRemain();
                break;
            case R.id.bt_save:
                onSave();
                break;
            default:
                break;
        }
    }

    private void setMoney(View view, Boolean enable) {
        // setBackground only exists from Jelly Bean on, so older devices fall back to
        // setBackgroundDrawable with the same drawable.
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (enable) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_package_red));
            } else {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_package_gray));
            }
        } else {
            if (enable) {
                view.setBackground(getResources().getDrawable(R.drawable.red_package_red));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.red_package_gray));
            }
        }
    }

    private void checkRemain() {
        // Equal values pass: with a balance of 29, choosing 29 enables the button, while choosing
        // 59 disables it and shows the low-balance label.
        if (remain < money_number) {
            bt_save.setText("余额不足");
            bt_save.setEnabled(false);
            bt_save.setEnabled(false);
        } else {
            bt_save.setText("确认");
            bt_save.setEnabled(true);
        }
    }

    private void onSave() {
        Intent result = new Intent(this, ChatActivity.class);
        // With 29 chosen and comment hi, msg becomes the marker text, then 29.0, the currency
        // suffix, the separator and hi; Double.toString renders 29 as 29.0.
        String msg = "送出" + "[%%红包%%]" + Double.toString(money_number);
        msg += "元";
        String comment = et_comment.getText().toString().trim();
        // The trimmed comment is appended only when Strings.isEmpty reports it non-empty.
        if (!Strings.isEmpty(comment)) {
            msg += "：" + comment;
        }
        result.putExtra("money_msg", msg);
        result.putExtra("money_number", money_number);
        // The ChatActivity component only addresses the intent; it goes back to the caller through
        // setResult with the message and the numeric amount as extras.
        setResult(RESULT_OK, result);
        finish();
    }
}
