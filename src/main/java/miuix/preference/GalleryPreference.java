/*
 * Shows either a horizontal image pager with a page indicator or an inflated custom layout inside
 * a preference row, along with an optional title, summary and spoken text. The constructor reads a
 * layout id, a flag and three resource arrays. An image id array, when present, selects the pager
 * path. The first bind builds views into the gallery_content container and keeps them in fields.
 * Later binds only register again the page callbacks that onDetached has removed. setTitle and
 * setSummary update the cached text and views.
 */
package miuix.preference;

import app.ui.TypedAccessibilityDelegate;

import androidx.core.view.ViewCompat;

import app.monitor.ActionCallback;

import preference.PreferenceAttrs;
import preference.LayoutChangeListener;
import preference.PageListener;
import preference.GalleryAdapter;

import com.xiaomi.subscreencenter.R;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.window.DensityUtils;

import miuix.miuixbasewidget.widget.PageIndicator;

import androidx.viewpager2.widget.ViewPager2;

public class GalleryPreference extends BasePreference {

    public final Context context;
    public final LayoutInflater inflater;

    /**
     * layoutResId is used only when no image id array is given. titleVisibleOnly is the value
     * isCardStyle reports.
     */
    public final int layoutResId;
    public final boolean titleVisibleOnly;

    /**
     * imageDescriptions and imageNames are read but only imageNames is tested in this class: when
     * it is null, the indicator can get an extra top margin.
     */
    public final int[] imageResIds;
    public final CharSequence[] imageDescriptions;
    public final CharSequence[] imageNames;

    /**
     * Text shown on the first bind, kept current by setTitle and setSummary.
     */
    public CharSequence title;
    public CharSequence summary;

    public ViewPager2 pager;
    public PageIndicator pageIndicator;
    /**
     * Set on the first bind. While it is non-null, every later bind returns early, so the views
     * built then stay tied to that first holder.
     */
    public LinearLayout pageContainer;

    public TextView titleView;
    public TextView summaryView;

    public GalleryPreference(Context context) {
        this(context, null);
    }

