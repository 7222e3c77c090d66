package com.renledex.pipawpay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.renledex.util.StorageUtil;

import java.io.File;

/**
 * 用户数据库
 */
public class UserDbHelper extends SQLiteOpenHelper {

    public UserDbHelper(Context context) {
        super(context, getDbPath(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user (" + "u VARCHAR(256) PRIMARY KEY," + "c BLOB,"
                + "t BIGINT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String getDbPath() {
        /* 外部存储可用时把数据库放在SD卡上 */
        if (StorageUtil.isExternalStorageAvailable()) {
            File dir = new File(new File(Environment.getExternalStorageDirectory(), "pipawpay"),
                    "sdk2.5");
            if (!dir.exists())
                dir.mkdirs();

            return new File(dir, "user").getAbsolutePath();
        }

        return "user";
    }
}
