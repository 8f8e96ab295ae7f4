/*
 * Supplies the begin and end components and tests each structural type for a match.
 */
package app.text;

public interface EventFilter {
    AbstractComponentBase beginEvent();
    AbstractComponentBase endEvent();
    boolean matches(AbstractComponentBase.StructuralType event);
}
