/*
 * Lists locally stored reports and offers delete, edit and send for each row through a popup menu.
 * On each click the adapter gets the report's row through a shared DatabaseHandler cursor, which
 * stays open while the menu is up and supplies the stored "_data" JSON to edit and send. Delete
 * removes the report from the database and the list at once, with no confirmation and no server
 * call. Send posts the JSON with a BackgroundThread and removes the report locally only after a
 * successful response.
 */
package com.lanbevo.fsis.firstaidinformationsystem.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.SQLite_database.DatabaseHandler;
import com.lanbevo.fsis.firstaidinformationsystem.activities.FormActivity;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.objects.Reports;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.MyViewHolder> {

    /**
     * Opened lazily on the first bind and shared by every row's click handler. If Open throws, it
     * stays null and the next bind tries again.
     */
    DatabaseHandler handler;
    RecyclerView recyclerView;
    /**
     * The caller's own list, so removeItem changes what the caller holds as well.
     */
    private List<Reports> reportsList;
    private Context context;
    /**
     * The view every Snackbar in this adapter is attached to.
     */
    private ConstraintLayout constraintLayout;

    public ReportListAdapter(List<Reports> reportsList, Context context, ConstraintLayout constraintLayout) {
        this.reportsList = reportsList;
        this.context = context;
        this.constraintLayout = constraintLayout;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Used only for the text fields. Click handling finds the report again by the holder's
        // current adapter position.
        final Reports reports = reportsList.get(position);

        holder.patientName.setText(reports.getPatientName());
        holder.caseName.setText(reports.getCaseName());
        holder.createdAt.setText(reports.getCreatedAt());

        // A SQLException is only printed, which leaves the handler null for this bind.
        try {
            if (handler == null)
                handler = new DatabaseHandler(context).Open();
        } catch (SQLException se) {
            se.printStackTrace();
        }


        // A new listener replaces the old one on each bind, so a recycled holder acts only for its
        // current report.
        holder.buttonViewOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, holder.buttonViewOption);
                popup.inflate(R.menu.report_list);
                // The report is taken from the holder's position at click time, because rows may
                // have shifted since this row was bound.
                final Reports clicked = reportsList.get(holder.getAdapterPosition());
                final Long id_db = clicked.getId();
                // Final so the dismiss listener and the edit and send cases can all capture the
                // same cursor.
                final Cursor db_report = handler.getReport(id_db);
                // Puts the cursor on its first row so the edit and send cases can read the "_data"
                // column. Those reads assume the report was found. The cursor is closed with the
                // menu.
                db_report.moveToPosition(0);
                // The cursor is closed on dismiss rather than at once, so it stays readable for
                // the menu item callback below.
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        db_report.close();
                    }
                });
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:


                                // The name is read before removal, because the entry is gone from
                                // the list afterwards.
                                String name = reportsList.get(holder.getAdapterPosition()).getPatientName();
                                // The report is removed from the database first, then from the
                                // list by the holder's current position.
                                handler.removeReportFromList(id_db);
                                removeItem(holder.getAdapterPosition());
                                // Forces a full rebind after the single removal, so the remaining
                                // rows refresh their positions.
                                notifyDataSetChanged();
                                Snackbar snackbar = Snackbar
                                        .make(constraintLayout, name + " removed from list!", Snackbar.LENGTH_LONG);

                                snackbar.setActionTextColor(Color.YELLOW);
                                snackbar.show();

                                break;
                            case R.id.edit_incident:
                                Intent intent = new Intent(context, FormActivity.class);
                                // The whole stored JSON in column "_data" is passed as
                                // patient_details.
                                intent.putExtra("patient_details", db_report.getString(db_report.getColumnIndex("_data")));
                                intent.putExtra("db_id", id_db);
                                intent.putExtra("edit_status", 1);
                                // No online_status extra is sent, unlike the edit in the online
                                // list.
                                context.startActivity(intent);
                                break;
                            case R.id.send:
                                // The whole stored JSON is posted as the single form field "data".
                                Map<String, String> params = new HashMap<>();
                                params.put("data", db_report.getString(db_report.getColumnIndex("_data")));
                                BackgroundThread saveThread = new BackgroundThread("https://backend.example/api/app_user/form_data/save", params, "POST");
                                saveThread.setBackgroundListener(context, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // The name comes from the captured report, not from a list
                                        // position, which may have shifted by the time the request
                                        // fails.
                                        String name = clicked.getPatientName();
                                        Snackbar snackbar = Snackbar
                                                .make(constraintLayout, name + " syncing failed!", Snackbar.LENGTH_LONG);

                                        snackbar.show();
                                    }

                                    @Override
                                    public void onResponse(Response response, String body) throws IOException {

                                        if (response.isSuccessful()) {
                                            // The sent report is removed from the database and,
                                            // wherever it now stands, from the list, so a synced
                                            // report no longer appears here.
                                            Long id = clicked.getId();
                                            String name = clicked.getPatientName();
                                            handler.removeReportFromList(id);
                                            int index = reportsList.indexOf(clicked);
                                            if (index != -1)
                                                removeItem(index);

                                            Snackbar snackbar = Snackbar
                                                    .make(constraintLayout, name + " synced from list!", Snackbar.LENGTH_LONG);

                                            snackbar.show();
                                        }
                                    }
                                });
                                // The callbacks read only the captured report, never the cursor,
                                // which the menu's dismissal closes.
                                saveThread.execute();
                                break;

                        }

                        // Returns false for every item, so each click is reported as not consumed.
                        return false;
                    }
                });
                popup.show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return reportsList.size();
    }

    /**
     * The position must be valid in the current list. Only that position is notified.
     */
    public void removeItem(int position) {
        reportsList.remove(position);
        notifyItemRemoved(position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView patientName, caseName, createdAt, buttonViewOption, emptyMessage;

        public MyViewHolder(View view) {
            super(view);
            patientName = view.findViewById(R.id.title);
            caseName = view.findViewById(R.id.genre);
            createdAt = view.findViewById(R.id.year);
            buttonViewOption = view.findViewById(R.id.textViewOptions);
            emptyMessage = view.findViewById(R.id.emptyMessage);
            // Overwrites the adapter's recyclerView field from each row created, so the latest
            // row's lookup is the one kept.
            recyclerView = view.findViewById(R.id.recycler_view);
        }
    }
}
