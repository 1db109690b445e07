package com.belvolor.chatui.adapter;

import android.content.Context;

import com.belvolor.lawyer.R;
import com.easemob.chat.EMGroup;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;

import java.util.List;

/**
 * One row per chat group, showing the group name.
 */
public class GroupAdapter extends SingleTypeAdapter<EMGroup> {

    public GroupAdapter(Context context, List<EMGroup> items) {
        super(context, R.layout.list_item_default);
        setItems(items);
    }

    @Override
    protected int[] getChildViewIds() {
        return new int[]{R.id.tv_title, R.id.tv_summary, R.id.iv_avatar};
    }

    @Override
    protected void update(int position, EMGroup item) {
        setText(0, item.getGroupName());
    }
}
