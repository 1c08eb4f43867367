/*
 * Raw HashMap subclass that adds no members or behavior of its own.
 */
package app.guide;

import java.util.HashMap;

public final class GuideMap extends HashMap {
}
