/*
 * Keeps app settings, the stored user and session cookies in the default SharedPreferences, and
 * mirrors the notification settings into the chat SDK. getInstance creates the single instance on
 * first use. On every call it replaces the shared editor, registers the change listener and
 * re-reads the chat options, and all accessors use the static fields it sets. Setters commit
 * through that one editor, and a commit that changes a value fires onSharedPreferenceChanged,
 * which copies notification values into the chat options and refreshes the chat nickname on the
 * name key. The user and cookies are cached in fields after the first read, and only successful
 * writes through their setters update them.
 */
package com.belvolor.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.preference.PreferenceManager;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.google.gson.Gson;
import com.belvolor.BootstrapApplication;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.events.RefreshLawyerSettingsEvent;
import com.belvolor.common.events.UpdateUserEvent;

import de.greenrobot.event.EventBus;

public class PreferenceUtils implements
		OnSharedPreferenceChangeListener {

	public static final String PREFERENCE_NAME = "saveInfo";
    private static SharedPreferences mSharedPreferences;
    private static PreferenceUtils mPreferenceUtils;
    private static Editor editor;
	private static EMChatOptions chatOptions;
    private static Context context;

	public static String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_set_notification";
	public static String SHARED_KEY_SETTING_SOUND = "shared_key_set_sound";
	public static String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
	public static String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";
    public static String SHARED_KEY_HOSTNAME = "shared_key_hostname";
    public static String SHARED_KEY_FIRST_TIME = "shared_key_first_time";
    public static String PREF_KEY_USER = "pref_key_user";
    public static String PREF_KEY_COOKIES = "pref_key_cookies";
    public static String PREF_KEY_QUESTION = "pref_key_question";
    public static String PREF_KEY_QUESTION_TAG = "pref_key_question_tag";


	public static String PREF_KEY_PHONE= "pref_key_phone";
	public static String PREF_KEY_NAME = "pref_key_name";


    /**
     * Sets the static preferences field, which every accessor reads, to the context's default
     * SharedPreferences.
     */
    private PreferenceUtils(Context cxt) {

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(cxt);
    }
    public static PreferenceUtils getInstance(){
        // The application context outlives activities, so the stored singleton holds no activity.
        context = BootstrapApplication.getInstance();
        if (mPreferenceUtils == null) {
            mPreferenceUtils = new PreferenceUtils(context);

        }
        // A fresh editor is made on each call; every setter shares it and commits at once.
        editor = mSharedPreferences.edit();
        // Re-registering the same listener keeps one entry. SharedPreferences holds listeners
        // weakly, and the static field keeps this one alive.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(mPreferenceUtils);
		chatOptions = EMChatManager.getInstance().getChatOptions();

        return mPreferenceUtils;
    }

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		boolean allowUpdateUser = false;
		// Loaded on every change, from the cache or the stored JSON, for the nickname update
		// below.
		HaoUser haoUser = getHaoUser();

		// Each notification key maps to one chat option, read with default true like the getters,
		// and the modified options object is pushed back to the chat manager.
		if (key.equals(SHARED_KEY_SETTING_NOTIFICATION)) {
			chatOptions.setNotificationEnable(sharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true));
			EMChatManager.getInstance().setChatOptions(chatOptions);
		} else if (key.equals(SHARED_KEY_SETTING_SOUND)) {
			chatOptions.setNoticeBySound(sharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true));
			EMChatManager.getInstance().setChatOptions(chatOptions);
		} else if (key.equals(SHARED_KEY_SETTING_VIBRATE)) {
			chatOptions.setNoticedByVibrate(sharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true));
			EMChatManager.getInstance().setChatOptions(chatOptions);
		} else if (key.equals(SHARED_KEY_SETTING_SPEAKER)) {
			chatOptions.setUseSpeaker(sharedPreferences.getBoolean(SHARED_KEY_SETTING_SPEAKER, true));
			EMChatManager.getInstance().setChatOptions(chatOptions);
		}

		// Uses the cached user's name, not the changed preference value; with no stored user
		// nothing happens.
		if(key.equals(PREF_KEY_NAME) && haoUser != null){
			EMChatManager.getInstance().updateCurrentUserNick(haoUser.getName());
		}

		if(allowUpdateUser){
			EventBus.getDefault().post(new UpdateUserEvent(haoUser));
			getInstance().setHaoUser(haoUser);
			EventBus.getDefault().post(new RefreshLawyerSettingsEvent());
		}
	}

	/**
	 * Set the message notification
	 */
	public void setSettingMsgNotification(boolean enabled) {
		editor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, enabled);
		// commit writes synchronously and notifies the listener only if the stored value changed,
		// so setting true twice forwards it to the chat options once.
		editor.commit();
	}

	public boolean getSettingMsgNotification() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION,
				true);
	}

	/**
	 * Set the message sound
	 */
	public void setSettingMsgSound(boolean enabled) {
		editor.putBoolean(SHARED_KEY_SETTING_SOUND, enabled);
		editor.commit();
	}

	public boolean getSettingMsgSound() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
	}

	/**
	 * Set the message vibrate
	 */
	public void setSettingMsgVibrate(boolean enabled) {
		editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, enabled);
		editor.commit();
	}

	public boolean getSettingMsgVibrate() {
		return mSharedPreferences
				.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
	}

	/**
	 * Set the message speaker
	 */
	public void setSettingMsgSpeaker(boolean enabled) {
		editor.putBoolean(SHARED_KEY_SETTING_SPEAKER, enabled);
		editor.commit();
	}

	public boolean getSettingMsgSpeaker() {
		return mSharedPreferences
				.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
	}

    /**
     * Falls back to a built-in host until setHostName stores one.
     */
    public String getHostName(){
        return mSharedPreferences
                .getString(SHARED_KEY_HOSTNAME, "https://www.lawapp.example");
    }

    public void setHostName(String hostName){
        editor.putString(SHARED_KEY_HOSTNAME, hostName);
        editor.commit();
    }

    public String getQuestion(){
        return mSharedPreferences
                .getString(PREF_KEY_QUESTION, "");
    }

    public void setQuestion(String question){
        editor.putString(PREF_KEY_QUESTION, question);
        editor.commit();
    }

    public String getQuestionTag(){
        return mSharedPreferences
                .getString(PREF_KEY_QUESTION_TAG, "");
    }

    public void setQuestionTag(String tag){
        editor.putString(PREF_KEY_QUESTION_TAG, tag);
        editor.commit();
    }

    /**
     * Reads true until setFirstTime(false) has been stored.
     */
    public Boolean getFirstTime(){
        return mSharedPreferences
                .getBoolean(SHARED_KEY_FIRST_TIME, true);
    }

    public void setFirstTime(Boolean firstTime){
        editor.putBoolean(SHARED_KEY_FIRST_TIME, firstTime);
        editor.commit();
    }

    private HaoUser haoUser = null;
    /**
     * With nothing stored, getString gives null and Gson returns null, so the cache stays empty
     * and the next call reads again. Once the user is parsed, every caller shares the same object.
     */
    public HaoUser getHaoUser(){
        /** Lazy loading of the user **/
        if(haoUser == null){
            String user_json = mSharedPreferences
                    .getString(PREF_KEY_USER, null);
            Gson gson = new Gson();
            haoUser = gson.fromJson(user_json, HaoUser.class);
        }
        return haoUser;
    }

    public void setHaoUser(HaoUser haoUser){
        Gson gson = new Gson();
        String user_json = gson.toJson(haoUser);
        // The cache is replaced only when commit succeeds, so a failed write keeps the previous
        // user in memory.
        if(editor.putString(PREF_KEY_USER, user_json).commit())
            this.haoUser = haoUser;
    }

    private String cookies = null;
    public String getCookies(){
        /** Lazy loading of the cookies **/
        if(cookies == null){
            cookies = mSharedPreferences
                    .getString(PREF_KEY_COOKIES, null);
        }
        return cookies;
    }

    /**
     * Follows the same commit-then-cache rule as setHaoUser.
     */
    public void setCookies(String cookies){
        if(editor.putString(PREF_KEY_COOKIES, cookies).commit())
            this.cookies = cookies;
    }


    /**
     * Signed in means a non-empty cookie string; null or empty both count as signed out.
     */
    public Boolean isSignIn(){
        return (getCookies() != null && !getCookies().isEmpty());
    }
}
