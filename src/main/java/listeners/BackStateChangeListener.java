package listeners;

/**
 * Told whether the editor's top level is back in front (true) or a tool is open (false).
 */
public interface BackStateChangeListener {
    void onBackStateChanged(boolean state);
}
