/*
 * Builds the report list each time its view is created. The layout is inflated and returned at
 * once, and a GET through BackgroundThread fills reportsList when the answer arrives on the main
 * thread. Each element of the answer's data array becomes one Reports object, and the list then
 * goes to OnlineReportListAdapter together with the activity's main_f layout. The empty message
 * shows whenever the list ends up empty, which covers error statuses and unparseable answers too.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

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
import com.lanbevo.fsis.firstaidinformationsystem.adapters.OnlineReportListAdapter;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.objects.Reports;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;
import com.lanbevo.fsis.firstaidinformationsystem.utils.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in user's reports already on the server.
 */
public class ReportHistoryFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private List<Reports> reportsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The list field outlives the view, so without this a view created again would show the
        // previous fetch's reports alongside the new ones.
        reportsList.clear();
        view = inflater.inflate(R.layout.fragment_report_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Looked up in the activity, not in this fragment's view, so the hosting activity's layout
        // must contain main_f.
        final ConstraintLayout constraintLayout = getActivity().findViewById(R.id.main_f);

        BackgroundThread backgroundThread = new BackgroundThread("https://reports-service.example/api/app_user/form_data/list", null, "GET");
        backgroundThread.setBackgroundListener(getActivity(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // view is the field set above, so the snackbar attaches to this fragment's layout.
                Message.snackBarShortNegative(view, getString(R.string.no_internet));
            }

            @Override
            public void onResponse(Response response, String body) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONArray data = new JSONObject(body).getJSONArray("data");
                        // A JSONException ends the loop at the first row missing a field; rows
                        // parsed before it stay in the list.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject row = data.getJSONObject(i);
                            Reports reports = new Reports();
                            reports.setId(row.getLong("id"));
                            reports.setPatientName(row.getString("patient_name"));
                            reports.setCaseName(row.getString("case_name"));
                            reports.setCreatedAt(row.getString("created_at"));
                            reports.setJsonData(row.getString("data"));
                            // editable and deletable are read as strings and passed on as given.
                            reports.setEditable(row.getString("editable"));
                            reports.setDeleteable(row.getString("deletable"));
                            reportsList.add(reports);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is set for every answer that arrives, error statuses included, so
                // the list and the empty message follow this fetch.
                recyclerView.setAdapter(new OnlineReportListAdapter(reportsList, getActivity(), constraintLayout));
                view.findViewById(R.id.emptyMessage).setVisibility(reportsList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        backgroundThread.execute();
        return view;
    }
}
