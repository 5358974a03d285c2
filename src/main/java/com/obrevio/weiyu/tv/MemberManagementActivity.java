/*
 * Shows the member's VIP status and the list of VIP plans, and sends taps toward the purchase
 * screen. onCreate binds the views, parses the plan list cached under the key viplist, and then
 * builds the UI. That UI has either a logged-in header with name, VIP type, dates and avatar, or a
 * login prompt, plus one inflated row per plan. onResume reads the login status again and
 * refreshes the header, so returning from login shows the member's data. Clicks on the plan
 * images, the pay button or the plan list open BuyTvMemberActivity, and the back arrow closes the
 * screen.
 */
package com.obrevio.weiyu.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.UserBean;
import com.obrevio.weiyu.tv.bean.VipInfoBean;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.CircleImageView;
import com.lanmerix.sharelibrary.Share;

import java.util.ArrayList;

public class MemberManagementActivity extends BaseActivity {
    @Bind(R.id.comment_name)
    TextView commentName;
    @Bind(R.id.tv_member_price1)
    TextView tvMemberPrice1;
    @Bind(R.id.tv_member_price2)
    TextView tvMemberPrice2;
    @Bind(R.id.tv_member_price3)
    TextView tvMemberPrice3;
    @Bind(R.id.tv_member_price4)
    TextView tvMemberPrice4;
    @Bind(R.id.tv_member_pay)
    TextView tvMemberPay;
    @Bind(R.id.img_member_price1)
    ImageView imgMemberPrice1;
    @Bind(R.id.img_member_price2)
    ImageView imgMemberPrice2;
    @Bind(R.id.img_member_price3)
    ImageView imgMemberPrice3;
    @Bind(R.id.titlebar_about_back)
    ImageView titlebar_about_back;
    private String strF = "%s会员  <font color='#ff6633'>%s</font>元/%s";
    @Bind(R.id.tv_member_type1)
    TextView mTvMemberType1;
    @Bind(R.id.tv_member_date1)
    TextView mTvMemberDate1;
    @Bind(R.id.tv_member_date2)
    TextView mTvMemberDate2;
    @Bind(R.id.tv_member_surplusdate1)
    TextView mTvMemberSurplusdate1;
    @Bind(R.id.id_member_img_avatar)
    CircleImageView mIdMemberImgAvatar;
    @Bind(R.id.id_member_rl)
    RelativeLayout mIdMemberRl;
    @Bind(R.id.id_member_rl_login)
    RelativeLayout mIdMemberRlLogin;
    private final String TAG = getClass().getName();
    private ArrayList<VipInfoBean> mVipInfoBeanArrayList;
    @Bind(R.id.id_member_manage_ll_list)
    LinearLayout id_member_manage_ll_list;
    private LayoutInflater mLayoutInflater;
    private AppApplication mApplication;
    @Bind(R.id.tv_member_def)
    TextView mTvMemberDef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_management);
        // Binding must come before initView, and so must the application reference, since the view
        // setup reads both. initData runs before initView because initVipView only builds rows
        // when the parsed list is non-null.
        ButterKnife.bind(this);
        mApplication = AppApplication.getApp();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        // Defaults to "1", so if reading the status throws, the else branch shows the login
        // prompt; only the exact string "0" counts as logged in.
        String loginStatus = "1";
        Logger.i(TAG, "onResume->login state=" + loginStatus);
        try {
            loginStatus = mApplication.GetLoginStatus();
            Logger.i(TAG, "onResume->login state2=" + loginStatus);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "onResume->login state catch=" + loginStatus);
        }
        if (loginStatus.equals("0")) {
            mIdMemberRlLogin.setVisibility(View.GONE);
            mIdMemberRl.setVisibility(View.VISIBLE);
            mApplication.getUserinfo();

            initVipInfoView();
        } else {
            mIdMemberRlLogin.setVisibility(View.VISIBLE);
            mIdMemberRl.setVisibility(View.GONE);
        }
        super.onResume();
    }

    private DisplayImageOptions options;

    /**
     * 初始化view
     */
    private void initView() {
        commentName.setText("会员管理");

        // Built here, before initVipInfoView, because the avatar's displayImage call uses these
        // options. The same placeholder drawable covers loading, an empty URI and a failed load,
        // and images are cached on disk but not in memory.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tx)
                .showImageForEmptyUri(R.drawable.tx)
                .showImageOnFail(R.drawable.tx)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        initVipInfoView();
        initVipView();
    }

    /**
     * 填充VIP类型和VIP时间
     */
    private void initVipInfoView() {
        if (mApplication.GetLoginStatus().equals("0")) {
            mIdMemberRlLogin.setVisibility(View.GONE);
            mIdMemberRl.setVisibility(View.VISIBLE);
            UserBean userBean = mApplication.getUserinfo();
            String name = userBean.getUser_name();
            String btime = userBean.getVip_btime();
            String etime = userBean.getVip_etime();
            String rtime = userBean.getVip_rtime();
            mTvMemberDef.setText(name + "  您好,");
            mTvMemberType1.setText(mApplication.getVipType());
            // Keeps only the text before the first space, so a value like "A B" shows as "A"; a
            // null time shows blank.
            mTvMemberDate1.setText(btime != null ? btime.split(" ")[0] : "");
            mTvMemberDate2.setText(etime != null ? etime.split(" ")[0] : "");
            // Shows the number before the first "天" and appends the character again, so "30天"
            // stays "30天" and "30" becomes "30天"; a null or empty value shows "0天".
            mTvMemberSurplusdate1.setText((rtime != null && rtime.length() > 0 ? rtime.split("天")[0] : "0") + "天");
            ImageLoader.getInstance().displayImage(mApplication.getUserinfo().getUser_avatar(), mIdMemberImgAvatar, options);
        } else {
            mIdMemberRlLogin.setVisibility(View.VISIBLE);
            // The prompt row itself is the tap target for login. onResume checks the status again
            // when the user comes back, and that check swaps this row for the member header.
            mIdMemberRlLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberManagementActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right); //动画
                }
            });
        }


    }

    /**
     * 初始化数据
     */
    private void initData() {
        initVipData();
    }

    /**
     * 获取Vip数据
     */
    private void initVipData() {
        try {
            String vipListJson = Share.getString("viplist");
            // Expects the plan array at data.data.viplist. A missing key or unreadable JSON throws
            // and is caught below, which leaves mVipInfoBeanArrayList null, and then initVipView
            // adds no rows.
            JSONArray vipList = JSON.parseObject(vipListJson).getJSONObject("data").getJSONObject("data").getJSONArray("viplist");
            mVipInfoBeanArrayList = VipInfoBean.build(vipList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化vipView
     */
    private void initVipView() {
        if (mVipInfoBeanArrayList != null) {
            Logger.d("viplist", TAG + "initVipView-B");
            if (mLayoutInflater == null) {
                mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // Clears the old rows first, so each call rebuilds the list instead of appending
            // duplicates.
            id_member_manage_ll_list.removeAllViews();
            for (VipInfoBean vipinfo : mVipInfoBeanArrayList) {
                View convertView = mLayoutInflater.inflate(R.layout.goods_ittem_layout, null);
                final TextView name = (TextView) convertView.findViewById(R.id.tv_name);
                final TextView price = (TextView) convertView.findViewById(R.id.tv_price);
                name.setText(vipinfo.getName());
                // The plan value is formatted into the yuan string resource and passed through
                // Html.fromHtml, so any markup in that resource renders as styling.
                price.setText((Html.fromHtml(String.format(getString(R.string.yuan), vipinfo.getValue()))));
                id_member_manage_ll_list.addView(convertView);
            }
            // One listener sits on the container rather than on each row, so a tap anywhere in the
            // list opens the purchase screen.
            id_member_manage_ll_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberManagementActivity.this, BuyTvMemberActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right); //动画
                }
            });
            Logger.d("viplist", TAG + "initVipView-E");
        }

    }

    @OnClick({R.id.titlebar_about_back, R.id.img_member_price1, R.id.img_member_price2, R.id.img_member_price3, R.id.tv_member_pay})
    public void onClick(View view) {
        // Every purchase case starts the same screen with this intent and no extras, so the target
        // screen is not told which price image or button was tapped.
        Intent intent = new Intent(MemberManagementActivity.this, BuyTvMemberActivity.class);
        switch (view.getId()) {
            case R.id.titlebar_about_back:
                finish();
                break;
            case R.id.img_member_price1:
            case R.id.img_member_price2:
            case R.id.img_member_price3:
            case R.id.img_member_price4:
            case R.id.tv_member_pay:
                startActivity(intent);
                break;
        }
    }
}
