/*
 * Creates and fills TransitionFilter objects and their Requirement entries by writing their fields
 * through ReflectUtils2. A caller first makes a filter and one or more requirements with
 * newInstance, then sets fields on each requirement with the setters. The requirements are then
 * unboxed into an array for setRequirements, and finally the filter is unboxed. getCreator exposes
 * the class's Parcelable CREATOR, read reflectively.
 */
package com.android.hideapi;

import android.content.ComponentName;
import android.os.Parcelable;
import android.window.TransitionFilter;

import app.device.ReflectUtils2;

public class TransitionFilterExpose {

    public static class RequirementExpose {
        private static final String TAG = "TransitionFilterExpose.RequirementExpose";
        private final TransitionFilter.Requirement instance;

        private RequirementExpose(TransitionFilter.Requirement requirement) {
            instance = requirement;
        }

        public static RequirementExpose box(TransitionFilter.Requirement requirement) {
            return new RequirementExpose(requirement);
        }

        /**
         * If reflection yields no instance, the wrapper holds null; the failure then shows only
         * when a setter is used or unbox returns null.
         */
        public static RequirementExpose newInstance() {
            return new RequirementExpose((TransitionFilter.Requirement) ReflectUtils2.newInstance2(TransitionFilter.Requirement.class, new Class[]{}).orElse(null));
        }

        /**
         * Primitive fields are written with Integer.TYPE or Boolean.TYPE plus a boxed value, so
         * the type given is the field's declared primitive type, not the wrapper class.
         */
        public void setActivityType(int i) {
            ReflectUtils2.setFieldValue(instance, "mActivityType", Integer.TYPE, Integer.valueOf(i));
        }

        public void setFlag(int i) {
            ReflectUtils2.setFieldValue(instance, "mFlags", Integer.TYPE, Integer.valueOf(i));
        }

        public void setModes(int[] iArr) {
            ReflectUtils2.setFieldValue(instance, "mModes", int[].class, iArr);
        }

        public void setMustBeIndependent(boolean z) {
            ReflectUtils2.setFieldValue(instance, "mMustBeIndependent", Boolean.TYPE, Boolean.valueOf(z));
        }

        public void setNot(boolean z) {
            ReflectUtils2.setFieldValue(instance, "mNot", Boolean.TYPE, Boolean.valueOf(z));
        }

        public void setOrder(int i) {
            ReflectUtils2.setFieldValue(instance, "mOrder", Integer.TYPE, Integer.valueOf(i));
        }

        public void setTopActivity(ComponentName componentName) {
            ReflectUtils2.setFieldValue(instance, "mTopActivity", ComponentName.class, componentName);
        }

        public TransitionFilter.Requirement unbox() {
            return instance;
        }
    }

    private static final String TAG = "TransitionFilterExpose";
    private final TransitionFilter instance;

    private TransitionFilterExpose(TransitionFilter transitionFilter) {
        instance = transitionFilter;
    }

    public static TransitionFilterExpose box(TransitionFilter transitionFilter) {
        return new TransitionFilterExpose(transitionFilter);
    }

    /**
     * CREATOR is static, so null is passed as the target object; the result is null if the
     * Optional comes back empty.
     */
    public static Parcelable.Creator<TransitionFilter> getCreator() {
        return (Parcelable.Creator) ReflectUtils2.getFieldValue(TransitionFilter.class, null, "CREATOR", Parcelable.Creator.class).orElse(null);
    }

    public static TransitionFilterExpose newInstance() {
        // As with RequirementExpose.newInstance, an empty Optional leaves the wrapper holding null
        // rather than failing here.
        return new TransitionFilterExpose((TransitionFilter) ReflectUtils2.newInstance2(TransitionFilter.class, new Class[]{}).orElse(null));
    }

    public void setNotFlags(int i) {
        ReflectUtils2.setFieldValue(instance, "mNotFlags", Integer.TYPE, Integer.valueOf(i));
    }

    /**
     * Takes raw Requirement objects, so each RequirementExpose must be unboxed into the array
     * before this call.
     */
    public void setRequirements(TransitionFilter.Requirement[] requirementArr) {
        ReflectUtils2.setFieldValue(instance, "mRequirements", TransitionFilter.Requirement[].class, requirementArr);
    }

    public TransitionFilter unbox() {
        return instance;
    }
}
