package reflect;

/**
 * A class looked up by name on first use; in its second form (no name) a field reference: the
 * owner class, whether the lookup ran, and the field found.
 */
public final class ReflectedClass {
    public final String className;
    public Class<?> resolvedClass;
    public Object owner;
    public boolean resolved;
    public Object field;

    public ReflectedClass(String className) {
        this.className = className;
    }

    public ReflectedClass() {
        this.className = null;
    }

    /**
     * The class this reference names; a missing class throws ReflectionException.
     */
    public final Class<?> toClass() {
        if (this.resolvedClass == null) {
            try {
                this.resolvedClass = Class.forName(this.className);
            } catch (ClassNotFoundException e) {
                throw new ReflectionException(e);
            }
        }
        return this.resolvedClass;
    }

    /**
     * Names the field reference for an error message, with the type found (null when none).
     */
    public final String describe(Class<?> foundType) {
        String ownerName = this.owner instanceof ReflectedClass ? ((ReflectedClass) this.owner).className : String.valueOf(this.owner);
        return "field in " + ownerName + (foundType == null ? " not found" : " has type " + foundType.getName());
    }
}
