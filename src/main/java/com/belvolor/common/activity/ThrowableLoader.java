package com.belvolor.common.activity;

import android.content.Context;

import com.github.kevinsawicki.wishlist.AsyncLoader;

/**
 * Loader that keeps the exception thrown by {@link #loadData()} for the fragment to read, and
 * answers the data it was created with instead.
 */
public abstract class ThrowableLoader<D> extends AsyncLoader<D> {

    private final D data;
    private Exception exception;

    public ThrowableLoader(final Context context, final D data) {
        super(context);
        this.data = data;
    }

    @Override
    public D loadInBackground() {
        exception = null;
        try {
            return loadData();
        } catch (final Exception e) {
            exception = e;
            return data;
        }
    }

    /**
     * Forgets the kept exception and returns it (null when the last load succeeded).
     */
    public Exception clearException() {
        final Exception e = exception;
        exception = null;
        return e;
    }

    public abstract D loadData() throws Exception;
}
