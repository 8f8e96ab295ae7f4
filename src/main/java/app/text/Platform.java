/*
 * A fixed set of three platform constants with no other state.
 */
package app.text;

public enum Platform {
    WINDOWS, OSX, LINUX
}
