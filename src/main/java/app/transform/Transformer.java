package app.transform;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * Converts a resource of one type into a resource of another type.
 *
 * @param <Z> The resource type to be transformed.
 * @param <R> The resource type resulting from the transformation.
 */
public interface Transformer<Z, R> {

  /**
   * Converts the given resource and returns the transformed result.
   *
   * @param toTranscode The resource to convert.
   * @param options The options to apply.
   * @return The transformed resource.
   */
  Resource<R> transform(Resource<Z> toTranscode, Options options);
}
