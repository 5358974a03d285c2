/*
 * Builds one row per home section, each holding a header and a GridView of that section's items.
 * As in the four-slot section adapter, doSettleList prunes the first poster-style and the first
 * cinema-style section from the caller's list in the constructor and in refresh. Every bind
 * creates a new HomeSectionGridViewAdapter for the section and attaches MyItemClickListener, which
 * maps the grid position straight to an index in the section's list. Header clicks go to
 * JumpTabListener, which needs myJumpTab set through setMyJumpTab; both listeners cast mContext to
 * MainActivity for the slide animation.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obrevio.weiyu.tv.VRPlayerActivity;
import com.obrevio.weiyu.tv.LocalProgramDetailActivity;
import com.obrevio.weiyu.tv.MainActivity;
import com.obrevio.weiyu.tv.MoreVideosActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.minterface.JumpTab;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * home界面右边adapter使用grideView
 */
public class HomeSectionViewAdapterR2 extends BaseAdapter {

    private final String TAG = "HomeSectionViewAdapterL";

    private final String VIDEO_TYPE_ORDINARY = "1";//普通
    private final String VIDEO_TYPE_3D = "3";//3D
    private final String VIDEO_TYPE_VR = "2";//VR

    /**
     * Sections with this catid get breadcrumbs with the section name second and "-" third.
     */
    private final String CATID_RECOMMONDATION="854";//推荐

    DisplayImageOptions options;

    private List<VideoBeanL> videoBeanLList;

    private Context mContext;

    private ImageLoader loader;

    private String mStrCatid;//list的id

    private String mStrCatname;//最大的catname

    private LayoutInflater inflater;

    private JumpTab myJumpTab;


