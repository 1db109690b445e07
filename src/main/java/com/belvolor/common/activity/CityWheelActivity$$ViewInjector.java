/*
 * Binds the three WheelView fields of CityWheelActivity to their views by id, and clears them
 * again on reset.
 */
package com.belvolor.common.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belvolor.lawyer.R;

import kankan.wheel.widget.WheelView;

public class CityWheelActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when the id is absent from source.
   */
  public static void inject(ButterKnife.Finder finder, final com.belvolor.common.activity.CityWheelActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_province, "field 'mProvinceWheel'");
    target.mProvinceWheel = (WheelView) view;
    view = finder.findRequiredView(source, R.id.wv_city, "field 'mCityWheel'");
    target.mCityWheel = (WheelView) view;
    view = finder.findRequiredView(source, R.id.wv_district, "field 'mDistrictWheel'");
    target.mDistrictWheel = (WheelView) view;
  }

  /**
   * Drops the view references so the activity no longer holds them.
   */
  public static void reset(com.belvolor.common.activity.CityWheelActivity target) {
    target.mProvinceWheel = null;
    target.mCityWheel = null;
    target.mDistrictWheel = null;
  }
}
