package com.syvidex.guitartabsearch.network.httpdns

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Resolves host names through an HTTPDNS server: GET <SERVER_URL>?dn=<host> answers "ip1;ip2,ttl",
 * "0" where it knows no address. Null when the server can't be asked (the caller then uses the system DNS).
 */
class HttpDns {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .build()

    fun getAllAddressByName(host: String): List<String>? {
        val url = HttpUrl.parse(SERVER_URL)?.newBuilder()?.addQueryParameter("dn", host)?.build() ?: return null
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()?.string()
                if (!response.isSuccessful || body == null) null
                else body.substringBefore(',').split(';').map { it.trim() }.filter { it.isNotEmpty() }
            }
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        var SERVER_URL = "http://httpdns.tabservice.example/d"
    }
}
