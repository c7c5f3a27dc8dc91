/*
 * RecyclerView adapter that renders one row for each LunarTime in the list given at construction.
 * onCreateViewHolder inflates a time_list row, and ViewHolder caches that row's child views.
 * onBindViewHolder fills the row with the time's ganzhi, luck, clash and direction text and its yi
 * and ji lists. It highlights the row whose ganzhi matches the ganzhi of the current moment. The
 * list is held by reference, so the item count and the bound rows follow whatever the caller's
 * list holds.
 */
package com.talrenix.qmcm.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.talrenix.qmcm.R;

import java.util.Date;
import java.util.List;

public class ShiChenList extends RecyclerView.Adapter<ShiChenList.ViewHolder> {

    /**
     * Holds the most recently inflated row. Binding uses it only to reach Resources, so at least
     * one onCreateViewHolder call must happen before any bind.
     */
    public View appView;

    Integer type;

    List<LunarTime> data;

    public ShiChenList(List<LunarTime> datas) {
        this.data = datas;
    }

    @Override
    public ShiChenList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it, since the RecyclerView attaches rows itself.
        appView = inflater.inflate(R.layout.time_list, parent, false);
        ShiChenList.ViewHolder holder = new ShiChenList.ViewHolder(appView);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ShiChenList.ViewHolder holder, int position) {
        LunarTime time = data.get(position);
        holder.sc.setText(time.getGanZhi() + "时");

        holder.jx.setText(time.getTianShenLuck());
        // Only this exact luck string turns green; any other value, including an empty one, is
        // shown in red.
        if (time.getTianShenLuck().equals("吉")) {
            holder.jx.setTextColor(Color.GREEN);
        } else {
            holder.jx.setTextColor(Color.RED);
        }

        holder.cs.setText(time.getMinHm() + " - " + time.getMaxHm() + " 冲" + time.getChongShengXiao() + time.getChongDesc() + "煞" + time.getSha());
        holder.ss.setText("财神-" + time.getPositionCaiDesc() + " 喜神-" + time.getPositionXiDesc() + " 福神-" + time.getPositionFuDesc() + " 阳贵-" + time.getPositionYangGuiDesc());
        // Each entry gets a trailing space, so a two-item list gives "a b " and an empty list
        // leaves the view with empty text.
        String yi = "";
        for (int i = 0; i < time.getYi().size(); i++) {
            yi += time.getYi().get(i) + " ";
        }
        holder.yi.setText(yi);
        String ji = "";
        for (int i = 0; i < time.getJi().size(); i++) {
            ji += time.getJi().get(i) + " ";
        }
        holder.ji.setText(ji);
        // The clock is read again on every bind, so the highlighted row reflects the time that row
        // was last bound, not when the list was built.
        Date date = new Date();
        Lunar lunar = Lunar.fromDate(date);
        if (lunar.getTimeInGanZhi().equals(time.getGanZhi())) {
            holder.sc.setTextColor(Color.RED);
            holder.cs.setTextColor(Color.RED);
            holder.shichenMes.setBackgroundColor(Color.rgb(248, 230, 210));
            holder.shichenColor.setBackgroundColor(Color.rgb(248, 230, 210));
        } else {
            holder.sc.setTextColor(Color.BLACK);
            holder.cs.setTextColor(Color.BLACK);
            Drawable drawable = appView.getResources().getDrawable(R.drawable.edittext_style);
            holder.shichenMes.setBackground(drawable);
            holder.shichenColor.setBackground(drawable);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches one row's views so binding does not search the view tree each time; each field is
     * looked up by the view ID of the same name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView sc;
        TextView jx;
        TextView cs;
        TextView ss;
        TextView yi;
        TextView ji;
        LinearLayout shichenColor;
        LinearLayout shichenMes;

        public ViewHolder(View itemView) {
            super(itemView);
            shichenColor = itemView.findViewById(R.id.shichenColor);
            shichenMes = itemView.findViewById(R.id.shichenMes);
            sc = itemView.findViewById(R.id.sc);
            jx = itemView.findViewById(R.id.jx);
            cs = itemView.findViewById(R.id.cs);
            ss = itemView.findViewById(R.id.ss);
            yi = itemView.findViewById(R.id.yi);
            ji = itemView.findViewById(R.id.ji);
        }
    }


}
