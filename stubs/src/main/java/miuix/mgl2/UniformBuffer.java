// Stand-in for the GL library's uniform buffer (miuix.mgl2.UniformBuffer): its declared layout of
// properties and struct arrays, and their values by name.
package miuix.mgl2;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;

public class UniformBuffer extends BufferObject {
    private final UniformStruct mRoot;

    UniformBuffer(MglContext context, UniformStruct root) {
        super(0, context);
        this.mRoot = root;
    }

    public UniformStruct getStruct(String name, int index) {
        return mRoot.getStruct(name, index);
    }

    public void setBool(String name, boolean value) {
        mRoot.setBool(name, value);
    }

    public void setFloat(String name, float value) {
        mRoot.setFloat(name, value);
    }

    public void setInt(String name, int value) {
        mRoot.setInt(name, value);
    }

    public void setUInt(String name, int value) {
        mRoot.setUInt(name, value);
    }

    public void setBoolArray(String name, MaterialEnums.UniformBoolType type, boolean[] values) {
        mRoot.setBoolArray(name, type, values);
    }

    public void setFloatArray(String name, MaterialEnums.UniformFloatType type, float[] values) {
        mRoot.setFloatArray(name, type, values);
    }

    public void setIntArray(String name, MaterialEnums.UniformIntType type, int[] values) {
        mRoot.setIntArray(name, type, values);
    }

    public void setUIntArray(String name, MaterialEnums.UniformUIntType type, int[] values) {
        mRoot.setUIntArray(name, type, values);
    }

    public static class Builder {
        // A declared struct array: its element layout (nested declarations) and count.
        private static final class Decl {
            final LinkedHashMap<String, Decl> structs = new LinkedHashMap<>();
            final LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        }

        private BufferObject.Usage mUsage = BufferObject.Usage.STATIC;
        private final Decl mTop = new Decl();
        private final ArrayDeque<Decl> mOpen = new ArrayDeque<>();

        public static Builder create() {
            return new Builder();
        }

        public Builder usage(BufferObject.Usage usage) {
            mUsage = usage;
            return this;
        }

        public Builder property(String name, MaterialEnums.UniformValueType type) {
            return this;
        }

        public Builder propertyArray(String name, MaterialEnums.UniformValueType type, int count) {
            return this;
        }

        public Builder propertyStructStart(String name, int count) {
            Decl parent = mOpen.isEmpty() ? mTop : mOpen.peek();
            Decl decl = new Decl();
            parent.structs.put(name, decl);
            parent.counts.put(name, count);
            mOpen.push(decl);
            return this;
        }

        public Builder propertyStructEnd() {
            mOpen.pop();
            return this;
        }

        public UniformBuffer build(MglContext context) {
            return new UniformBuffer(context, make(mTop));
        }

        private static UniformStruct make(Decl decl) {
            UniformStruct struct = new UniformStruct();
            for (String name : decl.structs.keySet()) {
                UniformStruct[] array = new UniformStruct[Math.max(1, decl.counts.get(name))];
                for (int i = 0; i < array.length; i++) {
                    array[i] = make(decl.structs.get(name));
                }
                struct.mStructs.put(name, array);
            }
            return struct;
        }
    }
}
