/*
 * Shows a fixed list of sample notifications in a RecyclerView, parsed from a JSON string built
 * into the code rather than fetched from a server. The toolbar title is set on the shared activity
 * toolbar both when the view is created and again in onStart.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.adapters.NotificationAdapter;
import com.lanbevo.fsis.firstaidinformationsystem.objects.NotificationItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment {

    private List<NotificationItem> notificationItems;
    private RecyclerView recyclerView;
    Toolbar toolbar;

    View view;


    @Override
    public void onStart() {
        super.onStart();
        // The activity toolbar is shared with other fragments, so the title is set again whenever
        // this fragment starts; toolbar is assigned in onCreateView, which runs before onStart.
        toolbar.setTitle("Notifications");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Notifications");
        view = inflater.inflate(R.layout.fragment_notifications, container, false);

        notificationItems = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView = view.findViewById(R.id.recycler_view);

        // Static sample notifications
        String temp="{\"notifications\":[{\"id\":\"1\",\"type\":\"1\",\"title\":\"History of Advanced First Aid Training\",\"duration\":\"1 minute ago.\"},{\"id\":\"1\",\"type\":\"1\",\"title\":\"NADEM Special AWARD 2017\",\"duration\":\"59 minutes ago.\"},{\"id\":\"1\",\"type\":\"1\",\"title\":\"Karuna Shechen and NADEM Center\",\"duration\":\"1 day ago.\"}]}";
        try {
            JSONObject newsLists = new JSONObject(temp);
            JSONArray jsonArray = newsLists.getJSONArray("notifications");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // type and id are stored as strings in the JSON and read with getInt, which
                // converts numeric strings; all three samples carry id 1, so ids are not unique
                // here.
                NotificationItem item = new NotificationItem(
                        jsonObject.getString("title"),
                        jsonObject.getInt("type"),
                        jsonObject.getString("duration"),
                        jsonObject.getInt("id")
                );
                notificationItems.add(item);
            }

            NotificationAdapter adapter = new NotificationAdapter(notificationItems, getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // A fresh view is inflated on each call, so the divider is added only once per view.
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        } catch (JSONException e) {
            // On a parse error the view is still returned, with the RecyclerView left without an
            // adapter.
            Toast.makeText(getActivity(), "Error Fetching Data", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return view;

    }


}
