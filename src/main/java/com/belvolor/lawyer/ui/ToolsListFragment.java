/*
 * Shows a list of Tools entries loaded in the background and opens the chosen one in an activity.
 * The injected service feeds loadData, which substitutes a single built-in entry whenever the
 * service gives an empty list, cannot be reached because no activity is attached, or throws. A
 * cancelled account operation also finishes the host activity. A click turns an entry into an
 * Intent that carries its URL, and resume and pause report page start and end to Umeng analytics
 * under TAG.
 */
package com.belvolor.lawyer.ui;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.belvolor.BootstrapServiceProvider;
import com.belvolor.Injector;
import com.belvolor.common.activity.ItemListFragment;
import com.belvolor.common.activity.ThrowableLoader;
import com.belvolor.common.authenticator.LogoutService;
import com.belvolor.common.core.Tools;
import com.belvolor.lawyer.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment listing the available tools; falls back to a built-in entry when
 * the service returns nothing or fails.
 */
public class ToolsListFragment extends ItemListFragment<Tools> {
    protected static final String TAG = "ToolsListFragment";

    @Inject protected BootstrapServiceProvider serviceProvider;
    @Inject protected LogoutService logoutService;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields; serviceProvider and logoutService stay null until this runs,
        // so it has to come before any load or any call to getLogoutService.
        Injector.inject(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_tools);
    }

    @Override
    protected void configureList(final Activity activity, final ListView listView) {
        super.configureList(activity, listView);
        listView.setFastScrollEnabled(true);
        listView.setDividerHeight(0);
    }

    @Override
    protected LogoutService getLogoutService() {
        return logoutService;
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter before the superclass tears the view down.
        setListAdapter(null);
        super.onDestroyView();
    }

    @Override
    public Loader<List<Tools>> onCreateLoader(final int id, final Bundle args) {
        // Built once per loader; every fallback path in loadData returns this same one-entry list.
        final List<Tools> initialItems = new ArrayList<Tools>();
        initialItems.add(new Tools("诉讼费计算器", "http://www.iconpng.com/download/png/69702",
                "com.belvolor.lawyer.ui.activity_calculator", ""));
        return new ThrowableLoader<List<Tools>>(getActivity(), items) {

            @Override
            public List<Tools> loadData() throws Exception {
                List<Tools> latest;
                try {
                    // Starts empty so that a fragment detached from its activity mid-load falls
                    // into the size-0 branch and gets the built-in entry.
                    latest = Collections.emptyList();
                    if(getActivity() != null)
                        latest = serviceProvider.getService(getActivity()).getTools();
                    if (latest.size()==0)
                        return initialItems;
                    else
                        return latest;
                } catch (OperationCanceledException e) {
                    // android.accounts raises this when an account request is cancelled; the
                    // screen is closed, but the fallback list is still returned to the loader.
                    final Activity activity = getActivity();
                    if (activity != null)
                        activity.finish();
                    return initialItems;
                }catch (Exception e) {
                    // Any other failure is swallowed here, so loadData itself never throws and
                    // always returns at least the built-in entry.
                    return initialItems;
                }

            }
        };
    }

    @Override
    protected SingleTypeAdapter<Tools> createAdapter(final List<Tools> items) {
        return new ToolsListAdapter(getActivity().getLayoutInflater(), items);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        // The row's getActivity value builds the Intent, and its URL travels as EXTRA_TEXT for the
        // started screen to read.
        final Tools tools = (Tools) l.getItemAtPosition(position);
        Intent intent = new Intent(tools.getActivity());
        intent.putExtra(Intent.EXTRA_TEXT, tools.getUrl());
        startActivity(intent);
    }

    @Override
    protected int getErrorMessage(final Exception exception) {
        // The same message is used for every exception type.
        return R.string.error_loading_tools;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported as one page view
        // under TAG.
        MobclickAgent.onPageStart(TAG);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);


    }
}
