/*
 * Builds the TV home screen: a ViewPager of category tabs, each backed by a child fragment, plus a
 * search entry. When the fragment first becomes visible after its view exists, showData reads the
 * saved categories from the LiteOrm database and builds tabs from them if there are any. It then
 * asks the server for a fresh list when a network is available. An AsyncTask parses the reply off
 * the main thread and replaces the stored categories. The UI handler rebuilds the tabs only if
 * none were built from the database, and shows toasts for timeout and server-error codes. JumpTab
 * requests from other screens select a tab by category id or name, or otherwise open a list
 * screen.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.flyco.tablayout.SlidingTabLayout;
import com.litesuits.orm.LiteOrm;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.MoreVideosActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.SearchMainActivity;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.app.BaseFragment;
import com.obrevio.weiyu.tv.bean.HomeCategoryBean;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.bean.TvWallData;
import com.obrevio.weiyu.tv.minterface.JumpTab;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;

/**
 * A simple {@link Fragment} subclass.
 * TV首页
 */
@SuppressLint("ValidFragment")
public class IndexFragment extends BaseFragment implements JumpTab {

    /**
     * Holds the fully qualified class name, used as the prefix of the log lines.
     */
    private final String TAG = getClass().getName();
    public int VRFragmentNum = 0;//VR页码
    /**
     * Index of the page last selected in the ViewPager, updated by onPageSelected.
     */
    public int currentNum = 0;

