/*
 * Shows a fixed birth chart on the company detail screen: onCreate fills hard-coded date and time
 * fields, asks LunarTwo.lunarData for a chart as JSON, and writes its arrays and strings into the
 * table rows of the company_detail layout. Simple per-column arrays go through bazi, which writes
 * one string per column. The nested canggang array is laid out inline in onCreate. The view and
 * JSON fields are only scratch slots reused while filling the screen. The Up button closes the
 * activity.
 */
package com.talrenix.qmcm;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talrenix.qmcm.util.LunarTwo;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyActivity extends AppCompatActivity {
    /**
     * Birth year, month, day, hour and minute passed to lunarData as strings; onCreate sets them
     * to constants in code rather than reading them from an intent.
     */
    public String y;
    public String m;
    public String d;
    public String h;
    public String i;
    /**
     * Scratch view references overwritten at each step by onCreate and bazi; nothing reads them
     * after the step that set them.
     */
    private LinearLayout linearLayout;
    private LinearLayout linearLayout1;
    private TableRow tableRow;
    private TextView textView;
    private JSONArray tg;
    private JSONArray dz;
    private JSONArray canggang;
    private String taiyuan;
    private String minggong;
    private JSONArray wuxing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_detail);
        setupActionBar();
        LunarTwo lunarTwo = new LunarTwo();
        try {
        this.y =  "2021";
            this.m = "05";
            this.d = "23";
            this.h = "20";
            this.i = "30";
            // Every key read below (tg, dz, canggang, minggong, taiyuan, wuxing) must exist; a
            // missing one throws JSONException, which jumps to the catch and leaves every later
            // row blank.
            JSONObject json = lunarTwo.lunarData(this.y,this.m,this.d,this.h,this.i);
            tg = json.getJSONArray("tg");
            tableRow = (TableRow) findViewById(R.id.tableRow5);
            // The same stem array fills two rows (5 and 7), and the branch array below likewise
            // fills rows 6 and 8.
            bazi(tg,tableRow);
            tableRow = (TableRow) findViewById(R.id.tableRow7);
            bazi(tg,tableRow);
            dz = json.getJSONArray("dz");
            tableRow = (TableRow) findViewById(R.id.tableRow6);
            bazi(dz,tableRow);
            tableRow = (TableRow) findViewById(R.id.tableRow8);
            bazi(dz,tableRow);
            canggang = json.getJSONArray("canggang");
            tableRow = (TableRow) findViewById(R.id.tableRow3);
            // Pillar i goes into child i+1 of row 3, so child 0 is left untouched, matching the
            // offset bazi uses.
            for (int i = 0; i <= canggang.length() -1;i++) {
                linearLayout = (LinearLayout) tableRow.getChildAt(i + 1);
                JSONArray pillar = canggang.getJSONArray(i);
                for (int k = 0;k <= pillar.length() -1;k++) {
                    JSONArray row = pillar.getJSONArray(k);
                    // The first row of a pillar writes into TextView 0 of each inner layout. A
                    // one-item row such as ["a"] is centred in inner layout 1, while a three-item
                    // row ["a","b","c"] spreads over inner layouts 0, 1 and 2.
                    if (k == 0) {
                        for (int m = 0;m <= row.length() -1;m++) {
                            if (row.length() == 1) {
                                linearLayout1 = (LinearLayout) linearLayout.getChildAt(1);
                                textView = (TextView) linearLayout1.getChildAt(0);
                                textView.setText(row.getString(0));
                            } else {
                                linearLayout1 = (LinearLayout) linearLayout.getChildAt(m);

                                textView = (TextView) linearLayout1.getChildAt(0);

                                textView.setText(row.getString(m));
                            }

                        }

                    } else {
                        // Every row after the first writes into TextView 1 with the same placement
                        // rule, so a later row overwrites text an earlier one put in the same
                        // slot.
                        for (int m = 0;m <= row.length() -1;m++) {
                            if (row.length() == 1) {
                                linearLayout1 = (LinearLayout) linearLayout.getChildAt(1);
                                textView = (TextView) linearLayout1.getChildAt(1);
                                textView.setText(row.getString(0));
                            } else {
                                linearLayout1 = (LinearLayout) linearLayout.getChildAt(m);

                                textView = (TextView) linearLayout1.getChildAt(1);

                                textView.setText(row.getString(m));
                            }

                        }
                    }

                }



            }
            minggong = json.getString("minggong");
            textView =(TextView) findViewById(R.id.textView6);
            textView.setText(minggong);

            taiyuan = json.getString("taiyuan");
            textView = (TextView) findViewById(R.id.textView7);
            textView.setText(taiyuan);

            wuxing = json.getJSONArray("wuxing");
            tableRow = (TableRow) findViewById(R.id.tableRow9);
            bazi(wuxing,tableRow);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes array element i into the first TextView of child i+1 of the row, skipping child 0.
     * The row must have at least length+1 children, each a LinearLayout whose first child is a
     * TextView, or the casts and lookups fail.
     */
    public void bazi(JSONArray array, TableRow tableRows) throws JSONException {
        for (int i = 0; i <= array.length() -1;i++) {
             linearLayout = (LinearLayout) tableRows.getChildAt(i + 1);

            textView = (TextView) linearLayout.getChildAt(0);

            textView.setText(array.getString(i));
        }
    }
    /**
     * Set up the support action bar, if there is one.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow enabled by setupActionBar just closes this screen; returning true marks the
        // click as handled.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
