package iterators;

import java.util.AbstractCollection;

/**
 * Adds no members to AbstractCollection and serves as an intermediate type.
 */
public abstract class CollectionBase extends AbstractCollection
{
}
