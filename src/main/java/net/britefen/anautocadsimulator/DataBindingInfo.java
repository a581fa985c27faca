package net.britefen.anautocadsimulator;

/**
 * This class is for internal use by Android Data Binding library.
 * DO NOT USE!!!
 */
public class DataBindingInfo {

    public DataBindingInfo() {

        // Intentionally blank
    }
}
