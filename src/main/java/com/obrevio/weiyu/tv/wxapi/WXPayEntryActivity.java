/*
 * Receives WeChat payment callbacks, asks the app's server for the order's actual status and shows
 * it on the pay result screen. onCreate and onNewIntent hand the intent to the WeChat API, whose
 * onResp calls doSubmit. doSubmit posts the stored order id, and on success AnalysisJsonData
 * parses the reply off the main thread into a status code. onPostExecute turns that code into a
 * Message for handler, which fills in the result views or shows an error toast. The handler also
 * removes the stored order keys after every message it handles.
 */
package com.obrevio.weiyu.tv.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.OrderManagementActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.lanmerix.sharelibrary.Share;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 微信支付回调类
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    @Bind(R.id.id_pay_result_rl)
    RelativeLayout mPayResultRl;
    private IWXAPI api;
    @Bind(R.id.id_pay_result_rotateloading)
    RotateLoading rotateloading;
    @Bind(R.id.id_pay_result_tv_title)
    TextView mIdPayResultTvTitle;
    @Bind(R.id.id_pay_result_img_icon1)
    ImageView mIdPayResultImgIcon1;
    @Bind(R.id.id_pay_result_img_icon2)
    ImageView mIdPayResultImgIcon2;
    @Bind(R.id.id_pay_result_btn_confirm)
    Button mIdPayResultBtnConfirm;
    @Bind(R.id.id_pay_result_btn_review)
    Button mIdPayResultBtnReview;
    @Bind(R.id.id_pay_result_tv_reuslt)
    TextView mIdPayResultTvReuslt;

    /**
     * Status codes the server returns in the data field; handler maps each one to its result text,
     * and only SUCCESS gets the success icons.
     */
    private final int SUCCESS = 1;
    private final int FAILED = 2;
    private final int USER_CANCEL = 3;
    private final int TIMEOUT_CANCEL = 4;
    private final int UNPAY = 5;
    private final int OTHER = 6;

    /**
     * Owns every result-screen update: what 0 is a network timeout toast, 2817 carries a status in
     * its bundle under "data", and 500, 2820 and 2821 mean the order could not be fetched.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastManager.showToast(WXPayEntryActivity.this,getString(R.string.error_net));
                    break ;
                // Example: data 1 shows the success text, sets both icons to level 8 and hides the
                // review button. Data 3 shows the cancel text, uses level 16 and shows review. A
                // value outside the switch, such as 404 from AnalysisJsonData, sets no text but
                // still takes the non-success branch.
                case 2817:
                    rotateloading.setVisibility(View.GONE);
                    int pay = (int) msg.getData().getInt("data");
                    Logger.d("pay::::::::::::::::::" + pay);
                    mPayResultRl.setVisibility(View.VISIBLE);
                    switch (pay) {
                        case SUCCESS:
                            mIdPayResultTvReuslt.setText("支付成功");
                            break;
                        case FAILED:
                            mIdPayResultTvReuslt.setText("支付失败");
                            break;
                        case USER_CANCEL:
                            mIdPayResultTvReuslt.setText("用户取消");
                            break;
                        case TIMEOUT_CANCEL:
                            mIdPayResultTvReuslt.setText("订单超时取消");
                            break;
                        case UNPAY:
                            mIdPayResultTvReuslt.setText("待支付");
                            break;
                        case OTHER:
                            mIdPayResultTvReuslt.setText("其他");
                            break;
                        default:
                            break;
                    }
                    if (pay == SUCCESS) {
                        mIdPayResultImgIcon1.setImageLevel(8);
                        mIdPayResultImgIcon2.setImageLevel(8);
                        mIdPayResultBtnReview.setVisibility(View.GONE);
                    }else{
                        mIdPayResultImgIcon1.setImageLevel(16);
                        mIdPayResultImgIcon2.setImageLevel(16);
                        mIdPayResultBtnReview.setVisibility(View.VISIBLE);
                    }
                    mIdPayResultImgIcon1.setVisibility(View.VISIBLE);
                    mIdPayResultImgIcon2.setVisibility(View.VISIBLE);
                    mIdPayResultTvReuslt.setVisibility(View.VISIBLE);
                    mIdPayResultBtnConfirm.setVisibility(View.VISIBLE);
                    break;
                case 500:
                case 2820:
                case 2821:
                    rotateloading.setVisibility(View.GONE);
                    ToastManager.showToast(WXPayEntryActivity.this, "获取订单失败,请稍后再试");
                    break;
            }
            // Runs for every message, so the stored order id that doSubmit sends is cleared once
            // any result or error has been handled.
            Share.remove("order");
            Share.remove("orderType");
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks the fields up in it, and
        // binding must come before handleIntent because the response handling touches the bound
        // views.
        setContentView(R.layout.pay_result);
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        initView();
    }

    /**
     * *初始化 subview
     */
    private void initView() {
        // All result views start invisible; handler reveals them once a status arrives, and the
        // loader is shown only while the query runs.
        mPayResultRl.setVisibility(View.INVISIBLE);
        mIdPayResultImgIcon1.setVisibility(View.INVISIBLE);
        mIdPayResultImgIcon2.setVisibility(View.INVISIBLE);
        mIdPayResultTvReuslt.setVisibility(View.INVISIBLE);
        mIdPayResultBtnConfirm.setVisibility(View.INVISIBLE);
        mIdPayResultBtnReview.setVisibility(View.INVISIBLE);
        rotateloading.start();
        rotateloading.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reused activity before the new intent is handed
        // to WeChat.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The WeChat error code is only logged; the result shown always comes from the server
        // query, whatever the client reports.
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        //向服务器查询支付结果
        doSubmit();
    }

    @OnClick({R.id.id_pay_result_btn_confirm, R.id.id_pay_result_btn_review})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.id_pay_result_btn_review:
                Intent i = new Intent(this,OrderManagementActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.id_pay_result_btn_confirm:
                break;
        }
        finish();
    }

    /**
     * *向服务器查询订单结果
     */
    private void doSubmit() {
        // Sends the order id saved under "order" with PayType "2" and the current user id; without
        // a network it only shows a toast and sends nothing.
        ToastManager.showToast(this, "订单结果查询中..." );

        if (NetUtils.CheckNetwork(this)) {
            CommonRequestParams mCommonRequestParams = new CommonRequestParams();
            HashMap<String, String> mRequestParamsMap = CommonRequestParams
                    .GetCommonRequestParams(true);
            mRequestParamsMap.put("OrderId", Share.getString("order"));
            mRequestParamsMap.put("PayType", "2");
            mRequestParamsMap
                    .put("UserId", AppApplication.getApp().GetUserId());
            RequestParams params = new RequestParams(mRequestParamsMap);

            ApiConnector.instance().Pay_Query(params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable error, String content) {
                    super.onFailure(statusCode, headers, error, content);
                    rotateloading.setVisibility(View.GONE);
                    Logger.d(TAG, "statusCode = " + statusCode);
                    if (headers != null)
                        Logger.d(TAG, "headers=" + headers.toString());
                    if (error != null)
                        Logger.d(TAG, "error=" + error.toString());
                    if (content != null)
                        Logger.d(TAG, "content=" + content);

                    // Only status 0 (no response) and 5xx replies are reported to handler; any
                    // other failure code just hides the loader.
                    if (statusCode == 0) {
                        Logger.d(TAG, "网络超时");
                        handler.obtainMessage(0).sendToTarget();
                    }

                    if (statusCode >= 500 && statusCode < 600) {
                        handler.obtainMessage(500).sendToTarget();
                    }
                }

                @Override
                public void onFinish() {
                    // onStart shows the loader and onFinish hides it, so it stays visible just for
                    // the length of the request.
                    rotateloading.setVisibility(View.GONE);
                    super.onFinish();
                }

                @Override
                public void onStart() {
                    // 加载中
                    rotateloading.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Log.i(TAG, "content = " + content.toString());
                    if (0 == 0) {
                        // 获取数据成功会调用这里
                        AnalysisJsonData mTask = new AnalysisJsonData(content);
                        mTask.execute();
                    }
                }
            });

        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * *解析数据
     */
    private class AnalysisJsonData extends AsyncTask<Void, Void, Integer> {

        /**
         * Raw reply body; doInBackground turns it into a status code that onPostExecute passes on.
         */
        private String content = null;
        private ResponseCommonBean mResponseCommonBean;

        public AnalysisJsonData(String content) {
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays -1 unless parsing succeeds: a body of "404" gives 404, and a JSON object whose
            // ResponseCommonBean result is "0" gives its integer data field. Any parse error
            // leaves -1.
            int pay = -1;
            if (content.equals("404")) {
                pay = 404;
            } else {
                try {
                    JSONObject mjson = null;
                    mjson = JSONObject.parseObject(content);
                    if (mjson != null) {
                        Log.i(TAG, "AnalysisJsonData=" + mjson.toString());

                        // 先取result一般为正常0
                        mResponseCommonBean = new ResponseCommonBean(mjson);
                        if (mResponseCommonBean.getResult().equals("0")) {
                            // Example: a reply with result "0" and data 1 yields 1 (SUCCESS); with
                            // any other result the value stays -1.
                            pay = (int) mjson.getIntValue("data");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return pay;
        }

        @Override
        protected void onPostExecute(Integer pay) {
            super.onPostExecute(pay);

            Message message = new Message();
            Bundle bundle = new Bundle();
            Logger.d(TAG, "onPostExecute  " + "preExcute");

            //取支付状态
            mPayResultRl.setVisibility(View.VISIBLE);

            // Any positive value, including 404, goes out as a 2817 status message; -1 or zero
            // becomes 2821, which handler reports as a failed order fetch.
            if (pay > 0) {
                message.what = 2817;//pay
                bundle.putInt("data", pay);
                message.setData(bundle);
                Logger.d(TAG + "onPostExecute");
            } else {
                message.what = 2821;//失败
                message.setData(bundle);
            }

            // Called directly on the main thread here, so the views are updated before
            // onPostExecute returns.
            handler.handleMessage(message);
            Logger.d(TAG, "onPostExecute");
        }
    }
}
