/*
 * Exercises the base extension functions. The Rx filters either unwrap a server envelope or fail
 * with its message; the string formatters prepare values for display; the toast helpers show text.
 * The class runs under Robolectric so toasts can be read back through ShadowToast.
 */
package com.galmeto.base.ext

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExtTest {

    /**
     * Wraps data in a CommonParseModel whose message embeds the code, so code 500 gives "msg 500"
     * and an error can be matched to its envelope.
     */
    private fun <T> envelope(code: Int, data: T) = CommonParseModel<T>().also {
        it.code = code
        it.message = "msg $code"
        it.data = data
    }

    @Test
    fun envelopeFiltersPassDataOnSuccessAndFailWithTheServerMessage() {
        // Code 200 passes the data on; code 500 becomes a RuntimeException carrying the envelope's
        // message.
        Observable.just(envelope(200, "x")).filterHttpCode().test().assertValue("x")
        Observable.just(envelope(500, "x")).filterHttpCode().test()
            .assertError { it is RuntimeException && it.message == "msg 500" }
        // onlyFilterHttpCode emits the whole envelope rather than just its data.
        Observable.just(envelope(200, "x")).onlyFilterHttpCode().test().assertValue { it.data == "x" }

        val list = CommonListResult<Int>().also { it.code = 200; it.data = listOf(1, 2) }
        Observable.just(list).listFilterHttpCode().test().assertValue(listOf(1, 2))
        val failed = CommonListResult<Int>().also { it.code = 404; it.message = "gone" }
        Observable.just(failed).listOnlyFilterHttpCode().test().assertErrorMessage("gone")
    }

    @Test
    fun stringFormatsForDisplay() {
        // The middle four digits of the eleven-digit number are masked.
        assertEquals("138****5678", "13812345678".phoneFormat())
        // 123456 is shown in units of ten thousand to two places, so 12.3456 rounds to 12.35.
        // 150000000 in units of hundred million keeps three places. 99 is only padded to two
        // decimals.
        assertEquals("12.35万", "123456".coinNumformat())
        assertEquals("1.500亿", "150000000".coinNumformat())
        assertEquals("99.00", "99".coinNumformat())
        // indexes of a one-character key, two at a time
        assertEquals(listOf(listOf(0, 2), listOf(3)), "abaa".searchAllIndex("a"))
        // A one-entry map serializes to compact JSON without spaces.
        assertEquals("{\"a\":1}", mapOf("a" to 1).toJson())
    }

    @Test
    fun toastsShowTheTextAndSkipEmptyText() {
        "hello".asCenterToast()
        // The centered toast uses a custom view, so its text is read from the tvTip label.
        val view = ShadowToast.getLatestToast().view!!
        assertEquals("hello", view.findViewById<TextView>(R.id.tvTip).text.toString())

        "".asToast()
        // The empty string shows no toast, so the count stays at the single centered toast.
        assertEquals(1, ShadowToast.shownToastCount())
        "saved".asToast()
        // A plain toast carries its text directly.
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }
}
