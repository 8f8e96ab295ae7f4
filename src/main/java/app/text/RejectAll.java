/*
 * Policy filter whose accepts method returns false for every policy, null included.
 */
package app.text;

public final class RejectAll implements PolicyFilter {

    @Override
    public boolean accepts(Policy line) {
        return false;
    }
}
