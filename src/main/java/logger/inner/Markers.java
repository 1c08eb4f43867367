package logger.inner;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class Markers {
  /**
   * Created lazily without synchronization; two threads racing only both ask MarkerFactory for the
   * same name, which gives back the same marker.
   */
  private static Marker fileMarker;
  private static Marker fileOnlyMarker;

  /**
   * Marker for log file and logcat.
   *
   * @return the marker
   */
  public static Marker getFileMarker() {
    if (fileMarker == null) {
      fileMarker = MarkerFactory.getMarker("XCFileMarker");
    }
    return fileMarker;
  }

  /**
   * Marker for log file only
   *
   * @return the marker
   */
  public static Marker getFileOnlyMarker() {
    if (fileOnlyMarker == null) {
      fileOnlyMarker = MarkerFactory.getMarker("XCFileOnlyMarker");
    }
    return fileOnlyMarker;
  }
}
