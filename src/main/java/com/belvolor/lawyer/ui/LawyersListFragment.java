/*
 * Lists lawyers fetched through BootstrapServiceProvider for a signed-in user, and opens a tapped
 * lawyer's page in WebViewActivity. The ItemListFragment hooks supply the list setup, a
 * ThrowableLoader that fetches the users, LawyersListAdapter for the rows and the error text. When
 * signed in, a header shows the user's own name and rounded avatar, and the options menu offers
 * settings. When signed out, the loader returns an empty list and the no_signin empty text is
 * shown.
 */
package com.belvolor.lawyer.ui;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.belvolor.BootstrapServiceProvider;
import com.belvolor.Injector;
import com.belvolor.common.activity.ItemListFragment;
import com.belvolor.common.activity.SystemSettingsActivity;
import com.belvolor.common.activity.ThrowableLoader;
import com.belvolor.common.activity.WebViewActivity;
import com.belvolor.common.authenticator.LogoutService;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class LawyersListFragment extends ItemListFragment<HaoUser> {

    /**
     * Page name for the MobclickAgent start and end calls in onResume and onPause.
     */
    private static final String TAG = "LawyersListFragment";

    @Inject
    protected LogoutService logoutService;
    @Inject
    protected BootstrapServiceProvider serviceProvider;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills logoutService and serviceProvider, which stay null until this runs, so nothing
        // earlier may use them.
        Injector.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sign-in state is read only once here, so the empty text does not follow a later sign-in
        // or sign-out.
        if (PreferenceUtils.getInstance().isSignIn()) {
            setEmptyText(R.string.no_lawyers);
        }else{
            setEmptyText(R.string.no_signin);
        }
    }


    @Override
    protected void configureList(final Activity activity, final ListView listView) {
        super.configureList(activity, listView);
        listView.setFastScrollEnabled(true);
        listView.setDividerHeight(0);
        // The header, its name and its avatar exist only for a signed-in user.
        if (PreferenceUtils.getInstance().isSignIn()) {
            View header =
                    activity.getLayoutInflater().inflate(R.layout.layout_user_me_header, null);
            getListAdapter().addHeader(header);

            ImageView iv_avatar = (ImageView) header.findViewById(R.id.avatar);
            TextView tv_name = (TextView) header.findViewById(R.id.name);


            HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();

            tv_name.setText(haoUser.getName());

            // Rounded corners of radius 80dp with a 3dp white border, and oval(false) keeps the
            // corner rounding instead of an oval crop.
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(Color.WHITE)
                    .borderWidthDp(3)
                    .cornerRadiusDp(80)
                    .oval(false)
                    .build();

            Picasso.with(getActivity())
                    .load(haoUser.getAvatar())
                    .placeholder(R.drawable.gravatar_icon)
                    .transform(transformation)
                    .into(iv_avatar);

        }
    }

    @Override
    protected LogoutService getLogoutService() {
        // Returns the injected instance, which is null until onCreate has run Injector.inject.
        return logoutService;
    }

    @Override
    public void onDestroyView() {
        // Clears the adapter before the superclass tears down the view.
        setListAdapter(null);
        super.onDestroyView();
    }

    /**
     * 从服务器异步获取 律师列表
     */

    @Override
    public Loader<List<HaoUser>> onCreateLoader(int id, Bundle args) {
        // Captured so that a cancelled load can return the items already shown instead of an empty
        // list.
        final List<HaoUser> initialItems = items;
        return new ThrowableLoader<List<HaoUser>>(getActivity(), items) {
            @Override
            public List<HaoUser> loadData() throws Exception {
                try {
                    // A detached fragment, seen as a null activity, and a signed-out user both
                    // give an empty list instead of a server call.
                    if ((null != getActivity()) && PreferenceUtils.getInstance().isSignIn()) {
                        return serviceProvider.getService(getActivity())
                                .getUsers();
                    } else {
                        return Collections.emptyList();
                    }
                } catch (final OperationCanceledException e) {
                    final Activity activity = getActivity();
                    if (activity != null)
                        activity.finish();
                    return initialItems;
                }
            }

        };
    }

    @Override
    protected SingleTypeAdapter<HaoUser> createAdapter(List<HaoUser> items) {
        return new LawyersListAdapter(getActivity().getLayoutInflater(), items);
    }

    /**
     * When the user clicks on the row, open that lawyer's profile page.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The row's HaoUser is taken from the ListView, so the position is resolved through the
        // same adapter that holds the header.
        HaoUser lawyer = (HaoUser) l.getItemAtPosition(position);
        // Same URL pattern as onPreview in LawyerInfoEditActivity. Example: host name plus
        // "/users/" plus id 7 gives <host>/users/7.
        String url = PreferenceUtils.getInstance().getHostName() + "/users/" + lawyer.getId();

        WebViewActivity.Argument argument = new WebViewActivity.Argument(url, lawyer.getReadableName(), lawyer.getAvatar(), "");
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, argument);
        startActivity(intent);

    }

    @Override
    protected int getErrorMessage(final Exception exception) {
        // One message for every exception, whatever the cause.
        return R.string.error_loading_lawyers;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onCreateOptionsMenu(final Menu optionsMenu, final MenuInflater inflater) {
        // The settings item exists only when signed in, so action_settings can only be selected
        // then.
        if (PreferenceUtils.getInstance().isSignIn()) {
            inflater.inflate(R.menu.main, optionsMenu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(getActivity(), SystemSettingsActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
