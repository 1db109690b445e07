/*
 * Binds LoginActivity's views to its fields: inject finds the username, password, reset-password
 * and footer views by id through the finder, which fails if any is missing, and casts each view to
 * its field's type; reset sets the same four fields back to null.
 */
package com.belvolor.chatui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvolor.lawyer.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belvolor.chatui.activity.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'usernameEditText'");
    target.usernameEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.password, "field 'passwordEditText'");
    target.passwordEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_resetPassword, "field 'tv_resetPassword'");
    target.tv_resetPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_footer_text, "field 'tv_footer_text'");
    target.tv_footer_text = (TextView) view;
  }

  public static void reset(com.belvolor.chatui.activity.LoginActivity target) {
    target.usernameEditText = null;
    target.passwordEditText = null;
    target.tv_resetPassword = null;
    target.tv_footer_text = null;
  }
}
