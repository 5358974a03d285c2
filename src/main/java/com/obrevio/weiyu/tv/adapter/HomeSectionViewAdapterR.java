/*
 * Turns a list of home-page sections into rows, each with a header and up to four poster slots.
 * doSettleList prunes the incoming list in the constructor and again in refresh. It drops the
 * first section whose view style matches the poster style and the first that matches the cinema
 * style. getView recycles rows through ListViewHolder, and setContentView rebinds every slot from
 * the section at that position. Poster clicks go through MyItemClickListener to a player or detail
 * screen, and the header's more label goes through JumpTabListener to a tab or the more-videos
 * screen; both cast mContext to MainActivity to set the slide animation.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
 * HomeActivity的分区List的Adapter
 */

public class HomeSectionViewAdapterR extends BaseAdapter {

    private final String TAG = "HomeSectionViewAdapterL";

    /**
     * Codes compared with getVideotype() when a poster is clicked: VR opens nothing, 3D opens
     * VRPlayerActivity, and any other value, "1" included, opens LocalProgramDetailActivity.
     */
    private final String VIDEO_TYPE_ORDINARY = "1";//普通
    private final String VIDEO_TYPE_3D = "3";//3D
    private final String VIDEO_TYPE_VR = "2";//VR

    /**
     * A section whose catid equals this value gets breadcrumbs with its name second and "-" third;
     * other sections put the catid second and the name third.
     */
    private final String CATID_RECOMMONDATION="854";//推荐

    /**
     * Shared by every displayImage call here: RGB_565 uses two bytes per pixel instead of four,
     * images are cached on disk only, and poster_default fills the view while loading, on failure
     * and for a null URI.
     */
    DisplayImageOptions options;

    private LayoutInflater mLayoutInflater;

    private List<VideoBeanL> videoBeanLList;

    private Context mContext;

    private String mStrCatid;//list的id

    private String mStrCatname;//最大的catname

    /**
     * Set from outside through setMyJumpTab; JumpTabListener calls it on every header click, and
     * if it is still null the NullPointerException is caught there and the click does nothing.
     */
    private JumpTab myJumpTab;

    public void setMyJumpTab(JumpTab myJumpTab) {
        this.myJumpTab = myJumpTab;
    }

    /**
     * The list passed in is pruned in place, so the caller's list loses the poster-style and
     * cinema-style sections too; it must not be null because doFindDataPos reads its size.
     */
    public HomeSectionViewAdapterR(Context context, ArrayList<VideoBeanL> videoBeanLList, String catid,String catname) {
        this.mContext = context;

        this.videoBeanLList =doSettleList( videoBeanLList);
        this.mStrCatid = catid;
        this.mStrCatname=catname;
        if (mLayoutInflater == null)
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
    /**
     * Replaces the data with the pruned list and redraws; like the constructor, it removes entries
     * from the list it is given.
     */
    public void refresh(ArrayList<VideoBeanL> list) {
        this.videoBeanLList = doSettleList( list);
        notifyDataSetChanged();
    }
    /**
     * 对数据进行去除处理
     */
    private ArrayList<VideoBeanL> doSettleList(ArrayList<VideoBeanL> list) {
        // Only the first section of each style is removed, and the cinema search runs after the
        // poster removal, so its index refers to the shortened list. Example: styles [poster,
        // news, cinema] lose index 0 to give [news, cinema], then index 1 to give [news].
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
        // Returns 0 while the list is null, so the list view shows no rows.
        return videoBeanLList != null ? videoBeanLList.size() : 0;
    }

    @Override
    public VideoBeanL getItem(int position) {
        // get(position) throws IndexOutOfBoundsException for a position outside 0..getCount()-1;
        // null comes back only when the list itself is null.
        return videoBeanLList != null ? videoBeanLList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when refresh removes sections.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder = null;
        // A new row is inflated and its views are looked up once. A recycled row reuses the holder
        // stored in its tag, which is why setContentView must reset every field it may have set
        // before.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.tuijian_listview_item_layout, null);
            viewHolder = getListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ListViewHolder) convertView.getTag();

        setContentView(viewHolder, position);
        return convertView;
    }

