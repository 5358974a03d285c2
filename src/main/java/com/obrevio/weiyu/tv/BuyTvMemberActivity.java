/*
 * Lists the membership plans from the goods-list reply. Tapping one starts a WeChat payment for
 * that plan's type with order type "会员". The anonymous adapter reads the plans field on every
 * call, so swapping the field and calling notifyDataSetChanged is enough to show the server's
 * plans. A failed request shows the network error toast. A reply that fails to parse only prints a
 * stack trace and leaves the current plans shown. No network check is made before the request.
 */
package com.obrevio.weiyu.tv;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.VipInfoBean;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;

/**
 * 开通会员: the membership plans of /android/goodslist; tapping one pays for it with WeChat.
 */
public class BuyTvMemberActivity extends BaseActivity {
	private static final String TAG = "BuyTvMemberActivity";
	/**
	 * Starts empty and is replaced, not appended to, by each successful reply. The adapter and the
	 * click listener both index into whatever list it holds at that moment.
	 */
	private ArrayList<VipInfoBean> plans = new ArrayList<VipInfoBean>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_tv_member);
		findViewById(R.id.titlebar_about_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.buy_member_list);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return plans.size();
			}

			@Override
			public VipInfoBean getItem(int position) {
				return plans.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A row is inflated only when there is none to recycle. A recycled row keeps
					// its views and has both texts overwritten below.
					convertView = getLayoutInflater().inflate(R.layout.goods_ittem_layout, parent, false);
				}
				((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getName());
				((TextView) convertView.findViewById(R.id.tv_price)).setText(Html.fromHtml(String.format(getString(R.string.yuan), getItem(position).getValue())));
				return convertView;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same plans list the adapter draws, so the plan paid for is
				// the one shown in the tapped row.
				WeChatPay.pay(BuyTvMemberActivity.this, plans.get(position).getType(), "会员");
			}
		});
		ApiConnector.instance().GetGoodsList(new RequestParams(CommonRequestParams.GetCommonRequestParams(false)), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastManager.showToast(BuyTvMemberActivity.this, getString(R.string.error_net));
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Logger.i(TAG, "content = " + content);
				try {
					// The plans sit two data levels down, at data.data.viplist. A missing level
					// throws and is caught below, so plans and the list stay as they were.
					JSONArray vipList = JSON.parseObject(content).getJSONObject("data").getJSONObject("data").getJSONArray("viplist");
					plans = VipInfoBean.build(vipList);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
