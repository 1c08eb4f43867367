/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package app.view.compat;

public interface MarkerInterface {}
