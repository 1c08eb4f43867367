/*
 * Draws rounded backgrounds behind runs of adjacent preference rows in a RecyclerView and adds the
 * matching insets. getItemOffsets gives radio rows and card-style rows side insets through
 * applyInsets, plus bottom spacing after a closing row. onDraw walks the visible children and
 * sorts their rows into GroupBounds using each item's adapter state: 1 and 2 open a group, 3 and 4
 * extend it, and 1 and 4 close it. setGroupTop, setGroupBottom and findEdgeY compute each group's
 * vertical edges, and onDraw then fills each group's rounded rectangle. While the fragment is
 * disabled or its cardStyleMode is -1, nothing is inset or drawn.
 */
package app.preference;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.DeviceUtil;
import miuix.preference.RadioButtonPreference;
import miuix.preference.RadioButtonPreferenceCategory;
import miuix.preference.RadioSetPreferenceCategory;
import theme.ThemeUtils;

public final class RadioGroupItemDecoration extends RecyclerView.ItemDecoration {
    public int cornerRadius;
    public Drawable background;
    /**
     * GroupBounds for the current onDraw pass, in the order their first rows appear. The list is
     * cleared at the start of each pass and indexed by groupIndex.
     */
    public final ArrayList groups;
    public int checkedColor;
    public int uncheckedColor;
    /**
     * The group that rows are currently added to. It is set to null when a row closes it, so the
     * next row starts a new group.
     */
    public GroupBounds currentGroup;
    public int spacing;
    /**
     * findEdgeY looks for the next child's top only when a row's top lies above this y value.
     */
    public int listTop;
    public int insetStart;
    public int insetEnd;
    /**
     * Set while the item animator runs. The first pass after the animator stops clears the
     * adapter's mGroupsToUpdate.
     */
    public boolean wasAnimating;


    public final BaseSettingsFragment fragment;

    public final Paint paint;
    public final Path path;

