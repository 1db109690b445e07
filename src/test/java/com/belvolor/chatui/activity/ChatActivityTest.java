/*
 * Drives the main screen's groups tab, the chat screen and the red packet screen under
 * Robolectric, logged in through the base class helpers. Groups are put straight into the chat
 * SDK's group manager, which the base class resets to null before every test. The UI is worked by
 * clicks and typing, and each test then checks both what the window shows and what the SDK's
 * conversations hold. Screens are chained by hand: next() reads the intent a screen started, and
 * the following activity is built from it, since nothing starts it on its own.
 */
package com.belvolor.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvolor.AppTestSupport;
import com.belvolor.chatui.db.InviteMessgeDao;
import com.belvolor.common.activity.SystemSettingsActivity;
import com.belvolor.common.activity.SystemSettingsFragment;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.belvolor.lawyer.ui.MainActivity;
import com.belvolor.lawyer.ui.RedPackageActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups tab, chats and red packets, logged in as the certified lawyer. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends AppTestSupport {

    /**
     * Looks the conversation up by user or group id; tests read its last message to prove a send
     * reached the SDK and not only the screen.
     */
    private static EMConversation conv(String id) {
        return EMChatManager.getInstance().getConversation(id);
    }

    /**
     * Runs the chat screen through create, start and resume; the intent's extras decide whether it
     * is a one-to-one or a group chat.
     */
    private static ChatActivity open(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** Opens the chat, types the text and presses send. */
    private static ChatActivity say(Intent intent, String text) throws Exception {
        ChatActivity chat = open(intent);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // The send is answered off the main thread, so the text only shows after waitFor has
        // turned the looper.
        waitFor(() -> shows(chat, text));
        // One-to-one intents carry "userId" and group intents "groupId", so the same helper checks
        // either kind of chat.
        assertEquals(text, conv(intent.getStringExtra(intent.hasExtra("userId") ? "userId" : "groupId"))
                .getLastMessage().getText());
        return chat;
    }

    /**
     * Waits for the group named "民事群", so every caller must have added that group first, or
     * waitFor fails after 10 s.
     */
    private static GroupsFragment groups(MainActivity main) throws Exception {
        tab(main, "groups");
        waitFor(() -> shows(main, "民事群"));
        return (GroupsFragment) main.getSupportFragmentManager().findFragmentByTag("groups");
    }

    @Test
    public void groupsTabListsGroupsAndOpensTheirChat() throws Exception {
        // Both groups exist before the main screen is built, so the tab's first load finds them.
        EMGroupManager.getInstance().addGroup(new EMGroup("g1", "民事群"));
        EMGroupManager.getInstance().addGroup(new EMGroup("g2", "刑事群"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, loginAsLawyer()).setup().get();
        ListView list = (ListView) groups(main).getView().findViewById(android.R.id.list);
        assertTrue(shows(main, "刑事群"));
        // Taps the second row; the asserts below show that row is g2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = next(main);
        assertEquals(2, intent.getIntExtra("chatType", 0));
        assertEquals("g2", intent.getStringExtra("groupId"));
        // The chat's title must equal the group's name, not its id.
        assertEquals("刑事群", say(intent, "开庭时间定了").getTitle().toString());

        // a long press opens the menu and leaves the history alone
        list.getChildAt(1).performLongClick();
        // The long press only opens the menu: the message just sent is still the conversation's
        // last.
        assertEquals("开庭时间定了", conv("g2").getLastMessage().getText());
    }

    /** The chat SDK's group manager, noting the threads that ask its server; it fails while failing is set. */
    static class Groups extends EMGroupManager {
        /**
         * Copy-on-write because the loader adds from its own thread while the test reads on the
         * main thread.
         */
        final List<Thread> askedOn = new CopyOnWriteArrayList<>();
        /**
         * Volatile so a flag set on the test thread is seen by the loader's thread on its next
         * call.
         */
        volatile boolean failing;

        @Override
        public synchronized List<EMGroup> getGroupsFromServer() throws EaseMobException {
            // Recorded before the failure check, so failed calls count too.
            askedOn.add(Thread.currentThread());
            if (failing) {
                throw new EaseMobException();
            }
            return super.getGroupsFromServer();
        }
    }

    @Test
    public void groupsAreFetchedOffTheMainThreadAndAFailureIsShown() throws Exception {
        Groups manager = new Groups();
        // Swaps the SDK's private static instance by reflection; the asserts below rely on the
        // fragment then reaching this subclass.
        Field instance = EMGroupManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, manager);
        manager.addGroup(new EMGroup("g1", "民事群"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, loginAsLawyer()).setup().get();
        GroupsFragment fragment = groups(main);
        assertFalse(manager.askedOn.isEmpty());
        // At least one fetch happened, and none on the test's main thread.
        assertFalse(manager.askedOn.contains(Thread.currentThread()));

        manager.failing = true;
        // With failing set, a refresh must show the failure toast yet keep the list already
        // loaded.
        fragment.refresh();
        waitFor(() -> "加载群组失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(main, "民事群"));
    }

    @Test
    public void deleteDropsConversationInvitesAndUnreadCount() throws Exception {
        EMGroupManager.getInstance().addGroup(new EMGroup("g1", "民事群"));
        Intent login = loginAsLawyer();
        // The message is added before the main screen exists, so the badge reads 1 when it first
        // appears.
        conv("g1").addMessage(new EMMessage("someone", "g1", "在吗"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login).setup().get();
        TextView label = main.findViewById(R.id.unread_msg_number);
        assertEquals("1", label.getText().toString());
        new InviteMessgeDao(main).deleteMessage("none"); // creates chat.db
        SQLiteDatabase db = main.openOrCreateDatabase("chat.db", 0, null);
        // Two invite rows: g1 must go with the group and g9 must stay, so only the deleted group's
        // rows are removed.
        db.execSQL("INSERT INTO new_friends_msgs (username) VALUES ('g1'), ('g9')");

        groups(main).onContextItemSelected(new RoboMenuItem(R.id.delete_message) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Supplies position 0, the g1 row, that a real long press would have set on the
                // item.
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
        // The badge is hidden with INVISIBLE, not GONE, once nothing is unread.
        assertEquals(View.INVISIBLE, label.getVisibility());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "new_friends_msgs", "username = 'g1'"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "new_friends_msgs", "username = 'g9'"));
        db.close();
    }

    @Test
    public void contactItemOpensCustomerServiceChatWithHistory() throws Exception {
        loginAsLawyer();
        SystemSettingsActivity settings = Robolectric.setupActivity(SystemSettingsActivity.class);
        SystemSettingsFragment system = (SystemSettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.system_settings);
        // The click is handed to the fragment directly, not through its list row.
        system.onPreferenceClick(system.findPreference("pref_key_contact_us"));
        Intent intent = next(settings);
        assertEquals("543e92e0415931659f000000", intent.getStringExtra("userId"));
        assertEquals("客服小通", say(intent, "你好").getTitle().toString());
        // A second chat screen built from the same intent must show the earlier message, so
        // history comes from the conversation.
        ChatActivity again = open(intent);
        waitFor(() -> shows(again, "你好"));
    }

    @Test
    public void redPacketFromTheChatIsSent() throws Exception {
        loginAsLawyer();
        ChatActivity chat = open(new Intent().putExtra("userId", "u1").putExtra("userName", "王先生"));
        chat.findViewById(R.id.btn_red_package).performClick();
        Intent intent = next(chat);
        RedPackageActivity red = Robolectric.buildActivity(RedPackageActivity.class, intent).setup().get();
        // Waits for the balance the server answers for the logged-in lawyer.
        waitFor(() -> shows(red, "100.0元"));
        assertEquals(R.drawable.red_package_red,
                shadowOf(red.findViewById(R.id.tv_9).getBackground()).getCreatedFromResId());
        assertTrue(red.findViewById(R.id.bt_save).isEnabled());
        red.findViewById(R.id.tv_29).performClick();
        ((EditText) red.findViewById(R.id.et_comment)).setText("谢谢");
        red.findViewById(R.id.bt_save).performClick();
        // The string goes through no formatter, so each %% stays as two literal percent signs.
        String msg = "送出[%%红包%%]29.0元：谢谢";
        ShadowActivity result = shadowOf(red);
        assertEquals(msg, result.getResultIntent().getStringExtra("money_msg"));
        // Robolectric delivers no result between activities built separately, so the result is
        // passed in by hand with the same request intent.
        shadowOf(chat).receiveResult(intent, result.getResultCode(), result.getResultIntent());
        waitFor(() -> shows(chat, msg));
        assertEquals(msg, conv("u1").getLastMessage().getText());
    }

    @Test
    public void balanceMustCoverTheAmountAndTheNoteIsOptional() throws Exception {
        final LoginActivity login = login("13800000004", "123456"); // holds 29.0, the 29 tile's amount
        waitFor(() -> login.isFinishing());
        RedPackageActivity red = Robolectric.setupActivity(RedPackageActivity.class);
        // This account's balance equals the 29 tile, so the check at the boundary below is exact.
        waitFor(() -> shows(red, "29.0元"));
        TextView save = red.findViewById(R.id.bt_save);
        // 59 is above the balance of 29: the button changes its label and turns off.
        red.findViewById(R.id.tv_59).performClick();
        assertEquals("余额不足", save.getText().toString());
        assertFalse(save.isEnabled());
        red.findViewById(R.id.tv_29).performClick(); // equal to the balance
        assertEquals("确认", save.getText().toString());
        assertTrue(save.isEnabled());
        ((EditText) red.findViewById(R.id.et_comment)).setText("  ");
        save.performClick();
        assertEquals("送出[%%红包%%]29.0元", shadowOf(red).getResultIntent().getStringExtra("money_msg"));

        server.stop();
        // With the server down, the screen shows the network message and keeps save off.
        RedPackageActivity offline = Robolectric.setupActivity(RedPackageActivity.class);
        waitFor(() -> shows(offline, "请检查网络连接。"));
        assertFalse(offline.findViewById(R.id.bt_save).isEnabled());

        // a server that does not answer yet: leaving the screen takes its dialog along
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket is never accepted from, so the request waits unanswered and the loading
            // dialog stays up.
            PreferenceUtils.getInstance().setHostName("http://127.0.0.1:" + slow.getLocalPort());
            ActivityController<RedPackageActivity> waiting = Robolectric.buildActivity(RedPackageActivity.class).setup();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Tearing the screen down while waiting must also close its dialog.
            waiting.pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
