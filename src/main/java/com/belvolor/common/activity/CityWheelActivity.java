/*
 * Lets the user pick a province, a city and a district on three linked wheels filled from the
 * areas.json asset, and stores the joined names as the user's city. Areas are six-digit codes, two
 * digits each for province, city and district, with 00 marking an unused level. initJsonData loads
 * [id, text] pairs into mAreaList. updateWheel picks one level with getAreas and stores the [text,
 * id] result as the wheel's tag, and onChanged reads that tag to refill the wheel below. A
 * province change therefore cascades through the city wheel to the district wheel.
 */
package com.belvolor.common.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.InjectView;

import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityWheelActivity extends BootstrapActivity implements OnWheelChangedListener{

    @InjectView(R.id.wv_province) protected WheelView mProvinceWheel;
    @InjectView(R.id.wv_city) protected WheelView mCityWheel;
    @InjectView(R.id.wv_district) protected WheelView mDistrictWheel;

    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    /**
     * Each entry is [id, text], sorted by id once loaded.
     */
    private List<List<String>> mAreaList = null;
    
    ProgressDialog pd;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Each wheel starts with one placeholder item. The province wheel is refilled at the end
        // of onCreate, and the other two are refilled through the cascade.
        String[] placeholder = new String[1];
        placeholder[0] = "请设置";
        mProvinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, placeholder));
        mCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, placeholder));
        mDistrictWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, placeholder));
        // All three wheels share one listener, and onChanged tells them apart by identity.
        mProvinceWheel.addChangingListener(this);
        mCityWheel.addChangingListener(this);
        mDistrictWheel.addChangingListener(this);
        
        mProvinceWheel.setVisibleItems(5);
        mCityWheel.setVisibleItems(5);
        mDistrictWheel.setVisibleItems(5);

        pd = new ProgressDialog(this);
        mAreaList = new ArrayList<List<String>>();
        
        initJsonData();
        // "000000" selects the province level. updateWheel turns it into the pattern
        // "(?!00)[0-9]{2}0000".
        updateWheel(mProvinceWheel, "000000");
    }
    
    /**
     * Reads areas.json in 8 KB chunks and decodes it once as UTF-8, so no character is split
     * across reads. A JSONException from an entry stops parsing there and keeps the entries before
     * it.
     */
    private void initJsonData() {
        // 解析数据
        JSONArray jsonArray = null;
        try {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            InputStream is = getAssets().open("areas.json");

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
                JSONObject obj = jsonArray.getJSONObject(i);

                List<String> list = new ArrayList<String>();
                list.add(obj.getString("id"));
                list.add(obj.getString("text"));
                mAreaList.add(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Ids are compared as strings, which for equal-length codes is numeric order, e.g. 110000
        // before 110100 before 120000. getAreas scans in this order, so each wheel lists its areas
        // by code.
        Collections.sort(mAreaList, new Comparator<List<String>>() {                
            public int compare(List<String> list1, List<String> list2) {
                return list1.get(0).compareTo(list2.get(0));
            }
        });
    }
    
    /**
     * A given code pair is matched literally. An empty or null pair becomes "(?!00)[0-9]{2}", which
     * matches any pair but "00", so pairs such as "10" or "20" are kept. For example, ("11", null,
     * "00") gives "11(?!00)[0-9]{2}00", which matches 110100 but not 110000. Results come back as
     * [text, id], the reverse of mAreaList.
     */
    private List<List<String>> getAreas(String province_code, String city_code, String area_code) {
        String areas = "";
        List<List<String>> results = new ArrayList<List<String>>();
        
        if (!TextUtils.isEmpty(province_code)) {
            areas = areas + province_code;
        } else {
            areas = areas + "(?!00)[0-9]{2}";
        }
        
        if (!TextUtils.isEmpty(city_code)) {
            areas = areas + city_code;
        } else {
            areas = areas + "(?!00)[0-9]{2}";
        }
        
        if (!TextUtils.isEmpty(area_code)) {
            areas = areas + area_code;
        } else {
            areas = areas + "(?!00)[0-9]{2}";
        }
        
        Pattern pattern = Pattern.compile(areas);

        // matches() requires the whole id to fit the pattern, so with ("11", null, "00") a longer
        // id such as 11010000 is rejected.
        for (int i = 0; i < mAreaList.size(); i++) {
            final List<String> list = mAreaList.get(i);
            Matcher matcher = pattern.matcher(list.get(0));
            
            if (matcher.matches()) {
                List<String> new_list = new ArrayList<String>();
                new_list.add(list.get(1));
                new_list.add(list.get(0));
                results.add(new_list);
            }
        }

        return results;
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
     * Called by a wheel when its item changes, and directly by updateWheel with index 0. newValue
     * indexes the [text, id] list stored as the wheel's tag, so the tag must be set before the
     * wheel can change.
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        @SuppressWarnings("unchecked")
        List<List<String>> areas = (List<List<String>>)wheel.getTag();
        String[] area_name = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            area_name[i] = areas.get(i).get(0);
        }
        
        String area_new_val = area_name[newValue];
        String code = areas.get(newValue).get(1);
        
        // A province change refills the city wheel from the province's code, and that in turn
        // refills the district wheel. A district change only records the name.
        if (wheel == mProvinceWheel) {
            mCurrentProvinceName = area_new_val;
            updateWheel(mCityWheel, code);
        } else if (wheel == mCityWheel) {
            mCurrentCityName = area_new_val;
            updateWheel(mDistrictWheel, code);
        } else if (wheel == mDistrictWheel) {
            mCurrentDistrictName = area_new_val;
        }
    }
    
    /**
     * Chooses the level from the first 00 pair in code: province 00 lists provinces, city 00 lists
     * that province's cities, and district 00 lists that city's districts. For 110100 the first
     * two tests fail, and getAreas("11", "01", null) returns the 1101xx districts. code must be
     * six characters long. Callers pass only the placeholder, a province code or a city code, and
     * each of these holds a 00 pair.
     */
    private void updateWheel(WheelView wheel, String code) {
        List<List<String>> areas = null;
        String province_code = code.substring(0, 2);
        String city_code = code.substring(2, 4);
        String district_code = code.substring(4, 6);
        
        if (TextUtils.equals(province_code, "00")) {
           areas = getAreas(null, "00", "00");    
        } else if (TextUtils.equals(city_code, "00")) {
           areas = getAreas(province_code, null, "00");
        } else if (TextUtils.equals(district_code, "00")) {
           areas = getAreas(province_code, city_code, null);
        }
        
        // The tag is set before onChanged runs below, because onChanged reads the new list from
        // it.
        wheel.setTag(areas);
        String[] area_name = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            area_name[i] = areas.get(i).get(0);
        }
        
        // A new adapter does not fire onChanged by itself, so it is called with index 0 to fill
        // the next wheel. This needs at least one province or city in the list; a city without
        // districts leaves the district name empty. The next wheel is then moved back to its
        // first item.
        if (wheel == mProvinceWheel) {
            mProvinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, area_name));
            mCurrentProvinceName = area_name[0];
            onChanged(mProvinceWheel, 0, 0);
            mCityWheel.setCurrentItem(0);
        } else if (wheel == mCityWheel) {
            mCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, area_name));
            mCurrentCityName = area_name[0];
            onChanged(mCityWheel, 0, 0);
            mDistrictWheel.setCurrentItem(0);
        } else {
            mDistrictWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, area_name));
            mCurrentDistrictName = area_name.length > 0 ? area_name[0] : "";
        }
    }
    
    public void onOK(View view) {
        // The names are joined with no separator. A city without districts contributes an empty
        // district name.
        String final_area_name = mCurrentProvinceName + mCurrentCityName + mCurrentDistrictName;
        Toast.makeText(this, final_area_name, Toast.LENGTH_SHORT).show();
        PreferenceUtils.getInstance().getHaoUser().setCity(final_area_name);
        finish();
    }
}
