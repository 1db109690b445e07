/*
 * Finds the required tag list view by id in the source for TagsActivity, and reset sets that field
 * back to null.
 */
package com.belvolor.lawyer.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belvolor.lawyer.R;

public class TagsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TagsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_tags, "field 'lv_tags'");
    target.lv_tags = (ListView) view;
  }

  public static void reset(TagsActivity target) {
    target.lv_tags = null;
  }
}
