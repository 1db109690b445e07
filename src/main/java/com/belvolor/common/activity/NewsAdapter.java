/*
 * Adapts a list of News items into rows showing a title, a formatted date, the kind text and a
 * remote picture. Each row view is inflated once, and its child views are cached in a ViewHolder
 * kept in the view's tag, so recycled rows skip the lookups.
 */
package com.belvolor.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvolor.common.dao.News;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.common.util.SmileUtils;
import com.belvolor.common.util.TimeUtils;
import com.belvolor.lawyer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<News> {
    private Context context;
    
    private LayoutInflater inflater;
    private int layoutId;

    public NewsAdapter(Context context, int resource, List<News> objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutId = resource;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.kind = (TextView) convertView.findViewById(R.id.tv_kind);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(viewHolder);
        }

        News item = getItem(position);
        // A null item leaves the row showing whatever a recycled view last held.
        if (item != null) {
            // pic_url is appended to the stored host name, so it is treated as a path on that
            // host.
            String url = PreferenceUtils.getInstance().getHostName() + item.getPic_url();
            String news_date = TimeUtils.getWebTime(item.getCreated_at());
            viewHolder.title.setText(item.getName());
            // Picasso shows the launcher icon until the picture loads. A new request on a recycled
            // ImageView replaces the earlier request for that view.
            Picasso.with(context).load(url).placeholder(R.drawable.ic_launcher).into(viewHolder.avatar);
            viewHolder.date.setText(news_date);
            viewHolder.kind.setText(SmileUtils.getSmiledText(context, item.getKind()));
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView date;
        public TextView kind;
        public ImageView avatar;
    }
}
