/*
 * Plays one video full screen from the URL in the launching intent's "url" extra, starting
 * playback at once and closing when the player's back button is pressed. While the activity is
 * resumed, the player library's accelerometer listener is registered. onPause unregisters it and
 * releases all playback, so onResume and onPause must stay paired.
 */
package com.zalralio.easyshipmentcargo.global

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.zalralio.easyshipmentcargo.R
import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : BaseActivity() {
    lateinit var mSensorManager: SensorManager
    var mSensorEventListener: Jzvd.JZAutoFullscreenListener = Jzvd.JZAutoFullscreenListener()

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)  
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
            WindowManager.LayoutParams.FLAG_FULLSCREEN)  
        setContentView(R.layout.activity_video)

        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

        jz_video.setUp(intent.extras?.getString("url"), "", Jzvd.SCREEN_FULLSCREEN)
        // Simulates a tap on the start button so playback begins without user input.
        jz_video.startButton.performClick()
        jz_video.backButton.setOnClickListener { finish() }

    }

    override fun onResume() {
        super.onResume()

        var mSensor: Sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mSensorManager.registerListener(
            mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    override fun onPause() {
        super.onPause()

        // Unregisters the same listener instance that onResume registered.
        mSensorManager.unregisterListener(mSensorEventListener)
        Jzvd.releaseAllVideos()
    }
}
