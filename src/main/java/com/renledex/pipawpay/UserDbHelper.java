/*
 * Opens the SDK's local user database at version 1, with one table named user holding columns u, c
 * and t. The database file path is chosen before SQLiteOpenHelper is constructed.
 */
package com.renledex.pipawpay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renledex.util.StorageUtil;

import java.io.File;

/**
 * 用户数据库
 */
public class UserDbHelper extends SQLiteOpenHelper {

    public UserDbHelper(Context context) {
        super(context, getDbPath(context), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps creation harmless on a file that already has the table, and u as
        // primary key allows at most one row per u value.
        db.execSQL("CREATE TABLE IF NOT EXISTS user (" + "u VARCHAR(256) PRIMARY KEY," + "c BLOB,"
                + "t BIGINT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String getDbPath(Context context) {
        /* 外部存储可用时也不放SD卡：数据库存有密码，只放在应用私有目录，其他应用读不到 */
        if (StorageUtil.isExternalStorageAvailable()) {
            // getDir places this directory under the app's private data, while the bare name user
            // in the other branch is resolved by SQLiteOpenHelper into the app's default databases
            // directory.
            File dir = new File(context.getDir("pipawpay", Context.MODE_PRIVATE),
                    "sdk2.5");
            if (!dir.exists())
                dir.mkdirs();

            return new File(dir, "user").getAbsolutePath();
        }

        return "user";
    }
}
