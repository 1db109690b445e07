/*
 * Renders each HaoUser in list_item_default. The name goes into the first child view, and the
 * avatar is loaded by Picasso into the third, with gravatar_icon shown until it arrives.
 */
package com.belvolor.lawyer.ui;

import android.view.LayoutInflater;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.belvolor.BootstrapApplication;
import com.belvolor.common.core.HaoUser;
import com.belvolor.lawyer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LawyersListAdapter extends SingleTypeAdapter<HaoUser> {

    public LawyersListAdapter(LayoutInflater inflater, List<HaoUser> items) {
        super(inflater, R.layout.list_item_default);
        setItems(items);
    }

    @Override
    protected int[] getChildViewIds() {
        // The array order sets the indexes: setText(0) fills tv_title and imageView(2) fills
        // iv_avatar, while tv_summary at index 1 is not set here.
        return new int[]{ R.id.tv_title, R.id.tv_summary, R.id.iv_avatar };
    }

    @Override
    protected void update(int position, HaoUser item) {
        setText(0, item.getName());

        // Loads with the application instance as context, so image loading does not depend on a
        // particular activity.
        Picasso.with(BootstrapApplication.getInstance())
                .load(item.getAvatar())
                .placeholder(R.drawable.gravatar_icon)
    .into(imageView(2));

    }
}
