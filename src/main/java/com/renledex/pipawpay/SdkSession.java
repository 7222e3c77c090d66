/*
 * Keeps login state in three places. The current uid and username live in the SDK's preferences,
 * and saved accounts live in the user table of the UserDbHelper database. Downloaded pictures are
 * stored as files, with each one's source url kept in preferences. login writes both the
 * preferences and an account row, while logout clears only the preferences, so saved accounts
 * survive a logout. Each database method opens its own database and closes it in a finally block.
 */
package com.renledex.pipawpay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renledex.util.AppLog;
import com.renledex.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录状态、保存的账号（UserDbHelper 的 user 表）和下载的图片
 */
public class SdkSession {
    static final String TAG = AppLog.getTag(SdkSession.class);

    /**
     * Kept in static memory only: false in each new process until login is called.
     */
    private static boolean loggedIn;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /** 记录当前用户并保存账号，password 为空时只保存用户名 */
    public static void login(Context context, String uid, String username, String password) {
        // password must not be null. An empty one stores empty bytes, which getPassword returns as
        // an empty string, so openLogin skips auto-login.
        PreferenceUtils.putString(context, "renledex", "uid", uid);
        PreferenceUtils.putString(context, "renledex", "username", username);
        ContentValues values = new ContentValues();
        values.put("u", username);
        values.put("c", password.getBytes());
        values.put("t", System.currentTimeMillis());
        SQLiteDatabase db = new UserDbHelper(context).getWritableDatabase();
        try {
            // On a constraint conflict the old row is replaced instead of the insert failing. The
            // fresh t makes that account sort first.
            db.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
        loggedIn = true;
    }

    public static void logout(Context context) {
        // Saved accounts and passwords stay in the table, so the login screen can still offer
        // them.
        PreferenceUtils.putString(context, "renledex", "uid", "");
        PreferenceUtils.putString(context, "renledex", "username", "");
        loggedIn = false;
    }

    public static String getUsername(Context context) {
        return PreferenceUtils.getString(context, "renledex", "username", "");
    }

    /** 保存的用户名，最近登录的在前 */
    public static List<String> getUsernames(Context context) {
        List<String> usernames = new ArrayList<String>();
        SQLiteDatabase db = new UserDbHelper(context).getReadableDatabase();
        try {
            // Newest t first.
            Cursor cursor = db.rawQuery("SELECT u FROM user ORDER BY t DESC", null);
            while (cursor.moveToNext())
                usernames.add(cursor.getString(0));
            cursor.close();
        } finally {
            db.close();
        }
        return usernames;
    }

    public static String getPassword(Context context, String username) {
        SQLiteDatabase db = new UserDbHelper(context).getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT c FROM user WHERE u = ?", new String[]{username});
            // An unknown username gives null bytes and so an empty string. Bytes are decoded with
            // the platform charset, the same one login used to encode them.
            byte[] password = cursor.moveToFirst() ? cursor.getBlob(0) : null;
            cursor.close();
            return password == null ? "" : new String(password);
        } finally {
            db.close();
        }
    }

    public static void removeAccount(Context context, String username) {
        SQLiteDatabase db = new UserDbHelper(context).getWritableDatabase();
        try {
            db.delete("user", "u = ?", new String[]{username});
        } finally {
            db.close();
        }
    }

    private static File downloadFile(Context context, String name) {
        // For example, the name avatar maps to renledex_download_avatar in the app's files
        // directory, and the ad's empty name maps to renledex_download_.
        return new File(context.getFilesDir(), "renledex_download_" + name);
    }

    /** 保存下载内容，value 为其来源地址 */
    public static void saveDownload(Context context, String name, String value, byte[] data) {
        try {
            // The source url is stored only after the file is fully written. Any failure is logged
            // and leaves the previous url in place.
            FileOutputStream out = new FileOutputStream(downloadFile(context, name));
            try {
                out.write(data);
            } finally {
                out.close();
            }
            PreferenceUtils.putString(context, "renledex", "download_" + name, value);
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /** 来源地址未变时返回已保存的内容，否则为 null */
    public static byte[] getDownload(Context context, String name, String value) {
        File file = downloadFile(context, name);
        // Returns data only when value is non-null, equals the url stored for this name, and the
        // file exists. A changed url therefore forces a fresh download.
        if (value == null || !value.equals(PreferenceUtils.getString(context, "renledex", "download_" + name, null))
                || !file.exists())
            return null;
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at end of file, which ends the copy.
                for (int n; (n = in.read(buffer)) > 0; )
                    bytes.write(buffer, 0, n);
                return bytes.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
            return null;
        }
    }
}
