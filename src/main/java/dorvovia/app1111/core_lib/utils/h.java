/*
 * Declares an empty abstract class with no fields or methods.
 */
package dorvovia.app1111.core_lib.utils;

public abstract class h {}
