// Part of the GL library stand-ins: the uniform values a material, uniform buffer or struct holds
// by name (the library keeps them in native memory).
package miuix.mgl2;

import java.util.HashMap;

class UniformValues {
    final HashMap<String, Object> values = new HashMap<>();

    void put(String name, Object value) {
        values.put(name, value);
    }
}
