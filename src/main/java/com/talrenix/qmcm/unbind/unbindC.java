/*
 * Fills the unbind_any layout with name-analysis text held as JSON objects on the host
 * UnbindActivity. onCreateView writes sancai's content, then for each of tiange, renge, dige,
 * waige and zongge writes an HTML block into one TextView and its jx value into a paired one.
 */
package com.talrenix.qmcm.unbind;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrenix.qmcm.R;
import com.talrenix.qmcm.UnbindActivity;

import org.json.JSONException;

public class unbindC extends Fragment{
    /**
     * Reassigned before every write, so once onCreateView returns it points at textView15.
     */
    private TextView textView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.unbind_any,container,false);
        // The host must be an UnbindActivity with its JSON objects already set; otherwise the cast
        // or the first getString throws.
        UnbindActivity activity = (UnbindActivity)getActivity();

        // One try covers every write: a missing key throws JSONException at that lookup, views
        // filled before it keep their text, later ones stay as inflated, and the view is still
        // returned.
        try{

            textView = (TextView)view.findViewById(R.id.textView1);
            textView.setText(Html.fromHtml(activity.sancai.getString("content")));
            textView = (TextView)view.findViewById(R.id.textView);
            // The markup is yy and as joined directly, a line break, then content; for example yy
            // "A", as "B", content "C" gives "AB<br/>C", shown as AB above C. The same pattern
            // repeats for renge, dige, waige and zongge.
            textView.setText(Html.fromHtml(activity.tiange.getString("yy") + activity.tiange.getString("as") +
                    "<br/>" + activity.tiange.getString("content")));
            textView = (TextView)view.findViewById(R.id.textView7);
            // jx goes in as plain text, not parsed as HTML; jx "X" shows as (X).
            textView.setText("(" + activity.tiange.getString("jx") + ")");

            textView = (TextView)view.findViewById(R.id.textView2);
            textView.setText(Html.fromHtml(activity.renge.getString("yy") + activity.renge.getString("as")+
                    "<br/>" + activity.renge.getString("content")));
            textView = (TextView)view.findViewById(R.id.textView9);
            textView.setText("(" + activity.renge.getString("jx") + ")");

            textView = (TextView)view.findViewById(R.id.textView3);
            textView.setText(Html.fromHtml(activity.dige.getString("yy") + activity.dige.getString("as")+
                    "<br/>" + activity.dige.getString("content")));
            textView = (TextView)view.findViewById(R.id.textView11);
            textView.setText("(" + activity.dige.getString("jx") + ")");

            textView = (TextView)view.findViewById(R.id.textView4);
            textView.setText(Html.fromHtml(activity.waige.getString("yy") + activity.waige.getString("as")+
                    "<br/>" + activity.waige.getString("content")));
            textView = (TextView)view.findViewById(R.id.textView13);
            textView.setText("(" + activity.waige.getString("jx") + ")");

            textView = (TextView)view.findViewById(R.id.textView5);
            textView.setText(Html.fromHtml(activity.zongge.getString("yy") + activity.zongge.getString("as")+
                    "<br/>" + activity.zongge.getString("content")));
            textView = (TextView)view.findViewById(R.id.textView15);
            textView.setText("(" + activity.zongge.getString("jx") + ")");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return view;
    }
}
