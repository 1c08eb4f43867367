/*
 * Plain mutable holder of five public string fields, with no behavior or validation.
 */
package app.guide;

public final class AppConfig {
  public String label;
  public String iconName;
  public String pkgName;
  public String appName;
  public String summary;
}
