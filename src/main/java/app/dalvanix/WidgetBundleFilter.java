/*
 * Used with removeIf to find notification widgets whose extra bundle has both the target package
 * name and the target business. Widgets with no extra bundle never match.
 */
package app.dalvanix;

import android.os.Bundle;

import java.util.function.Predicate;

import app.widget2.WidgetEntry;

/**
 * Predicate for filtering notification widgets by package name and business type.
 */
public final class WidgetBundleFilter implements Predicate {
    public final String packageName;
    public final String business;

    public WidgetBundleFilter(String targetPackage, String targetBusiness) {
        this.packageName = targetPackage;
        this.business = targetBusiness;
    }

    @Override
    public final boolean test(Object obj) {
        Bundle bundle = ((WidgetEntry) obj).extra;
        if (bundle != null) {
            // Missing keys read as "", so a widget without these extras only matches empty target
            // strings.
            String pkgName = bundle.getString("package_name", "");
            String bizType = bundle.getString("business", "");
            if (this.packageName.equals(pkgName) && this.business.equals(bizType)) {
                return true;
            }
        }
        return false;
    }
}
