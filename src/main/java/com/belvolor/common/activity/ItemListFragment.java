package com.belvolor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvolor.chatui.activity.LoginActivity;
import com.belvolor.common.authenticator.LogoutService;
import com.belvolor.lawyer.R;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Fragment showing a list of items loaded by a loader, with a progress bar while the first load
 * runs and an empty text when there are no items.
 */
public abstract class ItemListFragment<E> extends Fragment
        implements LoaderManager.LoaderCallbacks<List<E>> {

    protected List<E> items = Collections.emptyList();
    private ListView listView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private HeaderFooterListAdapter<SingleTypeAdapter<E>> listAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(android.R.id.list);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        listAdapter = new HeaderFooterListAdapter<SingleTypeAdapter<E>>(listView,
                createAdapter(items));
        configureList(getActivity(), listView);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onDestroyView() {
        listView = null;
        emptyView = null;
        progressBar = null;
        super.onDestroyView();
    }

    protected void configureList(final Activity activity, final ListView listView) {
        listView.setAdapter(getListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick((ListView) parent, view, position, id);
            }
        });
    }

    public void onListItemClick(final ListView l, final View v, final int position,
            final long id) {
    }

    protected HeaderFooterListAdapter<SingleTypeAdapter<E>> getListAdapter() {
        return listAdapter;
    }

    protected ItemListFragment<E> setListAdapter(final ListAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        return this;
    }

    protected ItemListFragment<E> setEmptyText(final int resId) {
        if (emptyView != null) {
            emptyView.setText(resId);
        }
        return this;
    }

    /**
     * Loads the items again.
     */
    public void refresh() {
        if (getActivity() != null) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onLoadFinished(final Loader<List<E>> loader, final List<E> data) {
        final Exception exception = loader instanceof ThrowableLoader
                ? ((ThrowableLoader<List<E>>) loader).clearException() : null;
        if (exception != null) {
            final int message = getErrorMessage(exception);
            if (message != 0 && getActivity() != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        } else {
            items = data != null ? data : Collections.<E>emptyList();
            if (listAdapter != null) {
                listAdapter.getWrappedAdapter().setItems(items);
            }
        }
        showList();
    }

    @Override
    public void onLoaderReset(final Loader<List<E>> loader) {
    }

    private void showList() {
        if (getView() == null || listView == null) {
            return;
        }
        final boolean empty = items == null || items.isEmpty();
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.logout && getLogoutService() != null) {
            getLogoutService().logout(new Runnable() {
                @Override
                public void run() {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        final Intent intent = new Intent(activity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract SingleTypeAdapter<E> createAdapter(List<E> items);

    protected abstract int getErrorMessage(Exception exception);

    protected abstract LogoutService getLogoutService();
}
