/*
 * Shows the app's system settings from R.xml.system_preferences: a version entry, plus four
 * entries whose clicks this fragment handles. onPreferenceClick tells these apart by identity
 * against the fields set in onCreate. It starts an update check, a chat with a fixed support
 * account, or a WebViewActivity for the license or about page on the stored host. Page views are
 * reported to MobclickAgent between onResume and onPause.
 */
package com.belvolor.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.belvolor.chatui.activity.ChatActivity;
import com.belvolor.common.util.Manifest;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class SystemSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

	protected static final String TAG = "SystemSettingsFragment";
	
	Preference pref_version;
	Preference pref_update;
	Preference pref_contact_us;
	Preference pref_about_us;
	Preference pref_license;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.system_preferences);
		setHasOptionsMenu(true);
		
		// Each key must exist in the XML, because the result of findPreference is used without a
		// null check.
		pref_version = findPreference("pref_key_version");
		pref_version.setSummary(Manifest.getVersion());
		pref_update = findPreference("pref_key_update");
		pref_update.setOnPreferenceClickListener(this);
		pref_contact_us = findPreference("pref_key_contact_us");
		pref_contact_us.setOnPreferenceClickListener(this);
		pref_about_us = findPreference("pref_key_about_us");
		pref_about_us.setOnPreferenceClickListener(this);
		pref_license = findPreference("pref_key_license");
		pref_license.setOnPreferenceClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.bbutton_default_pressed));
        return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Clicks are matched by reference to the stored preferences, so only these four entries
		// are handled.
		if (preference == pref_update) {
			UmengUpdateAgent.forceUpdate(getActivity());
		} else if (preference == pref_contact_us) {
			// ChatActivity is started with a fixed userId and a display name for the support
			// account.
			Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("userId", "543e92e0415931659f000000");
            intent.putExtra("userName", "客服小通");
			getActivity().startActivity(intent);
		} else if (preference == pref_license) {
            // Both web pages are paths on the stored host name. Each Argument bundles the url with
            // three fixed strings and is passed as EXTRA_TEXT. That putExtra overload needs
            // Argument to be Serializable or Parcelable.
            String url = PreferenceUtils.getInstance().getHostName() + "/news/5565dd7e4159313305710500";
            WebViewActivity.Argument argument = 
                new WebViewActivity.Argument(url, "律通律师法律咨询", "http://www.lawapp.example/images/qr.png", "律通一下，律师来啦。");
		    Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra(Intent.EXTRA_TEXT, argument);
			getActivity().startActivity(intent);
		} else if (preference == pref_about_us){
		    String url = PreferenceUtils.getInstance().getHostName() + "/homes/aboutus2";
		    WebViewActivity.Argument argument = 
                new WebViewActivity.Argument(url, "律通律师", "http://www.lawapp.example/images/qr.png", "律通在手，案源不愁。");
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, argument);
            getActivity().startActivity(intent);
		}
		// Returning false reports the click as unhandled, so any default action the preference
		// has, such as an intent from the XML, still runs.
		return false;
	}

}
