/*
 * Declares an empty interface; implementing it adds no methods.
 */
package app.zenveren.ui3;

public interface MarkerInterface {
}
