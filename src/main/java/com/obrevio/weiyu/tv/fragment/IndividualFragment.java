/*
 * Shows the personal page: the user row with name and membership type when a user is logged in,
 * otherwise a login row, plus entries that open member management, orders and settings. Every tap
 * goes through onClick, which picks the target activity by view id and starts it with a slide-in
 * transition.
 */
package com.obrevio.weiyu.tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevio.weiyu.tv.LoginActivity;
import com.obrevio.weiyu.tv.MemberManagementActivity;
import com.obrevio.weiyu.tv.OrderManagementActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.SettingsActivity;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.bean.UserBean;

/**
 * 个人: the user row (or login when logged out) and the ways into member management, orders and settings.
 */
public class IndividualFragment extends Fragment implements View.OnClickListener {
	private View mUserRow;
	private View mLoginRow;
	private TextView mTvName;
	private TextView mTvVip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_individual, container, false);
		mUserRow = rootView.findViewById(R.id.id_individual_rl_user);
		mLoginRow = rootView.findViewById(R.id.id_individual_rl_login);
		mTvName = (TextView) rootView.findViewById(R.id.id_individual_tv_name);
		mTvVip = (TextView) rootView.findViewById(R.id.id_individual_tv_vip);
		// Only the login row and the three entries get this listener; the user row itself does
		// nothing when tapped.
		mLoginRow.setOnClickListener(this);
		rootView.findViewById(R.id.id_individual_tv_member).setOnClickListener(this);
		rootView.findViewById(R.id.id_individual_tv_order).setOnClickListener(this);
		rootView.findViewById(R.id.id_individual_tv_settings).setOnClickListener(this);
		return rootView;
	}

	/** Refreshed on every resume, so coming back from LoginActivity shows the user. */
	@Override
	public void onResume() {
		super.onResume();
		AppApplication app = AppApplication.getApp();
		UserBean user = app.getUserinfo();
		// A null user means logged out; exactly one of the two rows is visible after each resume.
		if (user != null) {
			mTvName.setText(user.getUser_name());
			mTvVip.setText(app.getVipType());
			mUserRow.setVisibility(View.VISIBLE);
			mLoginRow.setVisibility(View.GONE);
		} else {
			mUserRow.setVisibility(View.GONE);
			mLoginRow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> target;
		switch (v.getId()) {
			case R.id.id_individual_rl_login:
				target = LoginActivity.class;
				break;
			case R.id.id_individual_tv_member:
				target = MemberManagementActivity.class;
				break;
			case R.id.id_individual_tv_order:
				target = OrderManagementActivity.class;
				break;
			// Any other id opens SettingsActivity; among the views wired above, that can only be
			// the settings entry.
			default:
				target = SettingsActivity.class;
				break;
		}
		startActivity(new Intent(getActivity(), target));
		// The slide animation is applied right after startActivity so that it affects this
		// transition.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
