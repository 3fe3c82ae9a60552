/*
 * Shows or hides network banners on an activity's window according to the shared `NETWORK_STATE`
 * LiveData. GOOD or any unknown state hides both banners, POOR switches to the slow-network
 * banner, and NO_INTERNET switches to the no-network banner. Each switch hides the other banner,
 * and banners are created lazily per manager. Whenever a banner is newly shown, it is reported to
 * the module's error listener. The observer is added on start, or at construction if the activity
 * is already started, and removed on stop.
 */
package com.paytm.network.networkstate

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.paytm.network.NetworkState
import com.paytm.network.utils.NetworkModule
import com.paytm.network.utils.NetworkStateUtils
import com.paytm.utility.PaytmLogs

/**
 * Process-wide set of full activity class names that have already shown the slow banner. Nothing
 * here removes entries, so each class sees that banner once per process.
 */
val slowNetUIShownScreens = HashSet<String>(5)

class NetworkStateUIManager(private var activity: AppCompatActivity?, private val showNoInternet : Boolean, private val showSlowInternet : Boolean) : LifecycleObserver {

    private val TAG = "NetworkState : NetworkStateUIManager"
    // Captured at construction, so they stay usable after `onDestroy` nulls `activity`.
    private val fullClassName: String? = activity?.javaClass?.name
    private val simpleClassName: String? = activity?.javaClass?.simpleName

    private var slowNetBanner: NetworkStateBanner? = null
    private var noNetBanner: NetworkStateBanner? = null

    private var rootView: ViewGroup? = null

    private val networkChangeObserver: Observer<NetworkState?> = Observer { networkState ->
        when (networkState) {
            NetworkState.GOOD -> {
                hideAllBanners()
                PaytmLogs.v(TAG, "networkChangeObserver : NetworkState : Good")
            }

            NetworkState.POOR -> {
                showSlowNetBanner()
                PaytmLogs.v(TAG, "networkChangeObserver : NetworkState : Poor")
            }

            NetworkState.NO_INTERNET -> {
                showNoNetBanner()
            }
            else -> {
                hideAllBanners()
                PaytmLogs.v(TAG, "networkChangeObserver : NetworkState : Undefined")
            }
        }
    }

    init {
        // `getRootView` of the content view is the window's topmost view, so banners overlay the
        // whole window rather than just the content area.
        rootView =
                (activity?.findViewById<View>(android.R.id.content)?.rootView) as ViewGroup?

        if (activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
            NetworkStateUtils.NETWORK_STATE.observeForever(networkChangeObserver)
        }
    }

    private fun hideAllBanners() {
        slowNetBanner?.hide()
        noNetBanner?.hide()
    }

    // Reporting happens only when the banner is not already visible, so repeated NO_INTERNET
    // events log and report once per showing.
    private fun showNoNetBanner() {
        if(!showNoInternet)
            return

        if (noNetBanner == null)
            rootView?.let {
                noNetBanner = NetworkStateBanner(it, true)
            }

        slowNetBanner?.hide()

        if (!noNetBanner!!.isVisible()) {
            noNetBanner?.show()
            PaytmLogs.v(TAG, "showing No Internet Banner")
            NetworkModule.getErrorListner()
                .onLowInternet(
                    NetworkStateConstants.ERROR_FLOW_NAME,
                    NetworkStateConstants.ERROR_MSG_NO_NETWORK,
                    simpleClassName
                )
        }
    }

    private fun showSlowNetBanner() {
        // Runs before the flag check, so a no-network banner still goes away on POOR even when
        // slow banners are disabled.
        noNetBanner?.hide()

        if(!showSlowInternet)
            return

        if (slowNetBanner == null)
            rootView?.let {
                slowNetBanner = NetworkStateBanner(it, false)
            }

        // Checked after creation but before showing. Once this class is recorded, a later POOR
        // state only hides the no-network banner.
        if (slowNetUIShownScreens.contains(fullClassName))
            return

        if (!slowNetBanner!!.isVisible()) {
            slowNetBanner?.show()
            PaytmLogs.v(TAG, "showing Slow Internet Banner")
            NetworkModule.getErrorListner()
                .onLowInternet(
                    NetworkStateConstants.ERROR_FLOW_NAME,
                    NetworkStateConstants.ERROR_MSG_LOW_NETWORK,
                    simpleClassName
                )

            // Recorded only when the banner is actually shown, not on every POOR state.
            fullClassName?.let { slowNetUIShownScreens.add(it) }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        slowNetBanner?.cancel()
        noNetBanner?.cancel()
        activity = null
        rootView = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        NetworkStateUtils.NETWORK_STATE.observeForever(networkChangeObserver)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        NetworkStateUtils.NETWORK_STATE.removeObserver(networkChangeObserver)
    }
}
