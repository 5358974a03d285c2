/*
 * Turns a fastjson live-detail response into a LiveDetailEntity tree, one nesting level per
 * private method: top-level status fields, then "data", then per-date EPG objects, then numbered
 * programme entries. The caller's EpgDateInfo list decides which date keys are read and in what
 * order, and each date's "count" decides how many numbered entries are read. A null object at any
 * level is logged and becomes a null field or an empty list instead of stopping the parse. Numeric
 * parsing and a null date list are the points where an exception can still escape.
 */
package com.obrevio.weiyu.tv.josn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.weiyu.tv.bean.EpgDateInfo;
import com.obrevio.weiyu.tv.bean.LiveDetailData;
import com.obrevio.weiyu.tv.bean.LiveDetailDataEpg;
import com.obrevio.weiyu.tv.bean.LiveDetailDataEpgDate;
import com.obrevio.weiyu.tv.bean.LiveDetailDataEpgDetail;
import com.obrevio.weiyu.tv.bean.LiveDetailDataLive;
import com.obrevio.weiyu.tv.bean.LiveDetailEntity;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Json解析工具类
 */
public class JsonTools
{
    private static final String TAG = "JsonTools";

    /**
     *  获取LiveDetailEntity
     * @param json
     * @param list
     * @return
     */
    public static LiveDetailEntity GetLiveDetailEntity(JSONObject json, List<EpgDateInfo> list)
    {
        // Throws if json is null. The returned entity always carries a non-null LiveDetailData,
        // even when "data" is missing.
        String seqNo = json.getString("SeqNo");
        String result = json.getString("Result");
        String message = json.getString("Message");
        // The "data" object may be absent; it is passed on unchanged, and GetLiveDetailData
        // handles the null case.
        JSONObject jsonData = json.getJSONObject("data");
        LiveDetailData data = GetLiveDetailData(jsonData,list);
        return new LiveDetailEntity(seqNo, result, message, data);
    }

    /**
     * 获取LiveDetailData
     * @param jsonData
     * @param list
     * @return
     */
    private static LiveDetailData GetLiveDetailData(JSONObject jsonData, List<EpgDateInfo> list)
    {
        LiveDetailDataLive live = null;
        // Starts empty rather than null, so a missing "data" still yields an empty EPG list in the
        // returned LiveDetailData.
        List<LiveDetailDataEpg> epgList = new ArrayList<LiveDetailDataEpg>();
        if (null != jsonData && !"".equals(jsonData.toString()))
        {
            // The "live" sub-object is bound onto LiveDetailDataLive by fastjson's bean mapping,
            // with no per-field checks here.
            live = JSON.toJavaObject(jsonData.getJSONObject("live"), LiveDetailDataLive.class);
            // The caller's date list is passed down because the "list" object is keyed by date
            // timestamps, not read in JSON order.
            epgList = GetLiveDetailDataEpgList(jsonData.getJSONObject("list"),list);
        }
        else
        {
            Logger.d(TAG,"jsonData is null or empty!");
        }
        return new LiveDetailData(live, epgList);
    }

    /**
     * 获取LiveDetailDataEpgList
     * @param jsonList
     * @param list
     * @return
     */
    private static List<LiveDetailDataEpg> GetLiveDetailDataEpgList (JSONObject jsonList, List<EpgDateInfo> list)
    {
        List<LiveDetailDataEpg> liveDetailDataEpgs = new ArrayList<LiveDetailDataEpg>();
        if (null != jsonList && !"".equals(jsonList.toString()))
        {
            // Adds one entry per EpgDateInfo, in list order, whatever keys jsonList holds; list
            // must not be null. Example: three dates whose timestamps are T1, T2, T3, with
            // jsonList holding only T1 and T2, give three entries, the third built from a null
            // object, so its count and detail are null.
            for (int i = 0; i<list.size(); i++)
            {
                liveDetailDataEpgs.add(GetLiveDetailDataEpg(jsonList.getJSONObject(list.get(i).getTimeStamp())));
            }
        }
        else
        {
            Logger.d(TAG,"jsonList is null or empty!");
        }
        return liveDetailDataEpgs;
    }

    /**
     * 获取LiveDetailDataEpg
     * @param jsonEpg
     * @return
     */
    private static LiveDetailDataEpg GetLiveDetailDataEpg(JSONObject jsonEpg)
    {
        String countStr = null;
        LiveDetailDataEpgDetail epgDetail = null;

        if (null != jsonEpg && !"".equals(jsonEpg.toString()))
        {
            // Count is kept as a string; it is stored on the entry and also bounds the loop that
            // reads the numbered programme keys.
            countStr = jsonEpg.getString("count");
            epgDetail = GetLiveDetailDataEpgDetail(jsonEpg.getJSONObject("list"),countStr);
        }
        else
        {
            Logger.d(TAG,"jsonEpg is null or empty!");
        }
        return new LiveDetailDataEpg(countStr,epgDetail);
    }

    /**
     * 获取LiveDetailDataEpgDetail
     * @param jsonEpgDetail
     * @param countStr
     * @return
     */
    private static LiveDetailDataEpgDetail GetLiveDetailDataEpgDetail(JSONObject jsonEpgDetail, String countStr)
    {
        String onStr = null;
        List<LiveDetailDataEpgDate> liveDetailDataEpgDateList = new ArrayList<LiveDetailDataEpgDate>();

        if (null != jsonEpgDetail && !"".equals(jsonEpgDetail.toString()))
        {
            onStr = jsonEpgDetail.getString("on");
            // Reads keys "0" to count-1. Example: count "3" reads "0", "1", "2". countStr is
            // parsed on every pass and throws NumberFormatException if it is null or not numeric.
            for (int i = 0;i<Integer.parseInt(countStr);i++)
            {
                // A missing numbered key gives a null object, so a null element is added and the
                // list length still equals count.
                LiveDetailDataEpgDate epgDate = GetLiveDetailDataEpgDate(jsonEpgDetail.getJSONObject(Integer.toString(i)));
                liveDetailDataEpgDateList.add(epgDate);
            }
        }
        else
        {
            Logger.d(TAG,"jsonEpgDetail is null or empty!");
        }
        return new LiveDetailDataEpgDetail(liveDetailDataEpgDateList,onStr);
    }

    /**
     * 获取LiveDetailDataEpgDate
     * @param jsonEpgDate
     * @return
     */
    private static LiveDetailDataEpgDate GetLiveDetailDataEpgDate(JSONObject jsonEpgDate)
    {
        LiveDetailDataEpgDate liveDetailDataEpgDate = null;
        if (null != jsonEpgDate && !"".equals(jsonEpgDate.toString()))
        {
            try
            {
                // Binding failures are caught here, so one malformed entry yields null instead of
                // aborting the whole parse.
                liveDetailDataEpgDate = JSON.toJavaObject(jsonEpgDate, LiveDetailDataEpgDate.class);
            }
            catch (Exception e)
            {
                Logger.e(TAG,e.toString());
            }
            if (liveDetailDataEpgDate != null)
            {
                // Every entry that converts successfully gets selStatus "no"; failed conversions
                // stay null and are returned as null.
                liveDetailDataEpgDate.setSelStatus("no");
            }
        }
        else
        {
            Logger.d(TAG,"jsonEpgDate is null or empty!");
        }
        return liveDetailDataEpgDate;
    }
}
