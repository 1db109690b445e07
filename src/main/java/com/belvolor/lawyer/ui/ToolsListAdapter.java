/*
 * Fills list_item_default rows from a list of Tools: title and summary text, plus an image loaded
 * from the item's picture URL with Picasso, which shows a placeholder until it arrives.
 */
package com.belvolor.lawyer.ui;

import android.view.LayoutInflater;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.belvolor.BootstrapApplication;
import com.belvolor.common.core.Tools;
import com.belvolor.lawyer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ToolsListAdapter extends SingleTypeAdapter<Tools> {
    /**
     * Create a {@link com.github.kevinsawicki.wishlist.SingleTypeAdapter} with the default layout
     */
    public ToolsListAdapter(LayoutInflater inflater, List<Tools> items) {
        super(inflater, R.layout.list_item_default);
        setItems(items);
    }

    @Override
    protected int[] getChildViewIds() {
        // The order fixes the indexes update uses: 0 title, 1 summary, 2 image.
        return new int[] { R.id.tv_title, R.id.tv_summary, R.id.iv_avatar};
    }

    @Override
    protected void update(int position, Tools item) {
        setText(0, item.getName());
        setText(1, item.getSummary());
        Picasso.with(BootstrapApplication.getInstance()).load(item.getPicUrl()).placeholder(R.drawable.gravatar_icon).into(imageView(2));
    }
}
