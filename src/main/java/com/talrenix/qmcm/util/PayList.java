/*
 * Adapter for a list of pay options where only entries with nonzero pay_status are shown; the rest
 * keep their slot but are hidden with GONE. indexs starts at 1, so the entry at position 1 is the
 * default and is reported through onItemClick, with its id parsed from a string, when first bound.
 * Taps on a visible row's image move the choice and rebind all rows.
 */
package com.talrenix.qmcm.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrenix.qmcm.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayList extends RecyclerView.Adapter<PayList.ViewHolder> {
    public Activity app;
    public View appView;
    /**
     * Selected position; the default 1 needs at least two entries, otherwise nothing is reported
     * until a tap.
     */
    public int indexs = 1;
    JSONArray data;
    public PayList(JSONArray payList){
        data = payList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_list, parent, false);
        appView = view;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            final JSONObject pay = data.getJSONObject(position);
            // This runs before the pay_status check, so position 1 is reported as the default even
            // when its row is hidden.
            if (position == 1 && indexs == 1) {
                // id must be a numeric string; a failed parseInt throws into the catch below,
                // which skips the rest of this row's binding.
                onItemClick.onItemClick(Integer.parseInt(pay.getString("id")),pay.getString("day"));
                holder.image.setImageResource(R.drawable.vipchecktrue);
            }
            if (pay.getInt("pay_status") != 0) {
                holder.list_item.setVisibility(View.VISIBLE);
                holder.title.setText(pay.getString("title"));
                holder.day.setText(pay.getString("day_desc"));
                // Only visible rows get a listener, so a hidden row can never become the selection
                // by tap.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        indexs = position;
                        // If the id or day cannot be read the exception is dropped and no callback
                        // fires, yet the row is still marked checked.
                        try {
                            onItemClick.onItemClick(Integer.parseInt(pay.getString("id")),pay.getString("day"));
                        } catch (Exception e) {
                        }
                        holder.image.setImageResource(R.drawable.vipchecktrue);
                        notifyDataSetChanged();
                    }
                });
                // Resets the recycled image on each visible row that is not selected.
                if (position != indexs) {
                    holder.image.setImageResource(R.drawable.vipcheckfalse);
                }
            } else {
                holder.list_item.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private OnItemClick onItemClick;
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
    public interface OnItemClick{
        void onItemClick(int id,String day);
    }
    @Override
    public int getItemCount() {
        return data.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,day;
        ImageView image;
        LinearLayout list_item;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            day = itemView.findViewById(R.id.day);
            image = itemView.findViewById(R.id.image);
            list_item = itemView.findViewById(R.id.list_item);
        }
    }
}
