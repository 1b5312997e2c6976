package com.cynotro.jiji;

import android.support.v4.app.Fragment;

/**
 * 基类Fragment
 */
public class BaseFragment extends Fragment {

}
