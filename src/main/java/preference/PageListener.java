package preference;

import androidx.viewpager2.widget.ViewPager2;

import miuix.preference.GalleryPreference;

/**
 * Page callbacks of a gallery preference's pager. Kind 0 announces the new page to accessibility
 * services; kind 1 moves the page indicator to the selected page.
 */
public final class PageListener extends ViewPager2.OnPageChangeCallback {
    public final GalleryPreference preference;
    public final int kind;

    public PageListener(GalleryPreference preference, int kind) {
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        GalleryPreference gallery = this.preference;
        if (this.kind == 0) {
            CharSequence[] names = gallery.imageDescriptions;
            if (gallery.pager != null && names != null && position < names.length) {
                gallery.pager.announceForAccessibility(names[position]);
            }
        } else if (gallery.pageIndicator != null) {
            gallery.pageIndicator.setCurrentPosition(position);
        }
    }
}
