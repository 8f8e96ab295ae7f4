/*
 * Empty deprecated class with no fields or methods.
 */
package app.text;

@Deprecated
public class Placeholder {}
