/*
 * Supplies the pages of a gallery preference's pager. Each page is one ImageView, and binding a
 * position loads the image resource at that index together with its description for accessibility.
 * The page count follows the preference's image array, and both arrays are read from the
 * preference at each call rather than held here.
 */
package preference;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import miuix.preference.GalleryPreference;

/**
 * Pages of a gallery preference: one full-size image per entry of its image array, described by
 * the matching entry of its description array.
 */
public final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PageHolder> {
    public final GalleryPreference preference;

    public GalleryAdapter(GalleryPreference preference) {
        this.preference = preference;
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PageHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Pages fill the parent in both directions, and FIT_CENTER then scales the image to fit
        // inside without cropping.
        image.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new PageHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        holder.image.setImageResource(this.preference.imageResIds[position]);
        CharSequence[] descriptions = this.preference.imageDescriptions;
        // The description array may be missing or shorter than the image array. Pages past its end
        // get no content description: with three images and two descriptions, the third page has
        // none.
        holder.image.setContentDescription(
                descriptions != null && position < descriptions.length ? descriptions[position] : null);
    }

    @Override
    public int getItemCount() {
        int[] ids = this.preference.imageResIds;
        // A preference with no image array shows no pages, so onBindViewHolder never indexes a
        // null array.
        return ids == null ? 0 : ids.length;
    }
}
