// Stand-in for the maker's UI library (miuix.autodensity.j_2): marks an Application whose activities
// follow AutoDensityConfig.
package miuix.autodensity;

public interface j_2 {
}
