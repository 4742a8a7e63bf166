/*
 * Animates a lucky-wheel spin on a background thread and streams (angle, speed) frames to
 * frameCallback through a one-thread executor, so frames arrive in posting order. startRun picks a
 * landing angle for each result entry, moves angle through a stepped motion, then snaps it to that
 * landing angle. On each step, animatePoint and handleOvershoot turn the wheel's travel since the
 * last pointer hit into a pointer speed, which decelerate then runs down to zero. An unshown
 * result is kept in SpUtil under storageKey so init can restore it. The finish handler clears it
 * on the main thread after the dialog or toast.
 */
package com.quararen.game.luckypan.view

import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.luckypan.result.LuckyResultDialog
import com.quararen.json.JsonUtil
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.bean.LuckyPanResult
import java.lang.Thread.sleep
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//转盘控制类
class GameController(key: String) {


    //持有外界传入的key
    var storageKey: String = key


    //缓存
    var cachedResult: LuckyPanResult? = null
        private set


    /**
     * Reads the string stored under "luckyPanResultUnShow" plus storageKey. An empty value means
     * nothing is stored, so cachedResult stays null.
     */
    init {
        val spresult =
                SpUtil.get("GameManager").getString("luckyPanResultUnShow" + storageKey)
        if (!TextUtils.isEmpty(spresult)) {
            cachedResult = JsonUtil.fromJson(spresult, LuckyPanResult::class.java)
        }
    }

    /**
     * Does nothing once finished is true. Otherwise it writes an empty string under the same key,
     * which init treats as no stored result.
     */
    fun clearLuckyPanResult() {
        if (!finished) {
            cachedResult = null
            Log.d("luckyPanResultUnShow", "clearLuckyPanResult")
            SpUtil.get("GameManager").putString("luckyPanResultUnShow" + storageKey, "")
        }
    }

    /**
     * Updates the in-memory copy and also writes it as JSON, so a later controller built with the
     * same key restores it in init.
     */
    fun storeLuckyPanResult(luckyPanResultUnShow: LuckyPanResult) {

        Log.d("luckyPanResultUnShow", "storeLuckyPanResult")
        cachedResult = luckyPanResultUnShow
        SpUtil.get("GameManager").putString(
            "luckyPanResultUnShow" + storageKey,
            JsonUtil.toJson(luckyPanResultUnShow)
        )

    }


    /**
     * Set by startRun on the calling thread and cleared by the worker thread. A second startRun
     * returns early while this is true.
     */
    @Volatile
    var running = false
        private set

    /**
     * Set by stop() and reset by startRun. While it is true, frame posts and the step and finish
     * listener calls are skipped, but the motion loops keep running.
     */
    @Volatile
    var stopped = false

    /**
     * When true, the motion loops end at their next check, and showToast, clearLuckyPanResult and
     * the finish handler all do nothing. startRun resets it to false.
     */
    var finished = false

///*****start**************转盘运动属性区********************/

    var angle = 0f
      private set

    /**
     * Pointer value sent as the second frame argument. handleOvershoot sets it from the travel
     * since the last hit, and decelerate lowers it to 0.
     */
    var speed = 0f
        private set

    fun idle(){

    }


    /**
     * Waits up to 500 ms for queued frames before forcing shutdown. Clearing the field makes the
     * next getSingleExecutor call build a new executor. The spin running on cachedPool is not
     * interrupted by this.
     */
    fun stop() {
        stopped = true
        singleExecutor?.shutdown()
        if (singleExecutor?.awaitTermination(500, TimeUnit.MILLISECONDS) == false) {
            singleExecutor?.shutdownNow()
        }
        singleExecutor = null
    }

