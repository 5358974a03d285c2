/*
 * Shows the VIP area as a sliding tab bar over a view pager, one page per category, with
 * categories read first from the local LiteOrm store and then refreshed from the server. The first
 * time the fragment is both created and visible, showData reads the stored categories and, if
 * there are any, builds the tabs from them at once, then calls getChanelIDToNet, which sends the
 * request when the device is online. The reply is parsed in an AsyncTask that replaces the static
 * userChannelList and rewrites the stored categories. Only when the tabs were not already built
 * from the store does it post a message so the handler builds them on the main thread. Timeout and
 * server-error failures become toasts, and the jumpTab methods select a tab by category or, for
 * TvWallData, fall back to opening MoreVideosActivity.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.litesuits.orm.LiteOrm;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.MoreVideosActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.app.BaseFragment;
import com.obrevio.weiyu.tv.bean.TvWallData;
import com.obrevio.weiyu.tv.bean.VIPCategoryBean;
import com.obrevio.weiyu.tv.minterface.JumpTab;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * vip专区首页
 */
@SuppressLint("ValidFragment")
public class VipIndexFragment extends BaseFragment implements JumpTab {

    private final String TAG = getClass().getName();

    SlidingTabLayout cIndexSlidingTab;
    LinearLayout cLlSearch;
    ViewPager cVpIndexPager;
    private View rootView;
    Activity activity;
    /**
     * Static, so it is shared by every instance; doInBackground writes the last "Result" string of
     * the server reply into it.
     */
    private static String result_json;
    /**
     * Set by each onCreate and cleared by showData, so loading runs once per creation of the
     * fragment.
     */
    private boolean isInit;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Static list shared by all instances and replaced as a whole by the store query and by the
     * network parse; it supplies the tab titles and the jumpTab lookups.
     */
    private static ArrayList<VIPCategoryBean> userChannelList = new ArrayList<VIPCategoryBean>();

    /**
     * True once the tabs were built from stored categories, after which network results only
     * update the store; nothing here sets it back to false.
     */
    private boolean fromDB = false;

    LiteOrm liteOrm;

    /**
     * One page per category, in the order userChannelList had when initFragment last ran.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * Set only by the one-argument constructor, so it is null when the system recreates the
     * fragment.
     */
    private FragmentManager fragmentManager;
    private RotateLoading mRotateLoading;


    /**
     * Stays true after the first inflation because rootView is kept across view recreations.
     */
    private boolean isCreate = false;

    /**
     * Counts the category-list parses; it is only logged.
     */
    int parseCount = 0;

    /**
     * The no-argument constructor, which the system uses when it recreates the fragment, leaves
     * fragmentManager unset; initTab then gives the adapter the fragment's own manager.
     */
    public VipIndexFragment() {
    }

