package app.guide;

/**
 * The columns of the settings search rows: those each guide row fills, the guide key in extras.
 */
public final class SearchColumns {
  public static final String[] COLUMNS = {"title", "summaryOn", "iconResId", "intentTargetPackage", "intentTargetClass", "extras"};
}
