package com.belvolor.common.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Wraps an adapter with header and footer views. They are not selectable, so they are no
 * clickable rows and ListView.getItemAtPosition maps around them.
 */
public class HeaderFooterListAdapter<E extends BaseAdapter> extends HeaderViewListAdapter {

    private final ListView list;
    private final ArrayList<ListView.FixedViewInfo> headers;
    private final ArrayList<ListView.FixedViewInfo> footers;
    private final E wrapped;

    public HeaderFooterListAdapter(final ListView list, final E adapter) {
        this(new ArrayList<ListView.FixedViewInfo>(), new ArrayList<ListView.FixedViewInfo>(),
                list, adapter);
    }

    private HeaderFooterListAdapter(final ArrayList<ListView.FixedViewInfo> headers,
            final ArrayList<ListView.FixedViewInfo> footers, final ListView list, final E adapter) {
        super(headers, footers, adapter);
        this.headers = headers;
        this.footers = footers;
        this.list = list;
        this.wrapped = adapter;
    }

    public HeaderFooterListAdapter<E> addHeader(final View view) {
        headers.add(info(view));
        wrapped.notifyDataSetChanged();
        return this;
    }

    public HeaderFooterListAdapter<E> addFooter(final View view) {
        footers.add(info(view));
        wrapped.notifyDataSetChanged();
        return this;
    }

    private ListView.FixedViewInfo info(final View view) {
        final ListView.FixedViewInfo info = list.new FixedViewInfo();
        info.view = view;
        info.isSelectable = false;
        return info;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return headers.isEmpty() && footers.isEmpty() && super.areAllItemsEnabled();
    }

    @Override
    public E getWrappedAdapter() {
        return wrapped;
    }
}
