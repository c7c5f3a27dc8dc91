/*
 * Adapter that shows a JSON array of news items as rows. Each row takes its title and time from
 * one array element. A tap opens WebActivity with that element's url passed as the "url" extra.
 * The array is read in place, so the row count and the bound content follow whatever data holds
 * when RecyclerView asks.
 */
package com.talrenix.qmcm.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrenix.qmcm.R;
import com.talrenix.qmcm.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * News list: each item's title and time; a tap opens the item's url in WebActivity. type is 1 on
 * the 起名 tab and 2 on the 资讯 tab; butIndex is the selected category.
 */
public class IndexList extends RecyclerView.Adapter<IndexList.ViewHolder> {
    /**
     * Each element should be an object with "title" and, optionally, "time" and "url".
     */
    JSONArray data;
    Activity activity;
    /**
     * type and butIndex are stored from the constructor but not read in this class.
     */
    int type;
    int butIndex;

    public IndexList(JSONArray news, Activity activity, int type, int butIndex) {
        this.data = news;
        this.activity = activity;
        this.type = type;
        this.butIndex = butIndex;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // getJSONObject and getString throw on a non-object element or a missing title. The
            // catch prints the error and the rest of that bind is skipped. time and url use
            // optString, so a missing value becomes an empty string.
            final JSONObject item = data.getJSONObject(position);
            holder.title.setText(item.getString("title"));
            holder.time.setText(item.optString("time"));
            // The listener is set again on every bind because RecyclerView reuses holders. Without
            // this, a recycled row would open the url of the item it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", item.optString("url"));
                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the array's current length, so an empty array shows no rows.
        return data.length();
    }

    /**
     * Looks up the title and time views once per inflated row, so binding only sets text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.newsTitle);
            time = itemView.findViewById(R.id.newsTime);
        }
    }
}
