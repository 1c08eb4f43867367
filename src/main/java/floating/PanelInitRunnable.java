/*
 * Runs deferred setup steps for a FloatingSwitcher, chosen by action. Action 0 installs the
 * anchor's touch listener. Any other action works out from stateInfo, and the registry or task
 * records it points to, whether this is the panel's first entry; if so it marks the entry and
 * plays the slide-up and the shadow fade.
 */
package floating;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import app.guide.ImmersiveActivity;
import switchstate.SwitchConfig;
import floatingcore.AnimConfigs;
import floatingcore.ConfigItem;
import floatingcore.FloatingRegistry;
import quavetor.LayoutConfig;
import quavetor.MultiAppManager;

import miuix.animation.Folme;
import miuix.animation.property.ViewProperty;
import miuix.appcompat.app.r_2;

public final class PanelInitRunnable implements Runnable {
    public final int action;
    public final FloatingSwitcher switcher;

    public PanelInitRunnable(FloatingSwitcher switcher, int action) {
        this.action = action;
        this.switcher = switcher;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                FloatingSwitcher switcher = this.switcher;
                // Mode 1 of PanelTouchListener; bindView posts this action with a 500 ms delay.
                switcher.anchorView.setOnTouchListener(new PanelTouchListener(switcher, 1));
                return;
            }
            default: {
                FloatingSwitcher switcher = this.switcher;
                boolean animateIn;
                // Non-floating panels never animate in.
                if (switcher.floating) {
                    SwitchConfig stateInfo = switcher.stateInfo;
                    boolean firstEntry;
                    // Without stateInfo, every run counts as a first entry.
                    if (stateInfo == null) {
                        firstEntry = true;
                    } else {
                        switch (stateInfo.type) {
                            case 2: {
                                // Type 2 defaults to a first entry; that changes only when the
                                // identity's config item and group are both found.
                                firstEntry = true;
                                ConfigItem item = (ConfigItem) FloatingRegistry.configItems.get((String) stateInfo.identity);
                                if (item != null) {
                                    ArrayList group = (ArrayList) ((FloatingRegistry) stateInfo.manager).activityGroups.get(item.groupKey);
                                    if (group != null) {
                                        // More than one living activity in the group means this is not the first entry.
                                        int alive = 0;
                                        // Counting stops once two live members are seen, and a
                                        // group of one is not counted at all, leaving alive at 0.
                                        // E.g. finishing, live, live gives 2, so not a first
                                        // entry.
                                        if (group.size() > 1) {
                                            Iterator iterator = group.iterator();
                                            while (alive <= 1 && iterator.hasNext()) {
                                                if (!((r_2) iterator.next()).isFinishing()) {
                                                    alive++;
                                                }
                                            }
                                        }
                                        if (alive > 1) {
                                            firstEntry = false;
                                        } else {
                                            // With at most one live member, the group's first
                                            // element decides: if it is live and registered in
                                            // configItems, this identity's entered flag is used;
                                            // otherwise firstEntry stays true.
                                            r_2 first;
                                            if (group.size() == 0) {
                                                first = null;
                                            } else {
                                                first = (r_2) group.get(0);
                                            }
                                            if (first != null && !first.isFinishing()
                                                    && FloatingRegistry.configItems.get(first.x.I) != null) {
                                                firstEntry = !item.entered;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            default: {
                                ArrayList configs = (ArrayList) ((MultiAppManager) stateInfo.manager).groups.get(stateInfo.taskId);
                                // Other types default to false and search the task's layout
                                // records.
                                firstEntry = false;
                                if (configs != null) {
                                    for (int i = 0; i < configs.size(); i++) {
                                        LayoutConfig layoutConfig = (LayoutConfig) configs.get(i);
                                        if (layoutConfig.index == 0) {
                                            // The index-0 config decides; with no such config the
                                            // panel does not animate.
                                            firstEntry = !layoutConfig.entered;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    animateIn = firstEntry;
                } else {
                    animateIn = false;
                }
                if (animateIn) {
                    SwitchConfig stateInfo = switcher.stateInfo;
                    if (stateInfo != null) {
                        ImmersiveActivity activity = switcher.activity;
                        switch (stateInfo.type) {
                            case 2: {
                                // Type 2 records the entry through the registry; other types set
                                // entered on this activity's layout record for the task, when one
                                // exists.
                                FloatingRegistry.markEntered(activity);
                                break;
                            }
                            default: {
                                int taskId = activity.getTaskId();
                                String identity = activity.x.I;
                                LayoutConfig layoutConfig = ((MultiAppManager) stateInfo.manager).findLayout(taskId, identity);
                                if (layoutConfig != null) {
                                    layoutConfig.entered = true;
                                }
                                break;
                            }
                        }
                    }
                    // Falls back to the content view when no rounded panel was created.
                    View target = switcher.panelView;
                    if (target == null) {
                        target = switcher.contentView;
                    }
                    int height = target.getHeight();
                    // Starts the panel lower by the same amount updateOffset computes, e.g. height
                    // 800 in an anchor of 2000 starts at 1400, then slides it to 0 with config 1.
                    int offset = (switcher.anchorView.getHeight() - target.getHeight()) / 2 + height;
                    Folme.useAt(target).state()
                            .setTo(ViewProperty.TRANSLATION_Y, offset)
                            .to(ViewProperty.TRANSLATION_Y, Integer.valueOf(0), AnimConfigs.getConfig(1));
                    // The shadow mask fades in together with the slide.
                    com.bumptech.glide.AppStatics.fadeMaskIn(switcher.shadowView);
                }
                return;
            }
        }
    }
}
