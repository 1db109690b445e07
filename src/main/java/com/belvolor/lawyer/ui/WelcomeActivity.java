/*
 * Runs a three-page swipeable intro and then hands off to LoginActivity. The pages are built up
 * front into mViews and served by MyPagerAdapter: the first two are plain Views showing a
 * background drawable, and the third is an inflated layout holding the close button. A page-change
 * listener swaps a progress image that sits in the activity's own layout, so it stays on screen
 * across swipes. The button opens the login screen and finishes this one.
 */
package com.belvolor.lawyer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.belvolor.chatui.activity.LoginActivity;
import com.belvolor.lawyer.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {
	private static final String TAG = WelcomeActivity.class.getName();
	private ViewPager myViewPager;
	private MyPagerAdapter myAdapter;
	private List<View> mViews;
	private View layout1;
	private View layout2;
	private View layout3;
	private ImageView imageView;
	private Button btnCloseViewPager;
	private LayoutInflater mInflater;
	static final int PAGE1 = 0;
	static final int PAGE2 = 1;
	static final int PAGE3 = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);
		
		// List order is page order, so indexes 0, 1 and 2 line up with PAGE1, PAGE2 and PAGE3 in
		// onPageSelected.
		mViews = new ArrayList<>();
		mInflater = getLayoutInflater();
		layout1 = new View(this);
		layout2 = new View(this);
		layout3 = new View(this);
		 layout1.setBackgroundResource(R.drawable.intro1);
		  layout2.setBackgroundResource(R.drawable.intro2);
		 	// The last page is a full layout rather than a background, because it carries the
		 	// close button looked up just below.
		 	layout3 = mInflater.inflate(R.layout.activity_goin, null);
		    // Looked up in the activity layout, not in a page, so one indicator serves every page.
		    imageView = (ImageView)findViewById(R.id.viewpageimage);
	       btnCloseViewPager =  (Button)layout3.findViewById(R.id.closeviewpager);
	       
	       mViews.add(layout1); 
	       mViews.add(layout2); 
	       mViews.add(layout3); 
	       myAdapter = new MyPagerAdapter();
	       myViewPager =  (ViewPager)  findViewById(R.id.viewpagerLayout);
	       myViewPager.setAdapter(myAdapter);
	       myViewPager.setCurrentItem(0);
	       // Attached after setCurrentItem(0), so the first page's progress image is not set by
	       // this listener.
	       myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
	            case PAGE1:  
	            	imageView.setImageResource(R.drawable.progress1);  
	                break;  
	            case PAGE2:  
	            	imageView.setImageResource(R.drawable.progress2);  
	                break;  
	            case PAGE3:  
	            	imageView.setImageResource(R.drawable.progress3);
	                break;  
	             	} 
			}
		});
	       btnCloseViewPager.setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View v) {
	        	   // Opens the login screen with a fade and finishes this one, so Back from login
	        	   // does not return to the intro.
	        	   Intent intent = new Intent(WelcomeActivity.this,LoginActivity.class);  
					startActivity(intent);
					 overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);  
					finish();
	           }
	       });

	}

	/**
	 * Serves the pre-built views in mViews: instantiateItem only attaches an existing view and
	 * returns that same view, and destroyItem detaches it, which is why isViewFromObject can
	 * compare by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {  
		  
        @Override  
        public void destroyItem(ViewGroup container, int position,  
                Object object) {  
            container.removeView(mViews.get(position));  
        }  
  
         @Override  
        public int getCount() {  
            return  mViews.size();  
        }  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            container.addView(mViews.get(position), 0);  
            return mViews.get(position);  
        }  
     
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            return view == object;  
        }  
    }  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // Back closes the intro; returning false for every key, Back included, leaves the event
	   // marked as not consumed.
	   if(keyCode == KeyEvent.KEYCODE_BACK){
	         finish();
	   }
	   return false;
	}
}
