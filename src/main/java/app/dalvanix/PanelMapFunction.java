package app.dalvanix;

import android.app.TaskInfo;

import com.android.wm.shell.shared.GroupedTaskInfo;
import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.function.Function;

import app.device.AnimUtils;

/**
 * Maps one value using the source object, whose type depends on kind: a DalvaNixPanel for
 * kind 0, a GroupedTaskInfo otherwise.
 */
public final class PanelMapFunction implements Function {
    public final int kind;
    public final Object source;

    public PanelMapFunction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return AnimUtils.indexOfId(((DalvaNixPanel) this.source).allWidgets, (Integer) obj);
            default:
                return GroupedTaskInfo.b((GroupedTaskInfo) this.source, (TaskInfo) obj);
        }
    }
}