    /**
     * Up to four slots are filled from the section's list, and entries past index 3 are not shown.
     * The recycled row is emptied first, so slots the section lacks, and the header of a section
     * with a null or empty list, keep nothing of the row's previous section.
     */
    private void setContentView(ListViewHolder viewHolder, int position) {
        Logger.d( "HomeSectionViewAdapterLlisbean" + position);
        List<ListBeanL> listbeanList = videoBeanLList.get(position).getList();
        Logger.d( "HomeSectionViewAdapterLlisbean" + listbeanList);
        // The header and the more-label listener are set again only for a non-empty section, so an
        // empty section shows a blank header whose more label does nothing.
        viewHolder.item_header_title.setText("");
        viewHolder.moreText.setOnClickListener(null);
        clearSlot(viewHolder.item1_img, viewHolder.item1_cover, viewHolder.item1_text1, viewHolder.item1_text2);
        clearSlot(viewHolder.item2_img, viewHolder.item2_cover, viewHolder.item2_text1, viewHolder.item2_text2);
        clearSlot(viewHolder.item3_img, viewHolder.item3_cover, viewHolder.item3_text1, viewHolder.item3_text2);
        clearSlot(viewHolder.item4_img, viewHolder.item4_cover, viewHolder.item4_text1, viewHolder.item4_text2);
        // Each slot below is filled only when the list is long enough: a list of 2 fills slots 1
        // and 2 and leaves slots 3 and 4 as cleared above.
        if (listbeanList != null && listbeanList.size() > 0) {
            viewHolder.item_header_title.setText(videoBeanLList.get(position).getName());
            // The listener captures this section's bean, so a later refresh does not change where
            // an already bound row jumps until the row is bound again.
            viewHolder.moreText.setOnClickListener(new JumpTabListener(videoBeanLList.get(position),position));
            if (listbeanList.size() > 0) {//判断是否有第1列
                ListBeanL listBean0 = listbeanList.get(0);

                Logger.d( "HomeSectionViewAdapterLlistBean0->" + listBean0.toString());
                viewHolder.item1_text1.setText(listBean0.getTitle());//第一列第一行文字 标题
                viewHolder.item1_text2.setText(listBean0.getDescription());//第一列第二行文字 描述

                // Image and cover tags carry the row position, not the slot index.
                viewHolder.item1_img.setTag(position);

                viewHolder.item1_cover.setTag(position);

                // The thumb loads asynchronously; clearSlot already put the default poster in
                // place, so the previous section's image is not left showing while it loads.
                ImageLoader.getInstance().displayImage(listBean0.getThumb(), viewHolder.item1_img, options);

                // Clicks are taken by the cover view over the image. The second argument is the
                // index into the section's list, 0 for this slot, which onClick reads back with
                // getList().get.
                viewHolder.item1_cover.setOnClickListener(new MyItemClickListener(videoBeanLList.get(position), 0));
            }

            if (listbeanList.size() > 1) {//判断是否有第2列

                ListBeanL listBean1 = listbeanList.get(1);

                Logger.d( "HomeSectionViewAdapterLlistBean1->" + listBean1.toString());
                viewHolder.item2_text1.setText(listBean1.getTitle());//第二列第一行文字
                viewHolder.item2_text2.setText(listBean1.getDescription());//第二列第二行文字

                viewHolder.item2_img.setTag(position);

                viewHolder.item2_cover.setTag(position);

                ImageLoader.getInstance().displayImage(listBean1.getThumb(), viewHolder.item2_img, options);

                viewHolder.item2_cover.setOnClickListener(new MyItemClickListener(videoBeanLList.get(position), 1));
            }

            if (listbeanList.size() > 2) {//判断是否有第3列

                ListBeanL listBean2 = listbeanList.get(2);

                Logger.d( "HomeSectionViewAdapterLlistBean2->" + listBean2.toString());
                viewHolder.item3_text1.setText(listBean2.getTitle());//第一列第一行文字
                viewHolder.item3_text2.setText(listBean2.getDescription());//第一列第二行文字

                viewHolder.item3_cover.setTag(position);

                ImageLoader.getInstance().displayImage(listBean2.getThumb(), viewHolder.item3_img, options);

                viewHolder.item3_cover.setOnClickListener(new MyItemClickListener(videoBeanLList.get(position), 2));
            }

            // ">= 4" is the same test as "> 3"; a fifth and any later entry have no slot.
            if (listbeanList.size() >= 4) {//判断是否有第4列

                ListBeanL listBean3 = listbeanList.get(3);

                Logger.d( "HomeSectionViewAdapterLlistBean3->" + listBean3.toString());
                viewHolder.item4_text1.setText(listBean3.getTitle());//第二列第一行文字
                viewHolder.item4_text2.setText(listBean3.getDescription());//第二列第二行文字

                viewHolder.item4_img.setTag(position);

                viewHolder.item4_cover.setTag(position);

                ImageLoader.getInstance().displayImage(listBean3.getThumb(), viewHolder.item4_img, options);

                viewHolder.item4_cover.setOnClickListener(new MyItemClickListener(videoBeanLList.get(position), 3));
            }


        }
    }

