package host;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host setup: the package manager answers per-user package lists as the phone does. The host has
 * one user, whose packages are the installed ones (Robolectric's own answer is null).
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowUserPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected List<PackageInfo> getInstalledPackagesAsUser(int flags, int userId) {
        return getInstalledPackages(flags);
    }
}
