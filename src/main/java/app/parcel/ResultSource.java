/*
 * Contract for objects that expose a Play services Result.
 */
package app.parcel;

import com.google.android.gms.common.api.Result;

public interface ResultSource
{
	public Result getData();
}
