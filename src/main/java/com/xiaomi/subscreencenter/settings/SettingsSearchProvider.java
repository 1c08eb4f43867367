/*
 * Read-only provider that answers every query with one search row per guide in
 * GuideSettingsFragment.GUIDES, in that map's insertion order. Each row holds the guide title, a
 * breadcrumb path, this package name, GuideDetailSetting as target class and a "guide_key:" plus
 * key string. These are packed into an AppConfig and written to a MatrixCursor with
 * SearchColumns.COLUMNS. The uri, projection, selection and sort order are ignored, and insert,
 * update, delete and getType do nothing.
 */
package com.xiaomi.subscreencenter.settings;

import app.dalvanix.ActionConsumer2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.xiaomi.subscreencenter.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.guide.AppConfig;
import app.guide.GuideItem;
import app.guide.GuideSettingsFragment;
import app.guide.SearchColumns;

public class SettingsSearchProvider extends ContentProvider {
    public static final int defaultValue = 0;

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor matrixCursor = new MatrixCursor(SearchColumns.COLUMNS);
        ArrayList list = new ArrayList();
        Context context = getContext();
        LinkedHashMap linkedHashMap = GuideSettingsFragment.GUIDES;
        String packageName = context.getPackageName();
        
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String key = (String) entry.getKey();
            GuideItem item = (GuideItem) entry.getValue();
            String guideTitle = context.getString(item.title);
            String targetClass = GuideDetailSetting.class.getName();
            int intentFlags = GuideDetailSetting.defaultValue;
            String guideKey = "guide_key:" + key;
            // For a guide titled Tips, the path is the sub-screen title, "/", the guide label,
            // "/Tips".
            String path = context.getString(R.string.subscreen_title_new) + "/" + 
                          context.getString(R.string.guide) + "/" + 
                          context.getString(item.title);
            
            if (guideTitle == null) throw new IllegalArgumentException("title is null");
            if (packageName == null) throw new IllegalArgumentException("intentAction or targetClass and targetPackage is null");

            // The fields hold values unrelated to their names: appName the title, pkgName the
            // breadcrumb, label the package name, iconName the target class, summary the key
            // string. Keep them paired with whatever reads the config.
            AppConfig config = new AppConfig();
            config.appName = guideTitle;
            config.pkgName = path;
            config.label = packageName;
            config.iconName = targetClass;
            config.summary = guideKey;
            
            list.add(config);
        }
        list.forEach(new ActionConsumer2(matrixCursor, 12));
        return matrixCursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
