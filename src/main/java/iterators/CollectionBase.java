package iterators;

import base.CollectionRoot;

/**
 * Adds no members to CollectionRoot and serves as an intermediate type.
 */
public abstract class CollectionBase extends CollectionRoot
{
}
