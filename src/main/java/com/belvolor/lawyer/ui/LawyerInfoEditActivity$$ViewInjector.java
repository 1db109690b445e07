/*
 * Binds the three EditText fields of LawyerInfoEditActivity to views looked up by id in the given
 * source, and sets them back to null in reset.
 */
package com.belvolor.lawyer.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.belvolor.lawyer.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class LawyerInfoEditActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field description if its id is missing from
   * the source, so the layout must hold all three ids before this runs.
   */
  public static void inject(ButterKnife.Finder finder, final LawyerInfoEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_experience, "field 'et_experience'");
    target.et_experience = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_pubish, "field 'et_publish'");
    target.et_publish = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_moreinfo, "field 'et_moreinfo'");
    target.et_moreinfo = (EditText) view;
  }

  /**
   * After this, any read of the three fields gets null until inject runs again.
   */
  public static void reset(LawyerInfoEditActivity target) {
    target.et_experience = null;
    target.et_publish = null;
    target.et_moreinfo = null;
  }
}
