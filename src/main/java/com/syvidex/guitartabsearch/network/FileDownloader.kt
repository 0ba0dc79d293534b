/*
 * Downloads a file from a URL into a local file while reporting progress to a DownloadListener.
 * Each FileDownloader builds its own OkHttp client and Retrofit instance. The client's
 * DownloadInterceptor wraps each non-null response body in a DownloadResponseBody, whose source
 * reports the fraction of bytes read on every read. download calls onStart, fetches the body on an
 * IO thread and copies it to destFile. It then calls onFinish or onFail on the listener and passes
 * the file or the error to the caller's consumers on the Android main thread. One listener
 * instance is shared by the interceptor and download, so progress and completion events reach the
 * same object.
 */
package com.syvidex.guitartabsearch.network

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.Okio
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

class FileDownloader constructor(private val downloadListener: DownloadListener) {

    private val interceptor: DownloadInterceptor = DownloadInterceptor(downloadListener)
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .retryOnConnectionFailure(true)
        .connectTimeout(20, TimeUnit.SECONDS)
        .build()
    private val retrofit: Retrofit = Retrofit.Builder().baseUrl(GtpsoAPI.BASE_URL).client(httpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()


    fun download(
        url: String, destFile: File,
        onNext: Consumer<File>,
        onError: Consumer<Throwable>
    ) {
        // onStart fires on the caller's thread before the request is made, since the observable
        // below does nothing until it is subscribed.
        downloadListener.onStart()
        val observable = retrofit.create(DownloadService::class.java)
            .download(url)
            .subscribeOn(Schedulers.io());
        observable.flatMap(Function { body: ResponseBody ->
            Observable.create { emitter: ObservableEmitter<File> ->
                try {
                    val bufferedSink = Okio.buffer(Okio.sink(destFile))
                    // writeAll pulls from DownloadResponseBody's progress-reporting source, so
                    // onProgress fires during this copy; use closes both the sink and the body
                    // even when writing throws.
                    body.use { bufferedSink.use { it.writeAll(body.source()) } }
                    emitter.onNext(destFile)
                    emitter.onComplete()
                    // onFinish and onFail run on the IO thread, not the main thread, and only
                    // after the emitter has been signalled.
                    downloadListener.onFinish(destFile)
                } catch (e: Exception) {
                    emitter.onError(e)
                    downloadListener.onFail()
                }
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    interface DownloadService {
        @GET
        @Streaming
        fun download(@Url url: String): Observable<ResponseBody>
    }

    class DownloadInterceptor(private val downloadListener: DownloadListener) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val rawResponse = chain.proceed(chain.request())
            val responseBody = rawResponse.body()

            return if (responseBody != null) {
                rawResponse.newBuilder()
                    .body(DownloadResponseBody(responseBody, downloadListener)).build()
            } else {
                rawResponse.newBuilder().body(responseBody).build()
            }
        }
    }


    class DownloadResponseBody(
        val responseBody: ResponseBody,
        val downloadListener: DownloadListener
    ) : ResponseBody() {

        var bufferedSource: BufferedSource? = null

        override fun contentType(): MediaType? {
            return responseBody.contentType()
        }

        override fun contentLength(): Long {
            return responseBody.contentLength()
        }

        /**
         * The wrapped source is cached so repeated calls share one stream and one running byte
         * count instead of restarting progress.
         */
        override fun source(): BufferedSource {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()))
            }
            return bufferedSource!!
        }

        // Wraps the body source to report the fraction of bytes read so far
        private fun source(source: Source): Source {
            return object : ForwardingSource(source) {
                var totalBytesRead = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    totalBytesRead += if (bytesRead == -1L) 0 else bytesRead;
                    // For a 2000-byte body, reads of 500 and then 1000 bytes report 0.25 and then
                    // 0.75; end of stream (-1) adds nothing and reports the last value again.
                    val progress = totalBytesRead.toFloat() / responseBody.contentLength()
                    downloadListener.onProgress(progress)
                    return bytesRead
                }
            }
        }

    }

    interface DownloadListener {
        fun onStart()
        fun onProgress(progress: Float)
        fun onFinish(file: File)
        fun onFail()
    }
}
