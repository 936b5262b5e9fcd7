/*
 * Receives a hidden notice, or a GPUImageFilter to apply.
 */
package listeners;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public interface OnHideListener {
    void onHidden();

    void onApply(GPUImageFilter filter);
}
