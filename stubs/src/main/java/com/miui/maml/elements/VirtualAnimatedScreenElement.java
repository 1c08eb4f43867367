// Stand-in for the MAML engine's virtual animated element (com.miui.maml.elements.
// VirtualAnimatedScreenElement): an element with no view of its own. Its static lookup a(name)
// resolves an element name; with no element tree on the host the name comes back as given.
package com.miui.maml.elements;

public final class VirtualAnimatedScreenElement {

    private VirtualAnimatedScreenElement() {
    }

    public static String a(String name) {
        return name;
    }
}
