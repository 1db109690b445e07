/*
 * Turns smiley codes inside text into inline images. Each occurrence of a code in CODES gets an
 * ImageSpan showing the drawable at the same index of ICONS.
 */
package com.belvolor.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.belvolor.lawyer.R;

/**
 * Shows smiley codes in text as images.
 */
public class SmileUtils {

    /**
     * CODES and ICONS are parallel arrays, so they must keep the same length and order.
     */
    private static final String[] CODES = {"[):]", "[:D]"};
    private static final int[] ICONS = {R.drawable.ee_1, R.drawable.ee_2};

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        // Searching the plain string while spans go on the spannable works because spans leave the
        // characters unchanged.
        String plain = text.toString();
        for (int i = 0; i < CODES.length; i++) {
            int start = plain.indexOf(CODES[i]);
            while (start >= 0) {
                int end = start + CODES[i].length();
                spannable.setSpan(new ImageSpan(context, ICONS[i]), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resuming the search from end skips the match just spanned, so "[:D][:D]" gets
                // spans at 0–4 and 4–8.
                start = plain.indexOf(CODES[i], end);
            }
        }
        return spannable;
    }
}
