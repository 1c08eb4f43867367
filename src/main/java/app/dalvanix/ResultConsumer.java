/*
 * Consumer with two uses for a swipe controller. Kind 0 takes an app card and shows or hides the
 * panel's time according to its time-tip flag. Any other kind takes a gesture listener and tells
 * it the gesture ended, passing whether the panel's current index now differs from the index where
 * the swipe started.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.function.Consumer;

import subscreen.widget2.AppCard;

/**
 * Minimal Consumer adapters for dalvanix runtime callbacks.
 */
public final class ResultConsumer implements Consumer {
    public final int kind;
    public final DalvaNixSwipeController owner;

    public ResultConsumer(DalvaNixSwipeController dalvaNixSwipeController, int i) {
        this.kind = i;
        this.owner = dalvaNixSwipeController;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                AppCard appCard = (AppCard) obj;
                DalvaNixPanel.applyTimeVisible(this.owner.panel, appCard.isShowTimeTip());
                return;
            }
            default: {
                PanelGestureListener panelGestureListener = (PanelGestureListener) obj;
                DalvaNixSwipeController dalvaNixSwipeController = this.owner;
                // For example, start index 1 with current index 2 passes true, while 1 and 1
                // passes false.
                panelGestureListener.onGestureEnded(dalvaNixSwipeController.startIndex != dalvaNixSwipeController.panel.currentIndex);
                return;
            }
        }
    }
}
