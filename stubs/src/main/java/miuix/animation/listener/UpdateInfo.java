// Stand-in for the maker's UI library (miuix.animation.listener.UpdateInfo): the current value of one
// property of a running Folme transition.
package miuix.animation.listener;

import java.util.Collection;

public class UpdateInfo {
    /** A FloatProperty, or the String name of a value. */
    public final Object property;
    public final String name;
    public float value;
    public boolean isCompleted;

    public UpdateInfo(Object property, String name) {
        this.property = property;
        this.name = name;
    }

    public float getFloatValue() {
        return value;
    }

    public int getIntValue() {
        return Math.round(value);
    }

    public static UpdateInfo findByName(Collection<UpdateInfo> list, String name) {
        if (list != null) {
            for (UpdateInfo info : list) {
                if (info.name.equals(name)) {
                    return info;
                }
            }
        }
        return null;
    }

    public static UpdateInfo findBy(Collection<UpdateInfo> list, Object property) {
        if (list != null) {
            for (UpdateInfo info : list) {
                if (info.property == property || info.property.equals(property)) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" + name + "=" + value + "}";
    }
}
