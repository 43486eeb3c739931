/*
 * Shows a list of notifications in a RecyclerView, one inflated row per item, with only each
 * item's title written into the row. The adapter keeps the list it was given and reads it on every
 * count and bind, so the caller's later edits to that list show up once the adapter is notified.
 */
package com.lanbevo.fsis.firstaidinformationsystem.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.objects.NotificationItem;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy, read by getItemCount and onBindViewHolder.
     */
    private List<NotificationItem> notificationItems;
    private Context context;

    public NotificationAdapter(List<NotificationItem> notificationItems, Context context) {
        this.notificationItems = notificationItems;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still sets the row's layout parameters.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_notification_single, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        NotificationItem notificationItem = notificationItems.get(position);
        // Only the title is bound here. Type and Layout are left as they are.
        holder.Heading.setText(notificationItem.getTitle());
    }

    @Override
    public int getItemCount() {
        return notificationItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView Heading;
        public Integer Type;
        public LinearLayout Layout;

        public ViewHolder(View itemView) {
            super(itemView);
            Heading = itemView.findViewById(R.id.notification_title);
            Layout = itemView.findViewById(R.id.linear_layout);
        }
    }
}
