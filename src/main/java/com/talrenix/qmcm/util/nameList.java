/*
 * Adapter that lists suggested names as a full name and its score. It builds each name by joining
 * the "jt" texts of the element's fx.xing entries, then its fx.ming entries. The score is fx's
 * "xmdf".
 */
package com.talrenix.qmcm.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrenix.qmcm.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List of suggested names: each full name and its score.
 */
public class nameList extends RecyclerView.Adapter<nameList.ViewHolder> {
    JSONArray data;
    Activity activity;
    /**
     * type is stored from the constructor but not read in this class.
     */
    int type;

    public nameList(JSONArray names, Activity activity, int type) {
        this.data = names;
        this.activity = activity;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Every row needs an "fx" object whose "xing" and "ming" arrays and "xmdf" field are
            // present. getJSONObject, getJSONArray and getString throw when any is missing, and
            // the catch prints the error without filling the row.
            JSONObject fx = data.getJSONObject(position).getJSONObject("fx");
            String name = "";
            // Surname parts come first, then given-name parts. For example, xing [{jt:"李"}] and
            // ming [{jt:"明"},{jt:"轩"}] give "李明轩". Empty arrays add nothing.
            for (String part : new String[]{"xing", "ming"}) {
                for (int i = 0; i < fx.getJSONArray(part).length(); i++) {
                    name = name + fx.getJSONArray(part).getJSONObject(i).getString("jt");
                }
            }
            holder.name.setText(name);
            // The score is shown as given, prefixed by "得分：", so "92" shows "得分：92".
            holder.score.setText("得分：" + fx.getString("xmdf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, score;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameText);
            score = itemView.findViewById(R.id.nameScore);
        }
    }
}
