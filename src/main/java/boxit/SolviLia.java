/*
 * Callback with one method that hands a Boolean answer back.
 */
package boxit;

public interface SolviLia {
    void onResponse(Boolean yes);
}
