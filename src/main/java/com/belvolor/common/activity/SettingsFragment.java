/*
 * Shows the user's settings page from R.xml.preferences, filling the name, phone and avatar
 * entries from the HaoUser held by PreferenceUtils. Picasso fetches the avatar image into a Target
 * that sets the preference's icon. Page views are reported to MobclickAgent between onResume and
 * onPause.
 */
package com.belvolor.common.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.util.Ln;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

public class SettingsFragment extends PreferenceFragment {

	protected static final String TAG = "SettingsFragment";
        /**
         * Kept in a field because Picasso holds targets weakly, and a local Target could be
         * collected before the image arrives.
         */
        private Target target = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		setHasOptionsMenu(true);

		HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();
		
                final Preference name = findPreference("pref_key_username");
                name.setSummary(haoUser.getName());

                final Preference phone = findPreference("pref_key_phone");
                phone.setSummary(haoUser.getPhone());

                final Preference avatar = findPreference("pref_key_avatar");
                avatar.setTitle(haoUser.getName());

                target = new Target() {
                  @Override
                  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from){
                      // The screen may be gone by the time the avatar arrives.
                      if (getActivity() != null) avatar.setIcon(new BitmapDrawable(getResources(), bitmap));
                  }

                  @Override
                  public void onBitmapFailed(Drawable errorDrawable) {
                      // A failed load only logs, so the icon stays the placeholder set in
                      // onPrepareLoad.
                      Ln.d("aaa");
                  }

                  @Override
                  public void onPrepareLoad(Drawable placeHolderDrawable) {
                      // Receives the gravatar_icon placeholder given to the request below.
                      avatar.setIcon(placeHolderDrawable);
                  }
                };
		
		Picasso.with(getActivity()).load(haoUser.getAvatar()).placeholder(R.drawable.gravatar_icon).into(target);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
