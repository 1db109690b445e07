package com.belvolor.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.belvolor.Injector;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

/**
 * Base activity: injects its members, binds its views and validates its annotated fields.
 */
public class BootstrapActivity extends AppCompatActivity
        implements Validator.ValidationListener {

    protected Validator validator;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        ButterKnife.inject(this);
    }

    /**
     * Hides the soft keyboard when a view has the focus.
     */
    protected void hiddenKeyBoard() {
        final View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onValidationSucceeded() {
    }

    @Override
    public void onValidationFailed(final View failedView, final Rule<?> failedRule) {
        ((EditText) failedView).setError(failedRule.getFailureMessage());
        failedView.requestFocus();
    }
}
