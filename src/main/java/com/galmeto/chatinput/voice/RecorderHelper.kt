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
        recorder = startMicRecorder(filePath, MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB)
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

/**
 * A recorder from the microphone into path, in the given format and encoder, prepared and started; one that fails
 * to start is released and the error passed on.
 */
fun startMicRecorder(path: String, outputFormat: Int, audioEncoder: Int): MediaRecorder {
    val recorder = MediaRecorder()
    try {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(outputFormat)
        recorder.setAudioEncoder(audioEncoder)
        recorder.setOutputFile(path)
        recorder.prepare()
        recorder.start()
    } catch (e: Exception) {
        recorder.release()
        throw e
    }
    return recorder
}
