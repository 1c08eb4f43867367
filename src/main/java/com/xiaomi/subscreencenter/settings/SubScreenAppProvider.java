/*
 * Content provider over the "packages" table of subPackages.db, opened through DatabaseHelper in
 * device-protected storage so it is available before the user unlocks. Query and delete pick their
 * filter by the number of selectionArgs, not by the selection string. Update matches on the
 * pkgName and userId carried inside the values. Every write that changes rows notifies observers
 * of the uri, and query cursors register on that uri so they refresh.
 */
package com.xiaomi.subscreencenter.settings;

import database.DatabaseHelper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import logger.FLLog;

public class SubScreenAppProvider extends ContentProvider {
    /**
     * Base URI for rows; insert appends the new row id to it.
     */
    public static final Uri contentUri = Uri.parse("content://com.xiaomi.subscreencenter.settings.SubScreenAppProvider/packages");
    public DatabaseHelper dbHelper;

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        int delete = 0;
        // With two args the order is package name then user id, the reverse of query's order; for
        // example {"com.a", "0"} removes that package for user 0.
        if (selectionArgs != null && selectionArgs.length == 2) {
            delete = writableDatabase.delete("packages", "pkgName=? AND userId=?", new String[]{selectionArgs[0], selectionArgs[1]});
        } else if (selectionArgs != null && selectionArgs.length == 1) {
            // With one arg the selection names the column ("pkgName" or "userId") and the arg is
            // the bound value; any other selection deletes nothing.
            String str = selection;
            String str2 = null;
            if ("pkgName".equals(str)) {
                str2 = "pkgName=?";
            } else if ("userId".equals(str)) {
                str2 = "userId=?";
            }
            if (str2 != null) {
                delete = writableDatabase.delete("packages", str2, new String[]{selectionArgs[0]});
            }
        }
        // Observers are notified only when rows were actually removed.
        if (delete > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return delete;
    }

    @Override
    public final String getType(Uri uri) {
        return "";
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        long insert = dbHelper.getWritableDatabase().insert("packages", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id throws SQLException;
        // row id 5 yields .../packages/5.
        if (insert > 0) {
            Uri withAppendedId = ContentUris.withAppendedId(contentUri, insert);
            getContext().getContentResolver().notifyChange(withAppendedId, null);
            return withAppendedId;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        if (context == null) {
            FLLog.e("SubScreenAppProvider", "Context is null in ContentProvider#onCreate");
            return false;
        }
        if (!context.isDeviceProtectedStorage()) {
            context = context.createDeviceProtectedStorageContext();
        }
        this.dbHelper = new DatabaseHelper(context, "subPackages.db", null, 1, 4);
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("packages");
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        // No args returns all rows, one arg is a user id, two are user id then package name, and
        // three or more throw. For example {"0"} selects rows where userId = 0.
        if (selectionArgs == null || selectionArgs.length == 0) {
            Cursor query = queryBuilder.query(readableDatabase, projection, null, null, null, null, sortOrder, null);
            query.setNotificationUri(getContext().getContentResolver(), uri);
            return query;
        }
        if (selectionArgs.length == 1) {
            String sel = "userId = ?";
            Cursor query = queryBuilder.query(readableDatabase, projection, sel, selectionArgs, null, null, sortOrder, null);
            query.setNotificationUri(getContext().getContentResolver(), uri);
            return query;
        }
        if (selectionArgs.length != 2) {
            throw new IllegalArgumentException("selectionArgs must contain either 0, 1, or 2 arguments");
        }
        String sel = "userId = ? AND pkgName = ?";
        Cursor query = queryBuilder.query(readableDatabase, projection, sel, selectionArgs, null, null, sortOrder, null);
        query.setNotificationUri(getContext().getContentResolver(), uri);
        return query;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // Rows are matched by the pkgName and userId inside values, and selection and
        // selectionArgs are ignored. Without both keys nothing is updated and 0 is returned.
        // Because values also carries those keys, they are rewritten with the same values.
        if (values.containsKey("pkgName") && values.containsKey("userId")) {
            int update = writableDatabase.update("packages", values, "pkgName=? AND userId=?", new String[]{values.getAsString("pkgName"), values.getAsString("userId")});
            if (update > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return update;
        }
        return 0;
    }
}
