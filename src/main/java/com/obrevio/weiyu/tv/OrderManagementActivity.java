/*
 * Shows the signed-in user's orders and lets the user pay an order whose status is "5" through
 * WeChat. onCreate binds the views, then doGetOrderList posts the user id. AnalysisJsonData parses
 * a successful reply off the main thread and passes the result to handler, which either fills the
 * list through setAdapter or shows the no-data text. Tapping a payable row opens a confirm dialog;
 * confirming calls PayByWeChat, which sets api and then calls doSubmit. PayAnalysisJsonData turns
 * that reply into payment fields for payhandler, which sends the pay request through api.
 * PayByWeChat must therefore run before payhandler's success case.
 */
package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.adapter.OrderManagementAdapter;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.OrderBean;
import com.obrevio.weiyu.tv.bean.PayWeChatBean;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.MyAlertDialog;
import com.lanmerix.sharelibrary.Share;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 我的订单
 */
public class OrderManagementActivity extends BaseActivity {

    /**
     * getClass().getName() gives the fully qualified class name, so a subclass would log under its
     * own name.
     */
    private final String TAG = getClass().getName();

    @Bind(R.id.titlebar_about_back)
    ImageView titlebarBack;
    @Bind(R.id.comment_name)
    TextView commentName;
    @Bind(R.id.lv_order_list)
    ListView lvOrderList;
    @Bind(R.id.id_order_manage_tv_no_data)
    TextView tv_no_data;
    @Bind(R.id.id_order_mannage_rotateloading)
    RotateLoading rotateloading;

    /**
     * Created by the first setAdapter call. Later results are passed to refresh instead of
     * building a new adapter, so the item click listener is attached only once.
     */
    OrderManagementAdapter orderManagementAdapter;
    /**
     * Replaced on every PayByWeChat call; payhandler's success branch sends through whichever
     * instance the latest payment attempt created.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before initView,
        // or the annotated fields are still null.
        setContentView(R.layout.activity_order_management);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected void initView() {
        commentName.setText("我的订单");
        tv_no_data.setVisibility(View.GONE);
        // The spinner is started here but hidden. The request callbacks only toggle its
        // visibility, so it is already turning when onStart shows it.
        rotateloading.start();
        rotateloading.setVisibility(View.GONE);
    }

    protected void initData() {
        doGetOrderList();
    }

    @OnClick({R.id.titlebar_about_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_about_back:
                finish();
                break;
        }
    }

    /**
     *  获取订单
     */
    private void doGetOrderList() {
        // With no connection, no request is made and only a toast appears. initData runs only from
        // onCreate, so the list stays empty until the screen is created again.
        if (NetUtils.CheckNetwork(this)) {
            HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
            // The shared parameter map is extended with the current user id before it is wrapped
            // in RequestParams as the request body.
            mRequestParamsMap.put("UserId",AppApplication.getApp().GetUserId());
            RequestParams params = new RequestParams(mRequestParamsMap);
            ApiConnector.instance().OrderList(params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                    super.onFailure(statusCode, headers, error, content);
                    // A failure only hides the spinner and logs. Even a status of 0 (logged as a
                    // timeout) sends nothing to handler, so the user sees neither a toast nor the
                    // no-data text.
                    rotateloading.setVisibility(View.GONE);
                    Logger.d(TAG, "statusCode = " + statusCode);
                    if (headers != null) {
                        Logger.d(TAG, "headers=" + headers.toString());
                    }
                    if (error != null) {
                        Logger.d(TAG, "error=" + error.toString());
                    }
                    if (content != null) {
                        Logger.d(TAG, "content=" + content);
                    }
                    if (statusCode == 0) {
                        Logger.d(TAG, "网络超时");
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onStart() {
                    // Shows the spinner before the request goes out; onFailure or handler hides it
                    // again.
                    rotateloading.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Logger.i(TAG, "content = " + content.toString());
                    // JSON decoding runs in an AsyncTask to keep it off the main thread;
                    // onPostExecute comes back to the main thread to touch the views.
                    AnalysisJsonData mTask = new AnalysisJsonData(content);
                    mTask.execute();
                }
            });

        } else {
            ToastManager.showToast(this, "请检查网络");
        }
    }

