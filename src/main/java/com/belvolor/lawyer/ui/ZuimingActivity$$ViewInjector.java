/*
 * Copies the required tv_show view from the finder's source into ZuimingActivity.tv_show, and
 * reset sets it back to null.
 */
package com.belvolor.lawyer.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvolor.lawyer.R;

public class ZuimingActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ZuimingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_show, "field 'tv_show'");
    target.tv_show = (TextView) view;
  }

  public static void reset(ZuimingActivity target) {
    target.tv_show = null;
  }
}
