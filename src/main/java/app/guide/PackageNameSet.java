/*
 * A HashSet subclass that adds no fields or methods of its own.
 */
package app.guide;

import java.util.HashSet;

public final class PackageNameSet extends HashSet {
}
