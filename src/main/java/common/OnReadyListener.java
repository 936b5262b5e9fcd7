/*
 * A single no-argument callback; PipView hands one to runWhenReady.
 */
package common;

public interface OnReadyListener {
    void onReady();
}
