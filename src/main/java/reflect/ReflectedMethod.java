package reflect;

/**
 * A method of a reflected class, named with its return type.
 */
public final class ReflectedMethod {
    public final ReflectedClass owner;
    public final String name;
    public final ValueSegment returnType;

    public ReflectedMethod(ReflectedClass owner, String name, ValueSegment returnType) {
        this.owner = owner;
        this.name = name;
        this.returnType = returnType;
    }
}
