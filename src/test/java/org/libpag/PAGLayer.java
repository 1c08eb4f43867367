// Host stand-in for libpag's PAGLayer (org.libpag:libpag 4.3.68), on the test class path only: the
// base of the served PAGComposition and PAGFile. The served class reads every property from native
// layer data that has no host build (its static init calls a native), and Robolectric 4.18.1
// instruments it into a constructor that fails verification (stack underflow: it keeps a copy of
// `this` on the stack across the super call). No layer data is decoded on the host, so a layer's
// duration is 0. Members: those the served subclasses and the PAGPlayer stand-in call.
package org.libpag;

public class PAGLayer {
    protected long nativeContext;

    public PAGLayer(long nativeContext) {
        this.nativeContext = nativeContext;
    }

    /** Microseconds; no layer data is decoded on the host. */
    public long duration() {
        return 0;
    }
}
