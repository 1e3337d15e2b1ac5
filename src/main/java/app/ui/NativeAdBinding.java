/*
 * Binds the native_ad layout to typed references for its nine child views, with the ad view itself
 * as root. inflate builds the layout and hands it to bind. bind looks up every child by ID and
 * returns a binding only when all nine are found; otherwise it throws an exception naming the
 * first missing one. Callers read the public view fields directly, and getRoot returns the ad
 * view.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.teltator.ukrainiankeyboard.R;

/**
 * Every field is set once in the private constructor, which only bind calls, and is never
 * reassigned.
 */
public final class NativeAdBinding {
   @NonNull
   private final NativeAdView rootView;
   @NonNull
   public final TextView headlineView;
   @NonNull
   public final ImageView iconView;
   @NonNull
   public final TextView bodyView;
   @NonNull
   public final Button callToActionView;
   @NonNull
   public final TextView advertiserView;
   @NonNull
   public final MediaView mediaView;
   @NonNull
   public final TextView priceView;
   @NonNull
   public final RatingBar ratingBar;
   @NonNull
   public final TextView storeView;

   private NativeAdBinding(NativeAdView rootView, TextView headlineView, ImageView iconView, TextView bodyView, Button callToActionView, TextView advertiserView, MediaView mediaView, TextView priceView, RatingBar ratingBar, TextView storeView) {
      this.rootView = rootView;
      this.headlineView = headlineView;
      this.iconView = iconView;
      this.bodyView = bodyView;
      this.callToActionView = callToActionView;
      this.advertiserView = advertiserView;
      this.mediaView = mediaView;
      this.priceView = priceView;
      this.ratingBar = ratingBar;
      this.storeView = storeView;
   }

   @NonNull
   public NativeAdView getRoot() {
      return this.rootView;
   }

   /**
    * Lookups run in a fixed order: headline, icon, body, call to action, advertiser, media, price,
    * stars, store. id is updated before each lookup, so for a layout that lacks only ad_price, six
    * lookups succeed and the exception names ad_price. The root is cast to NativeAdView, so a root
    * of another type throws ClassCastException.
    */
   @NonNull
   public static NativeAdBinding bind(@NonNull View rootView) {
      int id;
      id = R.id.ad_headline;
      TextView headlineView = (TextView)ViewBindings.findChildViewById(rootView, R.id.ad_headline);
      if (headlineView != null) {
         id = R.id.ad_icon;
         ImageView iconView = (ImageView)ViewBindings.findChildViewById(rootView, R.id.ad_icon);
         if (iconView != null) {
            id = R.id.ad_body;
            TextView bodyView = (TextView)ViewBindings.findChildViewById(rootView, R.id.ad_body);
            if (bodyView != null) {
               id = R.id.ad_call_to_action;
               Button callToActionView = (Button)ViewBindings.findChildViewById(rootView, R.id.ad_call_to_action);
               if (callToActionView != null) {
                  id = R.id.ad_advertiser;
                  TextView advertiserView = (TextView)ViewBindings.findChildViewById(rootView, R.id.ad_advertiser);
                  if (advertiserView != null) {
                     id = R.id.ad_media;
                     MediaView mediaView = (MediaView)ViewBindings.findChildViewById(rootView, R.id.ad_media);
                     if (mediaView != null) {
                        id = R.id.ad_price;
                        TextView priceView = (TextView)ViewBindings.findChildViewById(rootView, R.id.ad_price);
                        if (priceView != null) {
                           id = R.id.ad_stars;
                           RatingBar ratingBar = (RatingBar)ViewBindings.findChildViewById(rootView, R.id.ad_stars);
                           if (ratingBar != null) {
                              id = R.id.ad_store;
                              TextView storeView = (TextView)ViewBindings.findChildViewById(rootView, R.id.ad_store);
                              if (storeView != null) {
                                 return new NativeAdBinding((NativeAdView)rootView, headlineView, iconView, bodyView, callToActionView, advertiserView, mediaView, priceView, ratingBar, storeView);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; id then holds the ID of that missing view.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Inflates with no parent and no attaching.
    */
   @NonNull
   public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The layout is inflated with attachToParent false and added to parent afterwards, so parent
    * must be non-null whenever attachToParent is true. bind runs in both cases.
    */
   @NonNull
   public static NativeAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.native_ad, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
