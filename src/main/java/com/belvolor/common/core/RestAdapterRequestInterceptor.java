/*
 * Retrofit interceptor that attaches the cookie string kept in PreferenceUtils as a Cookie header
 * on each outgoing request. setCookies writes that same stored value.
 */
package com.belvolor.common.core;

import com.belvolor.common.util.PreferenceUtils;

import retrofit.RequestInterceptor;

/**
 * Sends the stored session cookies with every request.
 */
public class RestAdapterRequestInterceptor implements RequestInterceptor {

    public static void setCookies(String cookies) {
        PreferenceUtils.getInstance().setCookies(cookies);
    }

    @Override
    public void intercept(RequestFacade request) {
        String cookies = PreferenceUtils.getInstance().getCookies();
        // Null or empty cookies add no header, so once LogoutService clears them, requests go out
        // without one.
        if (cookies != null && !cookies.isEmpty()) {
            request.addHeader("Cookie", cookies);
        }
    }
}