    /**
     * Empties a slot as inflated: no texts, the default poster and no click action.
     */
    private void clearSlot(ImageView img, ImageView cover, TextView title, TextView description) {
        title.setText("");
        description.setText("");
        // A null URI makes the loader show the showImageForEmptyUri drawable from options, which
        // is poster_default.
        ImageLoader.getInstance().displayImage(null, img, options);
        cover.setOnClickListener(null);
    }

    /**
     * Looks up every view of the row once, so recycled rows skip findViewById.
     */
    private ListViewHolder getListViewHolder(View convertView) {
        ListViewHolder holder = new ListViewHolder();
        holder.item1_img = (ImageView) convertView.findViewById(R.id.item1_img);
        holder.item2_img = (ImageView) convertView.findViewById(R.id.item2_img);
        holder.item3_img = (ImageView) convertView.findViewById(R.id.item3_img);
        holder.item4_img = (ImageView) convertView.findViewById(R.id.item4_img);

        holder.item1_cover = (ImageView) convertView.findViewById(R.id.item1_img_cover);
        holder.item2_cover = (ImageView) convertView.findViewById(R.id.item2_img_cover);
        holder.item3_cover = (ImageView) convertView.findViewById(R.id.item3_img_cover);
        holder.item4_cover = (ImageView) convertView.findViewById(R.id.item4_img_cover);

        holder.item_header_title = (TextView) convertView.findViewById(R.id.item_header_title);
        holder.moreText = (TextView) convertView.findViewById(R.id.item_header_more);

        holder.item1_text1 = (TextView) convertView.findViewById(R.id.item1_text1);
        holder.item2_text1 = (TextView) convertView.findViewById(R.id.item2_text1);
        holder.item3_text1 = (TextView) convertView.findViewById(R.id.item3_text1);
        holder.item4_text1 = (TextView) convertView.findViewById(R.id.item4_text1);

        holder.item1_text2 = (TextView) convertView.findViewById(R.id.item1_text2);
        holder.item2_text2 = (TextView) convertView.findViewById(R.id.item2_text2);
        holder.item3_text2 = (TextView) convertView.findViewById(R.id.item3_text2);
        holder.item4_text2 = (TextView) convertView.findViewById(R.id.item4_text2);

        holder.item_lin1=(LinearLayout)convertView.findViewById(R.id.lin1);
        holder.item_lin2=(LinearLayout)convertView.findViewById(R.id.lin2);

        return holder;
    }

    /**
     * HomeActivity上的List专属类
     */
    public class ListViewHolder {
        public ImageView item1_img, item2_img, item3_img, item4_img;

        public ImageView item1_cover, item2_cover, item3_cover, item4_cover;

        public LinearLayout item_lin1,item_lin2;

        public TextView item_header_title;