    public HomeSectionViewAdapterR2(Context context, ArrayList<VideoBeanL> videoBeanLList, String catid,String catname) {
        this.mContext = context;

        // Pruning happens in place on the list passed in, which must not be null.
        this.videoBeanLList =doSettleList( videoBeanLList);
        this.mStrCatid = catid;
        this.mStrCatname=catname;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.poster_default)
                .showImageForEmptyUri(R.drawable.poster_default)
                .showImageOnFail(R.drawable.poster_default)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }
    public void setMyJumpTab(JumpTab myJumpTab) {
        this.myJumpTab = myJumpTab;
    }

    /**
     * Redraws after pruning; each row rebinds and gets a fresh grid adapter for its section.
     */
    public void refresh(ArrayList<VideoBeanL> list) {
        this.videoBeanLList = doSettleList( list);
        notifyDataSetChanged();
    }
    /**
     * 对数据进行去除处理
     */
    private ArrayList<VideoBeanL> doSettleList(ArrayList<VideoBeanL> list) {
        // Only the first match of each style is removed, and the cinema index is searched in the
        // list already shortened by the poster removal.
        int iPosterpos= doFindDataPos(list, R.string.view_style_poster);
        if(iPosterpos!=-1){
            list.remove(iPosterpos);
        }

        int iCinemapos= doFindDataPos(list, R.string.view_style_cinema);
        if(iCinemapos!=-1){
            list.remove(iCinemapos);
        }
        return list;

    }

    @Override
    public int getCount() {
        return videoBeanLList != null ? videoBeanLList.size() : 0;
    }

    @Override
    public VideoBeanL getItem(int position) {
        return videoBeanLList != null ? videoBeanLList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder = null;
        if (convertView == null) {
            // The inflater is fetched from mContext for each new row; recycled rows reuse the
            // holder stored in their tag.
            convertView=LayoutInflater.from(mContext).inflate(R.layout.home_section_view_layout,null);
            viewHolder = getListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ListViewHolder) convertView.getTag();

        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(ListViewHolder viewHolder, int position) {

        VideoBeanL videoBeanL=videoBeanLList.get(position);

        // A new grid adapter is made on every bind, so a recycled row never shows the grid of the
        // section it held before; no clearing step is needed because every view is set again
        // below.
        HomeSectionGridViewAdapter mGVAdapter=new HomeSectionGridViewAdapter(mContext,videoBeanL);

        // Unlike the four-slot adapter, the title is shown even when the section's list is empty.
        viewHolder.section_title.setText(videoBeanL.getName());

        // The click is bound to the whole header layout rather than to the more label.
        viewHolder.section_ll.setOnClickListener(new JumpTabListener(videoBeanL, position));

        viewHolder.section_gridView.setAdapter(mGVAdapter);//设置适配器

        // Grid positions are taken as indexes into videoBeanL.getList(), so the grid adapter's
        // items must follow that list's order.
        viewHolder.section_gridView.setOnItemClickListener(new MyItemClickListener(videoBeanL,position));
    }

    private ListViewHolder getListViewHolder(View convertView) {
        ListViewHolder holder = new ListViewHolder();
        holder.section_gridView=(GridView)convertView.findViewById(R.id.gridview);

        holder.section_title=(TextView)convertView.findViewById(R.id.item_header_title);

        holder.section_more=(TextView)convertView.findViewById(R.id.item_header_more);

        holder.section_ll=(LinearLayout)convertView.findViewById(R.id.item_header_layout);

        return holder;
    }

    /**
     * HomeActivity上的List专属类
     */
    public class ListViewHolder {

        private GridView section_gridView;

        public TextView section_title;

        public TextView section_more;

        public LinearLayout section_ll;
    }

    public class MyItemClickListener implements AdapterView.OnItemClickListener {

        VideoBeanL mVideoBeanL;

        /**
         * The clicked item is chosen by the position passed to onItemClick.
         */
        public MyItemClickListener(VideoBeanL videoBeanL, int sectionPosition) {
            this.mVideoBeanL = videoBeanL;

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without network, only a long toast appears.
            if (NetUtils.CheckNetwork(mContext)) {
                ListBeanL listBean = mVideoBeanL.getList().get(position);

                Intent intent = null;

                CrumbsEntity crumbsEntity=null;

                if(mVideoBeanL.getCatid().equals(CATID_RECOMMONDATION))//如果是推荐栏目
                    crumbsEntity=new CrumbsEntity("推荐",mVideoBeanL.getName(),"-",listBean.getTitle());
                else
                    crumbsEntity=new CrumbsEntity("点播",mVideoBeanL.getCatid(),mVideoBeanL.getName(),listBean.getTitle());


                Logger.d( "HomeSectionViewAdapterL视频类型:" + listBean.getVideotype());

                // VR items leave intent null and return below. 3D items open VRPlayerActivity, and
                // every other type, "1" included, opens the detail screen; both carry the crumbs.
                if (listBean.getVideotype().equals(VIDEO_TYPE_VR)) {
                    //VR视频没有对应的详情页
                } else if (listBean.getVideotype().equals(VIDEO_TYPE_3D)) {
                    intent = new Intent(mContext, VRPlayerActivity.class);
                    intent.putExtra("Crumbs",crumbsEntity);
                } else {
                    intent = new Intent(mContext, LocalProgramDetailActivity.class);
                    intent.putExtra("Crumbs",crumbsEntity);
                }
                if (intent == null) {
                    return;
                }
                intent.putExtra("datatype", "1");

                intent.putExtra("data", listBean);
                // mContext must be a MainActivity: the cast for the slide animation runs after
                // startActivity and throws ClassCastException otherwise.
                mContext.startActivity(intent);

                ((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);//切换动画

            } else {
                Toast.makeText(mContext, mContext.getString(R.string.disconected_net_and_check), Toast.LENGTH_LONG).show();
            }
        }
    }

    public class JumpTabListener implements View.OnClickListener{

        VideoBeanL mVideoBeanL;
        int mPosition;
        public JumpTabListener(VideoBeanL videoBeanL,int position){
            this.mVideoBeanL=videoBeanL;
            this.mPosition=position;
        }

        @Override
        public void onClick(View v) {
            try{
                Logger.d("HomeSectionViewAdapterLCatid:"+mVideoBeanL.getCatid()+"-Name:"+mVideoBeanL.getName());

                // MoreVideosActivity opens, with datatype "2" and the whole section, only when
                // jumpTab returns false; any exception, including one from a null myJumpTab, is
                // caught and printed.
                boolean jumpFlag=myJumpTab.jumpTab(mVideoBeanL.getJumpid());

                if(!jumpFlag) {//未跳转到标签页时打开更多页面
                    Intent intentMore = new Intent(mContext, MoreVideosActivity.class);
                    intentMore.putExtra("datatype", "2");
                    intentMore.putExtra("data", mVideoBeanL);
                    intentMore.putExtra("catname",mVideoBeanL.getName());
                    mContext.startActivity(intentMore);

                    ((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);//切换动画
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 查找数据对应的位置
     */
    private int doFindDataPos(ArrayList<VideoBeanL> arrList, int datatype){

        // Returns the first index whose viewstyle equals the resource string, or -1 for no match
        // or an empty list.
        int data_pos=0;
        for(data_pos=0;data_pos<arrList.size();data_pos++){
            if(arrList.get(data_pos).getViewstyle().equals(mContext.getString(datatype)))
                return data_pos;
        }

        return -1;

    }
}
