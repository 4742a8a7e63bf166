/*
 * One button toggles recording. The first tap, once the microphone permission is held, starts a
 * MediaRecorder writing an AAC file in the cache directory and notes the start time. The second
 * tap stops and releases the recorder, returns the file and its length, and finishes. A tap that
 * only asks for the permission records nothing, so the user has to tap again after granting it.
 */
package com.galmeto.moudule.user.voice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.galmeto.chatinput.voice.startMicRecorder
import com.galmeto.moudule.user.R
import java.io.File

/**
 * Records the voice introduction: the button starts and stops the recording; a stopped recording comes back as
 * the result's "path" and "voice_time" (whole seconds).
 */
class VoiceRecordActivity : AppCompatActivity() {

    companion object {
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, VoiceRecordActivity::class.java), requestCode)
        }
    }

    private var recorder: MediaRecorder? = null
    private var startedAt = 0L
    private lateinit var path: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_record)
        val button = findViewById<TextView>(R.id.btnRecord)
        button.setOnClickListener {
            // A null recorder means nothing is recording, so the click starts one; stop() sets it
            // back to null.
            if (recorder == null) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
                } else {
                    start()
                    button.setText(R.string.voice_record_stop)
                }
            } else {
                stop()
            }
        }
    }

    private fun start() {
        // The millisecond-stamped name gives each recording its own file.
        path = File(cacheDir, "voice_${System.currentTimeMillis()}.aac").path
        recorder = startMicRecorder(path, MediaRecorder.OutputFormat.AAC_ADTS, MediaRecorder.AudioEncoder.AAC)
        startedAt = SystemClock.elapsedRealtime()
    }

    private fun stop() {
        val stopped = try {
            recorder?.stop()
            true
        } catch (e: RuntimeException) {
            File(path).delete()
            false
        } finally {
            recorder?.release()
            recorder = null
        }
        if (stopped) {
            // Integer division truncates: 4,900 ms of recording reports "4".
            val seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000
            setResult(Activity.RESULT_OK, Intent().putExtra("path", path).putExtra("voice_time", seconds.toString()))
        }
        finish()
    }

    override fun onDestroy() {
        recorder?.release()
        super.onDestroy()
    }
}
