/*
 * Shows the signed-in user's own details from the HaoUser stored in PreferenceUtils. configureList
 * adds a header with a rounded avatar and a footer inflated from webview_activity. The loader
 * turns the stored user into name and phone rows, which MineListAdapter renders as key and value
 * pairs.
 */
package com.belvolor.lawyer.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.belvolor.Injector;
import com.belvolor.common.activity.ItemListFragment;
import com.belvolor.common.activity.ThrowableLoader;
import com.belvolor.common.authenticator.LogoutService;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.core.UserInfo;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineListFragment extends ItemListFragment<UserInfo> {

    protected static final String TAG = "MineListFragment";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the same injection step as LawyersListFragment, though no field here is marked
        // @Inject.
        Injector.inject(this);
    }

    @Override
    protected LogoutService getLogoutService() {
        return null;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This empty text shows only when the list has no rows.
        setEmptyText(R.string.no_news);
    }


    @Override
    protected void configureList(final Activity activity, final ListView listView) {
        super.configureList(activity, listView);
        listView.setFastScrollEnabled(true);
        listView.setDividerHeight(0);
        View header =
                activity.getLayoutInflater().inflate(R.layout.layout_mine_header, null);
        // The header and the footer are added each time configureList runs.
        getListAdapter().addHeader(header);

        View footer =
                activity.getLayoutInflater().inflate(R.layout.webview_activity, null);
        getListAdapter().addFooter(footer);

        // The stored user is read once when the list is set up, so the header shows the avatar
        // saved at that time.
        HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();

        ImageView iv_big_avatar = (ImageView) header.findViewById(R.id.iv_big_avatar);
        // Same style as the header in LawyersListFragment, but with a 40dp corner radius instead
        // of 80dp.
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.WHITE)
                .borderWidthDp(3)
                .cornerRadiusDp(40)
                .oval(false)
                .build();


        Picasso.with(getActivity())
                .load(haoUser.getAvatar())
                .transform(transformation)
                .placeholder(R.drawable.gravatar_icon)
                .into(iv_big_avatar);

    }

    @Override
    public void onDestroyView() {
        setListAdapter(null);
        super.onDestroyView();
    }

    /**
     * 从本地保存的用户信息读取我的资料列表
     */

    @Override
    public Loader<List<UserInfo>> onCreateLoader(int id, Bundle args) {
        // The current items are the loader's initial data, and each load replaces them with a new
        // two-row list.
        return new ThrowableLoader<List<UserInfo>>(getActivity(), this.items) {
            @Override
            public List<UserInfo> loadData() throws Exception {


                List<UserInfo> infoList = new ArrayList<UserInfo>();


                HaoUser haoUser = PreferenceUtils.getInstance().getHaoUser();

                // Rows keep this insertion order, name first and then phone, and a null value
                // leaves its summary empty.
                infoList.add(new UserInfo("用户名", haoUser.getName()));
                infoList.add(new UserInfo("手机号(仅本人可见)", haoUser.getPhone()));
                return infoList;
            }

        };
    }

    @Override
    protected SingleTypeAdapter<UserInfo> createAdapter(List<UserInfo> items) {
        return new MineListAdapter(getActivity().getLayoutInflater(), items);
    }



    @Override
    protected int getErrorMessage(final Exception exception) {
        // Reuses the lawyer list's error string for every failure here.
        return R.string.error_loading_lawyers;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
