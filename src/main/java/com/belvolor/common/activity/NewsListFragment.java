package com.belvolor.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.belvolor.BootstrapServiceProvider;
import com.belvolor.Injector;
import com.belvolor.common.dao.News;
import com.belvolor.lawyer.R;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * One page of news: the server's news of the kind given to {@link #newInstance(String)}. A load
 * failure leaves the list empty, so the empty text shows.
 */
public class NewsListFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<List<News>> {

    private static final String KIND = "kind";

    @Inject
    protected BootstrapServiceProvider serviceProvider;

    public static NewsListFragment newInstance(final String kind) {
        final NewsListFragment fragment = new NewsListFragment();
        final Bundle args = new Bundle();
        args.putString(KIND, kind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.no_news));
        setListShown(false);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<News>> onCreateLoader(final int id, final Bundle args) {
        final Activity activity = getActivity();
        final String kind = getArguments().getString(KIND);
        return new ThrowableLoader<List<News>>(activity, Collections.<News>emptyList()) {
            @Override
            public List<News> loadData() throws Exception {
                return serviceProvider.getService(activity).getNews(kind);
            }
        };
    }

    @Override
    public void onLoadFinished(final Loader<List<News>> loader, final List<News> data) {
        if (getView() == null) {
            return;
        }
        final List<News> list = data != null ? data : Collections.<News>emptyList();
        setListAdapter(new NewsAdapter(getActivity(), R.layout.item_news, list));
        setListShown(true);
    }

    @Override
    public void onLoaderReset(final Loader<List<News>> loader) {
    }
}
