package com.brabelor.musiclib.v2.fragment;

import android.support.v4.app.Fragment;

/**
 * A screen type that BaseAct can place for a home item; no home item of this app uses it.
 */
public class VideoListFragment extends Fragment {
}
