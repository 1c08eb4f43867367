/*
 * Builds a full-size overlay from an inflated layout that holds a message and two buttons, and
 * exposes two callback fields that the buttons trigger through ButtonClickListener. The message
 * and both buttons start fully transparent. Their texts are reapplied from resources whenever the
 * configuration changes.
 */
package app.assist;

import app.dalvanix.LauncherTask;
import app.dalvanix.PanelPropertyAdapter;

import app.actionsheet.DispatchTask;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.device.SubScreenDeviceConfig;

import com.xiaomi.subscreencenter.SubScreenLauncher;

public final class PinActionLayout extends FrameLayout {
    public final PanelPropertyAdapter stateHelper;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView messageText;
    /**
     * The primary button (kind 0) runs backCallback and the secondary button (kind 1) runs
     * confirmCallback; either field may stay null, and that button then does nothing.
     */
    public DispatchTask backCallback;
    public LauncherTask confirmCallback;

    public PinActionLayout(SubScreenLauncher launcher) {
        super(launcher, null, 0);
        this.stateHelper = new PanelPropertyAdapter(this);
        
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(launcher).inflate(2131558463, this, true);
        
        // -1 in both dimensions is MATCH_PARENT, so the overlay fills its parent.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        this.setLayoutParams(lp);
        
        // Find and adjust content view width
        View content = findViewById(2131362041);
        ViewGroup.LayoutParams contentLp = content.getLayoutParams();
        // Only the width is overridden; the height keeps the value from the inflated layout.
        contentLp.width = SubScreenDeviceConfig.screenState;
        content.setLayoutParams(contentLp);
        
        // Init text view, hidden until shown
        this.messageText = findViewById(2131362394);
        this.messageText.setAlpha(0.0f);
        
        // Init primary button
        this.primaryButton = findViewById(2131362393);
        this.primaryButton.setAlpha(0.0f);
        this.primaryButton.setOnClickListener(new ButtonClickListener(this, 0));
        
        // Init secondary button
        this.secondaryButton = findViewById(2131362392);
        this.secondaryButton.setAlpha(0.0f);
        this.secondaryButton.setOnClickListener(new ButtonClickListener(this, 1));
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        // Update texts
        this.messageText.setText(2131821039);
        this.primaryButton.setText(2131821038);
        this.secondaryButton.setText(2131821037);
    }
}
