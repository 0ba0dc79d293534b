package com.syvidex.guitartabsearch.network

import android.os.Looper
import com.syvidex.guitartabsearch.network.httpdns.HttpDns
import com.syvidex.tabservice.TabService
import io.reactivex.rxjava3.functions.Consumer
import org.robolectric.Shadows.shadowOf

/** The tab service replacement, started once per class loader; the app's settings point at it. */
object TestTabService {
    /**
     * Port 0 takes a free port. Being lazy, it starts once and sets the URLs before the first
     * client call.
     */
    val service: TabService by lazy {
        TabService.start(0).also {
            GtpsoAPI.BASE_URL = it.baseUrl()
            GtpsoAPI.URL_PREFIX = GtpsoAPI.HTTP_PREFIX
            HttpDns.SERVER_URL = it.dnsUrl()
        }
    }

    /** Runs a call that answers through onNext/onError on the main looper and waits for its answer. */
    fun <T : Any> await(call: (Consumer<T>, Consumer<Throwable>) -> Unit): Result<T> {
        var result: Result<T>? = null
        call(Consumer<T> { result = Result.success(it) }, Consumer<Throwable> { result = Result.failure(it) })
        // Answers are posted to the main looper, so it is idled in a loop. The short sleep lets
        // network threads progress, up to 20 s.
        val end = System.currentTimeMillis() + 20_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // A call that never answers fails the test instead of hanging.
        return result ?: throw AssertionError("no answer")
    }
}
