/*
 * Shows the signed-in user's chat groups in a list. A background loader first asks the chat server
 * for the user's groups and then reads the full list back from the group manager. The adapter
 * built for the loaded items is kept in a field, so the long-press menu can find the group at a
 * pressed position and clear its conversation and invite records. A tap opens the chat screen in
 * group mode for that group. The list reloads whenever the fragment becomes visible, using a
 * hidden flag shared by onHiddenChanged and onResume, and touching the list hides the soft
 * keyboard.
 */
package com.belvolor.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.belvolor.BootstrapApplication;
import com.belvolor.BootstrapServiceProvider;
import com.belvolor.Injector;
import com.belvolor.chatui.adapter.GroupAdapter;
import com.belvolor.chatui.db.InviteMessgeDao;
import com.belvolor.chatui.domain.ChatUser;
import com.belvolor.common.activity.ItemListFragment;
import com.belvolor.common.activity.ThrowableLoader;
import com.belvolor.common.authenticator.LogoutService;
import com.belvolor.lawyer.R;
import com.belvolor.lawyer.ui.MainActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Lists the chat groups of the current user.
 */
public class GroupsFragment extends ItemListFragment<EMGroup> {

    private GroupAdapter adapter;
    private InputMethodManager inputMethodManager;
    private ListView listView;
    private Map<String, ChatUser> contactList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches the input method service that the list's touch listener uses to hide the
        // keyboard.
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        contactList = BootstrapApplication.getInstance().getContactList();
        setEmptyText(R.string.no_answers);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Every long press gets the same menu; the row it applies to is resolved later from the
        // menu info in onContextItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.context_group, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the delete item is handled here and every other item goes to the parent; the
        // pressed row is looked up in the adapter kept by createAdapter, using the position from
        // the menu info.
        if (item.getItemId() == R.id.delete_message) {
            EMGroup tobeDeletedGroup = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
            // 删除此会话
            EMChatManager.getInstance().deleteConversation(tobeDeletedGroup.getUsername());
            // Invite records stored under the same group username are removed as well.
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
            inviteMessgeDao.deleteMessage(tobeDeletedGroup.getUsername());
            // The group itself stays in the adapter; the list is only told to redraw.
            adapter.notifyDataSetChanged();
            // 更新消息未读数
            ((MainActivity) getActivity()).updateUnreadLabel();
            return true;
        }
        return super.onContextItemSelected(item);
    }


    @Override
    protected int getErrorMessage(Exception exception) {
        // Any loader failure, whatever its cause, is reported with the same group-loading message.
        return R.string.error_loading_groups;
    }

    @Override
    protected SingleTypeAdapter<EMGroup> createAdapter(List<EMGroup> items) {
        // The adapter is kept so the context menu can map a pressed position back to its group.
        adapter = new GroupAdapter(getActivity(), items);
        return adapter;
    }

    @Inject
    protected BootstrapServiceProvider serviceProvider;

    /** Runs on the loader's thread: the groups are fetched from the chat server first. */
    private List<EMGroup> loadGroups() throws EaseMobException {
        // The server call's result is not used directly; the groups are read back from the manager
        // afterwards, and an EaseMobException from the fetch ends the load before any list is
        // returned.
        EMGroupManager.getInstance().getGroupsFromServer();
        return EMGroupManager.getInstance().getAllGroups();
    }

    private void sortGroupsByLastChatTime(List<EMGroup> groups) {
        Collections.sort(groups, new Comparator<EMGroup>() {
            @Override
            public int compare(final EMGroup group1, final EMGroup group2) {
                EMConversation conversation1 = EMChatManager.getInstance().getConversation(
                        group1.getUsername());
                EMConversation conversation2 = EMChatManager.getInstance().getConversation(
                        group2.getUsername());
                EMMessage group2LastMessage = conversation2.getLastMessage();
                EMMessage group1LastMessage = conversation1.getLastMessage();
                if (group2LastMessage.getMsgTime() == group1LastMessage.getMsgTime()) {
                    return 0;
                } else if (group2LastMessage.getMsgTime() > group1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Set from onHiddenChanged, so onResume skips the reload while another fragment is in front.
     */
    private boolean hidden = false;

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        hidden = isHidden;
        // Becoming visible again triggers a reload from the server.
        if (!isHidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs at creation, so serviceProvider and logoutService are set before anything
        // later in the lifecycle reads them.
        Injector.inject(this);
    }

    @Inject
    protected LogoutService logoutService;

    @Override
    protected LogoutService getLogoutService() {
        return logoutService;
    }

    @Override
    public Loader<List<EMGroup>> onCreateLoader(int id, Bundle args) {
        // Every load calls loadGroups, so each refresh makes a request to the chat server.
        return new ThrowableLoader<List<EMGroup>>(getActivity(), items) {
            @Override
            public List<EMGroup> loadData() throws EaseMobException {
                return loadGroups();
            }
        };
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        EMGroup itemAtPosition = (EMGroup) l.getItemAtPosition(position);
        Intent acIntent = new Intent(getActivity(), ChatActivity.class);
        // 2 marks a group chat
        acIntent.putExtra("chatType", 2);
        // The chat screen is keyed by group id, not by the group username used for conversations
        // in the context menu, and is started with request code 0.
        acIntent.putExtra("groupId", itemAtPosition.getGroupId());
        startActivityForResult(acIntent, 0);

    }

    @Override
    protected void configureList(final Activity activity, final ListView listView) {
        super.configureList(activity, listView);
        // Fast scroll adds a draggable thumb for long lists, and zero divider height removes the
        // row separators.
        listView.setFastScrollEnabled(true);
        listView.setDividerHeight(0);
        // Long-pressing a row now opens the menu inflated in onCreateContextMenu.
        registerForContextMenu(listView);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击listview其他地方隐藏软键盘
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning false leaves the touch unconsumed, so scrolling, clicks and long
                // presses still reach the list.
                return false;
            }

        });
    }

}
