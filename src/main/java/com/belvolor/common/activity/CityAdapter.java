package com.belvolor.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belvolor.common.dao.City;
import com.belvolor.lawyer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities sorted by rank ("热门" first, then letters). Each rank is a section; its first city's row
 * shows the rank as a header.
 */
public class CityAdapter extends ArrayAdapter<City> implements SectionIndexer {

    private final int resource;
    private final List<String> sections = new ArrayList<String>();
    private final List<Integer> firstPositions = new ArrayList<Integer>();

    public CityAdapter(Context context, int resource, List<City> cities, CitySidebar sidebar) {
        super(context, resource, cities);
        this.resource = resource;
        for (int i = 0; i < cities.size(); i++) {
            final String rank = cities.get(i).getRank();
            if (!sections.contains(rank)) {
                sections.add(rank);
                firstPositions.add(i);
            }
        }
        sidebar.invalidate();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        final City city = getItem(position);
        final TextView header = (TextView) convertView.findViewById(R.id.header);
        final int section = getSectionForPosition(position);
        header.setText(city.getRank());
        header.setVisibility(getPositionForSection(section) == position ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.name)).setText(city.getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        if (sections.isEmpty()) {
            return 0;
        }
        return firstPositions.get(Math.max(0, Math.min(section, sections.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = sections.size() - 1; i > 0; i--) {
            if (firstPositions.get(i) <= position) {
                return i;
            }
        }
        return 0;
    }
}
