/*
 * Shows each UserInfo as a pair in item_userinfo, with its key as the title and its value as the
 * summary.
 */
package com.belvolor.lawyer.ui;

import android.view.LayoutInflater;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.belvolor.common.core.UserInfo;
import com.belvolor.lawyer.R;

import java.util.List;

public class MineListAdapter extends SingleTypeAdapter<UserInfo> {

    public MineListAdapter(LayoutInflater inflater, List<UserInfo> items) {
        super(inflater, R.layout.item_userinfo);
        setItems(items);
    }
//使用的模本可以有两个视图id。
    @Override
    protected int[] getChildViewIds() {
        // Index 0 is the title and index 1 the summary, and the setText indexes in update follow
        // this order.
        return new int[]{R.id.title, R.id.summary};
    }
//填充子视图
    @Override
    protected void update(int position, UserInfo item) {
        setText(0, item.key);
        setText(1, item.value);
    }
}
