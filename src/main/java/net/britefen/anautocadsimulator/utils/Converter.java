/*
 * Declares a class with no fields or methods, so it carries no behavior.
 */
package net.britefen.anautocadsimulator.utils;

public class Converter {
}
