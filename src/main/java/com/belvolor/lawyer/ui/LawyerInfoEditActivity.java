/*
 * Lets the signed-in user edit three profile texts (experience, publish and comment) of the
 * HaoUser stored through PreferenceUtils. onCreate fills the fields from the stored user. onOK
 * trims the text, writes it back into the stored user, posts an UpdateUserEvent with that user on
 * the default EventBus and closes the screen. onPreview opens the user's page, built as host name
 * plus "/users/" plus id, in WebViewActivity.
 */
package com.belvolor.lawyer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.belvolor.common.activity.BootstrapActivity;
import com.belvolor.common.activity.WebViewActivity;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.events.UpdateUserEvent;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;

import de.greenrobot.event.EventBus;

public class LawyerInfoEditActivity extends BootstrapActivity {
    @InjectView(R.id.et_experience)
    protected EditText et_experience;
    @InjectView(R.id.et_pubish)
    protected EditText et_publish;
    @InjectView(R.id.et_moreinfo)
    protected EditText et_moreinfo;

    ProgressDialog pd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The injected fields are read a few lines below, so they must be bound to this layout's
        // views by then.
        setContentView(R.layout.activity_lawyerinfo);
        setTitle("律师个人信息");

        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pd = new ProgressDialog(this);

        // The fields show the last saved values, and a null value leaves a field empty.
        HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();
        et_experience.setText(haoUser.getExperience());
        et_publish.setText(haoUser.getPublish());
        et_moreinfo.setText(haoUser.getComment());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    public void onOK(final View view) {

        // Only these three fields are overwritten on the stored user, so its other fields are
        // saved back unchanged.
        final HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();
        // Surrounding whitespace is trimmed, so a field holding only spaces is saved as an empty
        // string.
        haoUser.setExperience(et_experience.getText().toString().trim());
        haoUser.setPublish(et_publish.getText().toString().trim());
        haoUser.setComment(et_moreinfo.getText().toString().trim());
        PreferenceUtils.getInstance().setHaoUser(haoUser);

        final HaoUser empty_Hao_user = new HaoUser();
        empty_Hao_user.setId(haoUser.getId());
        empty_Hao_user.setExperience(et_experience.getText().toString().trim());
        empty_Hao_user.setPublish(et_publish.getText().toString().trim());
        empty_Hao_user.setComment(et_moreinfo.getText().toString().trim());


        // Subscribers get the whole stored user, not just the three edited fields.
        EventBus.getDefault().post(new UpdateUserEvent(haoUser));


        this.finish();
    }

    public void onPreview(final View view) {
        final HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();
        // Example: host name plus "/users/" plus id 42 gives <host>/users/42. Only the id goes
        // into the URL, and text typed in the fields is not passed along.
        String url = PreferenceUtils.getInstance().getHostName() + "/users/" + haoUser.getId();
        WebViewActivity.Argument argument = new WebViewActivity.Argument(url,haoUser.getReadableName(), haoUser.getAvatar(), "");
        Intent intent = new Intent(this, WebViewActivity.class);
        // The Argument carries the URL, the readable name, the avatar and an empty last value
        // under Intent.EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_TEXT, argument);
        startActivity(intent);
    }

}