    public GalleryPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr defaults to 0 and defStyleRes to a fixed style resource.
        this(context, attrs, defStyleAttr, 2131886553);
    }

    public GalleryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Reads the same attrs after super, whose loadAttributes has already filled the base
        // flags.
        TypedArray ta = context.obtainStyledAttributes(attrs, PreferenceAttrs.GALLERY, defStyleAttr, defStyleRes);
        layoutResId = ta.getResourceId(2, 0);
        titleVisibleOnly = ta.getBoolean(1, false);

        // Copies title and summary from the base preference. Later changes arrive through setSummary and setTitle.
        title = getTitle();
        summary = getSummary();
        int imageIdsResId = ta.getResourceId(3, 0);
        int imageDescriptionsResId = ta.getResourceId(5, 0);
        int imageNamesResId = ta.getResourceId(4, 0);
        ta.recycle();

        if (imageIdsResId == 0) {
            imageResIds = null;
        } else {
            // Each element is resolved to its resource id, and an element that is not a reference
            // becomes 0.
            TypedArray array = context.getResources().obtainTypedArray(imageIdsResId);
            int[] intArray = new int[array.length()];
            for (int i = 0; i < intArray.length; i++) {
                intArray[i] = array.getResourceId(i, 0);
            }
            array.recycle();
            imageResIds = intArray;
        }
        // A missing array attribute leaves its field null. A null imageResIds makes onBindViewHolder inflate
        // layoutResId instead of building a pager.
        imageDescriptions = imageDescriptionsResId != 0 ? context.getResources().getStringArray(imageDescriptionsResId) : null;
        imageNames = imageNamesResId != 0 ? context.getResources().getStringArray(imageNamesResId) : null;
    }

    /**
     * null means not registered. Both the re-register check in onBindViewHolder and the cleanup in
     * onDetached rely on this.
     */
    public PageListener pageChangeListener;
    public PageListener pageSelectedListener;
    /**
     * Title and summary joined by a space, built on bind when titleEnabled is true and the title
     * view is visible.
     */
    public String accessibilityText;

    @Override
    public final boolean isForegroundEnabled() {
        // Always false, whatever summaryEnabled loadAttributes set.
        return false;
    }

    @Override
    public final void setSummary(CharSequence summary) {
        this.summary = summary;
        // Before the first bind no row view exists, so a detached TextView holds the text. The
        // first bind then replaces the field with the row's view.
        if (summaryView == null) {
            summaryView = new TextView(context);
        }
        // Example: setSummary("") sets GONE and setSummary("a") sets VISIBLE.
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        summaryView.setText(summary);
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.title = title;
        if (titleView == null) {
            titleView = new TextView(context);
        }
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public final boolean isCardStyle() {
        return titleVisibleOnly;
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        // Example: after onDetached set both listeners to null, the next bind registers new ones
        // on the same pager and builds nothing.
        if (pageContainer != null) {
            if (pager != null) {
                if (titleEnabled && pageChangeListener == null) {
                    pageChangeListener = new PageListener(this, 0);
                    pager.registerOnPageChangeCallback(pageChangeListener);
                }
                if (pageSelectedListener == null) {
                    pageSelectedListener = new PageListener(this, 1);
                    pager.registerOnPageChangeCallback(pageSelectedListener);
                }
            }
            return;
        }
        pageContainer = (LinearLayout) holder.findViewById(R.id.gallery_content);
        // The text steps below use titleView and summaryView without null checks, so the row
        // layout is expected to contain both.
        titleView = (TextView) holder.findViewById(R.id.title);
        summaryView = (TextView) holder.findViewById(2131362272);
        if (summaryView != null) {
            summaryView.addOnLayoutChangeListener(new LayoutChangeListener(summaryView, 0));
        }

        View contentView = null;
        if (imageResIds != null) {
            ViewPager2 pager = new ViewPager2(context);
            pager.setAdapter(new GalleryAdapter(this));
            // 0 is ViewPager2's horizontal orientation.
            pager.setOrientation(0);
            this.pager = pager;
            // The page-change listener is only added when titleEnabled. onDetached removes both listeners
            // again.
            if (titleEnabled) {
                pageChangeListener = new PageListener(this, 0);
                pager.registerOnPageChangeCallback(pageChangeListener);
            }

            // Index 0 places the pager before any existing children. The indicator is appended
            // after it.
            pageContainer.addView(pager, 0);
            pageIndicator = new PageIndicator(context, null);
            // The dot count is taken from the adapter once, when the pager is built.
            pageIndicator.setIndicatorCount(pager.getAdapter().getItemCount());
            pageIndicator.setOnPageChangeListener(new ActionCallback(this, 13));

            if (pageSelectedListener == null) {
                pageSelectedListener = new PageListener(this, 1);
                pager.registerOnPageChangeCallback(pageSelectedListener);
            }
            pageContainer.addView(pageIndicator);
        } else if (layoutResId != 0) {
            // Inflated without attaching, then inserted first. contentView is kept only so the
            // accessibility step can mark it.
            contentView = inflater.inflate(layoutResId, pageContainer, false);
            pageContainer.addView(contentView, 0);
        }

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(summary);
        }
        // Example: no names, empty title and summary, and a pager built together give the
        // indicator a 4 dp top margin, converted to pixels, with its other margins set to 0.
        if (imageNames == null && TextUtils.isEmpty(title) && TextUtils.isEmpty(summary) && pageIndicator != null) {
            int paddingTop = DensityUtils.dpToPx(context, 4);
            View view = pageIndicator;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                llp.setMargins(0, paddingTop, 0, 0);
                view.setLayoutParams(lp);
            }
        }

        // The container becomes one accessibility node: title, summary, content and indicator are
        // marked not important, and a delegate is attached to the container.
        if (titleEnabled && titleView.getVisibility() == View.VISIBLE) {
            pageContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            summaryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            TextView tv1 = titleView;
            TextView tv2 = summaryView;
            // Example: title "Photos" and summary "Swipe" give "Photos Swipe". An empty summary
            // gives just "Photos", with no trailing space.
            StringBuilder sb = new StringBuilder();
            if (tv1 != null) {
                CharSequence text = tv1.getText();
                if (!TextUtils.isEmpty(text)) {
                    sb.append(text);
                }
            }
            if (tv2 != null) {
                CharSequence text2 = tv2.getText();
                if (!TextUtils.isEmpty(text2)) {
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(text2);
                }
            }
            accessibilityText = sb.toString();

            if (contentView != null) {
                contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            if (pageIndicator != null) {
                pageIndicator.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            ViewCompat.setAccessibilityDelegate(pageContainer, new TypedAccessibilityDelegate(this, 2));
        }
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        // Setting each field back to null lets the next bind register a fresh callback.
        if (pager != null && pageChangeListener != null) {
            pager.unregisterOnPageChangeCallback(pageChangeListener);
            pageChangeListener = null;
        }
        if (pager != null && pageSelectedListener != null) {
            pager.unregisterOnPageChangeCallback(pageSelectedListener);
            pageSelectedListener = null;
        }
    }
}
