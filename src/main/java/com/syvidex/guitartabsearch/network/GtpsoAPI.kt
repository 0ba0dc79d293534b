/*
 * Declares the Retrofit endpoints of the tab service: searching and fetching tabs, submitting and
 * boosting tab requests, text content and file URLs, new tabs, update checks and shop goods. Each
 * method returns an RxJava Observable, so the Retrofit instance needs an RxJava3 call adapter and
 * converters for the declared result types. The companion object holds the scheme prefixes and
 * base URLs, and BASE_URL and URL_PREFIX are mutable and default to HTTPS.
 */
package com.syvidex.guitartabsearch.network

import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.UpdateInfo
import com.syvidex.guitartabsearch.data.shop.ShopGood
import com.syvidex.guitartabsearch.data.shop.ShopIndex
import com.syvidex.guitartabsearch.data.shop.TaoKouLing
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface GtpsoAPI {

    @GET("index.php/Home/QueryService/searchV2")
    fun searchTab(
        @Query("searchBy") searchBy: String,
        @Query("search") keyWords: String,
        @Query("p") page: Int
    ): Observable<List<Tab>>

    @GET("index.php/Home/QueryService/getTab")
    fun getTab(
        @Query("id") tabId: Int
    ): Observable<Tab>

    @FormUrlEncoded
    @POST("index.php/Home/QueryService/requestTabID")
    fun submitRequestTab(
        @Field("artist") artist: String,
        @Field("song") song: String,
        @Field("msg") msg: String
    ): Observable<String>

    @FormUrlEncoded
    @POST("index.php/Home/QueryService/boostRequest")
    fun boostRequestTab(
        @Field("id") requestId: Int
    ): Observable<String>

    @GET
    fun downloadFile(@Url url: String): Observable<Response<ResponseBody>>

    @GET("index.php/Home/QueryService/getTextTab")
    fun getTextTabContent(
        @Query("id") tabId: Int
    ): Observable<String>

    @GET("index.php/Home/QueryService/getClearUrl")
    fun getTabURL(
        @Query("fileId") tabId: Int
    ): Observable<String>

    /**
     * The page size of 35 is fixed in the path's query string rather than passed as a parameter.
     */
    @GET("index.php/Home/QueryService/getNewTabsV2?num=35")
    fun getNewTabs(): Observable<List<Tab>>

    @GET("index.php/Home/QueryService/checkUpdate")
    fun getUpdateInfo(): Observable<UpdateInfo>

    @GET("index.php/Home/Shop/allGoods")
    fun getAllGoods(): Observable<List<ShopGood>>

    @GET("index.php/Home/Shop/index")
    fun getShopIndex(): Observable<ShopIndex>

    @GET("index.php/Home/Shop/getPassword")
    fun getTaoKouLing(
        @Query("id") goodId: Int
    ): Observable<TaoKouLing>

    companion object {
        const val HTTP_PREFIX: String = "http://"
        const val HTTPS_PREFIX: String = "https://"

        const val BASE_URL_HTTP: String = "http://www.tabservice.example/"
        const val BASE_URL_HTTPS: String = "https://www.tabservice.example/"
        const val BASE_URL_TEST: String = "http://10.10.10.100/"

        // The value is read whenever a Retrofit instance is built, as FileDownloader does at
        // construction, so changing it only affects instances built afterwards; every base URL
        // ends in '/', as Retrofit requires.
        var BASE_URL = BASE_URL_HTTPS
        var URL_PREFIX = HTTPS_PREFIX
    }
}
