/*
 * Shows saved history records of type 1 from the historyData table, newest first, as rows built in
 * code inside the layout's linearLayout container. onCreateView opens a readable database and
 * hands the root view to list. list creates a divider and a row for each record. Each row and its
 * delete button carry the record id as their view id. A confirmed delete removes the record, then
 * empties and rebuilds the container through list. A row tap shows a loading dialog, closed 3000
 * ms later by mHandler, and launches DetailActivity with the record's columns as extras.
 */
package com.talrenix.qmcm.history;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.talrenix.qmcm.DetailActivity;
import com.talrenix.qmcm.LoadingDialog;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;

/**
 * 起名
 */
public class QiName extends Fragment {

    /**
     * Set in onCreateView before list runs; list and the delete and row-tap listeners all query
     * this same database handle.
     */
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Written by each row tap and read by mHandler when message 1 arrives.
     */
    private Dialog mDialog;
    /**
     * Scratch fields written for each record inside the loop in list. Of these, only name, year,
     * month and day reach the text views. After the loop they keep the last record, which is the
     * oldest.
     */
    private String name;
    private String nlCode;
    private String sexCode;
    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;
    private LinearLayout linearLayout;
    private boolean isFirstLoading = true;
    /**
     * Closes the dialog when message 1 arrives; any other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                LoadingDialog.closeDialog(mDialog);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_qi, container, false);
        dbHelper = new MyDatabaseHelper(getActivity());
        db = dbHelper.getReadableDatabase();

        list(view);
        return view;
    }
    /**
     * Fills the container with rows for history records of type 1. Calling it again without
     * removeAllViews appends a full second copy.
     */
    public void list(View root){
        // The selection is historyType = 1, with the newest createdTime first.
        Cursor cursor = db.query("historyData", null, "historyType = 1", null, null, null, "createdTime desc");
        linearLayout = root.findViewById(R.id.linearLayout);
        // When no record matches, the loop body never runs and the container stays empty.
        if (cursor.moveToFirst()) {
            do {
                // 遍历Cursor对象，取出数据
                name = cursor.getString(cursor.getColumnIndex("name"));
                nlCode = cursor.getString(cursor.getColumnIndex("nl"));
                sexCode = cursor.getString(cursor.getColumnIndex("sex"));

                // An nl value of "1" maps to the first label and any other string to the second.
                String nl = cursor.getString(cursor.getColumnIndex("nl")).equals("1") ? "农历" : "阳历";
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                year = cursor.getString(cursor.getColumnIndex("y"));
                month = cursor.getString(cursor.getColumnIndex("m"));
                day = cursor.getString(cursor.getColumnIndex("d"));
                hour = cursor.getString(cursor.getColumnIndex("h"));
                minute = cursor.getString(cursor.getColumnIndex("i"));
                // Kept as a string until parseInt below turns it into the view ids.
                String id = cursor.getString(cursor.getColumnIndex("id"));




                LinearLayout rowLayout = new LinearLayout(getContext());//最大的容器

                /**
                 *每项的顶部分割线
                 */
                TextView divider=new  TextView(getContext());
                divider.setHeight(10);
                divider.setWidth(500);
                divider.setBackgroundColor(Color.rgb(224,224,224));
                // Each divider is added straight to the container above its row, so three records
                // give six children: divider, row, divider, row, divider, row.
                linearLayout.addView(divider);

                LinearLayout infoLayout = new LinearLayout(getContext());//姓名与生日的容器
                // A vertical stack: name and sex on the first line, then the calendar label and
                // year-month-day on the second.
                infoLayout.setOrientation(LinearLayout.VERTICAL);

                TextView textView = new TextView(getContext());//姓名
                textView.setText(name+" " +sex);
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(Color.WHITE);
                textView.setPadding(0, 30, 0, 10);
                textView.setHeight(100);
                textView.setWidth(300);

                infoLayout.addView(textView);

                TextView textView2 = new TextView(getContext());//生日
                textView2.setText(nl+" "+year +"-" + month + "-" + day);
                textView2.setTextColor(Color.BLACK);
                textView2.setBackgroundColor(Color.WHITE);
                textView2.setHeight(200);
                textView2.setWidth(500);
                infoLayout.setPadding(50, 10, 0, -100);
                infoLayout.addView(textView2);
                rowLayout.addView(infoLayout);


                /**
                 * 头像
                 */
                LinearLayout imgL = new LinearLayout(getContext());
                ImageView imageView = new ImageView(getContext());
                // Exact match on "男"; anything else falls to the second drawable, and a null sex
                // throws a NullPointerException.
                if(sex.equals("男")){
                    imageView.setImageResource(R.drawable.myavater);
                }else {
                    imageView.setImageResource(R.drawable.womenavater);
                }

                imgL.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
                imgL.setPadding(100, 30, 0, 10);


                LinearLayout buttonContainer = new LinearLayout(getContext());
                Button button = new Button(getContext());
                button.setText("删除");
                button.setTextColor(Color.WHITE);
                button.setBackgroundResource(R.drawable.namebutton1);

                LinearLayout buttonLayout = new LinearLayout(getContext());
                buttonLayout.addView(button);
                buttonLayout.setPadding(50, -20, 50, -20);

                buttonContainer.setPadding(0,50,0,0);
                buttonContainer.addView(buttonLayout);

                // Needs a numeric id string, so "42" becomes 42. A non-numeric id makes parseInt
                // throw NumberFormatException out of list.
                button.setId(Integer.parseInt(id));
                // Inside onClick, view is this button, so view.getId() returns the record id.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /**
                         * 生成一个对话框
                         */
                        AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
                        dialog.setTitle("确定删除吗？");// 标题
                        /**
                         * 点击后的弹框
                         *
                         */
                        dialog.setPositiveButton("确认",
                                new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog,int which){
                                        // Deletes by the bound id; a result of 0 means no record
                                        // with that id remained.
                                        int deletedRows = db.delete("historyData", "id=?", new String[]{String.valueOf(view.getId())});
                                        if (deletedRows > 0) {
                                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                            // The container is emptied before list runs again, so
                                            // dividers and rows are not duplicated. The fresh
                                            // query leaves out the deleted record.
                                            linearLayout.removeAllViews();//删除所有子view
                                            //刷新当前页面的展示
                                            list(root);
                                        }else{
                                            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                        // Cancel only writes to standard output.
                        dialog.setNegativeButton("取消",
                                new DialogInterface.OnClickListener(){

                                    public void onClick(DialogInterface dialog,int which){
                                        System.out.println("点击了取消");
                                    }

                                });
                        dialog.show();

                    }
                });
                imgL.addView(imageView);
                rowLayout.addView(imgL);

                rowLayout.addView(buttonContainer);


                // The row and its button share the record id, which the row tap uses for its
                // query.
                rowLayout.setId(Integer.parseInt(id));
                rowLayout.setBackgroundColor(Color.WHITE);
                linearLayout.addView(rowLayout);
                //跳转
                rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shown before the query and closed by message 1, posted 3000 ms later.
                        mDialog = LoadingDialog.createLoadingDialog(getActivity(),"正在努力测算中........");
                        mHandler.sendEmptyMessageDelayed(1,3000);
                        // Fetched again by id, because the scratch fields hold only the last
                        // record that list read.
                        Cursor cursor = db.query("historyData", null, "id="+view.getId(), null, null, null, null);
                        if (cursor.moveToFirst()) {
                            do {
                                // 遍历Cursor对象，取出数据
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                intent.putExtra("id", cursor.getString(cursor.getColumnIndex("id")));
                                intent.putExtra("y", cursor.getString(cursor.getColumnIndex("y")));
                                intent.putExtra("m", cursor.getString(cursor.getColumnIndex("m")));
                                intent.putExtra("d", cursor.getString(cursor.getColumnIndex("d")));
                                intent.putExtra("h", cursor.getString(cursor.getColumnIndex("h")));
                                intent.putExtra("i", cursor.getString(cursor.getColumnIndex("i")));
                                intent.putExtra("name", cursor.getString(cursor.getColumnIndex("name")));
                                intent.putExtra("sex", cursor.getString(cursor.getColumnIndex("sex")));
                                intent.putExtra("nl", cursor.getString(cursor.getColumnIndex("nl")));
                                // The result columns go out under their own column names,
                                // bbqmResult and zxResult.
                                intent.putExtra("bbqmResult", cursor.getString(cursor.getColumnIndex("bbqmResult")));
                                intent.putExtra("zxResult", cursor.getString(cursor.getColumnIndex("zxResult")));
                                // The same fixed value "2" goes with every launch.
                                intent.putExtra("loginStatus","2");
                                startActivity(intent);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                });
            } while (cursor.moveToNext());
        }
        // The listeners keep only ids and root, so closing the cursor here does not affect them.
        cursor.close();//关闭游标，释放资源
    }

    /**
     * Only calls super, so resuming does not refresh the list.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
