/*
 * Binds a preference hierarchy into a RecyclerView and styles each row by where it sits among the
 * visible children of its parent group. bindPreference runs the base bind. It then works out or
 * reuses a cached position state (single, first, middle, last) in mItemStates, uses it to choose
 * card styling, and sets padding from the row background plus the shared horizontal inset mInset.
 * Rows also get accessibility setup, a touch foreground, and, for the row at mBlinkPosition, a
 * Folme blink that stopBlink2 ends. The RecyclerView reference used for RTL checks and item
 * animation is held from onAttachedToRecyclerView until onDetachedFromRecyclerView.
 */
package app.preference;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.view.ViewCompat;

import theme.ThemeUtils;
import app.ui.TypedAccessibilityDelegate;
import app.util.DeviceUtil;

import com.miui.support.drawable.CardStateDrawable;

import java.util.ArrayList;
import java.util.Arrays;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.FolmeBlink;
import miuix.animation.internal.BlinkStateObserver;
import miuix.flexible.view.HyperCellLayout;
import miuix.preference.DropDownPreference;
import miuix.preference.MultiChoicePreference;
import miuix.preference.MultiChoicePreferenceCategory;
import miuix.preference.RadioButtonPreference;
import miuix.preference.RadioButtonPreferenceCategory;
import miuix.preference.RadioSetPreferenceCategory;
import miuix.preference.SingleChoicePreference;
import miuix.preference.SingleChoicePreferenceCategory;
import miuix.preference.flexible.AbstractBaseTemplate;

/**
 * Implements BlinkStateObserver so it is told when the blink it started finishes, and InsetAware
 * so a host can push a horizontal inset.
 */
public final class GroupedPreferenceAdapter extends PreferenceGroupAdapter implements BlinkStateObserver, InsetAware {
    /**
     * Single-entry state sets handed to row drawables; bindPreference picks one by position and
     * may put category flags in front of it.
     */
    public static final int[] STATE_SINGLE;
    public static final int[] STATE_FIRST;
    public static final int[] STATE_MIDDLE;
    public static final int[] STATE_LAST;
    public static final int[] STATE_NO_TITLE;
    public static final int[] STATE_CATEGORY_EDGE;
    public final boolean mCardMode;
    /**
     * Extra horizontal inset added to both sides of most rows' padding; rows pick up a new value
     * only when they are next bound.
     */
    public int mInset = 0;
    public final ItemObserver mItemObserver = new ItemObserver(this, 0);
    /**
     * True when the constructor's mode is -1; then bindPreference never calls
     * CardStyleHelper.applyPositionState.
     */
    public final boolean mSkipAnimation;
    public RecyclerView mRecyclerView;
    /**
     * Adapter position whose row should blink; NO_POSITION means none, and stopBlink2 resets it to
     * that once a blink stops.
     */
    public int mBlinkPosition = RecyclerView.NO_POSITION;
    public int mBlinkRadiusFactor;
    /**
     * Extra start-side padding for non-radio-button children of a RadioSetPreferenceCategory, read
     * from the theme in initDimens.
     */
    public int mRadioSetInset;
    /**
     * Passed to CardStateDrawable.c by applyCardPadding for rows that are not card-style.
     */
    public int mCornerRadius;
    /**
     * Start and end paddings read from the theme; bindPreference swaps them in right-to-left
     * layouts.
     */
    public int mPaddingStart;
    public int mPaddingEnd;
    /**
     * Row the current blink was started on; cleared by stopBlink2 when that row stops.
     */
    public View mBlinkView = null;
    /**
     * Created for the first blinking row; while it is set, later rows tagged for blinking do not
     * build or start another one.
     */
    public FolmeBlink mFolmeBlink;
    public final CardTouchListener mTouchListener = new CardTouchListener(0);
    /**
     * Per-position cache: states holds the drawable state set and state the numeric position (1
     * single, 2 first, 3 middle, 4 last, -1 none).
     */
    public AnimationCallback[] mItemStates;
    /**
     * Scratch rect reused for every background padding read during binds, so no Rect is allocated
     * per row.
     */
    public final Rect mTempRect = new Rect();
    /**
     * Parent groups of changed plain preferences, each listed once; filled by onPreferenceChange.
     */
    public final ArrayList mGroupsToUpdate = new ArrayList();

