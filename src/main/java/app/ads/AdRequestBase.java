package app.ads;

import adapi.LoadCallback;

/**
 * Abstract, so only concrete subclasses can be passed as load callbacks.
 */
public abstract class AdRequestBase extends LoadCallback {
}
