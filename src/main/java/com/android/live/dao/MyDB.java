/*
 * Exposes the app's Room database and its three DAOs. It is kept as one process-wide instance,
 * opened on the application context, stored in the file teltalio_db.db, and allows queries on the
 * main thread.
 */
package com.android.live.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.live.db.LiveCategoryDao;
import app.live.db.LiveDataDao;
import app.live.db.LiveRecordDao;

//这是 Room 的数据库持有者
public abstract class MyDB extends RoomDatabase {

    public static volatile MyDB instance; //保持内存可见性：每次使用都会从主内存读取，并不是所有存储空间读取

    //这里使用双重检查单例模式
    public static MyDB getInstance(Context context) {
        //先检查，避免锁的消耗
        if (instance == null) {
            synchronized (MyDB.class) {
                //再次检查，防止多线程一起排队重复的问题
                if (instance == null) {
                    // The application context keeps an Activity from being held for the life of
                    // the process. allowMainThreadQueries lets DAO calls run on the UI thread
                    // without Room rejecting them.
                    instance = Room
                            .databaseBuilder(context.getApplicationContext(), MyDB.class, "teltalio_db.db")
                            .allowMainThreadQueries()
                            .build();

                }
            }
        }
        return instance;
    }

    //对外暴露的三个不同的数据库接口
    public abstract LiveCategoryDao getLiveCategoryDao();
    public abstract LiveDataDao getLiveDataDao();
    public abstract LiveRecordDao getLiveRecordDao();
}