    static {
        Arrays.sort(new int[]{android.R.attr.state_single, android.R.attr.state_first, android.R.attr.state_middle,
                android.R.attr.state_last, 2130970406, 2130970405});
        STATE_SINGLE = new int[]{android.R.attr.state_single};
        STATE_FIRST = new int[]{android.R.attr.state_first};
        STATE_MIDDLE = new int[]{android.R.attr.state_middle};
        STATE_LAST = new int[]{android.R.attr.state_last};
        STATE_NO_TITLE = new int[]{2130970406};
        STATE_CATEGORY_EDGE = new int[]{2130970405};
    }

    /**
     * A mode of -1 turns off the position-state animation. initDimens runs before any bind, so the
     * padding and radius fields are set when rows are first bound.
     */
    public GroupedPreferenceAdapter(PreferenceScreen preferenceScreen, boolean cardMode, int mode) {
        super(preferenceScreen);
        mPaddingStart = 0;
        mPaddingEnd = 0;
        mCardMode = cardMode;
        mSkipAnimation = -1 == mode;
        mItemStates = new AnimationCallback[getItemCount()];
        initDimens(preferenceScreen.getContext());
    }

    @Override
    public boolean setInsetIfChanged(int inset) {
        if (mInset != inset) {
            mInset = inset;
            return true;
        }
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Registered here and removed in onDetachedFromRecyclerView, so the observer and the held
        // RecyclerView share the same lifetime.
        registerAdapterDataObserver(mItemObserver);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder, int position) {
        PreferenceViewHolder preferenceViewHolder = holder;
        bindPreference(preferenceViewHolder, position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        unregisterAdapterDataObserver(mItemObserver);
        mRecyclerView = null;
    }

    @Override
    public void onViewRecycled(PreferenceViewHolder holder) {
        // Stopping the blink here keeps a recycled row from carrying its animation and tag into
        // another position.
        stopBlink2(holder.itemView);
    }

    @Override
    public void onViewDetachedFromWindow(PreferenceViewHolder holder) {
        // A row leaving the window stops any blink it is running, as on recycle.
        stopBlink2(holder.itemView);
    }

    @Override
    public void setInsetAndRefresh(int inset) {
        // Unlike setInsetIfChanged, always stores the inset and rebinds every row, so all paddings
        // pick it up at once.
        mInset = inset;
        notifyDataSetChanged();
    }

    /**
     * Binds one row and then applies the adapter's styling on top: accessibility setup, position
     * state, card animation, padding from the background, radio-set inset, indicator, foreground,
     * blink and single-choice insets. Later padding steps overwrite earlier ones, so their order
     * decides the final padding.
     */
    public void bindPreference(PreferenceViewHolder preferenceViewHolder, int position) {
        miuix.flexible.template.Template template;
        View view = preferenceViewHolder.itemView;
        boolean isTemplate = view instanceof HyperCellLayout;
        // The template's visibility snapshot is taken before the base bind and paired with
        // refreshLayoutIfVisibleChanged at the end of this method, so this call must stay ahead of
        // super.onBindViewHolder.
        if (isTemplate) {
            miuix.flexible.template.Template template2 = ((HyperCellLayout) view).getTemplate();
            if (template2 instanceof AbstractBaseTemplate) {
                ((AbstractBaseTemplate) template2).storeVisibilityBeforeUpdate(preferenceViewHolder);
            }
        }
        super.onBindViewHolder(preferenceViewHolder, position);
        // Opts the row out of the platform's automatic force-dark recoloring.
        view.setForceDarkAllowed(false);
        Preference item = getItem(position);
        // Items implementing Condition whose check() returns false skip only this accessibility
        // setup; all later styling still runs.
        if (!(item instanceof Condition) || ((Condition) item).check()) {
            if (item instanceof PreferenceCategory) {
                TextView titleView = (TextView) preferenceViewHolder.findViewById(android.R.id.title);
                if (titleView != null && !TextUtils.isEmpty(item.getTitle())) {
                    // The category title is marked as an accessibility heading only when it has
                    // text.
                    titleView.setAccessibilityHeading(true);
                }
            } else if (item instanceof CheckBoxPreference) {
                View checkboxView = preferenceViewHolder.findViewById(android.R.id.checkbox);
                if (checkboxView != null) {
                    // 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, so the checkbox widget is not
                    // announced apart from its row.
                    checkboxView.setImportantForAccessibility(2);
                }
                TwoStatePreference twoStatePreference = (TwoStatePreference) item;
                // Radio, single-choice and multi-choice items get no delegate here; other
                // checkboxes have the whole row described through TypedAccessibilityDelegate.
                if (!(twoStatePreference instanceof RadioButtonPreference) && !(twoStatePreference instanceof SingleChoicePreference) && !(twoStatePreference instanceof MultiChoicePreference)) {
                    ViewCompat.setAccessibilityDelegate(view, new TypedAccessibilityDelegate((CheckBoxPreference) item, 4));
                }
            } else if (item instanceof SwitchPreference) {
                View switchView = preferenceViewHolder.findViewById(android.R.id.switch_widget);
                if (switchView != null) {
                    switchView.setImportantForAccessibility(2);
                }
                TwoStatePreference twoStatePreference2 = (TwoStatePreference) item;
                if (!(twoStatePreference2 instanceof RadioButtonPreference) && !(twoStatePreference2 instanceof SingleChoicePreference) && !(twoStatePreference2 instanceof MultiChoicePreference)) {
                    ViewCompat.setAccessibilityDelegate(view, new TypedAccessibilityDelegate((SwitchPreference) item, 5));
                }
            }
        }
        // Clears a touch listener left from an earlier binding of this reused view; drop-downs
        // keep theirs. The card touch listener is set again below only when a new foreground is
        // installed.
        if (!(item instanceof DropDownPreference)) {
            view.setOnTouchListener(null);
        }
        // Resets an activated state a reused view may still carry.
        view.setActivated(false);
        AnimationCallback[] itemStates = mItemStates;
        // The array is sized in the constructor from the visible preference count and sized again
        // by mItemObserver on every change of the adapter's items.
        AnimationCallback itemState = itemStates[position];
        // State before this bind, or -1 when the position had no entry; compared below to decide
        // whether the card change is delayed.
        int previousState = itemState != null ? itemState.state : -1;
        int state;
        int[] stateSet = null;
        // Creates the entry on first bind so the state writes below always have a target.
        if (position >= 0 && position < itemStates.length) {
            if (itemState == null) {
                itemStates[position] = new AnimationCallback();
            }
            stateSet = (int[]) mItemStates[position].states;
        }
        // Work out where the item sits among the visible items of its group and cache the result
        if (stateSet == null) {
            PreferenceGroup parent = item.getParent();
            if (parent != null) {
                // Only visible siblings count, so hiding a preference changes the positions of its
                // neighbours.
                ArrayList visibleChildren = new ArrayList();
                for (int index = 0; index < parent.getPreferenceCount(); index++) {
                    Preference child = parent.getPreference(index);
                    if (child.isVisible()) {
                        visibleChildren.add(child);
                    }
                }
                // A parent with no visible children gives state -1 and caches no state set, so the
                // scan runs again on the next bind.
                if (visibleChildren.isEmpty()) {
                    state = -1;
                } else {
                    int[] positionStates = STATE_SINGLE;
                    boolean usePosition;
                    // Groups always use their position, direct children of a PreferenceScreen are
                    // always single, choice categories use position only in card mode, and any
                    // other parent uses position.
                    if (item instanceof PreferenceGroup) {
                        usePosition = true;
                    } else if (parent instanceof PreferenceScreen) {
                        usePosition = false;
                    } else if ((parent instanceof RadioButtonPreferenceCategory) || (parent instanceof SingleChoicePreferenceCategory) || (parent instanceof MultiChoicePreferenceCategory)) {
                        // In card mode an item of the matching type takes the flag from its
                        // category (d0 for radio buttons, showDivider for single choice,
                        // allowMultipleSelection for multi choice); any other item in these
                        // categories uses its position.
                        if (mCardMode) {
                            PreferenceGroup choiceGroup = item.getParent();
                            usePosition = (choiceGroup instanceof RadioButtonPreferenceCategory && (item instanceof RadioButtonPreference))
                                    ? ((RadioButtonPreferenceCategory) choiceGroup).d0
                                    : (choiceGroup instanceof SingleChoicePreferenceCategory && (item instanceof SingleChoicePreference))
                                    ? ((SingleChoicePreferenceCategory) choiceGroup).showDivider
                                    : (choiceGroup instanceof MultiChoicePreferenceCategory && (item instanceof MultiChoicePreference))
                                    ? ((MultiChoicePreferenceCategory) choiceGroup).allowMultipleSelection : true;
                        } else {
                            usePosition = false;
                        }
                    } else {
                        usePosition = true;
                    }
                    // Without position the item is treated as a lone row: STATE_SINGLE and state
                    // 1.
                    if (!usePosition) {
                        AnimationCallback singleState = mItemStates[position];
                        singleState.states = positionStates;
                        singleState.state = 1;
                        state = 1;
                    } else {
                        int newState;
                        // compareTo returning 0 is taken to mean the item is that child. Example:
                        // with visible children A, B, C, binding B gives 3 and STATE_MIDDLE, and
                        // binding C gives 4 and STATE_LAST.
                        if (visibleChildren.size() == 1) {
                            newState = 1;
                        } else if (item.compareTo((Preference) visibleChildren.get(0)) == 0) {
                            newState = 2;
                            positionStates = STATE_FIRST;
                        } else if (item.compareTo((Preference) visibleChildren.get(visibleChildren.size() - 1)) == 0) {
                            newState = 4;
                            positionStates = STATE_LAST;
                        } else {
                            newState = 3;
                            positionStates = STATE_MIDDLE;
                        }
                        // Categories may put flags in front of their state set: categoryEdge when
                        // a miuix category has c0 false, noTitle when the title is empty.
                        if (item instanceof PreferenceCategory) {
                            PreferenceCategory preferenceCategory = (PreferenceCategory) item;
                            boolean categoryEdge;
                            boolean noTitle;
                            if (preferenceCategory instanceof miuix.preference.PreferenceCategory) {
                                categoryEdge = !((miuix.preference.PreferenceCategory) preferenceCategory).c0;
                                noTitle = TextUtils.isEmpty(preferenceCategory.getTitle());
                            } else {
                                noTitle = TextUtils.isEmpty(preferenceCategory.getTitle());
                                categoryEdge = false;
                            }
                            if (categoryEdge || noTitle) {
                                int[] edgeStates = new int[0];
                                if (categoryEdge) {
                                    int[] edgeSource = STATE_CATEGORY_EDGE;
                                    edgeStates = new int[edgeSource.length];
                                    System.arraycopy(edgeSource, 0, edgeStates, 0, edgeSource.length);
                                }
                                int[] titleStates = new int[0];
                                if (noTitle) {
                                    int[] titleSource = STATE_NO_TITLE;
                                    titleStates = new int[titleSource.length];
                                    System.arraycopy(titleSource, 0, titleStates, 0, titleSource.length);
                                }
                                // Order is edge flag, no-title flag, then position. Example: a
                                // miuix category with c0 false, no title, first of three gives
                                // {STATE_CATEGORY_EDGE, STATE_NO_TITLE, STATE_FIRST} with state 2.
                                int[] combined = new int[edgeStates.length + titleStates.length + positionStates.length];
                                System.arraycopy(edgeStates, 0, combined, 0, edgeStates.length);
                                System.arraycopy(titleStates, 0, combined, edgeStates.length, titleStates.length);
                                System.arraycopy(positionStates, 0, combined, edgeStates.length + titleStates.length, positionStates.length);
                                positionStates = combined;
                            }
                        }
                        AnimationCallback positionState = mItemStates[position];
                        positionState.states = positionStates;
                        positionState.state = newState;
                        state = itemStates[position].state;
                    }
                }
            } else {
                // Without a parent, the entry's existing state is used as it is.
                state = itemStates[position].state;
            }
        } else {
            // A cached set means the state saved on an earlier bind is reused without scanning the
            // group again.
            state = itemStates[position].state;
        }
        // Card styling runs only when animations are not skipped and shouldShowCard accepts the
        // state.
        if (!mSkipAnimation && shouldShowCard(state, item)) {
            float radius = mBlinkRadiusFactor;
            boolean stateChanged = previousState != state;
            // Delay for a changed state: the item animator's change duration, or 100 ms when there
            // is no animator or the duration is not positive.
            long changeDuration = mRecyclerView.getItemAnimator() != null ? mRecyclerView.getItemAnimator().getChangeDuration() : 0L;
            if (stateChanged) {
                int delayedState = state;
                // The position check drops the update if the holder was rebound to another
                // position before the delay ran out.
                view.postDelayed(() -> {
                    if (preferenceViewHolder.getAdapterPosition() == position) {
                        CardStyleHelper.applyPositionState(view, delayedState, radius);
                    }
                }, changeDuration <= 0 ? 100L : changeDuration);
            } else {
                // An unchanged state is applied at once.
                CardStyleHelper.applyPositionState(view, state, radius);
            }
        }
        if (item != null) {
            int inset = mInset;
            boolean cardMode = mCardMode;
            Rect padding = mTempRect;
            if (cardMode) {
                // Screens get the start and end paddings (swapped for RTL) plus the inset on both
                // sides, on top of the background's own padding. Example: inset 16, start 8, end
                // 4, background left and right 10: LTR gives left 34 and right 30, RTL gives left
                // 30 and right 34.
                if (item instanceof PreferenceScreen) {
                    Drawable background = view.getBackground();
                    if (background != null) {
                        background.getPadding(padding);
                        boolean isRtl = DeviceUtil.isLayoutRtl(mRecyclerView);
                        int startPadding = isRtl ? mPaddingEnd : mPaddingStart;
                        int endPadding = isRtl ? mPaddingStart : mPaddingEnd;
                        view.setPadding(startPadding + padding.left + inset, padding.top, endPadding + padding.right + inset, padding.bottom);
                    }
                } else if (item instanceof PreferenceCategory) {
                    Drawable background2 = view.getBackground();
                    if (background2 != null) {
                        background2.getPadding(padding);
                        view.setPadding(padding.left + inset, padding.top, padding.right + inset, padding.bottom);
                    }
                } else if ((item instanceof CardPreference) && !((CardPreference) item).isCardStyle()) {
                    Drawable background3 = view.getBackground();
                    if (background3 != null) {
                        background3.getPadding(padding);
                        boolean isRtl2 = DeviceUtil.isLayoutRtl(mRecyclerView);
                        int startPadding2 = isRtl2 ? mPaddingEnd : mPaddingStart;
                        int endPadding2 = isRtl2 ? mPaddingStart : mPaddingEnd;
                        view.setPadding(startPadding2 + padding.left + inset, padding.top, endPadding2 + padding.right + inset, padding.bottom);
                    }
                } else {
                    // Other card rows take the background padding alone, and only when it has
                    // horizontal padding; otherwise the view's current padding is kept.
                    Drawable background4 = view.getBackground();
                    if (background4 != null) {
                        background4.getPadding(padding);
                        if (padding.left != 0 || padding.right != 0) {
                            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                        }
                    }
                }
            } else {
                Drawable background5 = view.getBackground();
                PreferenceGroup parentGroup = item.getParent();
                // Plain rows outside radio categories, and screens, get the start and end paddings
                // plus the inset, as screens do in card mode.
                if ((!(item instanceof PreferenceGroup) && !(parentGroup instanceof RadioSetPreferenceCategory) && !(parentGroup instanceof RadioButtonPreferenceCategory) && !(item instanceof RadioButtonPreference)) || (item instanceof PreferenceScreen)) {
                    if (background5 != null) {
                        background5.getPadding(padding);
                        boolean isRtl3 = DeviceUtil.isLayoutRtl(mRecyclerView);
                        int startPadding3 = isRtl3 ? mPaddingEnd : mPaddingStart;
                        int endPadding3 = isRtl3 ? mPaddingStart : mPaddingEnd;
                        view.setPadding(startPadding3 + padding.left + inset, padding.top, endPadding3 + padding.right + inset, padding.bottom);
                    }
                } else if (item instanceof PreferenceCategory) {
                    if (background5 != null) {
                        // A layered category background gets the inset on layer 0 and is wrapped
                        // so the cached state set can be added to its drawable state; the wrapper
                        // becomes the new background.
                        if (background5 instanceof LayerDrawable) {
                            ((LayerDrawable) background5).setLayerInset(0, inset, 0, inset, 0);
                            StateWrapperDrawable wrapper = new StateWrapperDrawable(background5);
                            view.setBackground(wrapper);
                            int[] cachedStates = (int[]) mItemStates[position].states;
                            if (cachedStates != null) {
                                wrapper.setExtraState(cachedStates);
                            }
                        }
                        background5.getPadding(padding);
                        view.setPadding(padding.left + inset, padding.top, padding.right + inset, padding.bottom);
                    }
                } else if (background5 != null) {
                    background5.getPadding(padding);
                    view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                }
            }
            // Children of a RadioSetPreferenceCategory other than radio buttons replace the
            // padding set above with background padding plus mRadioSetInset on the start side:
            // right in RTL, left otherwise. mInset is not added here.
            if ((item.getParent() instanceof RadioSetPreferenceCategory) && !(item instanceof RadioButtonPreference)) {
                Drawable background6 = view.getBackground();
                if (background6 != null) {
                    background6.getPadding(padding);
                    if (DeviceUtil.isLayoutRtl(mRecyclerView)) {
                        padding.right += mRadioSetInset;
                    } else {
                        padding.left += mRadioSetInset;
                    }
                    view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                }
            }
            View indicatorView = view.findViewById(2131361923);
            if (indicatorView != null) {
                // Visible (0) when the item opens a fragment or intent, has a click listener and
                // is not two-state, or is a DialogPreference; otherwise gone (8).
                indicatorView.setVisibility(((item.getFragment() == null && item.getIntent() == null && (item.getOnPreferenceClickListener() == null || (item instanceof TwoStatePreference)) && !(item instanceof DialogPreference)) ? 0 : 1) != 0 ? 0 : 8);
            }
            // Categories get no foreground; a CardStyleable item can turn it off through
            // isForegroundEnabled.
            boolean showForeground = !(item instanceof PreferenceCategory);
            if ((item instanceof CardStyleable) && showForeground) {
                showForeground = ((CardStyleable) item).isForegroundEnabled();
            }
            if (showForeground) {
                View widgetView = view.findViewById(2131362277);
                CardTouchListener cardTouchListener = mTouchListener;
                Context context = item.getContext();
                // Without that child view a CardStateDrawable foreground from the theme is used;
                // with it, a layered foreground is used.
                if (widgetView == null) {
                    // A newly resolved drawable has j to m zeroed before applyCardPadding may fill
                    // them, so rows without a CardView child keep zeros.
                    if (view.getForeground() == null) {
                        Drawable foregroundDrawable = ThemeUtils.resolveDrawable(context, 2130970142);
                        if (foregroundDrawable instanceof CardStateDrawable) {
                            shouldShowCard(state, item);
                            CardStateDrawable cardStateDrawable = (CardStateDrawable) foregroundDrawable;
                            cardStateDrawable.c(0);
                            cardStateDrawable.j = 0;
                            cardStateDrawable.k = 0;
                            cardStateDrawable.l = 0;
                            cardStateDrawable.m = 0;
                            applyCardPadding(view, cardStateDrawable, item);
                        }
                        view.setForeground(foregroundDrawable);
                        // The card touch listener is attached only together with a newly installed
                        // foreground; drop-downs keep their own.
                        if (!(item instanceof DropDownPreference)) {
                            view.setOnTouchListener(cardTouchListener);
                        }
                    } else {
                        // An existing foreground is reused: its fields are zeroed and filled
                        // again, and it is set again only when applyCardPadding found a CardView
                        // child.
                        Drawable foreground = view.getForeground();
                        if (foreground instanceof CardStateDrawable) {
                            CardStateDrawable cardStateDrawable2 = (CardStateDrawable) foreground;
                            cardStateDrawable2.j = 0;
                            cardStateDrawable2.k = 0;
                            cardStateDrawable2.l = 0;
                            cardStateDrawable2.m = 0;
                            if (applyCardPadding(view, cardStateDrawable2, item)) {
                                view.setForeground(foreground);
                            }
                        }
                    }
                } else {
                    Drawable foreground2 = view.getForeground();
                    if (foreground2 == null) {
                        Drawable layerForeground = ThemeUtils.resolveDrawable(context, 2130970019);
                        if (layerForeground instanceof LayerDrawable) {
                            LayerDrawable layerDrawable = (LayerDrawable) layerForeground;
                            // Card mode leaves layer 0 without inset; otherwise it is inset by
                            // mInset on both sides.
                            layerDrawable.setLayerInset(0, cardMode ? 0 : inset, 0, cardMode ? 0 : inset, 0);
                        }
                        view.setForeground(layerForeground);
                        if (!(item instanceof DropDownPreference)) {
                            view.setOnTouchListener(cardTouchListener);
                        }
                    } else if (foreground2 instanceof LayerDrawable) {
                        LayerDrawable layerDrawable2 = (LayerDrawable) foreground2;
                        layerDrawable2.setLayerInset(0, cardMode ? 0 : inset, 0, cardMode ? 0 : inset, 0);
                        // invalidateSelf redraws the reused foreground with its new inset.
                        layerDrawable2.invalidateSelf();
                    }
                }
            }
            // The tag marks a row as blinking, so binding the same row again does not restart the
            // blink.
            if (position == mBlinkPosition) {
                Boolean blinkTag = Boolean.valueOf(true);
                if (!blinkTag.equals(view.getTag(2131362411))) {
                    view.setTag(2131362411, blinkTag);
                    // This adapter is attached as observer so updateBlinkState hears when the
                    // blink ends.
                    if (mFolmeBlink == null) {
                        FolmeBlink folmeBlink = (FolmeBlink) Folme.useAt(view).blink();
                        mFolmeBlink = folmeBlink;
                        folmeBlink.setTintMode(3);
                        mFolmeBlink.setBlinkRadius(0.0f);
                        mFolmeBlink.attach(this);
                        mFolmeBlink.startBlink(3, new AnimConfig[0]);
                        mBlinkView = view;
                    }
                    RecyclerView recyclerView = mRecyclerView;
                    if (recyclerView != null) {
                        // Item animations are switched off once the blinking row is bound.
                        recyclerView.setItemAnimator(null);
                    }
                }
            } else if (Boolean.TRUE.equals(view.getTag(2131362411))) {
                stopBlink2(view);
            }
            // Outside no-choice mode, layer 0 of the item's own itemView background and foreground
            // is inset on each side by a dimension plus mInset.
            if (item instanceof SingleChoicePreference) {
                SingleChoicePreference singleChoicePreference = (SingleChoicePreference) item;
                if (!singleChoicePreference.isNoChoiceMode()) {
                    int dimension = (int) singleChoicePreference.context.getResources().getDimension(2131166724);
                    ((LayerDrawable) singleChoicePreference.itemView.getBackground()).setLayerInset(0, dimension + inset, 0, dimension + inset, 0);
                    Drawable foreground3 = singleChoicePreference.itemView.getForeground();
                    if (foreground3 instanceof LayerDrawable) {
                        ((LayerDrawable) foreground3).setLayerInset(0, dimension + inset, 0, dimension + inset, 0);
                    }
                }
            }
            // Second half of the template visibility check begun before the base bind.
            if (isTemplate && (template = ((HyperCellLayout) view).getTemplate()) != null && (template instanceof AbstractBaseTemplate)) {
                ((AbstractBaseTemplate) template).refreshLayoutIfVisibleChanged(preferenceViewHolder);
            }
        }
    }

    /**
     * Sets a category's enabled state from the preference it depends on: the checked state for
     * two-state dependencies, the enabled state otherwise. Does nothing when the dependency key is
     * empty, no screen is set, or no preference has that key.
     */
    public void syncSummary(Preference preference) {
        String key = preference.getDependency();
        if (!TextUtils.isEmpty(key)) {
            PreferenceGroup root = preference.getPreferenceManager().getPreferenceScreen();
            Preference dependency = root == null ? null : root.findPreference(key);
            if (dependency != null) {
                if (preference instanceof PreferenceCategory) {
                    if (dependency instanceof TwoStatePreference) {
                        preference.setEnabled(((TwoStatePreference) dependency).isChecked());
                        return;
                    } else {
                        preference.setEnabled(dependency.isEnabled());
                        return;
                    }
                }
                preference.setEnabled(preference.isEnabled());
            }
        }
    }

    /**
     * Besides the hierarchy refresh, records the parent group of a changed plain preference in
     * mGroupsToUpdate, once per group; groups themselves, items without a parent and direct
     * children of a PreferenceScreen are not recorded.
     */
    @Override
    public void onPreferenceChange(Preference preference) {
        // Removes the pending sync task before posting it again, which collapses a burst of
        // change callbacks into one pending sync.
        onPreferenceHierarchyChange(preference);
        if (preference instanceof PreferenceGroup) {
            return;
        }
        PreferenceGroup preferenceGroup = preference.getParent();
        if ((preferenceGroup instanceof PreferenceScreen) || preferenceGroup == null) {
            return;
        }
        ArrayList groups = mGroupsToUpdate;
        if (groups.contains(preferenceGroup)) {
            return;
        }
        groups.add(preferenceGroup);
    }

    /**
     * Reads the dimensions used for padding and corners from the theme and resources; called from
     * the constructor.
     */
    public void initDimens(Context context) {
        mRadioSetInset = ThemeUtils.getDimensionPixelSize(context, 2130970152);
        ThemeUtils.getThemeColor(context, 2130968932);
        ThemeUtils.getThemeColor(context, 2130968933);
        mCornerRadius = context.getResources().getDimensionPixelSize(2131166713);
        mPaddingStart = ThemeUtils.getDimensionPixelSize(context, 2130970112);
        mPaddingEnd = ThemeUtils.getDimensionPixelSize(context, 2130970111);
    }

    /**
     * Returns true for any radio button or child of a RadioSetPreferenceCategory, whatever the
     * state. Otherwise it needs a state other than -1, card mode and an item that is not a screen:
     * plain items then pass, card preferences only when isCardStyle is true. Example: a plain item
     * in card mode with state -1 gives false.
     */
    public boolean shouldShowCard(int state, Preference preference) {
        if (state != -1) {
            boolean cardMode = mCardMode;
            if (cardMode && !(preference instanceof PreferenceScreen)) {
                if (preference instanceof CardPreference) {
                    if (((CardPreference) preference).isCardStyle()) {
                        return true;
                    }
                } else if (cardMode) {
                    return true;
                }
            }
        }
        return (preference instanceof RadioButtonPreference) || (preference != null && (preference.getParent() instanceof RadioSetPreferenceCategory));
    }

    @Override
    public void updateBlinkState(boolean finished) {
        if (finished) {
            RecyclerView recyclerView = mRecyclerView;
            if (recyclerView != null) {
                recyclerView.removeOnItemTouchListener(null);
                mRecyclerView.setOnTouchListener(null);
                FolmeBlink folmeBlink = mFolmeBlink;
                if (folmeBlink != null) {
                    folmeBlink.detach(this);
                }
            }
        }
    }

    /**
     * Matches only a ViewGroup whose first child's class simple name contains CardView. For each
     * side it sums the row's padding and that child's margin, stores the sums in j, k, l, m (left,
     * top, right, bottom), and passes 0 to c for card-style items and mCornerRadius otherwise.
     * Example: padding 12 and margin 4 on every side gives 16 each. For any other view it returns
     * false and leaves the drawable as it is.
     */
    public boolean applyCardPadding(View view, CardStateDrawable cardStateDrawable, Preference preference) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            View childAt = viewGroup.getChildAt(0);
            if (childAt != null && childAt.getClass().getSimpleName().contains("CardView")) {
                int paddingLeft = viewGroup.getPaddingLeft();
                int paddingTop = viewGroup.getPaddingTop();
                int paddingRight = viewGroup.getPaddingRight();
                int paddingBottom = viewGroup.getPaddingBottom();
                // Margins are added only when the child has margin layout params.
                if (childAt.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                    paddingLeft += marginLayoutParams.leftMargin;
                    paddingTop += marginLayoutParams.topMargin;
                    paddingRight += marginLayoutParams.rightMargin;
                    paddingBottom += marginLayoutParams.bottomMargin;
                }
                if ((preference instanceof CardPreference) && ((CardPreference) preference).isCardStyle()) {
                    cardStateDrawable.c(0);
                } else {
                    cardStateDrawable.c(mCornerRadius);
                }
                cardStateDrawable.j = paddingLeft;
                cardStateDrawable.k = paddingTop;
                cardStateDrawable.l = paddingRight;
                cardStateDrawable.m = paddingBottom;
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only while a blink position is set and the view is tagged as blinking. Stops the Folme
     * blink, clears the tag, clears mBlinkView if it is this view, and resets mBlinkPosition, so
     * no row blinks again until a new position is set.
     */
    public void stopBlink2(View view) {
        if (mBlinkPosition != RecyclerView.NO_POSITION && view != null && Boolean.TRUE.equals(view.getTag(2131362411))) {
            Folme.useAt(view).blink().stopBlink();
            view.setTag(2131362411, Boolean.FALSE);
            if (mBlinkView == view) {
                mBlinkView = null;
            }
            mBlinkPosition = RecyclerView.NO_POSITION;
            RecyclerView recyclerView = mRecyclerView;
            if (recyclerView != null) {
                recyclerView.removeOnItemTouchListener(null);
                mRecyclerView.setOnTouchListener(null);
            }
        }
    }
}
