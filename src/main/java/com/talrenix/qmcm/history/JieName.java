/*
 * Lists saved history records of type 2 from the historyData table, newest first, as rows built in
 * code inside the layout's linearLayout container. onCreateView opens a readable database through
 * MyDatabaseHelper and calls list. For each record, list adds a divider, name and date text, an
 * avatar chosen by sex, and a delete button. The row and its button both carry the record id as
 * their view id, so the listeners read it back with getId. Deleting asks for confirmation, removes
 * the record, empties the container and runs list again. Tapping a row shows a loading dialog,
 * which mHandler closes after 3000 ms, and opens UnbindActivity with the record's columns as
 * extras.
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

import com.talrenix.qmcm.LoadingDialog;
import com.talrenix.qmcm.MyDatabaseHelper;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.UnbindActivity;

/**
 * 解名
 */
public class JieName extends Fragment {

    /**
     * The helper and database are set once in onCreateView and then used by list and by every row
     * listener, so list must not run before onCreateView has set db.
     */
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Loading dialog from the most recent row tap; mHandler closes whichever dialog this field
     * holds when its message arrives.
     */
    private Dialog mDialog;
    /**
     * These fields are overwritten on every pass of the loop in list. After list returns they hold
     * the last row read, which is the oldest record because of the descending sort.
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
     * Only message code 1 is acted on; a row tap posts it with a 3000 ms delay.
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
        View view = inflater.inflate(R.layout.history_jie, container, false);
        dbHelper = new MyDatabaseHelper(getActivity());
        db = dbHelper.getReadableDatabase();

        // The list is built only here, so it is filled once per created view; the delete path
        // rebuilds it by its own call.
        list(view);
        return view;
    }

    /**
     * Builds one divider and one row view per record into the container found under root. If the
     * container already holds rows, the caller must empty it first, as the delete path does, or
     * every row appears twice.
     */
    public void list(View root) {
        // Only records with historyType 2 are read, sorted by createdTime descending so the newest
        // is on top. There is no limit, so every matching record gets a row.
        Cursor cursor = db.query("historyData", null, "historyType = 2", null, null, null, "createdTime desc");
        linearLayout = root.findViewById(R.id.linearLayout);
        // With no matching records moveToFirst returns false, the container stays empty, and
        // control goes straight to close.
        if (cursor.moveToFirst()) {
            do {
                // 遍历Cursor对象，取出数据
                name = cursor.getString(cursor.getColumnIndex("name"));
                nlCode = cursor.getString(cursor.getColumnIndex("nl"));
                sexCode = cursor.getString(cursor.getColumnIndex("sex"));

                // A stored nl value of exactly "1" picks the first label and any other value picks
                // the second; a null nl throws here.
                String nl = cursor.getString(cursor.getColumnIndex("nl")).equals("1") ? "农历" : "阳历";
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                year = cursor.getString(cursor.getColumnIndex("y"));
                month = cursor.getString(cursor.getColumnIndex("m"));
                day = cursor.getString(cursor.getColumnIndex("d"));
                hour = cursor.getString(cursor.getColumnIndex("h"));
                minute = cursor.getString(cursor.getColumnIndex("i"));
                String id = cursor.getString(cursor.getColumnIndex("id"));

                // Horizontal by default, holding the text block, the avatar and the delete button
                // from left to right.
                LinearLayout rowLayout = new LinearLayout(getContext());//最大的容器

                /**
                 *每项的顶部分割线
                 */
                TextView divider = new TextView(getContext());
                divider.setHeight(10);
                divider.setWidth(500);
                divider.setBackgroundColor(Color.rgb(224, 224, 224));
                // The divider goes into the container itself, not into the row, so removeAllViews
                // clears dividers and rows together.
                linearLayout.addView(divider);

                LinearLayout infoLayout = new LinearLayout(getContext());//姓名与生日的容器
                infoLayout.setOrientation(LinearLayout.VERTICAL);

                TextView textView = new TextView(getContext());//姓名
                textView.setText(name + " " + sex);
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(Color.WHITE);
                textView.setPadding(0, 30, 0, 10);
                textView.setHeight(100);
                textView.setWidth(300);

                infoLayout.addView(textView);

                TextView textView2 = new TextView(getContext());//生日
                textView2.setText(nl + " " + year + "-" + month + "-" + day);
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
                // Only the exact text "男" selects the first avatar. Every other value, including
                // an empty one, gets the second, and a null sex throws.
                if (sex.equals("男")) {
                    imageView.setImageResource(R.drawable.myavater);
                } else {
                    imageView.setImageResource(R.drawable.womenavater);
                }

                // The avatar sits in a fixed 200 by 200 pixel box, padded 100 pixels on the left
                // and 30 on top.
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

                buttonContainer.setPadding(0, 50, 0, 0);
                buttonContainer.addView(buttonLayout);

                // The record id must parse as an int; otherwise parseInt throws and the exception
                // leaves list. The row gets the same id further down.
                button.setId(Integer.parseInt(id));
                // The view passed to onClick is this button, so its getId is the record id that
                // the delete uses.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /**
                         * 生成一个对话框
                         */
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle("确定删除吗？");// 标题
                        /**
                         * 点击后的弹框
                         *
                         */
                        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The id is bound as a selection argument. delete returns the
                                // number of rows removed, so 0 means no record had that id.
                                int deletedRows = db.delete("historyData", "id=?", new String[]{String.valueOf(view.getId())});
                                if (deletedRows > 0) {
                                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                    // Clearing first stops list from appending a second copy of
                                    // every remaining row. list then queries again, so the rebuilt
                                    // view leaves out the deleted record.
                                    linearLayout.removeAllViews();//删除所有子view
                                    //刷新当前页面的展示
                                    list(root);
                                } else {
                                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        // Cancel only prints a line; the dialog closes and neither the database
                        // nor the view changes.
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                System.out.println("点击了取消");
                            }
                        });
                        dialog.show();

                    }
                });
                imgL.addView(imageView);
                rowLayout.addView(imgL);

                rowLayout.addView(buttonContainer);


                // The row click reads this id back through view.getId to find its record again.
                rowLayout.setId(Integer.parseInt(id));
                rowLayout.setBackgroundColor(Color.WHITE);
                linearLayout.addView(rowLayout);
                //跳转
                rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog stays up for a fixed 3000 ms, however long starting the
                        // activity takes.
                        mDialog = LoadingDialog.createLoadingDialog(getActivity(),"正在努力测算中........");
                        mHandler.sendEmptyMessageDelayed(1,3000);
                        // The record is read again by id instead of from the loop fields, because
                        // by the time a row is tapped those fields hold the last row's values.
                        Cursor cursor = db.query("historyData", null, "id="+view.getId(), null, null, null, null);
                        // Each matching record starts the activity once, with its own intent.
                        if (cursor.moveToFirst()) {
                            do {
                                // 遍历Cursor对象，取出数据
                                Intent intent = new Intent(getActivity(), UnbindActivity.class);
                                intent.putExtra("id", cursor.getString(cursor.getColumnIndex("id")));
                                intent.putExtra("y", cursor.getString(cursor.getColumnIndex("y")));
                                intent.putExtra("m", cursor.getString(cursor.getColumnIndex("m")));
                                intent.putExtra("d", cursor.getString(cursor.getColumnIndex("d")));
                                intent.putExtra("h", cursor.getString(cursor.getColumnIndex("h")));
                                intent.putExtra("i", cursor.getString(cursor.getColumnIndex("i")));
                                intent.putExtra("name", cursor.getString(cursor.getColumnIndex("name")));
                                intent.putExtra("sex", cursor.getString(cursor.getColumnIndex("sex")));
                                intent.putExtra("nl", cursor.getString(cursor.getColumnIndex("nl")));
                                // Here the two result columns go out under different extra names:
                                // bbqmResult as qmfxRes and zxResult as nameRes.
                                intent.putExtra("qmfxRes", cursor.getString(cursor.getColumnIndex("bbqmResult")));
                                intent.putExtra("nameRes", cursor.getString(cursor.getColumnIndex("zxResult")));
                                // Every launch from this list passes loginStatus as the fixed
                                // value "2".
                                intent.putExtra("loginStatus","2");
                                startActivity(intent);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                });
            } while (cursor.moveToNext());
        }
        // The listeners capture only ids and root, not this cursor, so closing it after the loop
        // does not affect them.
        cursor.close();//关闭游标，释放资源
    }

    /**
     * Adds nothing to the base behaviour, so the list is not rebuilt when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
