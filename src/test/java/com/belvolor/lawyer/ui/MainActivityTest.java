/*
 * Drives the lawyer's main screen under Robolectric; each test starts a MainActivity from the
 * login intent and switches tabs by tag. The helpers chain: open switches the tab and flushes
 * fragment transactions so the fragment can be found by tag, list waits until that tab's ListView
 * adapter reaches a given count, and text and image read a row's views. Tests cover the tab
 * fragment types, the unread badge, the news pages, the lawyer list, the tools list with and
 * without the server, and the stored user's "mine" tab.
 */
package com.belvolor.lawyer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvolor.AppTestSupport;
import com.belvolor.chatui.activity.GroupsFragment;
import com.belvolor.common.activity.NewsFragment;
import com.belvolor.common.activity.SystemSettingsActivity;
import com.belvolor.common.activity.WebViewActivity;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's tabs after the certified lawyer logs in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
    MainActivity main;

    MainActivity startMain() throws Exception {
        return main = Robolectric.buildActivity(MainActivity.class, loginAsLawyer()).setup().get();
    }

    Fragment open(String tag) throws Exception {
        tab(main, tag);
        // The tab switch only queues a fragment transaction; without flushing it here,
        // findFragmentByTag below would not see the new fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The list of a tab once its loader has filled it with count rows (headers and footers too). */
    ListView list(String tag, int count) throws Exception {
        ListView list = (ListView) open(tag).getView().findViewById(android.R.id.list);
        // Rows arrive from a loader after the view exists, so reading the adapter at once could
        // see an empty or partial list; count includes any header and footer views around the
        // data.
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int image(View row, int id) {
        // Drawables are compared by the resource id Robolectric recorded when loading them, since
        // two Drawable objects from one resource are not equal.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsOpenTheirFragmentsAndUnreadLabelCounts() throws Exception {
        startMain();
        // types and tags are parallel arrays: index i pairs a tag with the fragment class its tab
        // must show.
        Class<?>[] types = {NewsFragment.class, GroupsFragment.class, LawyersListFragment.class,
                ToolsListFragment.class, MineListFragment.class, LawyerSettingsFragment.class};
        String[] tags = {"news", "groups", "lawyers", "tools", "mine", "settings"};
        for (int i = 0; i < tags.length; i++) {
            assertEquals(types[i], open(tags[i]).getClass());
        }
        TextView label = (TextView) main.findViewById(R.id.unread_msg_number);
        // With no messages the badge stays hidden; one incoming message from "lilawyer" then makes
        // it visible with the count "1".
        main.updateUnreadLabel();
        assertEquals(View.INVISIBLE, label.getVisibility());
        String me = EMChatManager.getInstance().getCurrentUser();
        // The message is added straight to the local conversation, so the badge depends only on
        // the local unread count.
        EMChatManager.getInstance().getConversation("lilawyer").addMessage(new EMMessage("lilawyer", me, "你好"));
        main.updateUnreadLabel();
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("1", label.getText().toString());
    }

    @Test
    public void newsTabShowsEachKind() throws Exception {
        startMain();
        Fragment news = open("news");
        ViewPager pager = (ViewPager) news.getView().findViewById(R.id.pager);
        String[] titles = {"热点", "说法", "金融", "案例", "其他"};
        String[][] first = {{"律师执业新规解读", "2015-05-27 10:30"}, {"邻里纠纷怎么办", "2015-05-26 09:00"},
                {"民间借贷利率上限", "2015-05-25 14:20"}, {"一起合同诈骗案", "2015-05-24 16:45"}};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            pager.setCurrentItem(i);
            ListFragment page = (ListFragment) news.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            waitFor(() -> page.getListAdapter() != null);
            ListAdapter rows = page.getListAdapter();
            // The fifth page, "其他", gets no rows and must show the empty text instead.
            if (i == 4) {
                assertEquals(0, rows.getCount());
                assertNotNull(find(page.getView(), "暂无内容"));
                continue;
            }
            // Page 3 ("案例") has two entries and the others one; only row 0 is checked, and its
            // kind label reads "lawyer" on the first page and the page title elsewhere.
            assertEquals(i == 3 ? 2 : 1, rows.getCount());
            View row = rows.getView(0, null, page.getListView());
            assertEquals(first[i][0], text(row, R.id.tv_title));
            assertEquals(first[i][1], text(row, R.id.tv_date));
            assertEquals(i == 0 ? "lawyer" : titles[i], text(row, R.id.tv_kind));
            assertEquals(R.drawable.ic_launcher, image(row, R.id.iv_avatar));
        }
    }

    @Test
    public void lawyersTabListsLawyersAndOpensTheirPage() throws Exception {
        startMain();
        // Two adapter rows: position 0 is the header with the logged-in lawyer, position 1 the one
        // listed lawyer.
        ListView list = list("lawyers", 2);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("zhanglawyer", text(header, R.id.name));
        assertEquals(R.drawable.gravatar_icon, image(header, R.id.avatar));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("lilawyer", text(row, R.id.tv_title));

        // Position 1 is the data row under the header; its page URL is the host name plus
        // "/users/" and that lawyer's id, titled with the lawyer's real name.
        list.performItemClick(row, 1, 1);
        Intent page = next(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity.Argument arg = (WebViewActivity.Argument) page.getSerializableExtra(Intent.EXTRA_TEXT);
        assertEquals(PreferenceUtils.getInstance().getHostName() + "/users/5565dd7e4159313305710004", arg.getUrl());
        assertEquals("李律师", arg.getTitle());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SystemSettingsActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void toolsTabOpensChargeLookup() throws Exception {
        startMain();
        ListView list = list("tools", 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("罪名查询", text(row, R.id.tv_title));
        assertEquals("按罪名查找刑法条文", text(row, R.id.tv_summary));
        assertEquals(R.drawable.gravatar_icon, image(row, R.id.iv_avatar));

        list.performItemClick(row, 0, 0);
        Intent intent = next(main);
        // The intent is resolved through the package manager, so the check is on the activity the
        // manifest routes it to rather than on a component read off the intent.
        assertEquals(ZuimingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void toolsFallBackToBuiltInEntryWhenServerFails() throws Exception {
        // The login intent is taken while the server still runs; stopping it afterwards makes the
        // tools request fail, so the tab must show its built-in calculator entry.
        Intent intent = loginAsLawyer();
        server.stop();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ListView list = list("tools", 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("诉讼费计算器", text(row, R.id.tv_title));

        list.performItemClick(row, 0, 0);
        Intent tap = next(main);
        assertEquals(CalculatorActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tap, 0).activityInfo.name);
        CalculatorActivity calculator = start(CalculatorActivity.class, tap);
        EditText amount = (EditText) calculator.findViewById(R.id.et_amount);
        // Calculating with an empty amount sets an error on the field instead of a result.
        calculator.findViewById(R.id.bt_calculate).performClick();
        assertEquals("请输入起诉金额", amount.getError().toString());
        // Each pair is an amount typed in and the fee text expected, spanning thousands to tens of
        // millions.
        String[][] fees = {{"8000", "50.00"}, {"1000000", "13800.00"}, {"30000000", "191800.00"}};
        for (String[] fee : fees) {
            amount.setText(fee[0]);
            calculator.findViewById(R.id.bt_calculate).performClick();
            assertEquals("案件受理费：" + fee[1] + "元", text(calculator.getWindow().getDecorView(), R.id.tv_result));
        }
    }

    @Test
    public void mineTabShowsStoredUser() throws Exception {
        startMain();
        // Four adapter rows: the avatar header at 0, the user name and phone rows at 1 and 2, and
        // one footer counted below.
        ListView list = list("mine", 4);
        assertEquals(R.drawable.gravatar_icon, image(list.getAdapter().getView(0, null, list), R.id.iv_big_avatar));
        String[][] rows = {{"用户名", "zhanglawyer"}, {"手机号(仅本人可见)", "13800000001"}};
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(rows[i][0], text(row, R.id.title));
            assertEquals(rows[i][1], text(row, R.id.summary));
        }
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getFootersCount());
    }
}
