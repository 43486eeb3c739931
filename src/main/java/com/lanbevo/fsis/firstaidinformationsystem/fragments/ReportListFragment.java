/*
 * Shows the logged-in user's offline reports, read from the local SQLite database, as a list.
 * onCreateView inflates the layout and reads the user id from the "FSIS" preferences. It then
 * builds the adapter over the shared reportsList, opens the DatabaseHandler and calls
 * prepareReportList. That method fills the list from a cursor, toggles the empty message and
 * attaches the adapter. showHideEmptyMessage is public and relies on onCreateView having already
 * set view, mAdapter and recyclerView.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.SQLite_database.DatabaseHandler;
import com.lanbevo.fsis.firstaidinformationsystem.adapters.ReportListAdapter;
import com.lanbevo.fsis.firstaidinformationsystem.objects.Reports;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReportListFragment extends Fragment {

    private View view;
    private ConstraintLayout constraintLayout;
    /**
     * The adapter is given this same list instance, so rows added here show up in the adapter
     * after notifyDataSetChanged.
     */
    private List<Reports> reportsList = new ArrayList<>();
    long sharedPreferences_userid;
    private ReportListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private DatabaseHandler handler;
    SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance can outlive its view, so this field keeps old rows when the view
        // is recreated; clearing it stops each onCreateView from appending duplicates.
        reportsList.clear();
        view = inflater.inflate(R.layout.fragment_report_list, container, false);

        try {

            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setVisibility(View.VISIBLE);

            // Looked up in the host activity rather than in the inflated view, then handed to the
            // adapter.
            constraintLayout = getActivity().findViewById(R.id.main_f);
            sharedPreferences = getActivity().getSharedPreferences("FSIS", Context.MODE_PRIVATE);
            // The id is stored as a string and parsed to a long here, because the database query
            // takes a long.
            sharedPreferences_userid = Long.parseLong(sharedPreferences.getString("userid",""));

            mAdapter = new ReportListAdapter(reportsList,getActivity(),constraintLayout);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);

            // Open() returns the handler itself, so it is assigned directly; its SQLException is
            // what the surrounding catch handles.
            handler = new DatabaseHandler(getActivity()).Open();

            // Must run last, since it reads handler, sharedPreferences_userid, mAdapter and
            // recyclerView, which are all set above.
            prepareReportList();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return view;
    }

    private void prepareReportList() {

        Cursor cursor = handler.readReport(sharedPreferences_userid);

        if (cursor != null && cursor.getCount() > 0) {
            // Walks the cursor by position; each row becomes one Reports with its id, patient
            // name, case name and creation time, looked up by column name.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                Reports reports = new Reports();
                reports.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                reports.setPatientName(cursor.getString(cursor.getColumnIndex("_patient_name")));
                reports.setCaseName(cursor.getString(cursor.getColumnIndex("_case_name")));
                reports.setCreatedAt(cursor.getString(cursor.getColumnIndex("_created_at")));
                reportsList.add(reports);
            }

            view.findViewById(R.id.emptyMessage).setVisibility(View.GONE);
        }
        else{
            view.findViewById(R.id.emptyMessage).setVisibility(View.VISIBLE);

        }
        cursor.close();
        // The list was filled in place, so the adapter is notified before it is attached to the
        // RecyclerView.
        mAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Unlike prepareReportList, this also hides the RecyclerView when the adapter reports zero
     * items, and shows it again otherwise.
     */
    public void showHideEmptyMessage(){
        if (mAdapter.getItemCount() == 0)
        {
            view.findViewById(R.id.emptyMessage).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else{
            view.findViewById(R.id.emptyMessage).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
