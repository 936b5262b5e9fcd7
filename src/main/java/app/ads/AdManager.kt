/*
 * Loads and shows AdMob ads: an adaptive banner added to a caller's container, and one
 * interstitial kept in a shared companion field. Banners are requested only when a Wi-Fi, cellular
 * or Ethernet connection is detected. The interstitial cycle is load, store on success, show on
 * request, clear once shown, and reload on dismissal. If nothing is stored at show time, a load
 * starts and the caller is told to continue at once.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.obterex.pipphotoeditor.R

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import logging.AppLogger

class AdManager {
    companion object {

        /**
         * With no network detected this does nothing, and the container keeps its visibility;
         * otherwise the container is shown, a new AdView is appended to it and one request is
         * sent.
         */
        fun loadBanner(
            context: Context,
            adViewContainer: LinearLayout,
            listener: AdListener?
        ) {
            if (isNetworkAvailable(context)) {
                adViewContainer.visibility = View.VISIBLE
                val adView = AdView(context)
                adView.adUnitId = context.resources.getString(R.string.admob_banner_ad)

                val adSize = getAdSize(context)
                // The row spans the full width, and its height is adSize.getHeightInPixels(context), so the
                // container matches the size chosen below.
                adViewContainer.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(context)))
                val adRequest = AdRequest.Builder().build()
                adView.adSize = adSize
                if (listener != null) {
                    adView.adListener = listener
                }
                adView.loadAd(adRequest)
            }
        }

        /**
         * The load is asynchronous, and its callback replaces or clears whatever interstitialAd
         * holds.
         */
        fun loadInterstitial(context: Context) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(context, context.resources.getString(R.string.admob_interstitial_ad), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    AppLogger.log("InterstitialAdCommon : Error : ${adError.message}")
                    interstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The qualified name is needed because the callback parameter shadows the
                    // companion field.
                    this@Companion.interstitialAd = interstitialAd
                    AppLogger.log("InterstitialAdCommon : Ad was loaded.")
                }
            })
        }


        /**
         * With no ad stored, a fresh load begins and onDismissed fires right away, so the caller
         * carries on as if an ad had closed; if an exception is caught, it is printed and the
         * callback is not called.
         */
        fun showInterstitialAd(activity: Activity, callback: InterstitialCallback?) {
            try {
                if (interstitialAd != null) {
                    showInterstitial(activity, callback)
                } else {
                    loadInterstitial(activity)
                    callback?.onDismissed()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun showInterstitial(activity: Activity, callback: InterstitialCallback?) {
            interstitialAd?.show(activity)
            // Dismissal and failure to show both end in onDismissed, so the caller resumes either
            // way.
            interstitialAd?.setFullScreenContentCallback(object: FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    loadInterstitial(activity)
                    callback?.onDismissed()
                    AppLogger.log("InterstitialAdCommon : Ad was dismissed.")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    callback?.onDismissed()
                    AppLogger.log("InterstitialAdCommon : Ad failed to show.")
                }

                override fun onAdShowedFullScreenContent() {
                    AppLogger.log("InterstitialAdCommon : Ad showed fullscreen content.")
                    // Clearing after display stops one ad from being shown twice; until the reload
                    // on dismissal finishes, showInterstitialAd takes its no-ad path.
                    interstitialAd = null
                }
            })
        }

        // Banner size for the full screen width, measured in dp
        private fun getAdSize(context: Context): AdSize {
            val outMetrics = DisplayMetrics()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display?.getRealMetrics(outMetrics)
            } else {
                @Suppress("DEPRECATION")
                (context as Activity).windowManager.defaultDisplay.getMetrics(outMetrics)
            }

            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density

            // Example: a width of 1080 px at density 2.75 gives 392.7, which is truncated to 392
            // dp.
            val adWidth = (widthPixels / density).toInt()

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        }

        /**
         * Only Wi-Fi, cellular or Ethernet counts; any other transport, no active network or no
         * capabilities gives false.
         */
        private fun isNetworkAvailable(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = cm.activeNetwork ?: return false
                val activeNetwork = cm.getNetworkCapabilities(network) ?: return false
                when {
                    activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } else {
                @Suppress("DEPRECATION")
                when (cm.activeNetworkInfo?.type) {
                    ConnectivityManager.TYPE_WIFI -> true
                    ConnectivityManager.TYPE_MOBILE -> true
                    ConnectivityManager.TYPE_ETHERNET -> true
                    else -> false
                }
            }
        }

        /**
         * Shared by all callers in the process; a successful load sets it, and it is cleared when
         * a load fails or an ad shows.
         */
        private var interstitialAd: InterstitialAd? = null
    }

    /**
     * Callers of showInterstitialAd implement this to learn when to carry on after the
     * interstitial step.
     */
    interface InterstitialCallback {
        fun onDismissed()
    }
}
