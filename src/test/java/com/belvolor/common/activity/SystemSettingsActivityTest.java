/*
 * Opens the settings screen as the logged-in lawyer and checks its two preference fragments:
 * account details from the stored user, system items that toast or open the web screen at
 * host-relative pages, and four chat switches that write through to the chat SDK's options and
 * stay set on a new screen. Rows are tapped through each fragment's ListView, so the preference
 * framework's own click handling runs, which toggles the check boxes. The web screen is also
 * tested alone, from an intent built by hand.
 */
package com.belvolor.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvolor.AppTestSupport;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.belvolor.lawyer.ui.MainActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.github.machinarius.preferencefragment.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen (account and system parts, chat switches) and the web page it opens. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsActivityTest extends AppTestSupport {
    /**
     * Same order as the flags in options(), so index i of one pairs with index i of the other.
     */
    private static final String[] SWITCHES = {"shared_key_set_notification", "shared_key_set_sound",
            "shared_key_setting_vibrate", "shared_key_setting_speaker"};

    /** Opens the settings from the lawyers tab's menu, as the user does. */
    private SystemSettingsActivity openSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, loginAsLawyer()).setup().get();
        tab(main, "lawyers");
        waitFor(() -> shows(main, "lilawyer"));
        // The settings item is reached from the lawyers tab's menu once the list has loaded.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = next(main);
        assertEquals(SystemSettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SystemSettingsActivity.class, intent).setup().get();
    }

    /**
     * The id is the fragment's container on the settings screen.
     */
    private static PreferenceFragment part(SystemSettingsActivity activity, int id) {
        return (PreferenceFragment) activity.getSupportFragmentManager().findFragmentById(id);
    }

    /** Taps the preference's row in the fragment's list. */
    private static Preference click(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        ListView list = fragment.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by identity against the adapter's rows; a key with no row ends in the
            // AssertionError below.
            if (list.getAdapter().getItem(i) == preference) {
                // A null view is passed; position and id are both the row index.
                list.performItemClick(null, i, i);
                return preference;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    private static boolean[] options() {
        EMChatOptions o = EMChatManager.getInstance().getChatOptions();
        // Order: notification, sound, vibrate, speaker.
        return new boolean[] {o.getNotificationEnable(), o.getNoticedBySound(), o.getNoticedByVibrate(),
                o.getUseSpeaker()};
    }

    @Test
    public void showsAccountAndSystemPartsAndOpensPages() throws Exception {
        SystemSettingsActivity settings = openSettings();
        PreferenceFragment account = part(settings, R.id.account_settings);
        // Account summaries and the avatar's title come from the stored user.
        assertEquals("zhanglawyer", account.findPreference("pref_key_username").getSummary());
        assertEquals("13800000001", account.findPreference("pref_key_phone").getSummary());
        assertEquals("zhanglawyer", account.findPreference("pref_key_avatar").getTitle());

        PreferenceFragment system = part(settings, R.id.system_settings);
        assertEquals("2.1.0", system.findPreference("pref_key_version").getSummary());
        click(system, "pref_key_update");
        // The update item only toasts when the version is current.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        String host = PreferenceUtils.getInstance().getHostName();
        // Each entry: preference key, path after the host, page title.
        String[][] pages = {{"pref_key_about_us", "/homes/aboutus2", "律通律师"},
                {"pref_key_license", "/news/5565dd7e4159313305710500", "律通律师法律咨询"}};
        for (String[] page : pages) {
            click(system, page[0]);
            Intent web = next(settings);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            WebViewActivity.Argument argument = (WebViewActivity.Argument) web.getSerializableExtra(Intent.EXTRA_TEXT);
            assertEquals(host + page[1], argument.getUrl());
            assertEquals(page[2], argument.getTitle());
        }
    }

    @Test
    public void avatarShowsAndOneArrivingAfterLeavingIsDropped() throws Exception {
        loginAsLawyer();
        giveAvatar();
        // left at once: the avatar comes in after the screen is gone
        Robolectric.buildActivity(SystemSettingsActivity.class).setup().pause().stop().destroy();
        // Real-time wait that lets the late load arrive.
        settle(1000);

        SystemSettingsActivity settings = Robolectric.setupActivity(SystemSettingsActivity.class);
        Preference avatar = part(settings, R.id.account_settings).findPreference("pref_key_avatar");
        // On a new screen the avatar icon moves off the default drawable once loaded.
        waitFor(() -> shadowOf(avatar.getIcon()).getCreatedFromResId() != R.drawable.gravatar_icon);
    }

    @Test
    public void chatSwitchesSetTheChatOptionsAndAreKept() throws Exception {
        PreferenceFragment system = part(openSettings(), R.id.system_settings);
        boolean[] expected = {true, true, true, true};
        // After login all four options are on.
        assertArrayEquals(expected, options());
        // each switch turns off its own option only
        for (int i = 0; i < SWITCHES.length; i++) {
            // A tap turns the switch off.
            assertFalse(((CheckBoxPreference) click(system, SWITCHES[i])).isChecked());
            expected[i] = false;
            assertArrayEquals(SWITCHES[i], expected, options());
        }
        // Tapping sound again turns it back on, and only that option follows.
        assertTrue(((CheckBoxPreference) click(system, SWITCHES[1])).isChecked());
        expected[1] = true;
        assertArrayEquals(expected, options());

        SystemSettingsActivity again = Robolectric.setupActivity(SystemSettingsActivity.class);
        PreferenceFragment reopened = part(again, R.id.system_settings);
        for (int i = 0; i < SWITCHES.length; i++) {
            // A new screen shows the same states, so the switches are stored.
            assertEquals(SWITCHES[i], expected[i], ((CheckBoxPreference) reopened.findPreference(SWITCHES[i])).isChecked());
        }
    }

    @Test
    public void webPageShowsTheArgumentAndUpCloses() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_TEXT,
                new WebViewActivity.Argument("http://example.test/page", "标题", null, null));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // The screen loads the argument's URL and takes its title.
        assertEquals("http://example.test/page", shadowOf(view).getLastLoadedUrl());
        assertEquals("标题", web.getTitle().toString());
        shadowOf(web).clickMenuItem(android.R.id.home);
        // The up button finishes the screen.
        assertTrue(web.isFinishing());
    }
}
