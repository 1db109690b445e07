/*
 * Binds four views of a RegisterActivity to its fields, then clears them again. inject looks up
 * each id through the ButterKnife finder, casts the view to the field's widget type and stores it;
 * reset nulls the same four fields. The phone, verify-code, send-code and username fields are not
 * bound here.
 */
package com.belvolor.chatui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvolor.lawyer.R;

public class RegisterActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.belvolor.chatui.activity.RegisterActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout; the quoted field name is
        // there to make that error readable.
        view = finder.findRequiredView(source, R.id.password, "field 'passwordEditText'");
        target.passwordEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.bt_register, "field 'bt_register'");
        target.bt_register = (Button) view;
        view = finder.findRequiredView(source, R.id.tv_license, "field 'tv_license'");
        target.tv_license = (TextView) view;
        view = finder.findRequiredView(source, R.id.cb_license, "field 'cb_license'");
        target.cb_license = (CheckBox) view;
    }

    /**
     * Nulls exactly the fields inject set, so the views can be released once the activity is gone.
     */
    public static void reset(com.belvolor.chatui.activity.RegisterActivity target) {
        target.passwordEditText = null;
        target.bt_register = null;
        target.tv_license = null;
        target.cb_license = null;
    }
}
