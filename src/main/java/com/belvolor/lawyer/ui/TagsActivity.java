/*
 * Shows a fixed list of category tags, each row with a switch that is on when the tag is among the
 * user's stored tags. Toggling a switch edits the tag list of the user kept in PreferenceUtils
 * straight away, with at most three allowed, and mirrors the state into the row's map. When the
 * activity is destroyed the stored user is sent to the service with updateInfo, and the reply is
 * ignored.
 */
package com.belvolor.lawyer.ui;

import android.accounts.AccountsException;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Switch;

import butterknife.InjectView;

import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.activity.BootstrapActivity;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.common.util.SuperToaster;
import com.belvolor.lawyer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TagsActivity extends BootstrapActivity {
    @InjectView(R.id.lv_tags)
    protected ListView lv_tags;

    /**
     * Row data from getTagsList: one HashMap per tag with the keys tag and isChecked.
     */
    List<Map<String, Object>> list;
    @Inject
    protected BootstrapServiceProvider serviceProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        list = getTagsList();
        // SimpleAdapter binds only tag and summary to text views; the switch is handled in
        // getView.
        SimpleAdapter adapter = new SimpleAdapter(this, list,
                R.layout.item_tags_list, new String[] { "tag", "summary"},
                new int[] { R.id.tag, R.id.summary }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                // The cast holds because getTagsList builds HashMaps; the map is captured so the
                // click listener updates this row's own entry.
                final HashMap<String,Object> map = (HashMap<String,Object>) getItem(position);
                Switch tag_switch = (Switch) view.findViewById(R.id.tag_switch);
                // Set on every bind because rows are recycled; the map's isChecked, not the reused
                // switch, carries the state.
                tag_switch.setChecked((Boolean) map.get("isChecked"));
                tag_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean changed = false;
                        // The user is read from preferences on each click, so it includes tags
                        // saved by earlier clicks.
                        HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();
                        List<String> tags = haoUser.getTags();
                        Switch tag_switch = (Switch)view;
                        String current_tag = (String) map.get("tag");
                        if (tag_switch.isChecked()) {
                            // With three tags already stored, turning a fourth on is refused: the
                            // switch is turned back off and the return leaves the map unchanged.
                            if (tags.size() >= 3) {
                                SuperToaster.showLong(TagsActivity.this, "已经选择满3个标签");
                                ((Switch)view).setChecked(false);
                                return;
                            }
                            SuperToaster.showShort(TagsActivity.this, "选中了"+current_tag);
                            if (tags.indexOf(current_tag) == -1) {
                                tags.add(current_tag);
                                changed = true;
                            }
                        } else {
                            // Turning off removes the tag if present and counts as a change either
                            // way.
                            tags.remove(current_tag);
                            changed = true;
                        }
                        map.put("isChecked", ((Switch)view).isChecked());

                        // Only changed lists are written back to preferences.
                        if (changed) {
                            haoUser.setTags(tags);
                            PreferenceUtils.getInstance().setHaoUser(haoUser);
                        }

                    }
                });
                return view;
            }
        };
        lv_tags.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        // The preferences copy, holding every edit made here, is what gets uploaded; exceptions
        // from getService are only printed.
        HaoUser new_Hao_user = PreferenceUtils.getInstance().getHaoUser();
        try {
            serviceProvider.getService(this).updateInfo(new_Hao_user, new retrofit.Callback<HaoUser>() {
                @Override
                public void success(HaoUser haoUser, Response response) {

                }

                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AccountsException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private List<Map<String, Object>> getTagsList() {
        List<String> user_tags = PreferenceUtils.getInstance().getHaoUser().getTags();
        String[] full_tags = {
                "劳动人事：欠薪、拖欠工资、辞退、赔偿、试用期、劳动合同",
                "婚姻家庭继承：结婚、财产约定、离婚、赔偿、分家、析产、遗嘱",
                "房屋土地：商品房、二手房、存量房、权属、买卖、拆迁",
                "合同欠款：工程款、货款、借款、合同无效、合同解除",
                "人身伤害：交通事故、医疗事故、打架斗殴、诽谤、隐私、名誉、肖像、自由等",
                "消费者保护：电子商务、商品欺诈、产品质量、虚假宣传",
                "知识产权：专利、商标、著作权、版权、商业秘密、不正当竞争",
                "公司合伙：公司设立、章程、合伙协议、出资、股权转让、收购、投资、融资、有限合伙",
                "票据证券：境内IPO、新三板、股改、股权激励、境外IPO、VIE、离岸公司、存托凭证、支票",
                "涉外海商：国际贸易、进出口、海事、海关、移民、出入境",
                "税收财务：企业所得税、增值税、营业税、个人所得税、审计、评估",
                "执行案件",
                "刑事案件：拘留、逮捕、定罪、量刑、缓刑、假释、减刑、立功",
                "行政诉讼：民告官、起诉政府或部门、拆迁、征地、不作为",
                "其他"
        };
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(full_tags.length);
        for (String tag : full_tags) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tag", tag);
            // Matching uses indexOf on the full tag text, so a stored tag is checked only if it
            // equals one of these strings exactly.
            map.put("isChecked", user_tags.indexOf(tag) != -1);
            list.add(map);
        }
        return list;
    }
}
