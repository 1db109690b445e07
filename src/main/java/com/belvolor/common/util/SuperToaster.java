/*
 * Shows toasts through the SuperToasts library with one shared style and three fixed durations.
 * Each public overload picks a duration and, in the varargs forms, first builds the text with
 * MessageFormat, then hands off to one of two private show methods. The Activity path posts to the
 * UI thread and creates an activity-bound SuperActivityToast that dismisses on touch. The Context
 * path creates a plain SuperToast on the calling thread. Either path shows nothing for a null
 * target or empty text.
 */
package com.belvolor.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

import java.text.MessageFormat;

/**
 * SuperToast wrapper
 */
public class SuperToaster {

    public static final int SHORT = 2000;
    public static final int LONG = 3000;
    public static final int EXTRA_LONG = 4500;
    public static final Style style = Style.getStyle(Style.ORANGE,
            SuperToast.Animations.FLYIN);

    private static void show(final Activity activity, final String text, final int duration) {
        if (activity != null && !TextUtils.isEmpty(text)) {
            // Hops to the UI thread, so the Activity overloads can be called from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SuperActivityToast superActivityToast = SuperActivityToast.create(activity, text, duration,
                            SuperToaster.style);
                    superActivityToast.setTouchToDismiss(true);
                    superActivityToast.show();
                }
            });

        }
    }

    /**
     * Activity is more specific than Context, so passing an Activity binds to these overloads.
     * Calls without extra arguments pick this non-varargs form, so their text skips MessageFormat.
     */
    public static void showVeryLong(final Activity activity, final String text) {
        show(activity, text, EXTRA_LONG);
    }

    public static void showLong(final Activity activity, final String text) {
        show(activity, text, LONG);
    }

    public static void showShort(final Activity activity, final String text) {
        show(activity, text, SHORT);
    }

    public static void showVeryLong(final Activity activity, final String text, final Object... args) {
        // MessageFormat treats single quotes as escapes, so "Don't {0}" loses its apostrophe and
        // placeholder, while "{0} left" with 3 gives "3 left". Text must be non-null, because
        // formatting runs before show's check.
        final String format = MessageFormat.format(text, args);

        show(activity, format, EXTRA_LONG);
    }

    public static void showLong(final Activity activity, final String text, final Object... args) {
        final String format = MessageFormat.format(text, args);

        show(activity, format, LONG);
    }

    public static void showShort(final Activity activity, final String text, final Object... args) {
        final String format = MessageFormat.format(text, args);

        show(activity, format, SHORT);
    }

    private static void show(final Context context, final String text, final int duration) {
        // Unlike the Activity version, this does not switch threads; the toast is built on the
        // calling thread.
        if (context != null && !TextUtils.isEmpty(text)) {
            SuperToast.create(context, text, duration, SuperToaster.style).show();
        }
    }

    public static void showVeryLong(final Context context, final String text) {
        show(context, text, EXTRA_LONG);
    }

    public static void showLong(final Context context, final String text) {
        show(context, text, LONG);
    }

    public static void showShort(final Context context, final String text) {
        show(context, text, SHORT);
    }

    public static void showLong(final Context context, final String text, final Object... args) {
        final String format = MessageFormat.format(text, args);

        show(context, format, LONG);
    }

    public static void showVeryLong(final Context context, final String text, final Object... args) {
        final String format = MessageFormat.format(text, args);

        show(context, format, EXTRA_LONG);
    }

    public static void showShort(final Context context, final String text, final Object... args) {
        final String format = MessageFormat.format(text, args);

        show(context, format, SHORT);
    }
}
