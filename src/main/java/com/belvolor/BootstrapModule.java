package com.belvolor;

import com.belvolor.chatui.activity.CertificationActivity;
import com.belvolor.chatui.activity.ChatActivity;
import com.belvolor.chatui.activity.GroupsFragment;
import com.belvolor.chatui.activity.LoginActivity;
import com.belvolor.chatui.activity.RegisterActivity;
import com.belvolor.common.activity.CityActivity;
import com.belvolor.common.activity.CityWheelActivity;
import com.belvolor.common.activity.NewsListFragment;
import com.belvolor.common.activity.SystemSettingsActivity;
import com.belvolor.common.activity.WebViewActivity;
import com.belvolor.common.authenticator.LogoutService;
import com.belvolor.lawyer.ui.CalculatorActivity;
import com.belvolor.lawyer.ui.LawyerInfoEditActivity;
import com.belvolor.lawyer.ui.LawyersListFragment;
import com.belvolor.lawyer.ui.MainActivity;
import com.belvolor.lawyer.ui.MineListFragment;
import com.belvolor.lawyer.ui.RedPackageActivity;
import com.belvolor.lawyer.ui.TagsActivity;
import com.belvolor.lawyer.ui.ToolsListFragment;
import com.belvolor.lawyer.ui.ZuimingActivity;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module for every class that Injector.inject is called on.
 */
@Module(
        injects = {
                LoginActivity.class,
                RegisterActivity.class,
                CertificationActivity.class,
                ChatActivity.class,
                MainActivity.class,
                WebViewActivity.class,
                SystemSettingsActivity.class,
                CityActivity.class,
                CityWheelActivity.class,
                LawyerInfoEditActivity.class,
                TagsActivity.class,
                RedPackageActivity.class,
                ZuimingActivity.class,
                CalculatorActivity.class,
                GroupsFragment.class,
                LawyersListFragment.class,
                ToolsListFragment.class,
                MineListFragment.class,
                NewsListFragment.class
        }
)
public class BootstrapModule {

    @Provides
    @Singleton
    BootstrapServiceProvider provideBootstrapServiceProvider() {
        return new BootstrapServiceProvider();
    }

    @Provides
    LogoutService provideLogoutService() {
        return new LogoutService();
    }
}
