package miuix.flexible.template;

import com.xiaomi.subscreencenter.R;
import android.view.ViewGroup;

public class MessageTemplate extends AbstractAreaMappingTemplate {

    @Override
    public int getTemplateResId() {
        // Level 1 selects the flexible layout and any other level selects the simple one. This
        // runs during init, after the level supplier exists.
        if (getLevel() != 1) {
            return R.layout.msg_simple;
        }
        return R.layout.msg_flexible;
    }

    @Override
    public void onFinishInflate(ViewGroup host) {
        super.onFinishInflate(host);
    }
    
    @Override
    public void onFinishLayoutMapping(ViewGroup host) {
        super.onFinishLayoutMapping(host);
        // head_icon must exist in the mapped layout and its params must be margin params, otherwise
        // this fails.
        ViewGroup.MarginLayoutParams binderHost = (ViewGroup.MarginLayoutParams) host.findViewById(R.id.head_icon).getLayoutParams();
        binderHost.setMarginStart(20);
    }
}
