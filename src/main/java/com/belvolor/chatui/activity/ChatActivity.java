package com.belvolor.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvolor.common.activity.BootstrapActivity;
import com.belvolor.common.util.SmileUtils;
import com.belvolor.lawyer.R;
import com.belvolor.lawyer.ui.RedPackageActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;

/**
 * Chat with one user (extras userId, userName) or with a group (extras chatType 2, groupId).
 */
public class ChatActivity extends BootstrapActivity {
    private String toId;
    private EditText et_sendmessage;
    private SingleTypeAdapter<EMMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        if (intent.getIntExtra("chatType", 1) == 2) {
            toId = intent.getStringExtra("groupId");
            String title = toId;
            for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
                if (group.getGroupId().equals(toId)) {
                    title = group.getGroupName();
                }
            }
            setTitle(title);
        } else {
            toId = intent.getStringExtra("userId");
            setTitle(intent.getStringExtra("userName"));
        }
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        adapter = new SingleTypeAdapter<EMMessage>(this, R.layout.row_chat_message) {
            @Override
            protected int[] getChildViewIds() {
                return new int[]{R.id.tv_chatcontent};
            }

            @Override
            protected void update(int position, EMMessage item) {
                setText(0, SmileUtils.getSmiledText(ChatActivity.this, item.getText()));
            }
        };
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        EMChatManager.getInstance().getConversation(toId).resetUnreadMsgCount();
        refresh();
    }

    private void refresh() {
        adapter.setItems(EMChatManager.getInstance().getConversation(toId).getAllMessages());
    }

    private void send(String text) {
        EMChatManager.getInstance().sendMessage(
                new EMMessage(EMChatManager.getInstance().getCurrentUser(), toId, text));
        refresh();
    }

    public void onSend(View view) {
        String text = et_sendmessage.getText().toString().trim();
        if (text.length() > 0) {
            send(text);
            et_sendmessage.setText("");
        }
    }

    public void onRedPackage(View view) {
        startActivityForResult(new Intent(this, RedPackageActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            send(data.getStringExtra("money_msg"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
