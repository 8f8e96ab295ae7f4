package app.text;

/**
 * Works out the value of a node; registered in a resolver under the policy of the nodes it takes.
 */
public abstract class Evaluator {
    /**
     * Receives any node; the policy it was registered under decides which.
     */
    public abstract Object resolveExpression(Base node);
}
