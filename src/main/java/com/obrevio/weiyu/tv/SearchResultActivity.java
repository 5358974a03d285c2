/*
 * Shows results for a query that the caller passes in the launching intent's "mSearchString"
 * extra. The results sit in a ViewPager holding one SearchResultItemFragment, with the tab strip
 * hidden. The search box is filled with the query and is typed into through KeyboardUtil's
 * keyboard rather than the system input method. Pressing the search button, or the editor's search
 * action, hands the edited text back to the caller as extra "data" with result code 1 and
 * finishes. The back arrow just goes back. initFragment must fill the fragment list before the
 * adapter is created, because the adapter reads that list.
 */
package com.obrevio.weiyu.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.obrevio.weiyu.tv.fragment.SearchResultItemFragment;
import com.obrevio.weiyu.tv.keyboard.KeyboardUtil;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends FragmentActivity {
    private FragmentActivity act;
    private Context ctx;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Pages of the pager, read by MyPagerAdapter by position and filled once in onCreate.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private KeyboardUtil keyboardWeiyu;
    private String mSearchString = "";
    /**
     * Tab titles indexed by page position and loaded from a string array resource, so the array
     * must have an entry for each fragment position.
     */
    String[] resultType = null;
    //标题栏搜索栏相关参数的配置
    private Intent intent;
    /**
     * These fields are assigned by ButterKnife.bind through the generated binder, so they must not
     * be private.
     */
    @Bind(R.id.titlebar_search_back)
    ImageView titlebarSearchBack;
    @Bind(R.id.btn_search)
    ImageButton btnSearch;
    @Bind(R.id.search_edit)
    EditText searchEdit;
    @Bind(R.id.search_result_sliding_tab)
    SlidingTabLayout searchResultSlidingTab;
    @Bind(R.id.search_result_view_pager)
    ViewPager searchResultViewPager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        // Must follow setContentView so the ids resolve, and must precede every use of the bound
        // fields below.
        ButterKnife.bind(this);
        resultType = getResources().getStringArray(R.array.searchresultarray);
        ctx = this;
        act = this;
        intent = getIntent();
        // The caller's query seeds both the edit box and the results fragment's arguments.
        mSearchString = intent.getExtras().getString("mSearchString");
        Logger.d("resultType", mSearchString);
        searchEdit.setText(mSearchString);
        // Places the cursor after the last character, so for "abc" it sits at index 3 and typing
        // appends.
        searchEdit.setSelection(mSearchString.length());//设置光标位置
        // Runs before the adapter is built, since getCount returns the size of this list.
        initFragment();

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        searchResultViewPager.setAdapter(myPagerAdapter);
        // With a single page the strip is hidden, so the resultType title is not shown.
        searchResultSlidingTab.setVisibility(View.GONE);
        //隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //API 10 及以下采用这个方式将输入法隐藏
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1){
            // TYPE_NULL keeps the system keyboard from opening when the field gets focus on these
            // older versions.
            searchEdit.setInputType(InputType.TYPE_NULL);
        } else {
            //禁用系统自带输入法
            act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Looked up by name and invoked with false so that focusing the field does not open
            // the system keyboard. If the lookup or call throws, the trace is printed and the
            // field keeps its default behaviour.
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(searchEdit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //实例化自定义的键盘
        keyboardWeiyu=new KeyboardUtil(act, ctx, searchEdit);

        //点击search按钮的监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for any other action leaves it to the default handling.
                boolean handled = false;
                //输入法的搜索键触发
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    // Goes through the button's path in onClick, so the empty check and the
                    // returned result are handled in one place.
                    btnSearch.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        //隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    @OnClick({R.id.titlebar_search_back, R.id.btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_search_back:
                onBackPressed();
                break;
            case R.id.btn_search://标题栏的搜索按钮的执行
                // An empty box only shows a toast, and the screen stays open.
                if (searchEdit.getText().length() == 0) {
                    Toast.makeText(this, getString(R.string.input_search_content), Toast.LENGTH_SHORT).show();
                } else {
                    // The new text goes back on the same intent that started this screen, under
                    // "data", and the caller receives code 1 in onActivityResult.
                    intent.putExtra("data", searchEdit.getText().toString());
                    SearchResultActivity.this.setResult(1, intent);
                    SearchResultActivity.this.finish();
                }
                break;
        }
    }

    /**
     * [初始化ViewFragment]
     */
    private void initFragment() {
        SearchResultItemFragment searchResultItemFragment = new SearchResultItemFragment();
        Bundle bundle = new Bundle();
        // The fragment reads "Type" 1 and the query under "SearchContent" from its arguments.
        bundle.putInt("Type", 1);
        bundle.putString("SearchContent", mSearchString);
        searchResultItemFragment.setArguments(bundle);
        fragments.add(searchResultItemFragment);
    }


    /**
     * Serves the same fragment instances from the list for each position rather than creating
     * pages on demand.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index into the resource array as getItem uses into the fragment list.
            return resultType[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

}
