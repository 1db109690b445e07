/*
 * Shows a pickable list of cities from the cities.json asset, with copies of the first five cities
 * under a 热门 heading ahead of the lettered groups. initJsonData fills cityList before CityAdapter
 * is built over it, and CitySidebar is tied to the ListView and handed to the adapter. A tap
 * writes the chosen name onto the stored HaoUser, posts an UpdateUserEvent carrying only the
 * user's id and the new city, and closes the screen.
 */
package com.belvolor.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.belvolor.common.core.HaoUser;
import com.belvolor.common.dao.City;
import com.belvolor.common.events.UpdateUserEvent;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BootstrapActivity {

	private CityAdapter adapter;
	private CitySidebar sidebar;
	private ListView listView;
	private boolean hidden;
	private List<City> cityList;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		setTitle("选择城市");
		
		cityList = new ArrayList<City>();
		// Must run before the adapter is created, because CityAdapter is given cityList as its
		// data.
		initJsonData();
        
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
		listView = (ListView) findViewById(R.id.list);
		sidebar = (CitySidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		adapter = new CityAdapter(this, R.layout.row_city, cityList, sidebar); 
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    // Sets the city on the HaoUser that PreferenceUtils returns, then builds a
			    // separate bare HaoUser holding only the id and the city, so the posted event
			    // carries just those two fields.
			    HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();
                String city_name = adapter.getItem(position).getName();
                haoUser.setCity(city_name);
                
                HaoUser empty_Hao_user = new HaoUser();
                empty_Hao_user.setId(haoUser.getId());
                empty_Hao_user.setCity(city_name);
                
                EventBus.getDefault().post(new UpdateUserEvent(empty_Hao_user));
				finish();
			}

		});

		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the soft keyboard, unless the window's soft input mode
				// is already hidden or nothing has focus.
				if (getWindow().getAttributes().softInputMode != LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// reports item clicks.
				return false;
			}
		});

		registerForContextMenu(listView);
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Parses cities.json into cityList, prepends the hot copies, then sorts. A city missing any
     * field that is read throws JSONException; this ends parsing at that city and keeps the cities
     * added before it.
     */
    private void initJsonData() {
        // 解析数据
        JSONArray jsonArray = null;
        try {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            InputStream is = getAssets().open("cities.json");

            // Bytes are gathered in 8 KB chunks and decoded once at the end, so a multibyte UTF-8
            // character split across two reads still decodes correctly.
            byte[] buf = new byte[8192];
            while(true){
            	int len = is.read(buf);
            	if (len == -1) break;
            	sb.write(buf, 0, len);
            }
            is.close();
            jsonArray = new JSONArray(sb.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject city = jsonArray.getJSONObject(i);
                // The id is left null. The last argument is the rank, the uppercased first letter
                // of the acronym, and the sort below orders by it.
                City c = new City(null, 
                	city.getString("acronym"),
                	city.getString("divisionStr"),
                    city.getBoolean("isOpen"),
                    city.getDouble("lat"),
                    city.getDouble("lng"),
                    city.getString("locationId"),
                    city.getString("name"),
                    city.getLong("onlineTime"),
                    city.getString("pinyin"),
                    city.getString("acronym").toUpperCase().substring(0, 1));
                cityList.add(c);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        int hot_city = 5;
        // Each pass copies the entry at index 4 and inserts the copy at index 0, which pushes
        // every entry one place right. Index 4 therefore holds c4, then c3, c2, c1 and c0, and the
        // hot copies end up as c0 to c4 in parse order. The loop needs at least five parsed
        // cities.
        for (int i=0; i < hot_city; i++) {
            City city = cityList.get(4);
            City new_city = new City(null, 
                city.getAcronym(),
                city.getDivisionStr(),
                city.getIsOpen(),
                city.getLat(),
                city.getLng(),
                city.getLocationId(),
                city.getName(),
                city.getOnlineTime(),
                city.getPinyin(),
                "热门");
            cityList.add(0, new_city);
        }
        
        // Hot entries compare as "#", which sorts before any uppercase letter, so they come first.
        // Collections.sort is stable, so the hot copies keep their c0 to c4 order and cities
        // sharing a letter keep their file order.
        Collections.sort(cityList, new Comparator<City>() {                
            public int compare(City city1, City city2) {
                String rank1 = city1.getRank();
                String rank2 = city2.getRank();
                
                if (rank1.compareTo("热门") == 0) {
                    rank1 = "#";
                }
                
                if (rank2.compareTo("热门") == 0) {
                    rank2 = "#";
                }
                                 
                return rank1.compareTo(rank2);
            }
        });
    }
}
