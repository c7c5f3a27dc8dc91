/*
 * Adapter for the horizontal list of pay options, one JSONObject per row, each needing title,
 * day_desc, pay_status, id and day, plus title_tab when pay_status is not 0. indexs holds the
 * selected position and starts at 0, so item 0 is reported and checked when first bound. A tap
 * moves indexs, reports the row through onItemClick and rebinds every row to redraw the check
 * marks.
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

public class PayDialog extends RecyclerView.Adapter<PayDialog.ViewHolder> {
    public Activity app;
    public View appView;
    public String payDay;
    public int payId;
    /**
     * Selected position; the starting 0 makes item 0 the default choice.
     */
    public int indexs = 0;
    JSONArray data;
    public PayDialog(JSONArray payList){
        data = payList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_dialog, parent, false);
        appView = view;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            final JSONObject pay = data.getJSONObject(position);
            holder.title.setText(pay.getString("title"));
            holder.day.setText(pay.getString("day_desc"));
            if (pay.getInt("pay_status") != 0) {
                holder.title_tab.setText(pay.getString("title_tab"));
                holder.title_tab.setVisibility(View.VISIBLE);
            }else {
                holder.title_tab.setVisibility(View.GONE);
            }
            // This holds only for position 0 while nothing else is selected, so each rebind of row
            // 0 in that state repeats the callback with the same values.
            if (indexs == position && indexs == 0) {
                holder.image.setImageResource(R.drawable.paydialogcheck);
                    // onItemClick must be set before the first bind, both for this call and for
                    // the click handler below.
                    onItemClick.onItemClick(position,pay.getInt("id"),pay.getString("day"));
            }
            holder.checkPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexs = position;
                    try {
                    payId = pay.getInt("id");
                    payDay = pay.getString("day");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.image.setImageResource(R.drawable.paydialogcheck);
                    onItemClick.onItemClick(indexs,payId,payDay);
                    // Rebinding every row lets the check below clear the previous selection.
                    notifyDataSetChanged();
                }
            });
            // Recycled holders keep their last image, so each unselected row is reset to the
            // unchecked image explicitly.
            if (indexs != position) {
                holder.image.setImageResource(R.drawable.paycheckback);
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
        void onItemClick(int position,int payId,String day);
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,day,title_tab;
        ImageView image;
        LinearLayout checkPay;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            day = itemView.findViewById(R.id.day);
            image = itemView.findViewById(R.id.image);
            checkPay = itemView.findViewById(R.id.checkPay);
            title_tab = itemView.findViewById(R.id.title_tab);
        }
    }
}