    private var singleExecutor: ExecutorService? = null
    /**
     * A single thread (ended when idle for a second) delivers frame callbacks in the order they were posted. A
     * frame posted while stop() shuts the executor down is dropped.
     */
    fun getSingleExecutor(): ExecutorService {
        return singleExecutor ?: ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue(),
            ThreadPoolExecutor.DiscardPolicy()).also { singleExecutor = it }
    }

    // 扇区数量
    var segmentCount = 7
    /**
     * findTargetOrder and the finish handler treat order 7 as the fallback case. orderToSegment
     * maps it to segment 1.
     */
    val defaultOrder = 7

    /**
     * With the default 7 segments each spans about 51.43 degrees. startRun returns early when
     * segmentCount is 0, so its spins never divide by zero.
     */
    fun getSegmentAngle(): Float {
        return 360f / segmentCount.toFloat()
    }

    var statusListener: GameStatusListerner? = null

    /**
     * Only onSpinStart has no default body. It runs on the spin worker thread. onPointed runs on
     * Dispatchers.Default. onSpinStep, onSpinFinished and onStop run on Dispatchers.Main.
     */
    interface GameStatusListerner {

        fun onSpinStart()

        fun onSpinStep(result: LuckyPanResult, step: Int) {

        }

        fun onSpinFinished(result: LuckyPanResult, loop: Boolean) {

        }

        fun onPointed(){

        }

        fun onStop() {

        }

    }


    /**
     * Builds a centred custom toast. If the text contains the win_tip string once, so the split
     * gives 2 parts, API 24+ redraws it as the tip followed by the second part in red. Text before
     * the tip is then dropped: "A"+tip+"B" shows tip and a red "B".
     */
    fun showToast(str: String) {
        if (finished) {
            return
        }
        if (TextUtils.isEmpty(str)) {
            return
        }

        val inflater = LayoutInflater.from(AppCache.getContext())
        val view = inflater.inflate(R.layout.game_toast, null)
        val tvTip: TextView = view.findViewById(R.id.tvTip)
        tvTip.text = str
        val tipstr = AppCache.getContext().getString(R.string.win_tip)
        if (str.contains(tipstr)) {
            val split = str.split(tipstr)
            if (split.size == 2) {
                if (Build.VERSION.SDK_INT >= 24) {
                    tvTip?.text = Html.fromHtml(
                        tipstr + "&nbsp<font color='#FF545E'>" + split[1] + "</font>",
                        Html.FROM_HTML_MODE_LEGACY
                    )
                }
            }
        }

        val toast = Toast(AppCache.getContext())
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    var loopCount: Int = 1

    /**
     * startRun overwrites maxSpeed and angleOffset for each spin. intervalMs is the pause in
     * milliseconds between consecutive spins.
     */
    private var maxSpeed = 5000f
    private var angleOffset = -30f
    private var intervalMs: Long = 2200

    private fun getScaledAngleOffset(): Float {
        return angleOffset * 50
    }

    /**
     * Order 1 maps to segment 0 and orders 2..7 map to segments 6..1 in reverse. Any other order
     * falls back to 6. Example: order 3 gives segment 5, a base target of about 257 degrees with 7
     * segments.
     */
    private fun orderToSegment(order: Int): Int {

        var seg = 6
        when (order) {
            1 -> seg = 0
            2 -> seg = 6
            3 -> seg = 5

            4 -> seg = 4
            5 -> seg = 3
            6 -> seg = 2
            7 -> seg = 1
        }
        return seg
    }

    /**
     * Uses the first entry of result.total only when its order differs from 7. An empty total also
     * yields 7.
     */
    private fun findTargetOrder(result: LuckyPanResult): Int {
        var order = defaultOrder
        if (result.total.isNotEmpty()) {
            val bean = result.total[0]
            if (bean.order != defaultOrder) {
                order = bean.order
            }
        }
        return order
    }


    /**
     * Returns without work if a spin is running or segmentCount is 0. debug with loop > 1 selects
     * one summary spin driven by result.total. Otherwise it does one spin per result.list entry,
     * so list needs at least loop entries.
     */
    fun startRun(result: LuckyPanResult, loop: Int, debug: Boolean) {

        stopped = false
        var mmLoop = debug && loop > 1
        if (running) {
            return
        }
        if (segmentCount == 0) {
            return
        }
        running = true
        finished = false

        // The whole animation runs on one cachedPool thread and blocks it with sleeps.
        cachedPool.execute {
            if (!mmLoop) {
                var bbreak = false
                var targetAngle = 0f
                var resultAngle = 0f
                var a = 0f;
                for (i in 0 until loop) {

                    statusListener?.onSpinStart()

                    if (finished) {
                        break
                    }

                    if (bbreak) {
                        break
                    }

                    // Base angle of the target segment plus a random integer jitter t in [0,
                    // segment/3), about 0..16 with 7 segments. An even t adds the jitter and an
                    // odd t subtracts it.
                    val order = result.list[i].order
                    val seg = orderToSegment(order)
                    var initAngle = 0.0f
                    angle %= 360.0f
                    // Degrees left to complete a turn from the current angle. Example: angle 100
                    // gives initAngle 260, so the landing angle is measured from zero.
                    initAngle = (360f - angle) % 360f
                    targetAngle = getSegmentAngle() * seg
                    val t = (Math.random() * getSegmentAngle() / 3).toInt()
                    targetAngle = if (t % 2 == 0) {
                        targetAngle + t
                    } else {
                        targetAngle - t
                    }
                    if (targetAngle < 0) {
                        targetAngle = 360f - targetAngle
                    }
                    resultAngle = targetAngle

                    targetAngle += initAngle
                    // Adds six full turns (2160 degrees) so every spin travels a long way.
                    targetAngle += 360 * 6


                    var t1 = 1000f

                    // Phase 1 (time 0..1000) accelerates at n = 0.00864 and covers 4320 degrees.
                    // Phase 2 starts at rate 1.44 and drops by 1.44/k per unit, reaching 0 exactly
                    // at time k+1000, which is maxSpeed. It covers 0.72k, which equals
                    // targetAngle. Example: targetAngle 2500 gives k ≈ 3472 and about 4472 time
                    // units.
                    val k = targetAngle / (1.44f / 2)
                    angleOffset = -1.44f / k
                    maxSpeed = k + 1000f
                    val n = 4320.0f / (1000000f / 2)
                    var aa = angle
                    // 加速阶段结束时的角度
                    var accelEndAngle = 4320.0f

                    var spinning = true
                    var time = 0
                    while (spinning && !finished) {

                        // If GameManager.instance.isSkipAnimation() is true during a multi-spin run, the remaining
                        // spins are dropped. After the loop, spinTo finishes on the summary target
                        // starting from the current rate a, and the run is reported as a summary
                        // run.
                        if (!mmLoop && GameManager.instance.isSkipAnimation() && loop > 1) {
                            bbreak = true
                            break
                        }

                        // time advances by 2 each iteration. Every 26 units, which is 13
                        // iterations, one frame is posted and the thread sleeps 26 ms. So 1000
                        // units take about one second.
                        if (time <= t1) {
                            a = n * time
                            angle = aa + a * time / 2
                            accelEndAngle = angle
                        }
                        if (time <= maxSpeed) {
                            if (time > t1) {
                                val t = time - t1
                                angle = accelEndAngle + (1.44f * t + angleOffset * 0.5f * t * t)
                                a = t * angleOffset + 1.44f
                            }
                        }
                        if (time <= maxSpeed) {
                            // Passes the current rate a so animatePoint can choose its hit rule
                            // (fast or slow) and set the decelerate step.
                            animatePoint(time.toFloat(), a, false)
                            var i = 2
                            time += i
                            if (time % 26 == 0) {
                                if (!stopped) {
                                    getSingleExecutor().execute {
                                        frameCallback?.invoke(
                                            angle,
                                            speed
                                        )
                                    }
                                }
                                sleep(26)
                            }
                        } else {
                            spinning = false
                        }
                    }

                    if (!bbreak) {
                        // Snaps to the normalized landing angle, so the final position does not
                        // depend on the accumulated float motion. The pointer speed is then run
                        // down.
                        angle = resultAngle
                        if (!stopped) {
                            getSingleExecutor().execute {
                                frameCallback?.invoke(
                                    angle,
                                    speed
                                )
                            }
                        }
                        if (speed >= 0) {
                            decelerate(false)
                        }
                        // Not awaited. The worker moves on and sleeps intervalMs before the next
                        // spin, except after the last one, while this shows the step and, a second
                        // later, its message.
                        GlobalScope.launch(Dispatchers.Main) {
                            if (!stopped) {
                                statusListener?.onSpinStep(result, i)
                            }
                            delay(1000L)
                            showToast(result.list[i].msg)
                        }
                        if (i < loop - 1) {
                            sleep(intervalMs)
                        }
                    }
                }
                // Switches to summary mode so the finish handler shows the total result. spinTo
                // then continues from the last motion rate a.
                if (bbreak) {
                    mmLoop = true
                    spinTo(result, a)
                }
            } else {

                // Summary spin. Constant acceleration k over time 0..2000 gives angle = aa +
                // k*t²/2, which at t = 2000 equals aa + targetAngle. Example: targetAngle 2500
                // gives k = 0.00125. Frames go out every 20 units, with a 20 ms sleep each.
                statusListener?.onSpinStart()
                var initAngle = 0.0f
                val order = findTargetOrder(result)
                val seg = orderToSegment(order)
                angle %= 360.0f
                initAngle = (360f - angle) % 360f
                var targetAngle = getSegmentAngle() * seg
                val t = (Math.random() * getSegmentAngle() / 3.0).toInt()
                targetAngle = if (t % 2 == 0) {
                    targetAngle + t
                } else {
                    targetAngle - t
                }
                if (targetAngle < 0) {
                    targetAngle = 360f - targetAngle
                }
                val resultAngle = targetAngle

                targetAngle += initAngle
                targetAngle += 360 * 6

                val k = targetAngle / 2000000
                angleOffset = -k

                var aa = angle
                var loop = true
                var time = 0
                while (loop && !finished) {
                    if (time <= 2000) {
                        val a = 0.5f * k * time * time
                        val b = k * time
                        angle = aa + a
                        animatePoint(time.toFloat(),b,false)
                        var i = 2
                        time += i
                        if (time % 20 == 0) {
                            if (!stopped) {
                                getSingleExecutor().execute {
                                    frameCallback?.invoke(
                                        angle,
                                        speed
                                    )
                                }
                            }
                            sleep(20)
                        }
                    } else {
                        loop = false
                    }
                }

                angle = resultAngle
                getSingleExecutor().execute {
                    frameCallback?.invoke(
                        angle,
                        speed
                    )
                }
                if (speed >= 0) {
                    decelerate(true)
                }
            }
            // Cleared before the finish handler is launched, so a new startRun can begin while the
            // handler is still pending on the main thread.
            running = false


            // In per-spin mode this only clears the stored result. In summary mode it checks
            // whether any total entry has a non-7 order. If so, it shows LuckyResultDialog on the
            // current AppCompatActivity after 1 s. If not, it toasts the first list message. Each
            // path then clears the stored result, except when the fragment manager is null.
            if (!finished) {
                GlobalScope.launch(Dispatchers.Main) {
                    if (!stopped) {
                        statusListener?.onSpinFinished(result, mmLoop)
                        statusListener?.onStop()
                    }
                    if (!mmLoop) {
                        clearLuckyPanResult()
                    } else {
                        var b = false
                        for (item in result.total) {
                            if (item.order != defaultOrder) {
                                b = true
                            }
                        }

                        if (b) {

                            val activity = ActivityManager.getInstance().getCurrentActivity()
                            if (activity != null && activity is AppCompatActivity) {
                                val supportFragmentManager = activity.supportFragmentManager
                                if (supportFragmentManager != null) {
                                    delay(1000L)
                                    LuckyResultDialog.newInstance(result).show(supportFragmentManager, "gameresult")
                                    clearLuckyPanResult()
                                }
                            } else {
                                clearLuckyPanResult()
                            }
                        } else {
                            val msg = result.list[0].msg
                            if (!TextUtils.isEmpty(msg)) {
                                delay(1000L)
                                showToast(msg)
                            }
                            clearLuckyPanResult()
                        }
                    }

                }
            }

        }
    }

    /**
     * dealing is true from a pointer hit until decelerate ends, or until handleOvershoot drives
     * speed to 0. While it is true, handleOvershoot runs on every step.
     */
    private var pendingDelta = 0f
    private var pendingAngle = 0f
    private var dealing = false
    private var lastPointAngle: Float = 0f

    /**
     * Wheel travel since the last hit is multiplied by 5.2 to get pointer speed. Past 80, which is
     * about 15.4 degrees of travel, the overshoot branch takes over.
     */
    private var realToVirtualRatio: Float = 5.2f
    private val edgeAngle = 80f
    /**
     * Invoked only on the single frame executor thread, with (angle, speed).
     */
    var frameCallback: ((a: Float, s: Float) -> Unit?)? = null
    private val cachedPool = Executors.newCachedThreadPool()
    private val resultPointDelta = 0.18f
    private var anchorAngle = 0f

    // 速度逐步衰减至0，并回调每一帧
    private fun decelerate(const: Boolean) {
        // Subtracts decelRate*i from the starting speed while i grows by 2 each step, with 1 ms
        // sleeps. Example: speed 50 with decelRate 0.18 falls by 0.36 per step and reaches 0 after
        // about 139 frames. With const set, the step is 0.18; otherwise it is the rate recorded at
        // the last hit.
        var force = speed

        var i = 0
        while (speed > 0f) {
            if (const) {
                decelRate = 0.18f
            }
            speed = force - decelRate * i

            if (speed <= 0) {
                speed = 0f
            }
            getSingleExecutor().execute { frameCallback?.invoke(angle, speed) }
            sleep(1)
            i++
            i++
        }
        dealing = false
    }


    private fun animatePoint(time: Float, k: Float, fromUser: Boolean = false) {

        // Skips the first step of each motion loop, where time is 0.
        if (time == 0f) {
            return
        }

        //一轮指针的跨度角度
        val sectionAngle = getSegmentAngle()

        // If the angle is not past the anchor it is raised by 360, so anchorOffset is the forward
        // travel since the last hit, in (0, 360].
        var pointAngleTemp = angle % 360

        var anchorAngleTemp = anchorAngle % 360

        if (pointAngleTemp <= anchorAngleTemp) {
            pointAngleTemp += 360f
        }

        //角度上一个点与到上一个扇区中点的走过的角度
        val anchorOffset = pointAngleTemp - anchorAngleTemp
        // Position within a segment, shifted by half a segment, compared with the current pointer
        // speed. pointDiff holds when they are within 5.
        val speed2 = Math.abs(
            (sectionAngle / 2 + angle) % sectionAngle - speed
        )

        val pointDiff = speed2 < 5//扇区角度中点 和 绿色指示位置的误差

        val sectionClearOfAnchor = anchorOffset >= sectionAngle//上一次碰撞到现在扇区角度偏移，距离是否已经超过一个扇区的角度了

        // A fast automatic spin (rate ≥ 0.18) counts a hit on either condition. User drags and
        // slow spins need both. Example: anchor 10 and angle 70 gives an offset of 60, which is at
        // least 51.43, so the segment is clear.
        if (if (!(fromUser || k < resultPointDelta)) pointDiff || sectionClearOfAnchor else pointDiff && sectionClearOfAnchor) {
            GlobalScope.launch(Dispatchers.Default) {
                statusListener?.onPointed()
            }
            // A hit moves the anchor to the current angle, so the next hit needs fresh travel. It
            // also stores the rate as decelRate for decelerate.
            pendingAngle = time
            anchorAngle = angle
            dealing = true
            decelRate = k

            Log.d("pointAngleTemp", "pointAngleTemp 撞到 $k")
        }

        if (dealing) {//没有碰到指针的时候，不运行


            if (handleOvershoot(time, fromUser)) return

        }
    }

    //指针到达溢出状态的处理逻辑
    private fun handleOvershoot(time: Float, fromUser: Boolean = false): Boolean {
        // 当前角度偏移是否大于限定角度
        if ((angle - anchorAngle) * realToVirtualRatio > edgeAngle) {

            // For a drag past the edge, a background loop on the frame executor lowers speed by 5
            // every 10 ms. It stops at 0 or when a spin starts running.
            if (fromUser) {
                getSingleExecutor().execute {
                    while (speed > 0 && !running) {
                        speed -= 5
                        if (speed <= 0f) {
                            speed = 0f
                        }
                        frameCallback?.invoke(angle, speed)
                        sleep(10)
                    }
                }
            } else {
                // Reflects past the edge: v = 80 - (rr - 80) * 0.3. Example: 20 degrees of travel
                // gives rr 104 and v 72.8. v reaches 0 at about 66.7 degrees, which ends dealing.
                val rr = (angle - anchorAngle) * realToVirtualRatio
                lastPointAngle = time
                val v = edgeAngle - (rr - edgeAngle) * 0.3f
                if (v <= 0f) {
                    dealing = false
                    speed = 0f
                } else {
                    speed = v
                }
            }
            return true
        } else {
            // Within the edge the speed tracks travel directly. Example: 10 degrees of travel
            // gives speed 52.
            speed = (angle - anchorAngle) * realToVirtualRatio

        }
        return false
    }

    // 减速步长
    private var decelRate = 0f


    /**
     * Used for a user drag. time 1 gets past the zero guard, and fromUser applies the strict hit
     * rule. A frame is posted unless stopped is set.
     */
    fun addAngle(i: Float) {
        angle += i
        animatePoint(1f, 0f, true)
        if (!stopped) {
            getSingleExecutor().execute {
                frameCallback?.invoke(angle, speed)
            }
        }
    }

    /**
     * Works like the summary spin but starts at rate startSpeed. Subtracting 2000*startSpeed from
     * the distance cancels the startSpeed*t term at t = 2000, so the wheel still covers exactly
     * targetAngle. Example: startSpeed 1.44 subtracts 2880 of the 18 extra turns.
     */
    private fun spinTo(result: LuckyPanResult, startSpeed: Float) {
        val order = findTargetOrder(result)
        val seg = orderToSegment(order)
        angle %= 360.0f
        val initAngle = (360f - angle) % 360f
        var targetAngle = getSegmentAngle() * seg
        val t = (Math.random() * getSegmentAngle() / 3.0).toInt()
        targetAngle = if (t % 2 == 0) {
            targetAngle + t
        } else {
            targetAngle - t
        }
        if (targetAngle < 0) {
            targetAngle = 360f - targetAngle
        }
        val resultAngle = targetAngle

        targetAngle += initAngle
        targetAngle += 360 * 18
        targetAngle -= 2 * startSpeed * 1000
        val k = targetAngle / 2000000
        angleOffset = -k

        val aa = angle
        var loop = true
        var time = 0
        while (loop&&!finished) {
            if (time <= 2000) {
                val a = 0.5f * k * time * time
                val b = startSpeed + k * time
                angle = startSpeed * time + aa + a
                animatePoint(time.toFloat(), b, false)
                val i = 2
                time += i
                if (time % 20 == 0) {
                    if (!stopped) {
                        getSingleExecutor().execute {
                            frameCallback?.invoke(
                                angle,
                                speed
                            )
                        }
                    }
                    sleep(20)
                }
            } else {
                loop = false
            }
        }

        angle = resultAngle

        getSingleExecutor().execute {
            frameCallback?.invoke(
                angle,
                speed
            )
        }

        if (speed >= 0) {
            decelerate(true)
        }
    }


}
