/*
 * Shows the host UnbindActivity's sxgx and rglm JSON data in the unbind_name layout: sx and sxgx
 * go into the first two TextViews after fixed labels, and rglm's cyfx, syfx and aqfx go into the
 * next three as rendered HTML. A missing key stops filling at that view, and the view is still
 * returned.
 */
package com.talrenix.qmcm.unbind;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrenix.qmcm.R;
import com.talrenix.qmcm.UnbindActivity;

import org.json.JSONException;

public class unbindD extends Fragment {

    private TextView textView;

    private LinearLayout linearLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unbind_name,container,false);
        UnbindActivity activity = (UnbindActivity)getActivity();
        try{
            textView = (TextView)view.findViewById(R.id.textView1);
            textView.setText("生肖：" + activity.sxgx.getString("sx"));
            textView = (TextView)view.findViewById(R.id.textView2);
            // Joining the label with the Spanned from Html.fromHtml turns it into a plain String,
            // so tags are stripped and styling is lost, unlike the three rglm views below.
            textView.setText("生肖个性：" +Html.fromHtml(activity.sxgx.getString("sxgx")));

            textView = (TextView)view.findViewById(R.id.textView3);
            textView.setText(Html.fromHtml(activity.rglm.getString("cyfx")));
            textView = (TextView)view.findViewById(R.id.textView4);
            textView.setText(Html.fromHtml(activity.rglm.getString("syfx")));
            textView = (TextView)view.findViewById(R.id.textView5);
            textView.setText(Html.fromHtml(activity.rglm.getString("aqfx")));

        }catch (JSONException e){
            e.printStackTrace();
        }

        return view;
    }
}