    /**
     * Inflated once and reused across onCreateView calls, so the tabs and listeners built on it
     * persist when the fragment's view is recreated.
     */
    private View rootView;
    private View dataSourceView;
    private View loadFailView;
    private ViewGroup parentView;
    private ImageView reload_img;
    Activity activity;
    /**
     * Set when tabs are built from database rows. While true, onPostExecute posts nothing, so the
     * refreshed rows stay only in storage and the visible tabs are not rebuilt. initTab(false,
     * ...) never clears it.
     */
    private boolean fromDB = false;
    /**
     * Static, so the result code from the latest parse is shared by every instance of this
     * fragment; it is written on the AsyncTask's worker thread.
     */
    private static String result_json;
    /**
     * Child pages in the same order as the adapter's category list; getItem returns them by
     * position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private ViewPager cVpIndexPager;
    private SlidingTabLayout cIndexSlidingTab;
    private MyPagerAdapter myPagerAdapter;
    private LiteOrm liteOrm;//创建或者打开默认数据库
    private MyAlertDialog alertDialog;
    private ACache mACache;

    public IndexFragment() {

    }

    //fragment判断是否是第一次加载的标志
    private boolean isInit;
    private RotateLoading mRotateLoading;
    private LinearLayout cLlSearch;

    private FragmentManager fragmentManager;
    /**
     * MyPagerAdapter is built with this manager; the no-argument constructor, which the system
     * uses when it recreates the fragment, leaves it null and the fragment's own manager is used.
     */
    public IndexFragment(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    @Override
    public void onAttach(Activity activity) {
        // This is stored in a field that getChanelIDToNet uses for the network check. It is
        // set before super.onAttach, together with the database and cache handles that showData
        // and the page listener need.
        this.activity = activity;
        //创建或者打开默认数据库
        liteOrm = AppApplication.getLiteOrm();
        mACache = ACache.get(activity);
        super.onAttach(activity);
        Logger.e(TAG, "onAttach()");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets showData run once for this creation of the fragment; showData clears it on first
        // use.
        isInit = true;
        Logger.e(TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Logger.e(TAG, "onCreateView()");
        // The layout is inflated and wired only the first time; later calls reuse the same view,
        // so initView and the search listener are not set up twice.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.index_fragment, null);
            initView(rootView);
            isCreate = true;
            onInitOnlistener();
        }
        //绑定到butterknife
        ButterKnife.bind(this, rootView);
        // A reused rootView may still be attached to the container of an earlier view, and a view
        // can have only one parent, so it is detached before being returned to be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume()");
        // Covers the case where the hint became true before the view existed: setUserVisibleHint
        // then called showData while isCreate was false, so nothing was loaded.
        if(getUserVisibleHint())
           showData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.e(TAG, "onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        Logger.e(TAG, "onDestroyView()");
    }

    /**
     * 初始化View控件
     *
     * @param view
     */
    private void initView(View view) {
        cIndexSlidingTab = (SlidingTabLayout) view.findViewById(R.id.c_index_sliding_tab);
        mRotateLoading = (RotateLoading) view.findViewById(R.id.id_index_rotateloading);//加载
        cLlSearch = (LinearLayout)view.findViewById(R.id.c_ll_search);//搜索
        cVpIndexPager = (ViewPager) view.findViewById(R.id.c_vp_index_pager);//首页pager
    }


    /**
     * 如果想要在viewpager上的Fragment做一些懒加载的工作，我们必须要调用setUserVisibleHint()方法
     * 在这个方法里面去监听fragment是否显示，显示之后再做一些数据加载的工作
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, in which case showData's isCreate check makes the call
        // do nothing and onResume retries.
        if (isVisibleToUser) {
            showData();
        }
    }

    //fragment的视图是否已创建的标志
    boolean isCreate;
    /**
     * 显示要加载的数据
     */
    private void showData(){
        // Both flags are needed: isInit limits loading to once per onCreate, and isCreate ensures
        // the views that initTab touches exist. Clearing isInit first stops a second visible hint
        // or onResume from starting another load.
        if (isInit && isCreate) {
            isInit = false;
            ArrayList<HomeCategoryBean> homeCategoryBeanArrayList = getChanelIDtoDatabase();
            // With saved rows the tabs appear at once from the database and the network call only
            // refreshes the stored list, because fromDB becomes true. With no rows the tabs wait
            // for the server reply to arrive through the handler.
            if (homeCategoryBeanArrayList != null && homeCategoryBeanArrayList.size() > 0) {
                initTab(true,homeCategoryBeanArrayList);
                getChanelIDToNet();
            }else {
                getChanelIDToNet();
            }
        }
    }

    /**
     * 初始化监听
     */
    private void onInitOnlistener() {
        cLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), SearchMainActivity.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    /**
     * Returns this same instance, not a new one.
     */
    public IndexFragment getInstance(){
        return this;
    }

    private void initTab(boolean fromDatabase,ArrayList<HomeCategoryBean> homeCategoryBeanArrayList) {
        //开始加载loading
          mRotateLoading.start();
          mRotateLoading.setVisibility(View.VISIBLE);
          // removeID edits the passed list in place and returns it, so userChannelList is the same
          // list object that initFragment, the adapter and the page listener all share.
          final  ArrayList<HomeCategoryBean> userChannelList =removeID(homeCategoryBeanArrayList,"1194");//去除VR那一项在首页上
          if (fromDatabase) {
            fromDB = true;
        }
        // Child fragments are built from this list before the adapter is created, because getItem
        // indexes mFragments by tab position.
        initFragment(userChannelList);
        myPagerAdapter = new MyPagerAdapter(fragmentManager != null ? fragmentManager : getFragmentManager(), userChannelList);
        cVpIndexPager.setAdapter(myPagerAdapter);
        cIndexSlidingTab.setViewPager(cVpIndexPager);//自定义Tab
        // Opens on the last tab. The list arrives reversed from storage, so with server order [A,
        // B, C] the tabs read C, B, A, and index 2 selects A, the first category the server sent.
        cIndexSlidingTab.setCurrentTab(userChannelList.size() - 1);
        // ViewPager events are forwarded to the tab strip so its indicator follows swipes and
        // selections.
        cVpIndexPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                cIndexSlidingTab.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                currentNum = position;
                cIndexSlidingTab.onPageSelected(position);
                // For catid "1194" a disclaimer appears on selection unless the cache holds
                // "disclaimer" = "y"; agreeing writes that value, so later selections skip it. The
                // dialog cannot be cancelled by back or by an outside touch, so pressing agree is
                // the only way to close it.
                String tmpStr = mACache.getAsString("disclaimer");
                if (userChannelList.get(position).getCatid().equals("1194") && (tmpStr == null || !tmpStr.equals("y"))) {
                    alertDialog = new MyAlertDialog.Builder(getActivity())
                            .setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.disclaimer_layout, null),
                                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                            .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mACache.put("disclaimer","y");
                                    alertDialog.dismiss();
                                }
                            }).setPButtonBackground(R.drawable.sl_button_green)
                            .setButtonLinearLayoutBackground(R.color.white)
                            .setButtonLinearLayoutMargin(new float[]{16, 0, 16, 10})
                            .setPButtonTextColor(R.color.white)
                            .setDividerVIsibility(View.GONE)
                            .create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                cIndexSlidingTab.onPageScrollStateChanged(state);
            }
        });
        //取消loading
        mRotateLoading.stop();
        mRotateLoading.setVisibility(View.GONE);
    }

   /**
    * Removes the entries whose catid equals catId, changing and returning the same list object
    * rather than a copy.
    */
   private ArrayList<HomeCategoryBean> removeID(ArrayList<HomeCategoryBean> list,String catId){
       for(int index = 0;index<list.size();index++){
             if(list.get(index).getCatid().equals(catId)){
                 list.remove(index);
             }
       }
        return  list;
    }

    /**
     * Rebuilds mFragments from scratch, one page per channel in list order, each given its name
     * and catid as arguments. The channel whose catid matches the recommended_catid resource,
     * compared ignoring case, gets a HomeRecommendationPageFragment2 that receives this fragment.
     * Every other channel gets a VipCommonPageFragment.
     */
    private void initFragment(ArrayList<HomeCategoryBean> userChannelList) {
        mFragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("name", userChannelList.get(i).getName());
            Logger.d(TAG + "initFragment->Bundle->" + userChannelList.get(i).getName());
            data.putString("catid", userChannelList.get(i).getCatid());
            Logger.d(TAG + "initFragment->Bundle->" + userChannelList.get(i).getCatid());
            com.obrevio.weiyu.tv.base.BaseFragment newfragment;
            if (userChannelList.get(i).getCatid().equalsIgnoreCase(getString(R.string.recommended_catid))) {
                newfragment = new HomeRecommendationPageFragment2(this);
            } else {
                newfragment = new VipCommonPageFragment();
            }
            newfragment.setArguments(data);
            mFragments.add(newfragment);
        }
        Logger.d(TAG + "fragments=" + mFragments.size());
    }

    /**
     * Returns every stored category row, reversed in place so the last saved row comes first.
     * doInBackground saves the server list as received, so this gives that list backwards.
     */
    public ArrayList<HomeCategoryBean> getChanelIDtoDatabase() {
        ArrayList<HomeCategoryBean> userChannelList = liteOrm.query(HomeCategoryBean.class);
        Logger.d("getChanelIDtoDatabase~!~!~~!~!~!~!!!!~!~!~:" + userChannelList.size());
        Collections.reverse(userChannelList);
        return userChannelList;
    }

    public void getChanelIDToNet() {
        // Without a network nothing is sent and no message reaches the handler, so the tabs come
        // only from the database if showData found rows there.
        if (NetUtils.CheckNetwork(activity)) {
            //获取公共参数
            HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
            //创建请求参数实体
            RequestParams params = new RequestParams(mRequestParamsMap);
            ApiConnector.instance().GetChanelItemIdInterInterface(params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    Logger.d(TAG, "statusCode = " + statusCode);
                    if (headers != null) {
                        Logger.d(TAG, "headers=" + headers.toString());
                    }
                    if (error != null) {
                        Logger.d(TAG, "error=" + error.toString());
                    }
                    if (responseBody != null) {
                        Logger.d(TAG, "responseBody=" + responseBody);
                    }
                    // Only status 0, which is logged as a timeout, and status 500 reach the
                    // handler; other failure codes are only logged.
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
                    Logger.d(TAG, "onSuccess->content:" + content);
                    try {
                        // Parsing and the database write happen on the AsyncTask's worker thread;
                        // this callback only starts the task.
                        GetDataAnalysisJsonData mTask = new GetDataAnalysisJsonData(content);
                        mTask.execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 跳转到指定tab
     * @param num
     * @return
     */
    @Override
    public boolean jumpTab(String num) {
        try {
            Logger.d(TAG+"position"+num+"<=>jumpTab->mViewPager.getCurrentItem()="+cIndexSlidingTab.getCurrentTab());
            // Searches from the last tab down, so with duplicate catids the highest index wins. If
            // initTab has not run yet, myPagerAdapter is null; the resulting exception is caught
            // and false is returned, just as for no match.
            for(int i = myPagerAdapter.getCount()-1;i>=0;i--){
                if(myPagerAdapter.getUserChannelList().get(i).getCatid().equals(num)){
                    Logger.d(TAG+"jumpTab->"+i+"<=>mViewPager.getCurrentItem()"+cIndexSlidingTab.getCurrentTab());
                    cIndexSlidingTab.setCurrentTab(i);
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * 跳转到指定tab
     * @param tvWallData
     * @return
     */
    @Override
    public boolean jumpTab(TvWallData tvWallData) {
        try{
            Logger.d(TAG+"position"+tvWallData.getSndCateid()+"<=>jumpTab->mViewPager.getCurrentItem()="+cIndexSlidingTab.getCurrentTab());
            // Searches from the first tab up. A tab matches when its catid equals the item's
            // sndCateid, or, when the item's cateLevel is 1, when its name equals the item's
            // catename. The first tab that matches either way is selected.
            for(int i = 0;i<myPagerAdapter.getCount();i++){
                if(myPagerAdapter.getUserChannelList().get(i).getCatid().equals(tvWallData.getSndCateid())){
                    Logger.d(TAG+"jumpTab->"+i+"<=>mViewPager.getCurrentItem()"+cIndexSlidingTab.getCurrentTab());
                    cIndexSlidingTab.setCurrentTab(i);
                    return true;
                }else if(myPagerAdapter.getUserChannelList().get(i).getName().equals(tvWallData.getCatename())&&tvWallData.getCateLevel()==1){
                    cIndexSlidingTab.setCurrentTab(i);
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached on no match or on any exception, such as myPagerAdapter still being null. The
        // item then opens MoreVideosActivity with datatype "1" instead, and false tells the caller
        // that no tab was selected.
        Intent intentMore = new Intent(getActivity(),
                MoreVideosActivity.class);
        intentMore.putExtra("datatype", "1");
        intentMore.putExtra("data", tvWallData);
        startActivity(intentMore);
        getActivity().overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left);
        return false;
    }

    /**
     * Serves the pages. The count and titles come from the category list and the fragments come
     * from mFragments at the same position, so the two must keep the same length and order.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<HomeCategoryBean> mHomeCategoryBeen;

        public MyPagerAdapter(FragmentManager fm, ArrayList<HomeCategoryBean> userChannelList) {
            super(fm);
            mHomeCategoryBeen = userChannelList;
            // Changes the caller's list, which is the same object held by initTab's page listener
            // and returned by getUserChannelList.
            for (int i = 0; i < mHomeCategoryBeen.size(); i++) {
                if (mHomeCategoryBeen.get(i).getCatid().equals("1194")) {
                    mHomeCategoryBeen.remove(i);
                }
            }
        }

        @Override
        public int getCount() {
            return mHomeCategoryBeen.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Logger.e("position:::::+" + position);
            return mHomeCategoryBeen.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        public ArrayList<HomeCategoryBean> getUserChannelList(){
            return mHomeCategoryBeen;
        }
    }

    /**
     * Builds a tag of the form "android:switcher:<viewId>:<index>", the form FragmentPagerAdapter
     * uses to tag its pages; viewId 7 and index 2 give "android:switcher:7:2".
     */
    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }


    /**
     * 解析数据
     */
    private class GetDataAnalysisJsonData extends
            AsyncTask<Void, Void, ArrayList<HomeCategoryBean>> {

        private String mJsonResponse;
        private ArrayList<HomeCategoryBean> homeCategoryBeanArrayList;
        private ResponseCommonBean responseCommonBean;

        public GetDataAnalysisJsonData(String mJsonResponse) {
            super();
            this.mJsonResponse = mJsonResponse;
            homeCategoryBeanArrayList = null;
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
        protected ArrayList<HomeCategoryBean> doInBackground(Void... params) {
            // A null body, or a body that is just "404" after trimming, counts as no data and
            // yields null.
            if (mJsonResponse != null && !mJsonResponse.trim().equals("404")) {
                Logger.i(TAG, "GetDataAnalysisJsonData="
                        + mJsonResponse.toString());
                try {
                    responseCommonBean = new ResponseCommonBean(
                            JSON.parseObject(mJsonResponse)
                    );
                    result_json = responseCommonBean.getResult();
                    Logger.i(TAG, "result_json=" + result_json);
                    // Only result "0" counts as success, and then the "data" array becomes the
                    // category list. Any other code, or any parse or database exception, falls
                    // through to null.
                    if (result_json.equals("0")) {
                        JSONArray mJSONArray = JSON.parseObject(mJsonResponse).getJSONArray(
                                "data");
                        iTest++;
                        Logger.d("iTest::::::::::" + iTest);
                        homeCategoryBeanArrayList = HomeCategoryBean
                                .build(mJSONArray);
                        Logger.d("userChannelList:::::::" + homeCategoryBeanArrayList.size());
                        Logger.i(TAG, "userChannelList="
                                + homeCategoryBeanArrayList.toString());
                        //将频道的数据保存到数据库中
                        liteOrm.deleteAll(HomeCategoryBean.class);
                        // The old rows are deleted before the save, so the table then holds only
                        // this reply's categories.
                        liteOrm.save(homeCategoryBeanArrayList);
                        return homeCategoryBeanArrayList;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<HomeCategoryBean> result) {
            super.onPostExecute(result);
            Logger.d(TAG + "onPostExecute  preExcute");
            // Runs on the main thread. When the tabs already came from the database, the fresh
            // list is kept only in storage and shows on the next load from it.
            if (!fromDB) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                if (result != null) {
                    // Message 2817 carries the list to the handler, which builds the tabs; 2821,
                    // sent with an empty bundle, only hides the loading view.
                    message.what = 2817;
                    bundle.putParcelableArrayList("data", result);
                    message.setData(bundle);
                    // The tabs show the list reversed, as getChanelIDtoDatabase does on read of
                    // the rows that doInBackground saved in server order.
                    Collections.reverse(result);
                } else {
                    // 没有要显示的数据
                    message.what = 2821;
                    message.setData(bundle);
                }
                handler.sendMessage(message);
                Logger.e("tracer++", "从接口显示的数据");
            } else {
                Logger.e("tracer++", "只更新了数据库中的数据");
            }


        }
    }

    /**
     * Counts successful parses for the log line in doInBackground.
     */
    int iTest = 0;

    //处理UI显示的问题
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A reply that arrives once the fragment has left its activity has nothing to show.
            if (getActivity() == null) {
                return;
            }
            // Every message hides the loading view. The "data" list is present only for 2817 and
            // is null for the other codes.
            ArrayList<HomeCategoryBean> homeCategoryBeanArrayList = msg.getData().getParcelableArrayList("data");
            mRotateLoading.setVisibility(View.GONE);//关闭视图loading
            switch (msg.what) {
                case 2817:
                    // Tabs built from the server reply pass false, so fromDB keeps its current
                    // value.
                    initTab(false,homeCategoryBeanArrayList);
                    break;
                case 2821:

                    break;
                case 0:// 网络超时
                    ToastManager.showToast(getActivity(),
                            getString(R.string.time_out));
                    break;
                case 500:// 服务器错误
                    ToastManager.showToast(getActivity(),
                            getString(R.string.server_error));
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
