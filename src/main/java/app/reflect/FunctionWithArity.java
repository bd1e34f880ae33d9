/*
 * Reports how many parameters a function-like object takes.
 */
package app.reflect;

public interface FunctionWithArity {
    int getArity();
}
