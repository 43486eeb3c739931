/*
 * Binds a list of NewsItem objects to RecyclerView rows. onCreateViewHolder inflates
 * news_list_item and the ViewHolder looks up its four views once, then onBindViewHolder fills them
 * for a position and loads the image with Picasso. The constructor keeps the caller's list itself,
 * so changes to it appear only after the owner notifies the adapter. A tap starts NewsShowActivity
 * with the item's id as the "id" extra.
 */
package com.lanbevo.fsis.firstaidinformationsystem.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.activities.NewsShowActivity;
import com.lanbevo.fsis.firstaidinformationsystem.objects.NewsItem;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per article; tapping a row opens the article by its id.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {

    private List<NewsItem> newsItems;
    /**
     * Starts NewsShowActivity when a row is tapped.
     */
    private Context context;

    public NewsListAdapter(List<NewsItem> newsItems, Context context) {
        this.newsItems = newsItems;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final NewsItem newsItem = newsItems.get(position);
        holder.heading.setText(newsItem.getmHeading());
        holder.description.setText(newsItem.getmDescription());
        holder.date.setText(newsItem.getmDateTime());
        // The placeholder shows while the image loads; Picasso cancels an earlier load into the
        // same ImageView, so a recycled row does not end up with another item's picture.
        Picasso.get().load(newsItem.getmImageURL())
                .placeholder(R.drawable.loading_icon)
                .into(holder.image);
        // A new listener is set on every bind, so a recycled row opens the item now at its
        // position, captured in the final newsItem.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsShowActivity.class);
                intent.putExtra("id", newsItem.getmID());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView heading, description, date;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.news_heading);
            description = itemView.findViewById(R.id.news_description);
            date = itemView.findViewById(R.id.news_date);
            image = itemView.findViewById(R.id.news_list_image);
        }
    }
}
