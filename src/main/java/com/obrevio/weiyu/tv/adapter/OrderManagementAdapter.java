/*
 * Builds order rows from OrderBean, appending 元 to the price and turning a one-digit status code
 * into text through STATUS. refresh replaces the list and redraws.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.OrderBean;

import java.util.ArrayList;

/**
 * 我的订单 rows: name, price, time and the status as the pay-result screen names it.
 */
public class OrderManagementAdapter extends BaseAdapter {
	/**
	 * Indexed by the status code itself, so entry 0 is an unused blank and codes 1 to 6 map to the
	 * texts in order.
	 */
	private static final String[] STATUS = {"", "支付成功", "支付失败", "用户取消", "订单超时取消", "待支付", "其他"};
	private final LayoutInflater mInflater;
	private ArrayList<OrderBean> mList;

	public OrderManagementAdapter(Context context, ArrayList<OrderBean> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	public void refresh(ArrayList<OrderBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// mList has to be non-null. Refreshing with an empty list shows no rows.
		return mList.size();
	}

	@Override
	public OrderBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_management_item, parent, false);
		}
		OrderBean order = mList.get(position);
		((TextView) convertView.findViewById(R.id.id_order_item_tv_name)).setText(order.getName());
		((TextView) convertView.findViewById(R.id.id_order_item_tv_price)).setText(order.getPrice() + "元");
		((TextView) convertView.findViewById(R.id.id_order_item_tv_time)).setText(order.getTime());
		// Only a single digit from 1 to 6 is looked up; for example, "2" shows 支付失败. null, "0",
		// "7" or longer codes such as "12" are shown as they are, which keeps parseInt and the
		// array index from failing.
		String status = order.getStatus();
		((TextView) convertView.findViewById(R.id.id_order_item_tv_status))
				.setText(status != null && status.matches("[1-6]") ? STATUS[Integer.parseInt(status)] : status);
		return convertView;
	}
}
