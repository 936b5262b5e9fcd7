/*
 * A single argument-free callback for when something completes.
 */
package listeners;

public interface OnCompleteListener {
    void onComplete();
}