    public RadioGroupItemDecoration(BaseSettingsFragment fragment, Context context) {
        // fragment is assigned first because updatePaintColor and loadDimensions read its
        // activity, context and cardMode.
        this.fragment = fragment;
        paint = new Paint(1);
        path = new Path();
        insetStart = 0;
        insetEnd = 0;
        groups = new ArrayList();
        paint.setAntiAlias(true);
        // This paint color holds only until loadBackground finds a ColorDrawable or onDraw sets a
        // color per group.
        updatePaintColor();
        loadDimensions(context);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setColor(ThemeUtils.getThemeColor(context, 2130968933));
        paint.setAntiAlias(true);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Nothing is inset while the decoration is disabled or the theme asks for plain rows (-1), so the layout
        // stays flat.
        if (fragment.disabled) {
            return;
        }
        if (-1 == fragment.cardStyleMode) {
            return;
        }
        int pos = parent.getChildAdapterPosition(view);
        Preference preference = fragment.adapter.getItem(pos);

        if (preference == null) {
            return;
        }

        // Radio rows get insets in any card mode. These are children of a
        // RadioSetPreferenceCategory, non-group children of a RadioButtonPreferenceCategory, and
        // RadioButtonPreference rows themselves.
        if (preference.getParent() instanceof RadioSetPreferenceCategory ||
                (!(preference instanceof PreferenceGroup) && preference.getParent() instanceof RadioButtonPreferenceCategory) ||
                preference instanceof RadioButtonPreference) {
            applyInsets(outRect, preference, pos, parent);
            return;
        }

        boolean isCardStyle = true;

        // A row is card style only in card mode and only if it is not a group. A CardPreference
        // can opt out through isCardStyle; every other non-group row counts as card style.
        if (fragment.cardMode && !(preference instanceof PreferenceGroup)) {
            if (preference instanceof CardPreference) {
                isCardStyle = ((CardPreference) preference).isCardStyle();
            }
        } else {
            isCardStyle = false;
        }

        if (isCardStyle) {
            applyInsets(outRect, preference, pos, parent);
        }

        // The last adapter item gets no bottom offset, overriding any spacing applyInsets added.
        // For example, with 10 items the row at position 9 ends with a bottom of 0.
        if (parent.getAdapter() != null && parent.getAdapter().getItemCount() == pos + 1) {
            outRect.bottom = 0;
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        parent.getAdapter();
        if (fragment.disabled) {
            return;
        }
        if (-1 == fragment.cardStyleMode) {
            return;
        }

        groups.clear();
        int start;
        int end;
        // Layout direction 1 is RTL, where the start and end insets swap sides. For example, width
        // 1000, insetStart 40, insetEnd 20 and fragment.inset 8 give left 48 and right 972 in LTR,
        // or left 28 and right 952 in RTL.
        if (parent.getLayoutDirection() != 1) {
            start = insetStart + fragment.inset;
            end = parent.getWidth() - insetEnd - fragment.inset;
        } else {
            start = insetEnd + fragment.inset;
            end = parent.getWidth() - insetStart - fragment.inset;
        }

        int groupIndex = 0;
        int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {

            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);

            Preference preference = fragment.adapter.getItem(pos);

            if (preference == null) {
                continue;
            }

            // State 1 both opens and closes a group, so it forms a group of one row.
            int type = fragment.adapter.mItemStates[pos].state;

            // A new GroupBounds is created once every listed group has been closed, that is, when
            // groupIndex equals the list size. Otherwise the open group keeps collecting rows.
            if (groupIndex < groups.size()) {
                if (currentGroup == null) {
                    currentGroup = (GroupBounds) groups.get(groupIndex);
                }
            } else {
                GroupBounds item = new GroupBounds();
                item.bounds = new RectF();
                item.flags = 0;
                item.hasCategory = false;
                item.checked = false;
                currentGroup = item;
                groups.add(currentGroup);
            }
            // Radio rows form groups whether or not card mode is on. Outside card mode their fill
            // color depends on whether a radio in the group is checked.
            if (preference instanceof RadioButtonPreference || preference.getParent() instanceof RadioSetPreferenceCategory) {
                boolean isRadioSetCategory = preference.getParent() instanceof RadioSetPreferenceCategory;
                if (type == 1 || type == 2) {
                    currentGroup.flags |= 1;
                    currentGroup.hasCategory = true;
                    if (preference.getParent() != null) {
                        setGroupTop(parent, preference, child, pos, i);
                    }
                }
                if (type == 4 || type == 3) {
                    currentGroup.hasCategory = true;
                    currentGroup.flags |= 2;
                    // The bottom only grows, so the group reaches down to the lowest row seen so
                    // far.
                    if (currentGroup.bounds.bottom < child.getY() + child.getHeight()) {
                        currentGroup.bounds.bottom = child.getY() + child.getHeight();
                    }
                }
                // For a radio set, the group counts as checked if any RadioButtonPreference among
                // the parent's direct children is checked. The scan stops at the first checked
                // child.
                if (currentGroup != null && preference.getParent() instanceof RadioSetPreferenceCategory) {
                    GroupBounds item = currentGroup;
                    item.checked = false;
                    PreferenceGroup preferenceGroup = (PreferenceGroup) preference.getParent();
                    int itemCount = preferenceGroup.getPreferenceCount();
                    int index = 0;
                    while (true) {
                        if (index < itemCount) {
                            Preference p = preferenceGroup.getPreference(index);
                            if (!(p instanceof RadioButtonPreference) || !((RadioButtonPreference) p).isChecked()) {
                                index++;
                            } else {
                                currentGroup.checked = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } else if (currentGroup != null && preference instanceof RadioButtonPreference) {
                    // Outside a radio set, each RadioButtonPreference row overwrites the flag.
                    // When several such rows share a group, the last one visited decides.
                    currentGroup.checked = ((RadioButtonPreference) preference).isChecked();
                }

                // A closing row fixes the bottom, sets the rounded-bottom bit 4 and advances
                // groupIndex, so the next row starts a fresh GroupBounds.
                if (type == 1 || type == 4) {
                    setGroupBottom(parent, preference, child, i, count);

                    int nextPos = i + 1;
                    if (nextPos < count) {
                        int next = parent.getChildAdapterPosition(parent.getChildAt(nextPos));
                        boolean nextIsRadioSetCategory = fragment.adapter.getItem(next) instanceof RadioSetPreferenceCategory;
                    }

                    currentGroup.flags |= 4;
                    currentGroup = null;
                    groupIndex++;
                }

            } else {
                boolean isCardStyle = true;
                if (fragment.cardMode && !(preference instanceof PreferenceGroup)) {
                    if (preference instanceof CardPreference) {
                        isCardStyle = ((CardPreference) preference).isCardStyle();
                    }
                } else {
                    isCardStyle = false;
                }
                if (isCardStyle) {
                    // A direct child of the PreferenceScreen is treated as state 1, a group of its
                    // own with both corner pairs rounded.
                    if (preference.getParent() instanceof PreferenceScreen) {
                        type = 1;
                    }
                    Preference nextPreference = null;
                    int nextPos = i + 1;
                    // Only the next visible child is looked at. If the opening row is the last
                    // visible child, nextPreference stays null and the group stays open.
                    if (type == 2 && nextPos < count) {
                        int next = parent.getChildAdapterPosition(parent.getChildAt(nextPos));
                        GroupedPreferenceAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            nextPreference = adapter.getItem(next);
                        }
                    }
                    // a first item directly followed by a group is closed on its own
                    if (type == 1 || (type == 2 && nextPreference instanceof PreferenceGroup)) {
                        currentGroup.flags |= 1;
                        setGroupTop(parent, preference, child, pos, i);
                        // Only state 1 gets the rounded-bottom bit. A state 2 row that is closed
                        // early keeps square bottom corners.
                        if (type == 1) {
                            currentGroup.flags |= 4;
                        }
                        setGroupBottom(parent, preference, child, i, count);
                        currentGroup = null;
                        groupIndex++;
                    } else if (type == 2) {
                        currentGroup.flags |= 1;
                        setGroupTop(parent, preference, child, pos, i);
                    }

                    if (type == 4 || type == 3) {
                        GroupBounds item = currentGroup;
                        item.flags |= 2;
                        if (item.bounds.bottom < child.getY() + child.getHeight()) {
                            currentGroup.bounds.bottom = child.getY() + child.getHeight();
                        }
                    }

                    // A last row closes the group. If setGroupBottom leaves bottom at or above
                    // top, for example top 500 and bottom 480, top is moved to this row's y so the
                    // rectangle gets height.
                    if (currentGroup != null && type == 4) {
                        currentGroup.flags |= 4;
                        setGroupBottom(parent, preference, child, i, count);
                        GroupBounds item = currentGroup;
                        if (item.bounds.bottom <= item.bounds.top) {
                            item.bounds.top = child.getY();
                        }
                        currentGroup = null;
                        groupIndex++;
                    }
                }
            }
        }

        // Each group spans the inset width computed above. Bit 1 rounds the top corners and bit 4
        // the bottom ones: flags 5 round all four corners, and flags 1 rounds only the top two.
        for (int i = 0; i < groups.size(); ++i) {
            GroupBounds current = (GroupBounds) groups.get(i);
            RectF bound = current.bounds;
            float top = bound.top;
            float bottom = bound.bottom;
            RectF rec = new RectF();
            rec.set(start, top, end, bottom);
            float topRadius;

            // Groups with no height are skipped, such as a group created for a row that joined no
            // run.
            if (bottom - top <= 0) {
                continue;
            }

            boolean hasTopCorner = (current.flags & 1) != 0;
            boolean hasBottomCorner = (4 & current.flags) != 0;

            topRadius = hasTopCorner ? cornerRadius : 0;
            float bottomRadius = hasBottomCorner ? cornerRadius : 0;
            // Path radii come in x,y pairs clockwise from top-left, so the first four values shape
            // the top corners and the last four the bottom ones.
            float[] radius = new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius};
            Path path = this.path;
            path.reset();
            path.addRoundRect(rec, radius, Path.Direction.CW);
            // Radio groups outside card mode take checkedColor or uncheckedColor. Other groups use
            // background: a plain color is filled directly, and any other drawable is drawn
            // clipped to the rounded path. Nothing is drawn for them while background is null.
            if (current.hasCategory && !fragment.cardMode) {
                paint.setColor(current.checked ? checkedColor : uncheckedColor);
                canvas.drawPath(path, paint);
            } else {
                if (background != null) {
                    if (background instanceof ColorDrawable) {
                        paint.setColor(((ColorDrawable) background).getColor());
                        canvas.drawPath(path, paint);
                    } else {
                        // The offscreen layer keeps the clip local. restoreToCount removes both
                        // the clip and the layer once the drawable is drawn.
                        int layer = canvas.saveLayerAlpha(rec, 255);
                        canvas.clipPath(path);
                        background.mutate().setBounds(new Rect((int) rec.left, (int) rec.top, (int) rec.right, (int) rec.bottom));
                        background.mutate().draw(canvas);
                        canvas.restoreToCount(layer);
                    }
                }
            }
        }
        // mGroupsToUpdate is kept while the animator runs and cleared on the first pass after it
        // stops. After that, setGroupTop and setGroupBottom fall back to the rows' own edges for
        // those groups.
        RecyclerView.ItemAnimator animator = parent.getItemAnimator();
        if (animator != null) {
            if (animator.isRunning()) {
                wasAnimating = true;
                return;
            } else if (wasAnimating) {
                ArrayList exlist = fragment.adapter.mGroupsToUpdate;
                if (!exlist.isEmpty()) {
                    exlist.clear();
                }
            }
            wasAnimating = false;
        }
    }

    /**
     * Sets the open group's bottom, so currentGroup must be non-null. Here pos is the child index,
     * not the adapter position. Usually the bottom is the row's own bottom. When the parent is
     * listed in mGroupsToUpdate and findEdgeY finds a next child that has an item, the bottom
     * becomes that child's top minus spacing.
     */
    public final void setGroupBottom(RecyclerView parent, Preference preference, View child, int pos, int count) {
        if (preference.getParent() != null && child != null) {
            float top = findEdgeY(parent, child, pos, count, true);
            ArrayList exlist = fragment.adapter.mGroupsToUpdate;
            if (exlist.contains(preference.getParent())) {
                if (top == -1) {
                    currentGroup.bounds.bottom = child.getY() + child.getHeight();
                    return;
                }

                Preference preference2 = null;
                int nextPosition = pos + 1;
                if (nextPosition < count) {
                    View view = parent.getChildAt(nextPosition);
                    int next = parent.getChildAdapterPosition(view);
                    GroupedPreferenceAdapter item = fragment.adapter;
                    if (item != null) {
                        preference2 = item.getItem(next);
                    }
                }
                // For example, a next top of 620 with spacing 16 gives a bottom of 604. Without an
                // item for the next child, the row's own bottom is used.
                if (preference2 != null) {
                    currentGroup.bounds.bottom = top - spacing;
                } else {
                    currentGroup.bounds.bottom = child.getY() + child.getHeight();
                }
            } else {
                currentGroup.bounds.bottom = child.getY() + child.getHeight();
            }
        }
    }

    /**
     * Sets the open group's top from this row; pos is the adapter position and i the child index.
     * When the parent is listed in mGroupsToUpdate, the top becomes the previous visible child's
     * bottom, plus spacing if the previous adapter item is not a PreferenceGroup. For example, a
     * previous bottom of 300 with spacing 16 gives 316. With no previous child, or no item for it,
     * the row's own y is used.
     */
    public final void setGroupTop(RecyclerView parent, Preference preference, View child, int pos, int i) {
        PreferenceGroup group = preference.getParent();
        if (group != null) {
            if (fragment.adapter.mGroupsToUpdate.contains(group)) {
                boolean isCategory = false;
                Preference preference2 = null;
                if (pos - 1 >= 0) {
                    GroupedPreferenceAdapter item = fragment.adapter;
                    isCategory = !((item != null ? item.getItem(pos - 1) : null) instanceof PreferenceGroup);
                }
                float lastChildBottom = findEdgeY(parent, child, i, 0, false);
                int i2 = i - 1;
                if (i2 >= 0) {
                    GroupedPreferenceAdapter item = fragment.adapter;
                    int lastChildPosition = parent.getChildAdapterPosition(parent.getChildAt(i2));
                    if (item != null) {
                        preference2 = item.getItem(lastChildPosition);
                    }
                }
                if (preference2 == null) {
                    currentGroup.bounds.top = child.getY();
                } else if (isCategory) {
                    currentGroup.bounds.top = lastChildBottom == -1 ? child.getY() : lastChildBottom + spacing;
                } else {
                    currentGroup.bounds.top = lastChildBottom == -1 ? child.getY() : lastChildBottom;
                }
            } else {
                currentGroup.bounds.top = child.getY();
            }
            // The bottom is raised to at least this row's bottom so that a group of one row still
            // has height.
            if (currentGroup.bounds.bottom < child.getY() + child.getHeight()) {
                currentGroup.bounds.bottom = child.getY() + child.getHeight();
            }
        } else {
            currentGroup.bounds.top = child.getY();
        }
    }

    /**
     * Returns a neighbouring child's edge, or -1 when none is found. For a bottom edge it returns
     * the top of the next non-null child after index pos, but only if child's top lies above
     * listTop. For a top edge it walks back from pos - 1 while the index is at least count and
     * returns the first child's y plus height. setGroupTop passes 0 as count, so that search can
     * reach the first child.
     */
    public final int findEdgeY(RecyclerView parent, View child, int pos, int count, boolean isBottom) {
        int last;
        int y;
        if (isBottom) {
            if (child != null && child.getTop() < listTop) {
                ++pos;
                while (pos < count) {
                    View currentChild = parent.getChildAt(pos);
                    if (currentChild != null) {
                        return (int) currentChild.getY();
                    }
                    ++pos;
                }
            }
        } else {
            last = pos - 1;
            while (last >= count) {
                View currentChild = parent.getChildAt(last);
                if (currentChild != null) {
                    y = (int) currentChild.getY();
                    return currentChild.getHeight() + y;
                }
                --last;
            }
        }
        return -1;
    }

    public final void loadDimensions(Context context) {
        context.getResources().getDimensionPixelSize(2131166699);
        context.getResources().getDimensionPixelSize(2131166696);
        ThemeUtils.getDimensionPixelSize(context, 2130970126);
        ThemeUtils.getDimensionPixelSize(context, 2130970127);

        // All sizes are in pixels, resolved from resources or from theme attributes.
        cornerRadius = context.getResources().getDimensionPixelSize(2131166847);
        insetStart = ThemeUtils.getDimensionPixelSize(context, 2130970112);
        insetEnd = ThemeUtils.getDimensionPixelSize(context, 2130970111);
        checkedColor = ThemeUtils.getThemeColor(context, 2130968932);
        uncheckedColor = ThemeUtils.getThemeColor(context, 2130968933);
        spacing = context.getResources().getDimensionPixelSize(2131166684);
        if (fragment.cardMode) {
            loadBackground();
        }
    }

    public final void loadBackground() {
        Context context = fragment.getContext();
        // Without a context, background stays as it was. A ColorDrawable also sets the paint color
        // at once.
        if (context != null) {
            background = ThemeUtils.resolveDrawable(context, 2130970110);
            if (background instanceof ColorDrawable) {
                paint.setColor(((ColorDrawable) background).getColor());
            }
        }
    }

    /**
     * The side insets match onDraw's horizontal bounds, with the end inset on the left in RTL.
     * Rows in state 1 or 4, and direct children of the PreferenceScreen, get spacing added below
     * them so closed groups stand apart. For example, spacing 16 adds 16 to the bottom of a state
     * 4 row.
     */
    public final void applyInsets(Rect rect, Preference prefenence, int pos, RecyclerView parent) {
        boolean isLayoutRtl = DeviceUtil.isLayoutRtl(parent);
        int paddingLeft = isLayoutRtl ? insetEnd : insetStart;
        int right = isLayoutRtl ? insetStart : insetEnd;
        rect.left = paddingLeft + fragment.inset;
        rect.right = right + fragment.inset;
        int type = fragment.adapter.mItemStates[pos].state;
        if (prefenence.getParent() instanceof PreferenceScreen) {
            type = 1;
        }
        if (type == 1 || type == 4) {
            rect.bottom += spacing;
        }
    }

    /**
     * The color chosen here lasts only until loadBackground or onDraw sets the paint color again.
     */
    public final void updatePaintColor() {
        if (fragment.getActivity() instanceof miuix.appcompat.app.r_2 && !((miuix.appcompat.app.r_2) fragment.getActivity()).x.n()) {
            paint.setColor(ThemeUtils.getThemeColor(fragment.getContext(), 2130970149));
        } else {
            paint.setColor(ThemeUtils.getThemeColor(fragment.getContext(), 2130970128));
        }
    }
}
