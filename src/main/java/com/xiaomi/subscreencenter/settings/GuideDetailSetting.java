/*
 * Detail screen for one guide entry, opened with a "guide_key" extra that is looked up in
 * GuideSettingsFragment.GUIDES. The entry supplies the title, the summary, and either a still
 * image or a Lottie animation. If there is no intent, no key or no matching entry, the activity
 * finishes at once instead of showing an empty page.
 */
package com.xiaomi.subscreencenter.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.subscreencenter.R;

import app.guide.GuideItem;
import app.guide.GuideSettingsFragment;
import app.guide.ImmersiveActivity;

public class GuideDetailSetting extends ImmersiveActivity {
    /**
     * Fixed at 0; SettingsSearchProvider reads it as the intent-flags value of each search result.
     */
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558460);
        Intent intent = getIntent();
        if (intent != null) {
            String key = intent.getStringExtra("guide_key");
            if (key != null) {
                GuideItem item = (GuideItem) GuideSettingsFragment.GUIDES.get(key);
                if (item != null) {
                    setTitle(item.title);
                    TextView textView = (TextView) findViewById(R.id.guide_summary);
                    textView.setText(item.summary);
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.guide_video);
                    ImageView imageView = (ImageView) findViewById(R.id.guide_image);
                    boolean isImage = item.isImage;
                    int resId = item.resId;
                    // isImage decides how resId is read: as a drawable for the ImageView or as an
                    // animation resource for the Lottie view. The other view is set to GONE so
                    // only one takes space.
                    if (isImage) {
                        lottieAnimationView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(ContextCompat.getDrawable(this, resId));
                    } else {
                        lottieAnimationView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        lottieAnimationView.setAnimation(resId);
                        lottieAnimationView.playAnimation();
                    }
                    return;
                }
            }
        }
        finish();
    }
}
