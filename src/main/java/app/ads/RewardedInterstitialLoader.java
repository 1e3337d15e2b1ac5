/*
 * Runs an ad load on whatever thread executes it. run builds a cq from the stored context and ad
 * unit id, then calls its d with the request from toInternal and the stored callback.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.cq;
import com.google.android.gms.internal.ads.oo;

import adapi.LoadRequest;

public final class RewardedInterstitialLoader implements Runnable
{
	public final Context context;
	public final String adUnitId;
	public final LoadRequest requestProvider;
	public final AdRequestBase callback;
	
	public RewardedInterstitialLoader(Context context, String adUnitId, LoadRequest requestProvider, AdRequestBase callback)
	{
		this.context = context;
		this.adUnitId = adUnitId;
		this.requestProvider = requestProvider;
		this.callback = callback;
	}
		
	@Override
	public final void run()
	{
		try
		{
			(new cq(context, adUnitId)).d(requestProvider.toInternal(), callback);
		}
		catch(IllegalStateException exception)
		{
			oo.c(context).b(exception, "RewardedInterstitialAd.load");
		}
	}
}
