/*
 * Collects feedback text and posts it to the server. onCreate binds the views, replaces the system
 * soft keyboard with KeyboardUtil and wires the back and submit buttons. doSubmit checks the
 * network and the text, then sends it with the common request parameters through ApiConnector
 * while a spinner shows. A JSON reply is read by AdviceAnalysisJsonData into the static
 * result_json, and onPostExecute calls tipSubmit, which hides the spinner and toasts according to
 * that value. MobclickAgent is told of each resume and pause.
 */
package com.obrevio.weiyu.tv;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.keyboard.KeyboardUtil;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvicementActivity extends Activity {
    private final String TAG = this.getClass().getName();
    private EditText mEditText_advice;
    private ImageView mButton_back;
    private Button mBtton_submit;
    private Context ctx;
    private Activity act;
    private RotateLoading rotateloading;
    /**
     * Static, so the last outcome is shared by all instances and survives this activity; tipSubmit
     * reads whatever value was stored last.
     */
    private static String result_json;
    private final String RESULT_SUBMIT_RESULT                = "Result";
    private final String RESULT_SUBMIT_RESULT_SUCCESS        = "0";//成功
    private final String RESULT_SUBMIT_RESULT_FAILD                = "1";//失败
    private KeyboardUtil keyboardWeiyu;//定制键盘

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advicement_layout);
        ctx = this;
        act = this;
        initView();
        initonClickListner();
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        mButton_back = (ImageView) findViewById(R.id.titlebar_advicement_back);
        mEditText_advice = (EditText) findViewById(R.id.editText_advicement_advicementlayout);
        mBtton_submit = (Button) findViewById(R.id.button_submit_advice_advicementlayout);
        rotateloading = (RotateLoading) findViewById(R.id.id_rotateloading_advice);
        // The spinner animation is started once here; afterwards only its visibility changes.
        rotateloading.start();
        rotateloading.setVisibility(View.GONE);

        // 屏蔽系统软键盘，改用定制键盘
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            mEditText_advice.setInputType(InputType.TYPE_NULL);
        } else {
            act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class c = EditText.class;
                Method setShowSoftInputOnFocus = c.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(mEditText_advice, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Built after the system keyboard is suppressed so that only the custom keyboard edits the
        // field.
        keyboardWeiyu = new KeyboardUtil(act, ctx, mEditText_advice);

    }

    private void initonClickListner() {
        // 返回
        mButton_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        // 提交
        mBtton_submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                doSubmit();
            }
        });
    }

    /*
     * 提交 意见反馈 内容
     * */
    private void doSubmit() {
        // 网络状态的检测
        if (NetUtils.CheckNetwork(this)) {
            // Only an exactly empty string is rejected; text made only of spaces is still sent.
            if (!mEditText_advice.getText().toString().equals("")) {
                // Get RequestParams
                Map<String, String> map_request_params_params =
                        CommonRequestParams.GetCommonRequestParams(false);
                String content = mEditText_advice.getText().toString();
                // The server reads the feedback text under the "Content" key, added to the shared
                // parameters.
                map_request_params_params.put("Content", content);
                RequestParams params = new RequestParams(map_request_params_params);
                ApiConnector.instance().AdviceInterInterface(params, new AsyncHttpResponseHandler() {
                    @Override public void onStart() {
                        super.onStart();
                        // Shown here and hidden again by onFailure or tipSubmit.
                        rotateloading.setVisibility(View.VISIBLE);
                        //开始请求
                    }

                    @Override public void onFinish() {
                        super.onFinish();
                        //完成请求
                    }

                    @Override public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.i(TAG, "content = " + content.toString());
                        JSONObject mjson = null;
                        try {
                            // A response that is not JSON counts as a failed submit.
                            mjson = new JSONObject(content);
                            AdviceAnalysisJsonData mTask = new AdviceAnalysisJsonData(mjson);
                            // The "Result" field is read in the background, and onPostExecute
                            // calls tipSubmit on the UI thread, where it can change views.
                            mTask.execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result_json = RESULT_SUBMIT_RESULT_FAILD;
                            tipSubmit();
                        }
                        //请求返回正确数据
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                        super.onFailure(statusCode, headers, error, content);
                        // A failure hides the spinner but shows no toast and leaves result_json
                        // unchanged.
                        rotateloading.setVisibility(View.GONE);
                        Logger.d(TAG, "statusCode = " + statusCode);
                        if (headers != null) Logger.d(TAG, "headers=" + headers.toString());
                        if (error != null) Logger.d(TAG, "error=" + error.toString());
                        if (content != null) Logger.d(TAG, "content=" + content);

                        //statusCode 为0的情况
                        if (statusCode == 0 ) {
                            Logger.d(TAG, "网络超时");
                        }
                    }
                });

            } else {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

    private class AdviceAnalysisJsonData extends AsyncTask<Void, Void, Boolean> {

        private JSONObject mJsonResponse;

        public AdviceAnalysisJsonData(JSONObject jObject) {
            this.mJsonResponse = jObject;
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override protected Boolean doInBackground(Void... params) {
            // With a null response, result_json keeps its previous value, so tipSubmit repeats the
            // last outcome.
            if (mJsonResponse != null) {
                Log.i(TAG, "AdviceAnalysisJsonData=" + mJsonResponse.toString());
                try {
                    // result_json is static, so it outlives this activity. If "Result" is missing,
                    // the submit counts as failed.
                    result_json = mJsonResponse.getString(RESULT_SUBMIT_RESULT);
                    Log.i(TAG, "result_json=" + result_json);

                } catch (JSONException e) {
                    e.printStackTrace();
                    result_json = RESULT_SUBMIT_RESULT_FAILD;
                }
            }

            // The returned value is ignored; onPostExecute works from result_json instead.
            return null;
        }

        @Override protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            Log.i(TAG, "onPostExecute  preExcute");
            tipSubmit();
            Log.i(TAG, "onPostExecute");
        }
    }

    public void tipSubmit() {
        rotateloading.setVisibility(View.GONE);
        // Only "0" and "1" produce a toast; any other value, such as "2", is only logged.
        if (RESULT_SUBMIT_RESULT_SUCCESS.equals(result_json)) {
            Toast.makeText(this, this.getString(R.string.advice_success), Toast.LENGTH_SHORT).show();
        } else if (RESULT_SUBMIT_RESULT_FAILD.equals(result_json)) {
            Toast.makeText(this, this.getString(R.string.advice_failed), Toast.LENGTH_SHORT).show();
        }
        Log.i(TAG, "tipSubmit=" + result_json);

    }

}
