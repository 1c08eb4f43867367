package app.assist;

/**
 * Implementers set the alpha of their content.
 */
public interface ContentAlphaTarget {

  /**
   * Sets the alpha of the content.
   */
  void setContentAlpha(float alpha);
}
