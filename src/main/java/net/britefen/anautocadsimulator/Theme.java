/*
 * Two fixed display choices, light and dark, with no extra state.
 */
package net.britefen.anautocadsimulator;

public enum  Theme {
    LIGHT,
    DARK;

    private Theme(){

    }
}
