/*
 * Builds two static lookup tables when the class loads. Each table maps keys 1 and 2 (icons) or
 * key 1 (title) to resource ids. The value set is chosen by comparing Build.DEVICE with
 * "popsicle".
 */
package app.device;

import android.os.Build;
import android.util.SparseIntArray;

import app.dispatch.CloudConfig;
import app.resource.IdTable;

public abstract class DeviceResources {

    public static final CloudConfig iconTable;
    public static final IdTable titleTable;

    static {
        boolean isPopsicle = "popsicle".equals(android.os.Build.DEVICE);

        CloudConfig iconMap = new CloudConfig(25);
        IdTable titleMap = new IdTable(17);

        // Entries are written straight into the SparseIntArray exposed by each holder, so later
        // lookups see these values.
        SparseIntArray iconSparse = (SparseIntArray) iconMap.target;
        SparseIntArray titleSparse = (SparseIntArray) titleMap.data;

        if (isPopsicle) {
            iconSparse.put(1, 2131165373);
            iconSparse.put(2, 2131167112);
            titleSparse.put(1, 2131821035);
        } else {
            iconSparse.put(1, 2131165372);
            iconSparse.put(2, 2131167111);
            titleSparse.put(1, 2131821034);
        }

        iconTable = iconMap;
        titleTable = titleMap;
    }
}
