package app.parcel;

import results.Result;

/**
 * Implementations expose their Result through getData.
 */
public interface ResultSource
{
	public Result getData();
}
