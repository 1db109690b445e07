package com.belvolor;

import android.accounts.AccountsException;
import android.app.Activity;

import com.belvolor.common.core.RestAdapterRequestInterceptor;
import com.belvolor.common.util.PreferenceUtils;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds a BootstrapService for each call, so a changed host name takes effect at once.
 */
public class BootstrapServiceProvider {

    public BootstrapService getService(Activity activity) throws IOException, AccountsException {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(PreferenceUtils.getInstance().getHostName())
                .setConverter(new GsonConverter(new Gson()))
                .setRequestInterceptor(new RestAdapterRequestInterceptor())
                .build();
        return new BootstrapService(restAdapter);
    }
}
