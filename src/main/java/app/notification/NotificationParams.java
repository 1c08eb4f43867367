package app.notification;

import org.json.JSONObject;

/**
 * What NotificationParser reads from a notification's rear and focus params: the rear param
 * (paramV1), the focus param_v2 (paramV2), the old focus JSON or the focus fields of param_v2
 * (focusData), the focus format ("v1" or "v2"), which of the two were present, and the card's
 * control flags.
 */
public final class NotificationParams {
    public JSONObject paramV1;
    public JSONObject paramV2;
    public JSONObject focusData;
    public String format;
    public boolean hasRear;
    public boolean hasFocus;
    public boolean disablePopup;
    public boolean showTimeTip = true;
    public boolean swipeOutScreenListener;
    public boolean enableFloat;
}
