/*
 * Holds one layout resource id as a static constant.
 */
package app.extras;

public abstract class ResourceIds {
	public static final int layoutResId;
	
	static {
		layoutResId = 2131231162;
	}
}
