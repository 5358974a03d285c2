/*
 * Shows the title and price of the film passed in the intent. When the pay button is pressed, it
 * starts a WeChat payment for the film's contentid.
 */
package com.obrevio.weiyu.tv;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;

/**
 * 单片购买: the film given as "data" (a LocalProgramDetail), its price, and paying for it with WeChat.
 */
public class BuyMovieActivity extends BaseActivity implements View.OnClickListener {
	private LocalProgramDetail localProgramDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_movie);
		localProgramDetail = (LocalProgramDetail) getIntent().getSerializableExtra("data");
		// With no extra there is nothing to show or pay for. Finishing before the views are filled
		// means onClick never sees a null detail.
		if (localProgramDetail == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.buy_movie_name)).setText(localProgramDetail.getTitle());
		((TextView) findViewById(R.id.buy_movie_price)).setText(Html.fromHtml(String.format(getString(R.string.yuan), localProgramDetail.getMvalue())));
		findViewById(R.id.titlebar_about_back).setOnClickListener(this);
		findViewById(R.id.buy_movie_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.titlebar_about_back:
				finish();
				break;
			case R.id.buy_movie_pay:
				// Orders by the film's contentid with order type "单片". WeChatPay stores that type
				// next to the order id under "orderType".
				WeChatPay.pay(this, localProgramDetail.getContentid(), "单片");
				break;
		}
	}
}
