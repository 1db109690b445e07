/*
 * Exercises the settings tab of the main screen and the screens it starts, checking each change in
 * the preference summary, in the stored user and on the test server. settings lazily builds one
 * MainActivity per test and returns its settings fragment; open taps a preference by title and
 * builds the activity from the started intent; serverUser logs in again to read what the server
 * holds, while stored reads the local copy. Tag picks go through the preference's change listener,
 * and UpdateUserEvent posts reach onEvent once a test registers with EventBus. The city list with
 * its letter sidebar, the three area wheels checked against areas.json, info editing and the tag
 * switches with their limit of three are covered too.
 */
package com.belvolor.lawyer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.belvolor.AppTestSupport;
import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.activity.CityActivity;
import com.belvolor.common.activity.CitySidebar;
import com.belvolor.common.activity.CityWheelActivity;
import com.belvolor.common.activity.WebViewActivity;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The lawyer's settings tab and the screens it opens; every change goes to the server and back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {
    /**
     * Two tag texts reused across tests; the stored lawyer starts with both, so the tag summary
     * reads "2".
     */
    static final String EXEC = "执行案件", CRIME = "刑事案件：拘留、逮捕、定罪、量刑、缓刑、假释、减刑、立功";

    MainActivity main;

    LawyerSettingsFragment settings() throws Exception {
        // Built once per test and reused, so every helper call works on the same activity; tests
        // needing a different start assign main themselves first.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class, loginAsLawyer()).setup().get();
        }
        tab(main, "settings");
        // Runs queued main-thread work so the tab's fragment transaction has committed before the
        // lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        return (LawyerSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("settings");
    }

    String summary(String key) throws Exception {
        return String.valueOf(settings().findPreference(key).getSummary());
    }

    /** Taps the settings entry with this title; the screen it opens, started and resumed. */
    <T extends Activity> ActivityController<T> open(Class<T> type, String title) throws Exception {
        ListView list = settings().getListView();
        // Every entry whose title matches is clicked, not just the first; the started intent must
        // then name the expected screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((Preference) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
            }
        }
        Intent intent = next(main);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The lawyer as the server holds it, read by logging in again. */
    HaoUser serverUser() throws Exception {
        HaoUser[] user = {null};
        // Logs in with the test lawyer's phone and password to get the server's copy instead of
        // the local one.
        new BootstrapServiceProvider().getService(main).authenticate("13800000001", "123456", new Callback<HaoUser>() {
            public void success(HaoUser u, Response r) { user[0] = u; }
            // A failed login leaves user[0] null, so the wait below cannot succeed on failure.
            public void failure(RetrofitError e) { }
        });
        waitFor(() -> user[0] != null);
        return user[0];
    }

    static HaoUser stored() {
        return PreferenceUtils.getInstance().getHaoUser();
    }

    /** Picks tags in the settings tab as the dialog does. */
    void pickTags(String... tags) throws Exception {
        Preference pref = settings().findPreference("pref_key_tags");
        // The listener is called directly with the new set, as the dialog would on confirm, so the
        // fragment's accept-or-refuse logic runs without driving the dialog.
        pref.getOnPreferenceChangeListener().onPreferenceChange(pref, new HashSet<>(Arrays.asList(tags)));
    }

    @Test
    public void settingsShowTheStoredUser() throws Exception {
        assertEquals("13800000001 35 张律师 2 北京正义律师事务所 11101201010123456 北京",
                String.join(" ", summary("pref_key_phone"), summary("pref_key_year_old"), summary("pref_key_real_name"),
                        summary("pref_key_tags"), summary("pref_key_company"), summary("pref_key_lawyer_id"),
                        summary("pref_key_city")));
        // no avatar stored: the placeholder shows
        assertEquals(R.drawable.gravatar_icon,
                shadowOf(settings().findPreference("pref_key_avatar").getIcon()).getCreatedFromResId());
    }

    @Test
    public void avatarShowsAndOneArrivingAfterLeavingIsDropped() throws Exception {
        Intent intent = loginAsLawyer();
        giveAvatar();
        // This first activity is torn down while the avatar load started by giveAvatar may still
        // be running; settle gives a late result time to arrive after destroy, where it must be
        // dropped.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, intent).setup();
        tab(left.get(), "settings");
        shadowOf(Looper.getMainLooper()).idle();
        left.pause().stop().destroy();
        settle(1000);

        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(settings().findPreference("pref_key_avatar").getIcon()).getCreatedFromResId()
                != R.drawable.gravatar_icon);
    }

    HaoUser sent;

    /**
     * EventBus delivers to this method by its name and parameter type once the test registers; the
     * event's user is kept for the assertion.
     */
    public void onEvent(com.belvolor.common.events.UpdateUserEvent event) {
        sent = event.getHaoUser();
    }

    @Test
    public void tagsChosenInSettingsReachTheServer() throws Exception {
        settings();
        de.greenrobot.event.EventBus.getDefault().register(this);
        pickTags(EXEC, CRIME, "其他");
        // Checked right after pickTags, so the event must be posted during the change on this
        // thread; it carries the id and three tags but no phone.
        assertEquals("5565dd7e4159313305710001 null 3", sent.getId() + " " + sent.getPhone() + " " + sent.getTags().size());
        assertEquals("3", summary("pref_key_tags"));
        assertEquals(3, stored().getTags().size());
        // The server update is asynchronous, so the test polls logins until "其他" shows up before
        // checking the count.
        waitFor(() -> serverUser().getTags().contains("其他"));
        assertEquals(3, serverUser().getTags().size());
    }

    @Test
    public void cityListSendsTheChosenCity() throws Exception {
        CityActivity cities = open(CityActivity.class, "所在城市").get();
        ListView list = (ListView) cities.findViewById(R.id.list);
        // Row 9 is 杭州, the first city under the H header in the order asserted by the next test.
        int hangzhou = 9;
        assertEquals("杭州", ((com.belvolor.common.dao.City) list.getAdapter().getItem(hangzhou)).getName());
        list.performItemClick(null, hangzhou, hangzhou);
        assertTrue(cities.isFinishing());
        waitFor(() -> summary("pref_key_city").equals("杭州"));
        assertEquals("杭州", serverUser().getCity());
        // the server's answer is what got stored
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main)
                .getString(PreferenceUtils.PREF_KEY_USER, "").contains("杭州"));
    }

    @Test
    public void cityRowsHotBlockFirstThenLettersAndTheSidebarJumps() throws Exception {
        CityActivity cities = Robolectric.setupActivity(CityActivity.class);
        ListView list = (ListView) cities.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A row shows its section header only when it starts a section; visibility 0 is
            // View.VISIBLE.
            TextView header = (TextView) adapter.getView(i, null, list).findViewById(R.id.header);
            rows.append(header.getVisibility() == 0 ? header.getText() + ":" : "").append(((TextView) adapter.getView(i, null, list)
                    .findViewById(R.id.name)).getText()).append(' ');
        }
        // cities.json: bj sh gz sz cq hz nj wh cd xa
        assertEquals("热门:北京 上海 广州 深圳 重庆 B:北京 C:重庆 成都 G:广州 H:杭州 N:南京 S:上海 深圳 W:武汉 X:西安 ",
                rows.toString());

        CitySidebar sidebar = (CitySidebar) cities.findViewById(R.id.sidebar);
        // The sidebar has no height until layout runs, and the touch positions below are computed
        // from that height.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sidebar.getHeight() > 0);
        String[] letters = {"热门", "B", "C", "G", "H", "N", "S", "W", "X"};
        int[] first = {0, 5, 6, 8, 9, 10, 11, 13, 14};
        for (int i : new int[] {3, 1, 5, 0}) { // lower ones cannot reach the top
            // Touches the middle of band i of nine equal bands; for i = 3 that is 3.5/9 of the
            // height, the "G" band, whose first row is position 8.
            float y = sidebar.getHeight() * (i + 0.5f) / letters.length;
            sidebar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(letters[i], first[i], list.getFirstVisiblePosition());
        }
    }

    static String[] items(WheelView wheel) {
        return wheel.getDisplayedValues();
    }

    @Test
    public void wheelChoiceSetsTheStoredCity() throws Exception {
        CityWheelActivity wheels = open(CityWheelActivity.class, "所在地区").get();
        WheelView province = wheels.findViewById(R.id.wv_province);
        WheelView city = wheels.findViewById(R.id.wv_city);
        WheelView district = wheels.findViewById(R.id.wv_district);
        assertEquals("[北京市, 上海市, 浙江省, 广东省, 重庆市]", Arrays.toString(items(province)));
        // Choosing 上海市 refills the city wheel with its single city and the district wheel with
        // that city's districts.
        province.setCurrentItem(1);
        assertEquals("[上海市]", Arrays.toString(items(city)));
        assertEquals("[黄浦区, 徐汇区, 杨浦区, 奉贤区]", Arrays.toString(items(district)));
        district.setCurrentItem(2);
        find(wheels.getWindow().getDecorView(), "确定").performClick();
        // The chosen place is the three names joined without separators, shown in a toast and
        // saved as the stored city.
        assertEquals("上海市上海市杨浦区", ShadowToast.getTextOfLatestToast());
        assertEquals("上海市上海市杨浦区", stored().getCity());
        assertTrue(wheels.isFinishing());
    }

    @Test
    public void everyAreaOfTheDataShowsOnTheWheels() throws Exception {
        // Reads the asset from the source tree, so the test must run with the module directory as
        // working directory.
        JSONArray data = new JSONArray(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("src/main/assets/areas.json")), "UTF-8"));
        // Sorted by id; the code treats ids as six digits, a province ending "0000", a city ending
        // "00" under its province's first two digits, and a district otherwise under its city's
        // first four.
        java.util.TreeMap<String, String> name = new java.util.TreeMap<>();
        for (int i = 0; i < data.length(); i++) {
            name.put(data.getJSONObject(i).getString("id"), data.getJSONObject(i).getString("text"));
        }
        StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
        for (String id : name.keySet()) {
            String city = id.substring(0, 4);
            // a district, or a city without districts (东莞市), whose district is left blank
            if (!id.endsWith("00") || !id.endsWith("0000") && name.subMap(city + "01", city + "99").isEmpty()) {
                expected.append(name.get(id.substring(0, 2) + "0000")).append(name.get(city + "00"))
                        .append(id.endsWith("00") ? "" : name.get(id)).append(' ');
            }
        }
        CityWheelActivity wheels = Robolectric.setupActivity(CityWheelActivity.class);
        WheelView[] w = {wheels.findViewById(R.id.wv_province), wheels.findViewById(R.id.wv_city),
                wheels.findViewById(R.id.wv_district)};
        // Walks every province, city and district the wheels offer; the strings match only if the
        // wheels list all areas in the same id order as the sorted map.
        for (int p = 0; p < items(w[0]).length; p++) {
            w[0].setCurrentItem(p);
            for (int c = 0; c < items(w[1]).length; c++) {
                w[1].setCurrentItem(c);
                for (String d : items(w[2])) {
                    shown.append(items(w[0])[p]).append(items(w[1])[c]).append(d).append(' ');
                }
            }
        }
        assertEquals(expected.toString(), shown.toString());
        assertTrue(shown.toString().contains("重庆市重庆市渝中区 ") && shown.toString().contains("上海市上海市杨浦区 ")
                && shown.toString().contains("广东省东莞市 "));
    }

    @Test
    public void infoEditIsPrefilledSavedAndPreviewed() throws Exception {
        ActivityController<LawyerInfoEditActivity> controller = open(LawyerInfoEditActivity.class, "个人信息");
        LawyerInfoEditActivity edit = controller.get();
        EditText experience = edit.findViewById(R.id.et_experience);
        assertEquals("10", experience.getText().toString());
        // Spaces are typed on purpose: "  12 " and " 论文 " must be stored as "12" and "论文".
        experience.setText("  12 ");
        ((EditText) edit.findViewById(R.id.et_pubish)).setText(" 论文 ");
        ((EditText) edit.findViewById(R.id.et_moreinfo)).setText("擅长调解");
        find(edit.getWindow().getDecorView(), "保存").performClick();
        assertTrue(edit.isFinishing());
        assertEquals("12 论文 擅长调解", String.join(" ", stored().getExperience(), stored().getPublish(), stored().getComment()));
        // Waits for the comment to reach the server, then checks the other fields arrived and the
        // city stayed 北京.
        waitFor(() -> "擅长调解".equals(serverUser().getComment()));
        HaoUser server = serverUser();
        assertEquals("12 论文 北京", String.join(" ", server.getExperience(), server.getPublish(), server.getCity()));

        // The preview opens the logged-in lawyer's own page: host name plus "/users/" and the
        // user's id.
        find(edit.getWindow().getDecorView(), "预览").performClick();
        Intent preview = next(edit);
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(PreferenceUtils.getInstance().getHostName() + "/users/5565dd7e4159313305710001",
                ((WebViewActivity.Argument) preview.getSerializableExtra(Intent.EXTRA_TEXT)).getUrl());
    }

    static Switch tagSwitch(TagsActivity tags, int row) {
        ListView list = tags.findViewById(R.id.lv_tags);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.tag_switch);
    }

    @Test
    public void tagSwitchesAreStoredAndSentOnClose() throws Exception {
        ActivityController<TagsActivity> controller = open(TagsActivity.class, "擅长领域");
        TagsActivity tags = controller.get();
        assertEquals(15, ((ListView) tags.findViewById(R.id.lv_tags)).getAdapter().getCount());
        String on = "";
        for (int i = 0; i < 15; i++) {
            on += tagSwitch(tags, i).isChecked() ? i + " " : "";
        }
        // Rows 11 and 12 start on, the two stored tags; turning 11 off leaves only CRIME, and
        // turning 14 on appends "其他" after it.
        assertEquals("11 12 ", on);
        tagSwitch(tags, 11).performClick();
        assertEquals(List.of(CRIME), stored().getTags());
        tagSwitch(tags, 14).performClick();
        assertEquals(List.of(CRIME, "其他"), stored().getTags());
        // The stored user changes on each click, but the server only has to match after the screen
        // is closed.
        controller.pause().stop().destroy();
        waitFor(() -> serverUser().getTags().equals(List.of(CRIME, "其他")));
    }

    @Test
    public void neverMoreThanThreeTags() throws Exception {
        // settings tab: four are refused, nothing stored or sent
        pickTags(EXEC, CRIME, "其他", "执行案件 ");
        // The fourth entry is "执行案件 " with a trailing space, so the set holds four distinct
        // strings and the pick is refused.
        waitFor(() -> shows(main, "最多只能选择3个标签。"));
        assertEquals("2", summary("pref_key_tags"));
        assertEquals(2, stored().getTags().size());
        assertEquals(Set.of(EXEC, CRIME), ((MultiSelectListPreference) settings().findPreference("pref_key_tags")).getValues());

        // tags screen: with three stored, a fourth switch flips back off
        pickTags(EXEC, CRIME, "其他");
        TagsActivity tags = open(TagsActivity.class, "擅长领域").get();
        // Row 0 is not among the three now stored, so switching it on would make a fourth; it must
        // flip back off with a message, leaving three stored.
        Switch fourth = tagSwitch(tags, 0);
        fourth.performClick();
        assertEquals(false, fourth.isChecked());
        waitFor(() -> shows(tags, "已经选择满3个标签"));
        assertEquals(3, stored().getTags().size());
    }
}
