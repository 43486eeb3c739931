/*
 * Binds each sent report to a row showing patient, case and creation date, and hides the row's
 * options button when the report is neither editable nor deletable. A click on the button builds a
 * popup menu. Delete asks for confirmation and posts the report's database id through a
 * BackgroundThread, and only a successful response removes the row. Edit starts FormActivity with
 * the list entry's JSON, the id and two flags. The adapter and its caller share one list, which
 * removeItem edits before it notifies the view.
 */
package com.lanbevo.fsis.firstaidinformationsystem.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.SQLite_database.DatabaseHandler;
import com.lanbevo.fsis.firstaidinformationsystem.activities.FormActivity;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.objects.Reports;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;
import com.lanbevo.fsis.firstaidinformationsystem.utils.Message;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lists reports already sent to the server. Delete is requested from the server, and edit opens
 * FormActivity with the report's stored JSON. The database handler is opened on the first bind.
 */
public class OnlineReportListAdapter extends RecyclerView.Adapter<OnlineReportListAdapter.MyViewHolder> {

    /**
     * Shared by all rows and reused by every click handler. If Open throws, the field stays null
     * and the next bind tries again.
     */
    DatabaseHandler handler;
    RecyclerView recyclerView;
    /**
     * Kept in a field so the negative button's callback can dismiss the dialog it belongs to. It
     * holds the most recently shown delete dialog.
     */
    MaterialDialog reporDeleteDialog;
    /**
     * The same list object the caller passed in, so removals here also change the caller's list.
     */
    private List<Reports> reportsList;
    private Context context;
    private ConstraintLayout constraintLayout;

    public OnlineReportListAdapter(List<Reports> reportsList, Context context, ConstraintLayout constraintLayout) {
        this.reportsList = reportsList;
        this.context = context;
        this.constraintLayout = constraintLayout;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as ReportListAdapter, so the view ids looked up in MyViewHolder
        // match in both adapters.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Used only for the three text fields. The click handler looks the report up again by the
        // holder's adapter position.
        final Reports reports = reportsList.get(position);

        holder.patientName.setText(reports.getPatientName());
        holder.caseName.setText(reports.getCaseName());
        holder.createdAt.setText(reports.getCreatedAt());

        // The handler opens lazily, on the first bind. A SQLException is only printed and leaves
        // the handler null.
        try {
            if (handler == null)
                handler = new DatabaseHandler(context).Open();
        } catch (SQLException se) {
            se.printStackTrace();
        }

        // The flags are compared as strings. The button hides only when both are exactly "0", so
        // "0" and "1" keeps it visible. The else branch is needed because holders are recycled:
        // without it, a row reused from a hidden one would keep its button hidden.
        if (reportsList.get(holder.getAdapterPosition()).getEditable().equals("0") && reportsList.get(holder.getAdapterPosition()).getDeletable().equals("0")) {
            holder.buttonViewOption.setVisibility(View.GONE);
        } else {
            holder.buttonViewOption.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the old one on each bind, so a recycled holder never acts on the
        // report it showed before.
        holder.buttonViewOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the options button so it opens beside the row that was
                // clicked.
                PopupMenu popup = new PopupMenu(context, holder.buttonViewOption);
                popup.inflate(R.menu.online_report_list);
                // The report is taken from the holder's position at click time rather than from
                // the bind argument, because rows may have shifted since this row was bound.
                final Reports clicked = reportsList.get(holder.getAdapterPosition());
                final Long id_db = clicked.getId();
                Cursor db_report = handler.getReport(id_db);
                // Moves the cursor to the report's first row. No column is read from it in this
                // adapter, so it is closed at once.
                db_report.moveToPosition(0);
                db_report.close();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // The dialog is stored in the field before either button can be
                                // pressed, because both callbacks run only after show.
                                reporDeleteDialog = new MaterialDialog.Builder(context)
                                        .title("Are you sure you want to delete ?")
                                        .positiveText("Yes")
                                        .negativeText("No")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // The server gets the report by its database id,
                                                // sent as the single form field "id". For example,
                                                // id 42 is posted as "42".
                                                Map<String, String> params = new HashMap<>();
                                                params.put("id", String.valueOf(id_db));
                                                BackgroundThread deleteThread = new BackgroundThread("https://backend.example/api/app_user/form_data/delete", params, "POST");
                                                // onFailure covers IO errors such as no connection.
                                                // A response that arrives but is not successful goes
                                                // to onResponse, which does nothing with it, so the
                                                // row stays and no message is shown.
                                                deleteThread.setBackgroundListener(context, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {
                                                        Message.alertDialogSimple("Connection Problem", "No Internet Connection.", context);

                                                    }

                                                    @Override
                                                    public void onResponse(Response response, String body) throws IOException {
                                                        if (response.isSuccessful()) {
                                                            // The row is removed only after the server confirms,
                                                            // from wherever the report now stands in the list.
                                                            int index = reportsList.indexOf(clicked);
                                                            // indexOf matches through the report's equals method
                                                            // and gives -1 when the report is no longer in the
                                                            // list. In that case nothing is removed.
                                                            if (index != -1)
                                                                removeItem(index);
                                                            // Rebinds every row after the removal, even when
                                                            // nothing was removed, so each row's position and
                                                            // option state are read again.
                                                            notifyDataSetChanged();
                                                            Toast.makeText(context, "Report deleted succesfully.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                                deleteThread.execute();
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Closes through the stored field, which refers to
                                                // this dialog because it was assigned when the
                                                // dialog was built.
                                                reporDeleteDialog.dismiss();
                                            }
                                        })
                                        .show();
                                break;
                            case R.id.edit_incident:
                                Intent intent = new Intent(context, FormActivity.class);
                                // The JSON comes from the list entry, not from the database, since
                                // the cursor opened on click is already closed.
                                intent.putExtra("patient_details", reportsList.get(holder.getAdapterPosition()).getJsonData());
                                intent.putExtra("db_id", id_db);
                                // Both edit_status and online_status are 1 for this edit.
                                // ReportListAdapter's edit sends edit_status only.
                                intent.putExtra("edit_status", 1);
                                intent.putExtra("online_status", 1);
                                context.startActivity(intent);
                                break;
                        }

                        // Returns false for every item, handled or not, so the click is reported
                        // as not consumed.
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
     * Removes by index and notifies only that position. The index must be valid in the current
     * list, or List.remove throws.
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
            // Each holder overwrites the adapter's recyclerView field with a lookup in its own row
            // view, so the most recently created row sets the value.
            recyclerView = view.findViewById(R.id.recycler_view);
        }
    }
}
