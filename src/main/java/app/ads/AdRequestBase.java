/*
 * Binds AdLoadCallback to cq so loaders share one callback type.
 */
package app.ads;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.internal.ads.cq;

public abstract class AdRequestBase extends AdLoadCallback<cq> {
}
