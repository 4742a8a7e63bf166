package com.galmeto.chatinput.voice

import android.media.MediaRecorder
import android.os.SystemClock
import com.quararen.ut.AppCache
import java.io.File

/**
 * Records one voice message from the microphone into an AMR file in the cache; its duration is counted in
 * whole seconds from start to release.
 */
class RecorderHelper {
    private var recorder: MediaRecorder? = null
    private var startedAt = 0L
    private var duration = 0L
    private var filePath = ""

    fun startRecording() {
        val file = File(AppCache.getContext().cacheDir, "voice_${System.currentTimeMillis()}.amr")
        filePath = file.absolutePath
        duration = 0
        val created = MediaRecorder()
        try {
            created.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile(filePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            created.release()
            throw e
        }
        recorder = created
        startedAt = SystemClock.elapsedRealtime()
    }

    fun isRecording() = recorder != null

    /** Stops recording and keeps the file and its duration. */
    fun release() {
        val running = recorder ?: return
        recorder = null
        duration = (SystemClock.elapsedRealtime() - startedAt) / 1000
        try {
            running.stop()
        } catch (e: RuntimeException) {
            // stopped right after starting: nothing was recorded
            duration = 0
        }
        running.release()
    }

    /** Seconds recorded. */
    fun getDuration() = duration

    fun getFilePath() = filePath
}
