/*
 * Opens the SQLite file data.db at schema version 12 and, on first creation, builds three tables:
 * saved history records, login token rows and dialog records. onUpgrade is empty, so raising the
 * version leaves existing tables unchanged.
 */
package com.talrenix.qmcm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper{
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private Context context;
    public  MyDatabaseHelper(Context context){
        super(context,"data.db",null,12);
        this.context=context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("开始创建数据库");
        db.execSQL("create table historyData(id varchar(32),name varchar(64),sex varchar(4),nl varchar(4),y varchar(12),m varchar(12),d varchar(12),h varchar(12),i varchar(12),historyType varchar(4),bbqmResult text,zxResult text, createdTime varchar(32))");
        db.execSQL("create table loginToken(tokenText text,phone varchar(64),headImgUrl text,nickName varchar(64),uid int(11))");
        db.execSQL("create table dialog(id varchar(32),numOrder varchar(64),status varchar(4))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
