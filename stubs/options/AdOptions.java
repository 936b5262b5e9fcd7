// Stand-in for the Google Mobile Ads SDK (not served here): loads succeed at once with a stand-in ad,
// show() reports shown then dismissed; no network.
package options;

/** Stand-in for the options an ad load takes. */
public class AdOptions {
    public Object getInternal() {
        return this;
    }
}
