package app.model;

import android.content.res.Resources;

/**
 * Opens the data a resource id stands for, releases it, and names its type.
 */
public interface UploadHandler {
    Object loadDrawable(Resources res, int resId, Resources.Theme theme);

    void onResource(Object resource);

    Class getDrawableClass();
}
