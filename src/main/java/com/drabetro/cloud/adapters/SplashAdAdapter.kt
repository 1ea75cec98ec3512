/*
 * Binds the pages of a splash-ad banner: each page loads its image with Glide, and a video ad also
 * gets a looping, muted VideoView placed in the video container. Results go to the OnReady
 * listener given to setListener. onBitmapReady reports type 1 for an image ad and 2 for a video
 * cover. onError(1) reports a failed image-ad image and onError(2) a player error, and
 * onVideoReady fires once the video is prepared. When the no-argument constructor is used,
 * mContext stays null and no image request or video is created.
 */
package com.drabetro.cloud.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.drabetro.cloud.entities.SplashAdEntity
import com.wondertek.cj_yun.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class SplashAdAdapter() : BaseBannerAdapter<SplashAdEntity>() {

    /**
     * Set only by the secondary constructor. Every image load and video setup in bindData depends
     * on it.
     */
    private var mContext: Context? = null

    constructor(context: Context) : this() {
        mContext = context
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.splash_ad_layout
    }

    override fun bindData(holder: BaseViewHolder<SplashAdEntity>, data: SplashAdEntity, position: Int, pageSize: Int) {
        val adView = holder.itemView.findViewById<ImageView>(R.id.iv_splash_ad)!!
        val videoContainer = holder.itemView.findViewById<FrameLayout>(R.id.video_container)!!
        val muteView = holder.itemView.findViewById<ImageView>(R.id.iv_mute)!!

        // This stays null without a context, so the safe calls below skip both the listener and
        // into.
        var glide: RequestBuilder<Drawable>? = null

        mContext?.let {
            glide = Glide.with(it)
                .load(data.image)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        }

        glide?.listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {

                // type 1 is an image ad, type 2 the cover of a video ad
                if (data.is_video != 1) {
                    listener?.onBitmapReady(1, 0, 0)
                } else {
                    listener?.onBitmapReady(2, 0, 0)
                }
                // Returning false lets Glide still put the drawable into adView after the listener
                // is told.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // A failed cover of a video ad is not reported here. Errors for video ads come
                // from the player state instead.
                if (data.is_video != 1) {
                    listener?.onError(1)
                }
                return false
            }
        })?.into(adView)

        // a page bound again lets go of the player of its last bind
        (videoContainer.getChildAt(0) as? VideoView)?.release()
        // Clearing the container keeps an earlier video from staying on a page that is now bound
        // to an image ad.
        videoContainer.removeAllViews()
        if (data.is_video == 1) {
            mContext?.let {

                val videoView = VideoView(it)
                videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
                videoView.setLooping(true)
                videoView.setPlayerBackgroundColor(0)
                videoView.setUrl(data.video)

                videoContainer.addView(videoView)

                // Each tap flips the mute state and switches the icon to match it.
                muteView.setOnClickListener {
                    if (videoView.isMute) {
                        videoView.isMute = false
                        muteView.setImageResource(R.drawable.ad_volume)
                    } else {
                        videoView.isMute = true
                        muteView.setImageResource(R.drawable.ad_mute)
                    }
                }

                videoView.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
                    override fun onPlayerStateChanged(playerState: Int) {
                    }

                    override fun onPlayStateChanged(playState: Int) {
                        when (playState) {
                            // The mute button appears only once the video is prepared.
                            VideoView.STATE_PREPARED -> {
                                muteView.visibility = View.VISIBLE
                                listener?.onVideoReady()
                            }
                            VideoView.STATE_ERROR -> {
                                listener?.onError(2)
                            }
                        }
                    }

                })

                videoView.start()
                // Playback begins muted, so the first tap on muteView turns the sound on.
                videoView.isMute = true
                videoContainer.visibility = View.VISIBLE
            }
        } else {
            // Hides views that an earlier video bind on this holder may have made visible.
            videoContainer.visibility = View.GONE
            muteView.visibility = View.GONE
        }
    }

    private var listener: OnReady? = null

    fun setListener(listener: OnReady) {
        this.listener = listener
    }

    /**
     * bindData always passes 0 for width and height.
     */
    interface OnReady {

        fun onBitmapReady(type: Int, width: Int, height: Int)

        fun onError(type: Int)

        fun onVideoReady()
    }
}
