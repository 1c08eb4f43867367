/*
 * Builds a TransitionFilter through the TransitionFilterExpose wrapper and hands the platform
 * object out through getWrapped(). Each init method creates fresh RequirementExpose objects,
 * unboxes them into a list, and sets the filter's requirements to that array. Calling a second
 * init method therefore replaces the first one's requirements instead of adding to them.
 * setNotFlags sets a separate field that none of the init methods write. The numeric activity
 * types, modes and flags are passed through unchanged to the requirement setters.
 */
package com.android.systemui.shared.recents.system;

import android.window.TransitionFilter;

import android.app.Activity;

import com.android.hideapi.TransitionFilterExpose;

import app.recents.RecentsTaskUtil;

import java.util.ArrayList;
import java.util.List;

public class TransitionFilterCompat {

    /**
     * Public, so callers can set further fields on the same wrapper that getWrapped() unboxes.
     */
    public TransitionFilterExpose transitionFilterExpose;

    public TransitionFilterCompat() {
        transitionFilterExpose = TransitionFilterExpose.newInstance();
    }

    public TransitionFilter getWrapped() {
        return transitionFilterExpose.unbox();
    }

    /**
     * Pairs the given activity's component, with modes 1 and 3 and order 1, with the camera
     * activity under modes 2 and 4.
     */
    public void initCameraCloseToHomeRequirements(Activity activity) {
        // activity.getComponentName() is read straight away, so a null activity throws
        // NullPointerException before any requirement is set.
        List<TransitionFilter.Requirement> requirements = new ArrayList<>();
        TransitionFilterExpose.RequirementExpose requirement1 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement1.setActivityType(2);
        requirement1.setTopActivity(activity.getComponentName());
        requirement1.setModes(new int[]{1, 3});
        requirement1.setOrder(1);
        requirements.add(requirement1.unbox());
        TransitionFilterExpose.RequirementExpose requirement2 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement2.setActivityType(1);
        // This entry uses activity type 1, unlike the first entry's type 2, and sets no order.
        requirement2.setTopActivity(RecentsTaskUtil.CAMERA_ACTIVITY);
        requirement2.setModes(new int[]{2, 4});
        requirements.add(requirement2.unbox());
        transitionFilterExpose.setRequirements(requirements.toArray(new TransitionFilter.Requirement[0]));
    }

    /**
     * Sets six requirements. Two positive entries use activity type 1, with modes {1, 3} and {2,
     * 4}. Four negated entries name mode 6 and the flags 262144, 4 and 1024.
     */
    public void initGameCloseRequirements() {
        List<TransitionFilter.Requirement> requirements = new ArrayList<>();
        TransitionFilterExpose.RequirementExpose requirement1 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement1.setActivityType(1);
        // Here the library activity is tied to the {1, 3} entry. initGameOpenRequirements ties it
        // to the {2, 4} entry instead, and its four negated entries are the same.
        requirement1.setTopActivity(RecentsTaskUtil.LIBRARY_ACTIVITY);
        requirement1.setModes(new int[]{1, 3});
        requirements.add(requirement1.unbox());
        TransitionFilterExpose.RequirementExpose requirement2 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement2.setActivityType(1);
        requirement2.setModes(new int[]{2, 4});
        requirements.add(requirement2.unbox());
        TransitionFilterExpose.RequirementExpose requirement3 = TransitionFilterExpose.RequirementExpose.newInstance();
        // setNot marks this requirement as negated, and it carries only a mode, with no activity
        // type or top activity.
        requirement3.setNot(true);
        requirement3.setModes(new int[]{6});
        requirements.add(requirement3.unbox());
        TransitionFilterExpose.RequirementExpose requirement4 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement4.setNot(true);
        // The flag-based negated entries set only a flag, one flag per requirement.
        requirement4.setFlag(262144);
        requirements.add(requirement4.unbox());
        TransitionFilterExpose.RequirementExpose requirement5 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement5.setNot(true);
        requirement5.setFlag(4);
        requirements.add(requirement5.unbox());
        TransitionFilterExpose.RequirementExpose requirement6 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement6.setNot(true);
        requirement6.setFlag(1024);
        requirements.add(requirement6.unbox());
        transitionFilterExpose.setRequirements(requirements.toArray(new TransitionFilter.Requirement[0]));
    }

    /**
     * Same list as initGameCloseRequirements, with the library activity moved to the second entry.
     * The first entry matches activity type 1 in modes {1, 3} with no top activity set.
     */
    public void initGameOpenRequirements() {
        List<TransitionFilter.Requirement> requirements = new ArrayList<>();
        TransitionFilterExpose.RequirementExpose requirement1 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement1.setActivityType(1);
        requirement1.setModes(new int[]{1, 3});
        requirements.add(requirement1.unbox());
        TransitionFilterExpose.RequirementExpose requirement2 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement2.setActivityType(1);
        requirement2.setTopActivity(RecentsTaskUtil.LIBRARY_ACTIVITY);
        requirement2.setModes(new int[]{2, 4});
        requirements.add(requirement2.unbox());
        TransitionFilterExpose.RequirementExpose requirement3 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement3.setNot(true);
        requirement3.setModes(new int[]{6});
        requirements.add(requirement3.unbox());
        TransitionFilterExpose.RequirementExpose requirement4 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement4.setNot(true);
        requirement4.setFlag(262144);
        requirements.add(requirement4.unbox());
        TransitionFilterExpose.RequirementExpose requirement5 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement5.setNot(true);
        requirement5.setFlag(4);
        requirements.add(requirement5.unbox());
        TransitionFilterExpose.RequirementExpose requirement6 = TransitionFilterExpose.RequirementExpose.newInstance();
        requirement6.setNot(true);
        requirement6.setFlag(1024);
        requirements.add(requirement6.unbox());
        transitionFilterExpose.setRequirements(requirements.toArray(new TransitionFilter.Requirement[0]));
    }

    /**
     * Writes notFlags on the wrapper directly, and none of the init methods here write it.
     */
    public void setNotFlags(int flags) {
        transitionFilterExpose.setNotFlags(flags);
    }
}