    /**
     * The given manager is preferred over getFragmentManager() when initTab builds the pager
     * adapter.
     */
    public VipIndexFragment(FragmentManager fm) {
        fragmentManager = fm;
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept in a field and used for the network check.
        this.activity = activity;
        liteOrm = AppApplication.getLiteOrm();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInit = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view and the widgets found in it are built only once; later calls reuse them
        // and skip initView.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.vip_index_fragment, null);
            initView();
            isCreate = true;
        }
        // A view can have only one parent, so the kept root is detached from its previous
        // container before being returned; otherwise adding it again would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setUserVisibleHint can arrive before onCreateView, while isCreate is still false and
        // showData does nothing; onResume gives it a second chance once the view exists.
        if (this.getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }

    }

    private void showData() {
        // Example: in a pager the hint turns true before the view exists, so this check fails;
        // onResume then passes it and clears isInit, and later visibility changes do nothing until
        // a new onCreate.
        if (isInit == true && isCreate == true) {
            isInit = false;
            getChanelIDtoDatabase();
            // With stored categories the tabs appear at once and the request only refreshes the
            // store; with none, the tabs wait for the handler message.
            if (userChannelList.size() > 0) {
                initTab(true);
                getChanelIDToNet();
            } else {
                getChanelIDToNet();
            }
            onInitOnlistener();
        }
    }

    private void initView() {
        cIndexSlidingTab = (SlidingTabLayout) rootView
                .findViewById(R.id.c_index_sliding_tab);
        cLlSearch = (LinearLayout) rootView.findViewById(R.id.c_ll_search);
        cVpIndexPager = (ViewPager) rootView
                .findViewById(R.id.vip_index_viewpager);
        mRotateLoading = (RotateLoading) rootView.findViewById(R.id.id_vindex_rotateloading);
    }

    private void onInitOnlistener() {
        cLlSearch.setVisibility(View.GONE);
    }

    private void initTab(boolean fromDB) {
        // The loading view is started and stopped within this one call on the main thread.
        mRotateLoading.start();
        mRotateLoading.setVisibility(View.VISIBLE);
        // fromDB is only ever turned on here; initTab(false) leaves it unchanged.
        if (fromDB)
            this.fromDB = true;
        initFragment();
        cVpIndexPager.setAdapter(new MyPagerAdapter(
                fragmentManager != null ? fragmentManager : getFragmentManager()));
        cIndexSlidingTab.setViewPager(cVpIndexPager);
        cVpIndexPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRotateLoading.stop();
        mRotateLoading.setVisibility(View.GONE);
    }


    private void initFragment() {
        // Clearing first keeps a rebuild from appending a second set of pages.
        mFragments.clear();
        int count = userChannelList.size();

        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("name", userChannelList.get(i).getName());
            Logger.d(TAG + "initFragment->Bundle->" + userChannelList.get(i).getName());
            data.putString("catid", userChannelList.get(i).getCatid());
            Logger.d(TAG + "initFragment->Bundle->" + userChannelList.get(i).getCatid());
            com.obrevio.weiyu.tv.base.BaseFragment newfragment;
            // 推荐
            if (userChannelList.get(i).getCatid().equalsIgnoreCase("1525")) {
                newfragment = new VipRecommendationPageFragment(this);
                // 不是推荐
            } else {
                newfragment = new VipCommonPageFragment();

            }
            newfragment.setArguments(data);
            mFragments.add(newfragment);
        }
        Logger.d(TAG + "fragments=" + mFragments.size());
    }

    // 从数据库里获取的userChannelList
    public void getChanelIDtoDatabase() {
        // Replaces the static list with every stored category row.
        userChannelList = liteOrm
                .query(VIPCategoryBean.class);
        Logger.d("getChanelIDtoDatabase~!~!~~!~!~!~!!!!~!~!~:" + userChannelList.size());

    }

    /**
     * 解析获取VIP专区ChanelID
     */
    public void getChanelIDToNet() {

        // When offline nothing is sent and no message follows, so the tabs stay as they were or as
        // built from the store.
        boolean online = NetUtils.CheckNetwork(activity);
        // Passed to the common parameter builder to ask for parameters without user data.
        boolean withUser = false;
        if (online) {
            HashMap<String, String> mRequestParamsMap = CommonRequestParams
                    .GetCommonRequestParams(withUser);
            final RequestParams params = new RequestParams(mRequestParamsMap);
            ApiConnector.instance().GetVipChannel(params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                    super.onFailure(statusCode, headers, error, content);
                    Logger.i(TAG, "statusCode = "+statusCode );
                    if (headers != null) {
                        Logger.i(TAG, "headers="+headers.toString());
                    }
                    if (error != null) {
                        Logger.i(TAG, "error="+error.toString());
                    }
                    if (content != null) {
                        Logger.i(TAG, "content="+content);
                    }
                    // Only status 0 and status 500 post a message; any other failure status is
                    // just logged.
                    if (statusCode == 0) {
                        Logger.d(TAG, "网络超时");
                        handler.obtainMessage(0).sendToTarget();
                    }
                    if (statusCode == 500) {
                        Logger.d(TAG + "getChanelDetails->onFailure=服务器错误500");
                        handler.obtainMessage(500).sendToTarget();

                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    int i = 0;
                    JSONObject mjson = null;
                    try {
                        // Invalid JSON throws a JSONException that is caught below, so no task
                        // runs and no message is posted.
                        mjson = JSON.parseObject(content);
                        if (i == 0) {
                            // Type 10000 selects the category-list case in doInBackground.
                            GetDataAnalysisJsonData mTask = new GetDataAnalysisJsonData(
                                    mjson, 10000);
                            mTask.execute();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            });
        }

    }

    /**
     * 查询服务器返回结果集
     */
    private class GetDataAnalysisJsonData extends
            AsyncTask<Void, Void, Boolean> {
        private JSONObject mJsonResponse;
        private int mType;

        public GetDataAnalysisJsonData(JSONObject mJsonResponse, int type) {
            super();
            this.mJsonResponse = mJsonResponse;
            this.mType = type;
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
        protected Boolean doInBackground(Void... params) {
            // The result is null without a response and true otherwise, whatever parsing did;
            // onPostExecute does not read it.
            Boolean result = null;
            if (mJsonResponse != null) {
                Logger.i(TAG, "GetDataAnalysisJsonData="
                        + mJsonResponse.toString());
                try {
                    result_json = mJsonResponse.getString("Result");
                    Logger.i(TAG, "result_json=" + result_json);
                    // Only a "Result" of "0" leads to parsing "data"; otherwise, or when an
                    // exception is caught below, the list keeps its previous contents.
                    if (result_json.equals("0")) {
                        switch (mType) {
                            case 10000:
                                JSONArray mJSONArray = mJsonResponse
                                        .getJSONArray("data");
                                parseCount++;
                                Logger.d("i::::::::::" + parseCount);
                                // The parsed categories replace the shared list as a whole.
                                userChannelList = VIPCategoryBean
                                        .build(mJSONArray);
                                Logger.d("userChannelList:::::::"
                                        + userChannelList.size());

                                break;

                        }
                        Logger.i(TAG, "userChannelList=" + userChannelList.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = true;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);


            // Runs on the main thread. Example: the store held 3 categories, the tabs were built
            // from them, and the server returns 5; the store is rewritten with the 5, but the tabs
            // keep showing 3 because fromDB is true.
            if (!userChannelList.isEmpty()) {
                liteOrm.deleteAll(VIPCategoryBean.class);
                liteOrm.save(userChannelList);
                // Tabs not yet built, so the handler is asked to build them from the fresh list.
                if (!fromDB) {
                    handler.obtainMessage(2817).sendToTarget();
                    Logger.e("devlog++", "从接口显示的数据");
                } else {
                    Logger.e("devlog++", "只更新了数据库中的数据");
                }

            }
            Log.i(TAG, "onPostExecute  preExcute");
            Log.i(TAG, "onPostExecute");

        }
    }


    //获取实例
    public VipIndexFragment getInstance() {
        return this;
    }

    /**
     * handler传递数据
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives once the fragment has left its activity has nothing to show.
            if (getActivity() == null) {
                return;
            }
            // The loading view is hidden for every message code, including ones with no case.
            mRotateLoading.setVisibility(View.GONE);
            switch (msg.what) {
                // Posted by onPostExecute when the network list arrives and the tabs were not
                // built from the store.
                case 2817:
                    initTab(false);
                    break;
                case 0:
                    ToastManager.showToast(getActivity(),
                            getString(R.string.time_out));
                    break;
                case 500:
                    ToastManager.showToast(getActivity(),
                            getString(R.string.server_error));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Counts and items come from mFragments, while titles come from userChannelList at the same
     * position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is read from the current static list, not from the arguments stored in the
            // page fragment.
            return userChannelList.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    @Override
    public boolean jumpTab(String num) {
        try {
            Logger.d(TAG + "position" + num + "<=>jumpTab->mViewPager.getCurrentItem()=" + cIndexSlidingTab.getCurrentTab());
            for (int i = 0; i < userChannelList.size(); i++) {
                if (userChannelList.get(i).getCatid().equals(num)) {
                    Logger.d(TAG + "jumpTab->" + i + "<=>mViewPager.getCurrentItem()" + cIndexSlidingTab.getCurrentTab());
                    this.cIndexSlidingTab.setCurrentTab(i);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean jumpTab(TvWallData tvWallData) {
        try {
            Logger.d(TAG + "position" + tvWallData.getSndCateid() + "<=>jumpTab->mViewPager.getCurrentItem()=" + cIndexSlidingTab.getCurrentTab());
            for (int i = 0; i < userChannelList.size(); i++) {
                if (userChannelList.get(i).getCatid().equals(tvWallData.getSndCateid())) {
                    Logger.d(TAG + "jumpTab->" + i + "<=>mViewPager.getCurrentItem()" + cIndexSlidingTab.getCurrentTab());
                    this.cIndexSlidingTab.setCurrentTab(i);
                    return true;
                } else if (userChannelList.get(i).getName().equals(tvWallData.getCatename())) {
                    if (tvWallData.getCateLevel() == 1) {
                        this.cIndexSlidingTab.setCurrentTab(i);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no match, or after a caught exception, the wall item opens in MoreVideosActivity
        // with datatype "1" and a slide transition, and false is returned.
        Intent intentMore = new Intent(getActivity(), MoreVideosActivity.class);
        intentMore.putExtra("datatype", "1");
        intentMore.putExtra("data", tvWallData);
        startActivity(intentMore);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        return false;
    }


}
