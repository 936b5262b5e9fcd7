/*
 * Reports that some work has finished, through onDone.
 */
package callbacks;

public interface Callback {
    void onDone();
}
