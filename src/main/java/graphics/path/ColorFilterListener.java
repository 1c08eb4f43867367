/*
 * Declares two callbacks that take different KeyPath types: the app's own in addColorFilter and
 * Lottie's in resolveKeyPath.
 */
package graphics.path;

import android.graphics.ColorFilter;

import app.ui2.KeyPath;

import java.util.ArrayList;

public interface ColorFilterListener {

    void addColorFilter(ColorFilter colorFilter, KeyPath layer);

    void resolveKeyPath(com.airbnb.lottie.model.KeyPath keyPath, int depth, ArrayList accumulator, com.airbnb.lottie.model.KeyPath fullKeyPathKeys);
}
