/*
 * Main screen: six tabs in a FragmentTabHost, an unread chat counter refreshed on each resume, and
 * EventBus handlers. A FinishMainEvent closes the screen. An UpdateUserEvent sends the changed
 * user to the server, stores the user the server returns and posts a RefreshLawyerSettingsEvent.
 * Bus registration lasts from onCreate to onDestroy, so these handlers also run while the screen
 * is paused.
 */
package com.belvolor.lawyer.ui;

import android.accounts.AccountsException;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.belvolor.BootstrapServiceProvider;
import com.belvolor.chatui.activity.GroupsFragment;
import com.belvolor.common.activity.BootstrapActivity;
import com.belvolor.common.activity.NewsFragment;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.events.FinishMainEvent;
import com.belvolor.common.events.RefreshLawyerSettingsEvent;
import com.belvolor.common.events.UpdateUserEvent;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.easemob.chat.EMChatManager;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Main screen: one tab each for news, groups, lawyers, tools, the user's own data and settings.
 */
public class MainActivity extends BootstrapActivity {
    /**
     * Injected before use; onEvent(UpdateUserEvent) gets the REST service from it to upload user
     * changes.
     */
    @Inject
    protected BootstrapServiceProvider serviceProvider;

    /**
     * Badge for the unread count; found in onCreate and set by updateUnreadLabel.
     */
    private TextView unreadLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab; realtabcontent is the container where the tab host
        // shows each tab's fragment.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Each spec's tag names the tab, and the tab host instantiates the given fragment class
        // with a null argument bundle.
        tabHost.addTab(tabHost.newTabSpec("news").setIndicator("资讯"), NewsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("groups").setIndicator("群聊"), GroupsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("lawyers").setIndicator("律师"), LawyersListFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tools").setIndicator("工具"), ToolsListFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("我的"), MineListFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("settings").setIndicator("设置"), LawyerSettingsFragment.class, null);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a count that changed while the screen was away is
        // shown.
        updateUnreadLabel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /** Shows the unread chat message count, hidden when there is none. */
    public void updateUnreadLabel() {
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        if (count > 0) {
            unreadLabel.setText(String.valueOf(count));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE, so surrounding views
            // do not shift.
            unreadLabel.setVisibility(View.INVISIBLE);
        }
    }

    public void onEvent(FinishMainEvent event) {
        finish();
    }

    public void onEvent(UpdateUserEvent event) {
        try {
            // getService may throw the checked IOException or AccountsException. The request
            // itself runs asynchronously and reports back through the Callback.
            serviceProvider.getService(this).updateInfo(event.getHaoUser(), new Callback<HaoUser>() {
                @Override
                public void success(HaoUser haoUser, Response response) {
                    // The stored user is replaced by the server's copy rather than the one sent,
                    // so fields the server fills or changes are kept.
                    PreferenceUtils.getInstance().setHaoUser(haoUser);
                    EventBus.getDefault().post(new RefreshLawyerSettingsEvent());
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure nothing is stored, so the saved user keeps its old values.
                    Crouton.showText(MainActivity.this, "更新失败，请检查网络连接。", Style.ALERT);
                }
            });
        } catch (IOException e) {
            // A failure to get the service is only printed, and the user sees no message.
            e.printStackTrace();
        } catch (AccountsException e) {
            e.printStackTrace();
        }
    }
}
