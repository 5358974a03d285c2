/*
 * Hosts a video player inside a fragment that inflates its layout once and reuses that view every
 * time the fragment's view is recreated. onCreateView inflates the layout, finds the player and
 * its loading overlays, and registers listeners whose callbacks show and hide those overlays.
 * PlayFilm hands the player a URL and title, so it works only after onCreateView has run. A
 * one-time step in showData runs once the view exists and the fragment is visible, whether
 * onResume or setUserVisibleHint comes first. A back key from a dialog using this listener stops
 * playback and finishes the host activity.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.param.OnJjSeekCompleteListener;
import cn.com.oblenex.venvy.widget.UsetMediaContoller;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.base.BaseFragment;
import com.obrevio.weiyu.tv.tool.logger.Logger;

/**
 * The lint check is silenced because of the extra constructor; when the framework re-creates a
 * fragment it uses the no-argument constructor, which leaves fragmentManager null.
 */
@SuppressLint("ValidFragment")
public class TestFragment extends BaseFragment implements DialogInterface.OnKeyListener {

    private static final String TAG = "TestFragment";
    /**
     * Set only after the layout is inflated and the player is wired, so showData does nothing
     * before a view exists.
     */
    private boolean isCreate = false;
    private FragmentManager fragmentManager;
    private Activity activity;//  得到的activity
    /**
     * Set in onCreate and cleared by the first showData call that passes its check, so the gated
     * step runs at most once per onCreate.
     */
    private boolean isInit;

    public TestFragment() {

    }

    public TestFragment(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        isInit = true;
    }

    public TestFragment Instance() {
        return this;
    }

