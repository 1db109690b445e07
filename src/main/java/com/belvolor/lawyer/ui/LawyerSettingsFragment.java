/*
 * Shows the stored user's profile as a preference screen. Summaries come from the HaoUser in
 * PreferenceUtils, and the avatar is shown as one preference's icon. onCreate loads
 * lawyer_preferences, looks up each preference by key, seeds the tag selection and registers with
 * EventBus. onResume refreshes every summary and the avatar each time the screen returns. Tag
 * changes are capped at three: accepted ones are stored and posted as an UpdateUserEvent. A
 * RefreshLawyerSettingsEvent reruns that refresh while the fragment is resumed.
 */
package com.belvolor.lawyer.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.events.RefreshLawyerSettingsEvent;
import com.belvolor.common.events.UpdateUserEvent;
import com.belvolor.common.util.Ln;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.common.util.SuperToaster;
import com.belvolor.lawyer.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LawyerSettingsFragment extends PreferenceFragment {


	/**
	 * Page name passed to MobclickAgent, so each onPageStart must be matched by an onPageEnd with
	 * the same name.
	 */
	protected final static String TAG = "SettingsFragment";
	/**
	 * Kept in a field because Picasso holds a Target only weakly, and a local Target could be
	 * collected before the avatar bitmap arrives.
	 */
	private Target target = null;

	private Preference lawyer_id;
	private Preference phone;
	private Preference year_old;
	private Preference real_name;
	private MultiSelectListPreference tags;
	private Preference company;
	private Preference avatar;
	private Preference city;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.lawyer_preferences);
		
		setHasOptionsMenu(true);

        // Registered here and unregistered in onDestroy, so events also arrive while the fragment
        // is paused. This is why onEvent checks isResumed.
        EventBus.getDefault().register(this);

		// Keys must match those in lawyer_preferences, because findPreference returns null for an
		// unknown key.
		company = findPreference("pref_key_company");
		lawyer_id = findPreference("pref_key_lawyer_id");
		city = findPreference("pref_key_city");
		phone = findPreference("pref_key_phone");
		year_old = findPreference("pref_key_year_old");
		real_name = findPreference("pref_key_real_name");
		tags = (MultiSelectListPreference) findPreference("pref_key_tags");
		avatar = findPreference("pref_key_avatar");

		HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();

		// The stored tags are copied into a set, so duplicate tags collapse. getTags must not
		// return null, or the loop throws.
		List<String> tag_list = haoUser.getTags();

		Set<String> selected = new HashSet<String>();
		for (String tag : tag_list) {
			selected.add(tag);
		}
		tags.setValues(selected);

		tags.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue) {

				Set<String> selected = (Set<String>) newValue;
				MultiSelectListPreference mpreference = (MultiSelectListPreference) preference;


                // Example: choosing a fourth tag gives a size of 4, so only the toast appears and
                // nothing is stored.
                if (selected.size() > 3) {
                    SuperToaster.showLong(getActivity(), "最多只能选择3个标签。");
                }else{
				// The summary is the tag count, for example "2" for two tags, matching what
				// onResume shows.
				mpreference.setSummary(Integer.toString(selected.size()));
				mpreference.setValues(selected);

				HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();

				List<String> tag_list = new ArrayList<String>();
				tag_list.addAll(selected);
				haoUser.setTags(tag_list);
				PreferenceUtils.getInstance().setHaoUser(haoUser);
                    // Only the id and the tags are set on the posted user, while the full user is
                    // saved locally just above.
                    HaoUser empty_Hao_user = new HaoUser();
                    empty_Hao_user.setId(haoUser.getId());
                    empty_Hao_user.setTags(tag_list);

                    EventBus.getDefault().post(new UpdateUserEvent(empty_Hao_user));
                }

                // Returning false stops the preference from storing newValue by itself. Accepted
                // choices were already applied by setValues above, and a rejected choice of more
                // than three leaves the previous selection.
                return false;
			}
		});
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.setBackgroundColor(getResources().getColor(R.color.bbutton_default_pressed));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, and with the early onPageEnd in onEvent when a refresh
		// reruns this method.
		MobclickAgent.onPageStart(TAG);

		HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();
		phone.setSummary(haoUser.getPhone());
		year_old.setSummary(haoUser.getYearOld());
		real_name.setSummary(haoUser.getRealName());
		// Shows how many tags are stored, not their names.
		tags.setSummary(Integer.toString(haoUser.getTags().size()));
		company.setSummary(haoUser.getCompany());
		lawyer_id.setSummary(haoUser.getLawyerId());
		city.setSummary(haoUser.getCity());

		String expstr = haoUser.getExperience();
		if(expstr != null && expstr.length() > 12) { expstr.substring(0, 12); }

        // A new Target replaces the old one on each resume, so only the latest load stays strongly
        // reachable.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from){
                // The screen may be gone by the time the avatar arrives.
                if (getActivity() != null) avatar.setIcon( new BitmapDrawable(getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable d) {
                Ln.d("aaa");
            }

            @Override
            public void onPrepareLoad(Drawable d) {
                // Shows the gravatar_icon placeholder as the icon until the bitmap arrives.
                avatar.setIcon(d);
            }
        };
        Picasso.with(getActivity()).load(haoUser.getAvatar()).placeholder(R.drawable.gravatar_icon).into(target);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

    /**
     * Refreshes the summaries and the avatar by running onResume again, closing the analytics page
     * first so that starts and ends pair up. A fragment that is not resumed refreshes when it is.
     */
    public void onEvent(RefreshLawyerSettingsEvent event) {
        if (isResumed()) {
            MobclickAgent.onPageEnd(TAG);
            onResume();
        }
    }
}
