/*
 * Hosts the search results as two swipeable tabs, each a SearchResultItemFragment that gets a type
 * from arrayType and the current search text through its arguments. The root view is inflated once
 * and kept. Later onCreateView calls reuse it and push the stored text to the existing pages,
 * which are found by the tag FragmentPagerAdapter gives them. setString only stores the text, and
 * it reaches the pages on the next onCreateView. onDestroyView finds the pages the same way and
 * calls clearData on each.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.obrevio.weiyu.tv.R;

/**
 * 功能：搜索结果界面
 */
@SuppressLint("ValidFragment")
public class SearchResultFragment_two extends Fragment {
	private static final String TAG = "SearchResultItemFragment";
	private Activity activity;
	private FragmentManager fragmentManager;
	private String mSearchString;
	/**
	 * The length of this array sets the page count, and each index is the title of the same tab.
	 */
	private static final String TITLE[] = { "天山云", "网络视频" };
	FragmentPagerAdapter adapter;
	SearchResultItemFragment fragment0, fragment1;
    private View rootLayout = null;
    /**
     * Matches TITLE by index: page 0 gets Type 1 and page 1 gets Type 2.
     */
    private int[] arrayType = {1,2};

	public SearchResultFragment_two() {

	}

	@SuppressLint("ValidFragment")
	public SearchResultFragment_two(FragmentManager fm, String string) {
		this.fragmentManager = fm;
		this.mSearchString = string;
	}
	
	public void setString(String string){
		this.mSearchString = string;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilt through the empty constructor has no manager passed in.
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootLayout survives onDestroyView, so only the first call inflates and wires the pager.
		if(rootLayout == null){
            rootLayout = inflater.inflate(R.layout.search_result_fragment, container, false);
            if (adapter == null) {
                // Pages are added to fragmentManager, so getFragmentByTag must search that same
                // manager.
                adapter = new TabPageIndicatorAdapter(fragmentManager,arrayType);
            }else{
                adapter.notifyDataSetChanged();
            }
            ViewPager pager = (ViewPager) rootLayout.findViewById(R.id.search_result_pager);
            pager.setAdapter(adapter);
            TabPageIndicator indicator = (TabPageIndicator) rootLayout.findViewById(R.id.indicator_search);
            indicator.setViewPager(pager);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

        }else{
        	// On reuse the pages already exist, so the new text is passed to them directly instead
        	// of through getItem.
        	refreshSearchFragment();
        }

        // 复用已有视图前先从旧父布局中移除
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if(parent != null)
            parent.removeView(rootLayout);
        return rootLayout;
	}
	
	private void getFragmentByTag() {
		// With a pager id of P, these are "android:switcher:P:0" and "android:switcher:P:1".
		String mTagStr0 = makeFragmentName(R.id.search_result_pager, 0);
		String mTagStr1 = makeFragmentName(R.id.search_result_pager, 1);
		
		// Returns null for a page the pager has not created yet.
		fragment0 =(SearchResultItemFragment) fragmentManager.findFragmentByTag(mTagStr0);
		fragment1 =(SearchResultItemFragment) fragmentManager.findFragmentByTag(mTagStr1);
	}
	
	private void refreshSearchFragment(){
		getFragmentByTag();
		if(fragment0!=null){
			fragment0.setSearchText(mSearchString);
		}
		if(fragment1!=null){
			fragment1.setSearchText(mSearchString);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = getActivity();
	}

	// FragmentPagerAdapter 给子页面使用的标签格式
	private static String makeFragmentName(int viewId, long index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
	    private int[] mType;
		public TabPageIndicatorAdapter(FragmentManager fm,int[] type) {
			super(fm);
	        mType = type;
		}

		@Override
		public Fragment getItem(int position) {
			// Called only when no fragment with this page's tag exists yet; it receives the search
			// text held at that moment.
			SearchResultItemFragment fragment = new SearchResultItemFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("Type", mType[position]);
			bundle.putString("SearchContent", mSearchString);
			fragment.setArguments(bundle);
			return fragment;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged detach and re-attach every page.
			// FragmentPagerAdapter reuses pages it finds by tag, so getItem is not called again.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	
	}

	@Override
	public void onDestroy() {
		Log.i(TAG,"-----SearchResultItemFragment---------onDestroy--->:--searchType:SearchResultFragment_two");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Log.i(TAG,"-----SearchResultItemFragment---------onDestroyView--->:--searchType:SearchResultFragment_two");
		// A lookup runs when either page reference is missing, for example when onCreateView never
		// took the reuse path.
		if(fragment0 == null || fragment1== null){
			getFragmentByTag();
		}
		if(fragment0 != null){
			fragment0.clearData();
		}
		if(fragment1!=null){
			fragment1.clearData();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Log.i(TAG,"-----SearchResultItemFragment---------onDetach--->:--searchType:SearchResultFragment_two");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Log.i(TAG,"-----SearchResultItemFragment---------onPause--->:--searchType:SearchResultFragment_two");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.i(TAG,"-----SearchResultItemFragment---------onStop--->:--searchType:SearchResultFragment_two");
		super.onStop();
	}

}
