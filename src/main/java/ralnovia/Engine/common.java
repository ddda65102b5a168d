/*
 * Declares an empty engine class with no fields or methods.
 */
package ralnovia.Engine;

public class common {
}