    private View rootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        // rootview is kept in a field and is not cleared in onDestroyView, so inflation and
        // listener registration happen only on the first call; later calls return the same view
        // object.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.test_zhibo_main_fragment, container, false);
            InitUI();
            InitVideoJJ();
            // The controller is hidden as soon as it is created, so the player starts without
            // visible controls.
            if (usetMediaContoller != null) {
                usetMediaContoller.setVisibility(View.GONE);
            }
            isCreate = true;
        }
        // The cached view is reused, so detach it from any previous parent first
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");

        // A resumed fragment that is not the visible page, such as an offscreen page in a pager,
        // skips showData here and waits for setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            showData();
        }
    }

    private void showData() {
        // Example: if setUserVisibleHint(true) arrives before onCreateView, isCreate is false and
        // nothing happens. The later onResume then passes, runs the step and clears isInit, so
        // further visibility changes do nothing.
        if (isInit && isCreate) {
            Logger.d("channel_id:zhibo可见,请求网络数据");
            isInit = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("TestFragment" + "setUserVisibleHint:" + isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView");
    }

    private void InitUI() {

    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // A repeat count of 0 means only the first press acts when the key is held; returning true
        // consumes the event, while other keys return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            mLoadBufferTextView.setVisibility(View.GONE);
            // The loading layout is shown again only when playback was actually stopped.
            if (jjVideoView.isPlaying()) {
                jjVideoView.stopPlayback();
                mLoadView.setVisibility(View.VISIBLE);
            }
            getActivity().finish();
            return true;
        }
        return false;
    }


    /**
     * Resets the player state and sets type 2 before the resource URL is given, which replaces the
     * type 3 set during initialisation. jjVideoView is assigned in InitVideoJJ, so this must
     * follow onCreateView.
     */
    public void PlayFilm(String url, String title) {
        Log.i(TAG, "url = " + url);
        jjVideoView.setVideoJjResetState();
        jjVideoView.setVideoJjType(2);
        jjVideoView.setVideoJjTitle(title);
        jjVideoView.setResourceVideo(url);
    }

    private TextView mLoadText;
    private View mLoadView;
    private View mLoadBufferView;
    private TextView mLoadBufferTextView;
    private UsetMediaContoller usetMediaContoller;
    private ImageButton mDirectionView;
    private JjVideoView jjVideoView;

    /**
     * Every lookup goes through rootview, so this has to run after inflation and before anything
     * touches these fields.
     */
    private void InitVideoJJ() {
        jjVideoView = (JjVideoView) rootview.findViewById(R.id.test_video_jj_video_view);
        mLoadView = rootview.findViewById(R.id.test_sdk_ijk_progress_bar_layout);
        mLoadText = (TextView) rootview.findViewById(R.id.sdk_ijk_progress_bar_text);
        mLoadBufferView = rootview.findViewById(R.id.test_sdk_load_layout);
        mLoadBufferTextView = (TextView) rootview.findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
        usetMediaContoller = new UsetMediaContoller(rootview.getContext());
        jjVideoView.setMediaController(usetMediaContoller);
        mLoadBufferTextView.setTextColor(Color.RED);
        // The player receives the buffering layout, and the buffer start and complete listeners
        // below also switch its visibility directly.
        jjVideoView.setMediaBufferingView(mLoadBufferView);
        jjVideoView.setVideoJjAppKey("YOUR_APP_KEY");
        jjVideoView.setVideoJjPageName("com.obrevio.weiyu.tv");
        jjVideoView.setVideoJjType(3);
        //外链广告点击的close回调
        jjVideoView.setOnJjOutsideLinkClickListener(new VideoJJOnJjOutsideLinkClickListener());
        jjVideoView.setOnJjOpenStart(new VideoJJOnJjOpenStartListener());
        jjVideoView.setOnJjOpenSuccess(new VideoJJOnJjOpenSuccessListener());
        jjVideoView.setOnJjBufferStart(new VideoJJOnJjBufferStartListener());
        jjVideoView.setOnJjBufferingUpdateListener(new VideoJJOnJjBufferingUpdateListener());
        jjVideoView.setOnJjBufferComplete(new VideoJJOnJjBufferCompleteListener());
        jjVideoView.setOnJjSeekCompleteListener(new VideoJJOnJjSeekCompleteListener());
    }


    /**
     * Seek completion, buffering percentage and the outside-link callbacks are registered but have
     * empty bodies.
     */
    private class VideoJJOnJjSeekCompleteListener implements OnJjSeekCompleteListener {

        @Override
        public void onJjSeekComplete() {

        }
    }

    private class VideoJJOnJjBufferCompleteListener implements OnJjBufferCompleteListener {

        @Override
        public void onJjBufferCompleteListener(int arg1) {
            // Hides the buffering layout when buffering ends; the int argument is ignored.
            mLoadBufferView.setVisibility(View.GONE);

        }
    }

    private class VideoJJOnJjBufferingUpdateListener implements OnJjBufferingUpdateListener {
        @Override
        public void onJjBufferingUpdate(int percent) {

        }
    }

    private class VideoJJOnJjBufferStartListener implements OnJjBufferStartListener {
        @Override
        public void onJjBufferStartListener(int arg1) {
            // Shows the buffering layout when buffering begins; the argument is unused.
            mLoadBufferView.setVisibility(View.VISIBLE);


        }
    }

    private class VideoJJOnJjOpenSuccessListener implements OnJjOpenSuccessListener {
        @Override
        public void onJjOpenSuccess() {
            // A successful open hides the initial loading layout and logs the video's width and
            // height.
            mLoadView.setVisibility(View.GONE);
            Logger.d(TAG, "width:height = " + jjVideoView.getVideoWidth() + ":" + jjVideoView.getVideoHeight());
        }
    }

    private class VideoJJOnJjOpenStartListener implements OnJjOpenStartListener {

        @Override
        public void onJjOpenStart(String url) {
            // While a stream is opening, the loading text shows the URL that is being opened.
            mLoadText.setText(url);
        }
    }

    private class VideoJJOnJjOutsideLinkClickListener implements OnJjOutsideLinkClickListener {

        @Override
        public void onJjOutsideLinkClose() {
        }

        @Override
        public void onJjOutsideLinkClick(String url) {
        }
    }


}
