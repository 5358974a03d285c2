/*
 * Binds one home section row. The constructor finds the header and grid views, inflating the
 * section layout when no view is given. setContentView then fills those views from a VideoBeanL,
 * routing header clicks to JumpTabListener and grid-cell clicks to MyItemClickListener, both built
 * on the same section data.
 */
package com.obrevio.weiyu.tv.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.adapter.HomeSectionGridViewAdapter;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.minterface.JumpTab;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.mylistener.JumpTabListener;
import com.obrevio.weiyu.tv.view.mylistener.MyItemClickListener;

public class HomeSectionViewRHolder {
	private Context mContext;
	public TextView section_title;
	public GridView section_gridView;
	public TextView section_more;
	public LinearLayout section_ll;
	public HomeSectionViewRHolder(Context context, View convertView) {
		super();
		this.mContext = context;
		if (convertView == null) {
			// A null root means the inflated view has no parent; only its child views are kept by
			// the holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.home_section_view_layout, null);
		}
		this.section_title = (TextView) convertView.findViewById(R.id.item_header_title);
		this.section_gridView = (GridView) convertView.findViewById(R.id.gridview);
		this.section_more = (TextView) convertView.findViewById(R.id.item_header_more);
		this.section_ll = (LinearLayout) convertView.findViewById(R.id.item_header_layout);
	}
	
	/**
	 * Each call builds a new adapter and new listeners, so binding again replaces the earlier
	 * section completely.
	 */
	public void setContentView(VideoBeanL videoBeanL,JumpTab jumpTab) {
		HomeSectionGridViewAdapter mGVAdapter = new HomeSectionGridViewAdapter(mContext, videoBeanL);
			Logger.d(videoBeanL.toString());
			section_title.setText(checkString(videoBeanL.getName()));
			section_ll.setOnClickListener(new JumpTabListener(mContext,videoBeanL,jumpTab));
			section_gridView.setAdapter(mGVAdapter);
			section_gridView.setOnItemClickListener(new MyItemClickListener(mContext,videoBeanL));
	}
	
	/**
	 * Returns "" for null, so setText never receives null.
	 */
	private String checkString( String s) {
		if (s == null) {
			return "";
		}
		return s;
	}
}
