/*
 * Abstract subtype of CollectionBase that declares no members of its own.
 */
package iterators;

public abstract class ReadOnlyCollection extends CollectionBase
{
}
