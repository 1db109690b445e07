package com.belvolor.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /**
     * A server timestamp such as "2015-05-27T10:30:00+08:00" as "2015-05-27 10:30". The zone
     * suffix is ignored; null gives "" and an unparseable value comes back unchanged.
     */
    public static String getWebTime(String webTime) {
        if (webTime == null) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            return out.format(in.parse(webTime));
        } catch (ParseException e) {
            return webTime;
        }
    }
}
