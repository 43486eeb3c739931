package com.lanbevo.fsis.firstaidinformationsystem.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The same pager adapter under the name that Main2Activity uses.
 */
public class SectionPagerAdapter extends ReportListViewPagerAdapter {

    public SectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragmentList(Fragment fragment, String title) {
        addFragment(fragment, title);
    }
}
