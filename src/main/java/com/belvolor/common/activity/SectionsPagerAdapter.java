/*
 * Supplies five news tabs to a ViewPager, each a NewsListFragment, with titles taken from CONTENT.
 */
package com.belvolor.common.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
    Context context;
    private static final String[] CONTENT = new String[] {"热点", "说法", "金融", "案例", "其他"};
    
    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }
    
    @Override
    public Fragment getItem(int position) {
        Fragment newsListFragment;
        // The first tab is titled 热点 but loads with the argument "lawyer". The other tabs pass
        // their own title as the argument.
        if (position == 0) {
            newsListFragment = NewsListFragment.newInstance("lawyer");
        } else {
            newsListFragment = NewsListFragment.newInstance(CONTENT[position]);
        }
        
        return newsListFragment;
    }

    @Override
    public int getCount() {
        // The titles and the page count both come from CONTENT, so adding a title adds a page.
        return CONTENT.length;
    }

    @Override
    public String getPageTitle(int position) {
        return CONTENT[position];
    }
}
