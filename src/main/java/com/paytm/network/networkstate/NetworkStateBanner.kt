/*
 * Shows a message banner at the top of a given root ViewGroup and removes it again, with a
 * fade-and-slide animation in each direction. `show` builds a new view through `getBannerView`,
 * adds it off-position and transparent, and animates it into place. Only after that animation ends
 * does the OK text get a click listener that calls `hide`. `hide` runs the reverse animation and,
 * when it ends, detaches the view and clears the references, so `isVisible` stays true until the
 * removal. `cancel` stops whichever animation is still pending.
 */
package com.paytm.network.networkstate

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.paytm.networkmodule.R
import com.paytm.utility.CJRAppCommonUtility

class NetworkStateBanner(private val rootView: ViewGroup, private val isNoInternet: Boolean) {

    private val animationDuration = 600L

    private val poorNetBannerHeight = 100
    /**
     * Lazily computed offset for the banner's hidden position. For example, 100 + 50 = 150 dp is
     * converted by `dpToPx` and negated, so the banner starts 150 dp above its resting place.
     */
    private val viewTranslationY: Float by lazy {
        -CJRAppCommonUtility.dpToPx(poorNetBannerHeight + 50).toFloat()
    }

    private var showAnimation: ViewPropertyAnimator? = null
    private var hideAnimation: ViewPropertyAnimator? = null

    private var contentView: View? = null
    private var tvCloseSlowNet: TextView? = null

    /**
     * Becomes true only once the hide animation actually starts and false when it ends, so further
     * `hide` calls during the fade-out are ignored.
     */
    private var isHiding = false

    /**
     * Inflates with a null parent, so the XML root's layout params are dropped; `show` supplies
     * MATCH_PARENT width and WRAP_CONTENT height instead. The flag chosen at construction decides
     * the title string and icon.
     */
    private fun getBannerView(): View {
        val inflatedView = LayoutInflater.from(rootView.context)
            .inflate(R.layout.slow_internet_banner_layout, null)

        if (isNoInternet) {
            inflatedView.findViewById<TextView>(R.id.tvTitleSlowNet).text =
                inflatedView.context.resources.getString(R.string.text_no_internet_desc)
            inflatedView.findViewById<ImageView>(R.id.ivIconSlowNet)
                .setImageResource(R.drawable.ic_no_internet)

        } else {
            inflatedView.findViewById<TextView>(R.id.tvTitleSlowNet).text =
                inflatedView.context.resources.getString(R.string.text_slow_internet_desc)
            inflatedView.findViewById<ImageView>(R.id.ivIconSlowNet)
                .setImageResource(R.drawable.ic_slow_internet)
        }

        // Kept in a field so `show` and `hide` can attach and detach the dismiss listener later.
        tvCloseSlowNet = inflatedView.findViewById(R.id.tvCloseSlowNet)
        tvCloseSlowNet?.text = inflatedView.context.resources.getString(R.string.ok)

        return inflatedView
    }

    fun cancel(){
        showAnimation?.cancel()
        hideAnimation?.cancel()
    }

    fun hide() {
        if (contentView == null || isHiding)
            return
        // Detaches the OK listener before fading, so a tap during the fade-out cannot start a
        // second hide.
        tvCloseSlowNet?.setOnClickListener(null)
        hideAnimation = contentView?.animate()?.alpha(0f)
            ?.translationY(viewTranslationY)
            ?.setInterpolator(DecelerateInterpolator())
            ?.setDuration(animationDuration)
            ?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {

                }

                // Removing the view and nulling `contentView` is what makes `isVisible` false. A
                // later `show` then inflates a fresh view.
                override fun onAnimationEnd(p0: Animator?) {
                    isHiding = false
                    rootView.removeView(contentView)
                    contentView = null
                    tvCloseSlowNet = null
                    hideAnimation = null
                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationStart(p0: Animator?) {
                    isHiding = true
                }

            })
    }

    fun isVisible(): Boolean {
        return contentView != null
    }

    /**
     * Dismiss handler for the OK text, attached only once the show animation has finished.
     */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(p0: View?) {
            hide()
            tvCloseSlowNet?.setOnClickListener(null)
        }
    }

    /**
     * Every call inflates a new view and overwrites `contentView`. The manager calls this only
     * when `isVisible` is false.
     */
    fun show() {
        contentView = getBannerView()

        // Starts transparent and shifted up by `viewTranslationY`, so the animation below fades it
        // in while sliding it down to translationY 0.
        contentView?.alpha = 0f
        contentView?.translationY = viewTranslationY
        contentView?.visibility = View.VISIBLE

        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        rootView.addView(contentView, layoutParams)

        showAnimation = contentView?.animate()?.alpha(1f)
            ?.translationY(0f)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.setDuration(animationDuration)
            ?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {

                }

                // Taps are wired only after the banner has settled, so the banner cannot be
                // dismissed mid-entry.
                override fun onAnimationEnd(p0: Animator?) {
                    tvCloseSlowNet?.setOnClickListener(onClickListener)
                    showAnimation = null
                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationStart(p0: Animator?) {

                }

            })
    }
}
