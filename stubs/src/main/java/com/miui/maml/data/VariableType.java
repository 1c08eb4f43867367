// Stand-in for the MAML engine's variable types (com.miui.maml.data.VariableType): the class of
// each type's values.
package com.miui.maml.data;

public enum VariableType {
    NUM(Double.class),
    STR(String.class),
    NUM_ARR(double.class);

    public final Class<?> mTypeClass;

    VariableType(Class<?> typeClass) {
        this.mTypeClass = typeClass;
    }
}
