/*
 * Holds two tabbed pages in a ViewPager linked to a TabLayout: ReportListFragment titled "Offline
 * Reports" and ReportHistoryFragment titled "Submitted Reports". The toolbar title "Report List"
 * is set once the host activity is created.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.adapters.ReportListViewPagerAdapter;

public class ReportsFragment extends Fragment {

    Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View view;

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((android.support.v7.widget.Toolbar)getActivity().findViewById(R.id.toolbar)).setTitle("Report List");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reports, container,false);
        tabLayout = view.findViewById(R.id.report_tab);
        viewPager = view.findViewById(R.id.viewPager);

        // The child fragment manager is used because the pages are nested inside this fragment.
        ReportListViewPagerAdapter adapter = new ReportListViewPagerAdapter(getChildFragmentManager());
        // Insertion order sets tab order: offline reports are page 0 and submitted reports are
        // page 1.
        adapter.addFragment(new ReportListFragment() , "Offline Reports");
        adapter.addFragment(new ReportHistoryFragment()  , "Submitted Reports");
        viewPager.setAdapter(adapter);
        // Builds the tabs from the pager's adapter and keeps tab selection and swiping in sync.
        tabLayout.setupWithViewPager(viewPager);
        return  view;
    }
}
