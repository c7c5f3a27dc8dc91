/*
 * Shows three analysis passages from the activity's rglm JSON, cut to seven lines, and shows them
 * in full once the user gets past loginDialog or picks the first entry of the payList dialog.
 * onCreateView opens a readable database and calls hideLock. hideLock fills the texts and wires
 * both the detail button and the details image to loginDialog. loginDialog reads the loginToken
 * table and passes each stored uid to the activity's userInfo check, then chooses showLock or
 * tishiDialog. showLock refills the same three views at full length and clears the shade
 * container.
 */
package com.talrenix.qmcm.detailTab;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrenix.qmcm.DetailActivity;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.NameDialog;

import org.json.JSONException;

public class DetailLucky extends Fragment {
    private Boolean lockStatus=false;
    private LinearLayout linearLayout;
    private TextView cyfxText,syfxText,gqfxText;
    private SQLiteDatabase db;
    /**
     * Kept so hideLock and showLock, which also run later from click callbacks, can find views
     * after onCreateView has returned.
     */
    private View root2;
    private MyDatabaseHelper dbHelper;
    private Button button;
    private ImageView detailButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.detail_lucky,container,false);
        root2=root;
        dbHelper = new MyDatabaseHelper(getActivity());
        // Opened once here and used by every later loginDialog call.
        db = dbHelper.getReadableDatabase();
        final DetailActivity detailActivity=(DetailActivity)getActivity();
        try {
            // root2 must already be assigned, because hideLock finds every view through it; a
            // JSONException stops the setup, leaving later views and listeners unset.
            this.hideLock(detailActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public void hideLock(DetailActivity detailActivity) throws JSONException {
        cyfxText=(TextView) root2.findViewById(R.id.cyfs);
        // Seven lines with an end ellipsis is the clipped preview; showLock lifts the max line
        // count and clears the ellipsis, so both places must change together.
        cyfxText.setLines(7);
        cyfxText.setEllipsize(TextUtils.TruncateAt.END);
        cyfxText.setText(Html.fromHtml(detailActivity.rglm.getString("cyfx")));
        syfxText=(TextView) root2.findViewById(R.id.syfx);
        syfxText.setText(Html.fromHtml(detailActivity.rglm.getString("syfx")));
        syfxText.setLines(7);
        syfxText.setEllipsize(TextUtils.TruncateAt.END);
        gqfxText=(TextView) root2.findViewById(R.id.gqfx);
        // The gqfx view takes the "aqfx" key, and showLock reads the same key.
        gqfxText.setText(Html.fromHtml(detailActivity.rglm.getString("aqfx")));
        gqfxText.setLines(7);
        gqfxText.setEllipsize(TextUtils.TruncateAt.END);
        button=(Button) root2.findViewById(R.id.detail);
        // The button and the image below both lead to the same loginDialog check.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog(detailActivity);
            }
        });
        detailButton=(ImageView) root2.findViewById(R.id.details);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog(detailActivity);
            }
        });
    }

    public void loginDialog(DetailActivity detailActivity){
        // With no selection, grouping or ordering given, this reads the loginToken rows as stored.
        Cursor cursor = db.query("loginToken",null,"",null,null ,null,"");
        // No stored row sends the user straight to the payList dialog.
        if(cursor.getCount()==0){
            tishiDialog(detailActivity);
        }else{
            if(cursor.moveToFirst()){
                // Each row is checked in turn, so with several rows the dialog or showLock can run
                // once per row.
                do{
                    Boolean usernameStatus = detailActivity.userInfo(cursor.getString(cursor.getColumnIndex("uid")));
                    if(!usernameStatus){
                        this.tishiDialog(detailActivity);
                    }else{
                        try {
                            this.showLock(detailActivity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }while(cursor.moveToNext());
            }
        }
        // Reached on every path, since no branch returns early.
        cursor.close();
    }

    /**
     * Only position 0 reacts; any other pick leaves the text clipped. After Ads.init with mode 2,
     * showLock runs at once in the same callback.
     */
    public void tishiDialog(DetailActivity detailActivity){
        NameDialog dialog = new NameDialog ();
        dialog.nameDialog(getContext(), null,detailActivity.payList);
        dialog.setOnItemClick(new NameDialog.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                if(position==0){
                    new Ads().init(getContext(), null, getActivity(),2,detailActivity.adsStatus);
                    try {
                        showLock(detailActivity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void showLock(DetailActivity detailActivity) throws JSONException {
        lockStatus=true;
        linearLayout=(LinearLayout)root2.findViewById(R.id.shadeHide);
        // Emptying shadeHide removes whatever covered the clipped text.
        linearLayout.removeAllViews();
        cyfxText=(TextView) root2.findViewById(R.id.cyfs);
        // Integer.MAX_VALUE with a null ellipsis undoes hideLock's seven-line clip; the text is
        // set again from rglm.
        cyfxText.setMaxLines(Integer.MAX_VALUE);
        cyfxText.setEllipsize(null);
        cyfxText.setText(Html.fromHtml(detailActivity.rglm.getString("cyfx")));
        syfxText=(TextView) root2.findViewById(R.id.syfx);
        syfxText.setText(Html.fromHtml(detailActivity.rglm.getString("syfx")));
        syfxText.setMaxLines(Integer.MAX_VALUE);
        syfxText.setEllipsize(null);
        gqfxText=(TextView) root2.findViewById(R.id.gqfx);
        gqfxText.setText(Html.fromHtml(detailActivity.rglm.getString("aqfx")));
        gqfxText.setMaxLines(Integer.MAX_VALUE);
        gqfxText.setEllipsize(null);
        linearLayout=(LinearLayout) root2.findViewById(R.id.updateHeight);
        ViewGroup.LayoutParams layoutP = linearLayout.getLayoutParams();
        // The layout's own height is replaced with WRAP_CONTENT so the container grows to fit the
        // full texts; setLayoutParams applies the change.
        layoutP.height=LinearLayout.LayoutParams.WRAP_CONTENT;
        linearLayout.setLayoutParams(layoutP);
    }

}
