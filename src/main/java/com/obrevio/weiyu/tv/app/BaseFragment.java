package com.obrevio.weiyu.tv.app;

import android.support.v4.app.Fragment;

/** The base of the app's tab fragments. */
public class BaseFragment extends Fragment {
}
