package com.drabetro.cloud.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.g
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.j
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.i.i
import com.drabetro.cloud.entities.SplashAdEntity
import com.wondertek.cj_yun.R
import com.zhpan.bannerview.d_2
import com.zhpan.bannerview.e_2
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.VideoView

class SplashAdAdapter() : d_2<SplashAdEntity>() {

    private var mContext: Context? = null

    constructor(context: Context) : this() {
        mContext = context
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.splash_ad_layout
    }

    override fun bindData(holder: e_2<SplashAdEntity>, data: SplashAdEntity, position: Int, pageSize: Int) {
        val adView = holder.itemView.findViewById<ImageView>(R.id.iv_splash_ad)
        val videoContainer = holder.itemView.findViewById<FrameLayout>(R.id.video_container)
        val muteView = holder.itemView.findViewById<ImageView>(R.id.iv_mute)

        var glide: g<Drawable>? = null

        mContext?.let {
            glide = Glide.with(it)
                .load(data.image)
                .diskCacheStrategy(j.d) as g<Drawable>?
        }

        glide?.b(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: i<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {

                // type 1 is an image ad, type 2 the cover of a video ad
                if (data.is_video != 1) {
                    listener?.onBitmapReady(1, 0, 0)
                } else {
                    listener?.onBitmapReady(2, 0, 0)
                }
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: i<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                if (data.is_video != 1) {
                    listener?.onError(1)
                }
                return false
            }
        })?.into(adView)

        if (data.is_video == 1) {
            mContext?.let {

                val videoView = VideoView<AbstractPlayer>(it)
                videoView.setScreenScaleType(5)
                videoView.setLooping(true)
                videoView.setPlayerBackgroundColor(0)
                videoView.setUrl(data.video)

                videoContainer.addView(videoView)

                muteView.setOnClickListener {
                    if (videoView.isMute) {
                        videoView.isMute = false
                        muteView.setImageResource(R.drawable.ad_volume)
                    } else {
                        videoView.isMute = true
                        muteView.setImageResource(R.drawable.ad_mute)
                    }
                }

                videoView.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
                    override fun onPlayerStateChanged(playerState: Int) {
                    }

                    override fun onPlayStateChanged(playState: Int) {
                        when (playState) {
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
                videoView.isMute = true
                videoContainer.visibility = View.VISIBLE
            }
        } else {
            videoContainer.visibility = View.GONE
            muteView.visibility = View.GONE
        }
    }

    private var listener: OnReady? = null

    fun setListener(listener: OnReady) {
        this.listener = listener
    }

    interface OnReady {

        fun onBitmapReady(type: Int, width: Int, height: Int)

        fun onError(type: Int)

        fun onVideoReady()
    }
}
