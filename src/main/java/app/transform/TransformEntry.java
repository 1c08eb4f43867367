package app.transform;

/**
 * Pairs a source class and a result class with the transformer between them.
 */
public final class TransformEntry<Z, R> {
  /**
   * All three fields are final and set once from the constructor, so an entry never changes after
   * it is built.
   */
  public final Class<Z> sourceClass;
  public final Class<R> resourceClass;
  public final Transformer<Z, R> transformer;

  public TransformEntry(
      Class<Z> sourceClass,
      Class<R> resourceClass,
      Transformer<Z, R> transformer) {
    this.sourceClass = sourceClass;
    this.resourceClass = resourceClass;
    this.transformer = transformer;
  }

}