    /**
     * Returns null for every failure: a body of "404", a null parse, a non-"0" result or any
     * exception. handler then treats that null the same as having no orders.
     */
    private class AnalysisJsonData extends AsyncTask<Void, Void, ArrayList<OrderBean>> {
        private String content;
        private ArrayList<OrderBean> mOrderBeanArrayList;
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
        protected ArrayList<OrderBean> doInBackground(Void... params) {
            if (!content.equals("404")) {
                try {
                    JSONObject mjson = JSONObject.parseObject(content);
                    if (mjson != null) {
                        Logger.i(TAG, "AnalysisJsonData=" + mjson.toString());
                        mResponseCommonBean = new ResponseCommonBean(mjson);
                        // The data array is built only when ResponseCommonBean reports result "0".
                        // Any other result, for example "1", falls through to return null.
                        if (mResponseCommonBean.getResult().equals("0")) {
                            JSONArray data = mjson.getJSONArray("data");
                            mOrderBeanArrayList = OrderBean.build(data);
                            return mOrderBeanArrayList;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<OrderBean> mOrderBeanArrayList) {
            super.onPostExecute(mOrderBeanArrayList);
            // onPostExecute runs on the main thread and calls handleMessage directly instead of
            // posting the message, so the views are updated before this method returns.
            Message message = new Message();
            Bundle bundle = new Bundle();
            Logger.d(TAG, "onPostExecute  preExcute");
            // A non-null list becomes message 2817 with the list under "data"; null becomes 2821
            // with an empty bundle. An empty but non-null list still takes the 2817 branch and
            // reaches setAdapter with no rows.
            if (mOrderBeanArrayList != null) {
                message.what = 2817;
                bundle.putParcelableArrayList("data", mOrderBeanArrayList);
                message.setData(bundle);
                Logger.d(TAG + "onPostExecute");
            } else {
                message.what = 2821;
                message.setData(bundle);
            }
            handler.handleMessage(message);
            Logger.d(TAG, "onPostExecute");
        }
    }

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            rotateloading.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    ToastManager.showToast(OrderManagementActivity.this, getString(R.string.time_out));
                    break;
                case 2820:
                case 2821:
                    tv_no_data.setVisibility(View.VISIBLE);
                    ToastManager.showToast(OrderManagementActivity.this, "暂无数据");
                    break;
                case 2817:
                    // Reads the list back under the same "data" key that onPostExecute used.
                    // putParcelableArrayList requires OrderBean to be Parcelable.
                    ArrayList<OrderBean> mOrderBeanArrayList = msg.getData().getParcelableArrayList("data");
                    setAdapter(mOrderBeanArrayList);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void setAdapter(final ArrayList<OrderBean> list) {
        rotateloading.setVisibility(View.GONE);
        // The adapter is created only once; afterwards refresh receives the new list, which avoids
        // stacking a second listener.
        if (orderManagementAdapter == null) {
            orderManagementAdapter = new OrderManagementAdapter(this, list);
            lvOrderList.setAdapter(orderManagementAdapter);
            lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked order is fetched through the adapter by position instead of from
                    // the list captured by this method.
                    final OrderBean orderBean = orderManagementAdapter.getItem(position);
                    // Only orders whose status string is exactly "5" open the payment dialog;
                    // tapping any other row does nothing.
                    if (orderBean.getStatus().equals("5")) {
                        MyAlertDialog.Builder alertDialog = new MyAlertDialog.Builder(OrderManagementActivity.this);
                        alertDialog
                                .setMessage(getString(R.string.pay_confirm) + "?")
                                .setNegativeButton(getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                // Cancel only shows a toast and sends no request.
                                                ToastManager.showToast(OrderManagementActivity.this, "取消支付");
                                            }
                                        })
                                .setPositiveButton(getString(R.string.confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                // Confirm starts the payment path: PayByWeChat sets
                                                // api first, then doSubmit asks the server for
                                                // payment data.
                                                PayByWeChat(orderBean);
                                            }
                                        }).create();
                        alertDialog.show();
                    }
                }

            });
        } else {
            orderManagementAdapter.refresh(list);
        }
    }

    /********************************
     * 调取微信接口
     *********************************/
    private void PayByWeChat(OrderBean orderBean) {
        // A fresh api is created and registered on each payment attempt. payhandler later sends
        // the pay request through this field.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Payment continues only when the installed WeChat reports a support level at or above
        // this fixed threshold. Otherwise the toast shows the boolean's text, "false".
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (isPaySupported) {
            Toast.makeText(this, "提交订单中...", Toast.LENGTH_SHORT).show();
            doSubmit(orderBean);
        } else {
            Toast.makeText(this, String.valueOf(isPaySupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交订单
     */
    private void doSubmit(OrderBean orderBean) {
        if (NetUtils.CheckNetwork(this)) {
            HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
            // From orderBean, only its type goes into the request, together with pay type "2" and
            // the common parameters.
            mRequestParamsMap.put("productType", orderBean.getType());
            mRequestParamsMap.put("PayType", "2");
            RequestParams params = new RequestParams(mRequestParamsMap);
            ApiConnector.instance().CreateOrder(params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                    super.onFailure(statusCode, headers, error, content);
                    rotateloading.setVisibility(View.GONE);
                    Logger.d(TAG, "statusCode = " + statusCode);
                    if (headers != null) {
                        Logger.d(TAG, "headers=" + headers.toString());
                    }
                    if (error != null) {
                        Logger.d(TAG, "error=" + error.toString());
                    }
                    if (content != null) {
                        Logger.d(TAG, "content=" + content);
                    }
                    // Unlike the list request, failures here reach the user. They are posted to
                    // payhandler: status 0 sends 0 for the network error toast, and any 5xx, for
                    // example 503, sends 500. Other statuses, such as 404, are only logged.
                    if (statusCode == 0) {
                        Logger.d(TAG, "网络超时");
                        payhandler.obtainMessage(0).sendToTarget();
                    }
                    if (statusCode >= 500 && statusCode < 600) {
                        payhandler.obtainMessage(500).sendToTarget();
                    }
                }

                @Override
                public void onFinish() {
                    // Hides the spinner once the request ends, whichever way it ended.
                    rotateloading.setVisibility(View.GONE);
                    super.onFinish();
                }

                @Override
                public void onStart() {
                    rotateloading.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Log.i(TAG, "content = " + content.toString());
                    PayAnalysisJsonData mTask = new PayAnalysisJsonData(content);
                    mTask.execute();
                }
            });

        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the create-order reply into a PayWeChatBean. On the background thread, before
     * returning the bean, it also stores the bean's order id and an order type label through
     * Share.
     */
    private class PayAnalysisJsonData extends AsyncTask<Void, Void, PayWeChatBean> {
        private String content;
        private PayWeChatBean payWeChatBean;
        private ResponseCommonBean mResponseCommonBean;

        public PayAnalysisJsonData(String content) {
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
        protected PayWeChatBean doInBackground(Void... params) {
            if (!content.equals("404")) {
                try {
                    JSONObject mjson = JSONObject.parseObject(content);
                    if (mjson != null) {
                        Log.i(TAG, "AnalysisJsonData=" + mjson.toString());
                        mResponseCommonBean = new ResponseCommonBean(mjson);
                        if (mResponseCommonBean.getResult().equals("0")) {
                            JSONObject data = mjson.getJSONObject("data");
                            payWeChatBean = PayWeChatBean.build(data);
                            // Both values are saved before onPostExecute runs, so they are already
                            // stored when payhandler sends the pay request.
                            Share.putString("order", payWeChatBean.getOrderId());
                            Share.putString("orderType", "单片");
                            return payWeChatBean;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(PayWeChatBean pay) {
            super.onPostExecute(pay);
            Message message = new Message();
            Bundle bundle = new Bundle();
            Logger.d(TAG, "onPostExecute  preExcute");
            // On success this is 2817 with the bean under "data"; on any failure it is 2821 with
            // an empty bundle. A non-zero result and a parse exception therefore produce the same
            // toast.
            if (pay != null) {
                message.what = 2817;
                bundle.putParcelable("data", pay);
                message.setData(bundle);
                Logger.d(TAG + "onPostExecute");
            } else {
                message.what = 2821;
                message.setData(bundle);
            }
            payhandler.handleMessage(message);
            Logger.d(TAG, "onPostExecute");
        }
    }

    @SuppressLint("HandlerLeak")
    protected Handler payhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ToastManager.showToast(OrderManagementActivity.this, getString(R.string.error_net));
                    break;
                case 500:
                case 2820:
                case 2821:
                    // 500, 2820 and 2821 share the "failed to get order" toast. The 0 case leaves
                    // the spinner alone and relies on onFinish to hide it.
                    rotateloading.setVisibility(View.GONE);
                    ToastManager.showToast(OrderManagementActivity.this, "获取订单失败,请稍后再试");
                    break;
                case 2817:
                    PayWeChatBean pay = msg.getData().getParcelable("data");
                    Logger.d("pay::::::::::::::::::" + pay.toString());
                    // Copies each signing field from the server reply into the WeChat PayReq
                    // unchanged. The timestamp is an int in the bean and a string in the request,
                    // so 12345 becomes "12345".
                    PayReq req = new PayReq();
                    req.appId = pay.getAppid();
                    req.partnerId = pay.getPartnerid();
                    req.prepayId = pay.getPrepayid();
                    req.nonceStr = pay.getNoncestr();
                    req.timeStamp = Integer.toString(pay.getTimestamp());
                    req.packageValue = pay.getPackageX();
                    req.sign = pay.getSign();
                    req.extData = "app data";
                    Logger.d(TAG, "req::::::::::" + req.toString());
                    rotateloading.setVisibility(View.GONE);
                    Toast.makeText(OrderManagementActivity.this, "正在使用微信支付", Toast.LENGTH_SHORT).show();
                    // If sendReq returns false, the screen shows a toast and closes. If it returns
                    // true, the screen stays open.
                    boolean bPayResult = api.sendReq(req);
                    if (!bPayResult) {
                        ToastManager.showToast(OrderManagementActivity.this, "支付失败,稍后再试");
                        finish();
                    }
                    Logger.d("bPayResult:" + bPayResult);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
