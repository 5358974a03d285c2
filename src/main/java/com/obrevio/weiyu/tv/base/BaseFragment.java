package com.obrevio.weiyu.tv.base;

import android.support.v4.app.Fragment;

/** The base of the app's page fragments. */
public class BaseFragment extends Fragment {
}
