package com.belvolor.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvolor.lawyer.R;

/**
 * The news tab: one page per news kind, titled in a tab strip.
 */
public class NewsFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_news, container, false);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(new SectionsPagerAdapter(getActivity(), getChildFragmentManager()));
        return view;
    }
}