        public TextView moreText;

        public TextView item1_text1, item1_text2;

        public TextView item2_text1, item2_text2;

        public TextView item3_text1, item3_text2;

        public TextView item4_text1, item4_text2;
    }

    /**
     * Bound to one poster cover; mIntSectionPosition holds the slot index within mVideoBeanL's
     * list, not the row position.
     */
    public class MyItemClickListener implements View.OnClickListener {

        VideoBeanL mVideoBeanL;

        int mIntSectionPosition;

        public MyItemClickListener(VideoBeanL videoBeanL, int sectionPosition) {
            this.mVideoBeanL = videoBeanL;
            this.mIntSectionPosition = sectionPosition;
        }

        @Override
        public void onClick(View v) {
            // With no network, only a long toast is shown and nothing is opened.
            if (NetUtils.CheckNetwork(mContext)) {
                // The list is read at click time, so the slot index must still be valid in the
                // bean's list when the user clicks.
                ListBeanL listBean = mVideoBeanL.getList().get(mIntSectionPosition);

                Intent intent = null;

                CrumbsEntity crumbsEntity=null;

                 if(mVideoBeanL.getCatid().equals(CATID_RECOMMONDATION))//如果是推荐栏目
                    crumbsEntity=new CrumbsEntity("推荐",mVideoBeanL.getName(),"-",listBean.getTitle());
                else
                    crumbsEntity=new CrumbsEntity("点播",mVideoBeanL.getCatid(),mVideoBeanL.getName(),listBean.getTitle());


                Logger.d( "HomeSectionViewAdapterL视频类型:" + listBean.getVideotype());

                // getVideotype() must not be null, since equals is called on it.
                if (listBean.getVideotype().equals(VIDEO_TYPE_VR)) {
                    //VR视频没有对应的详情页
                } else if (listBean.getVideotype().equals(VIDEO_TYPE_3D)) {
                    intent = new Intent(mContext, VRPlayerActivity.class);
                    intent.putExtra("Crumbs",crumbsEntity);
                } else {
                    intent = new Intent(mContext, LocalProgramDetailActivity.class);
                    intent.putExtra("Crumbs",crumbsEntity);
                }
                // The intent is null only for VR items, so their click has no effect.
                if (intent == null) {
                    return;
                }
                // Both targets get datatype "1" with the clicked ListBeanL as "data", while the
                // more page opened by JumpTabListener gets "2" with the whole section.
                intent.putExtra("datatype", "1");

                intent.putExtra("data", listBean);
                // startActivity runs first and the slide animation is set through MainActivity
                // afterwards, so mContext must be a MainActivity or the cast throws
                // ClassCastException after the new screen has been started.
                mContext.startActivity(intent);

                ((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);//切换动画

            } else {
                Toast.makeText(mContext, mContext.getString(R.string.disconected_net_and_check), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles the header's more label: it first asks myJumpTab to switch to the tab for the
     * section's jumpid, and opens MoreVideosActivity only when jumpTab returns false.
     */
    public class JumpTabListener implements View.OnClickListener{

        VideoBeanL mVideoBeanL;
        int mPosition;
        public JumpTabListener(VideoBeanL videoBeanL,int position){
            this.mVideoBeanL=videoBeanL;
            this.mPosition=position;
        }

        @Override
        public void onClick(View v) {
            // Any failure inside, including a null myJumpTab or a failed cast, is caught and
            // printed, so the click then does nothing further.
            try{
                Logger.d("HomeSectionViewAdapterLCatid:"+mVideoBeanL.getCatid()+"-Name:"+mVideoBeanL.getName());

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

        // Linear scan that returns the first index whose viewstyle equals the resource string for
        // datatype, or -1 when none match or the list is empty; getViewstyle() must not be null
        // for entries checked before a match.
        int data_pos=0;
        for(data_pos=0;data_pos<arrList.size();data_pos++){
            if(arrList.get(data_pos).getViewstyle().equals(mContext.getString(datatype)))
                return data_pos;
        }

        return -1;

    }
}
