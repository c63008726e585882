/*
 * Wraps a Retrofit client that posts event batches to the event URL taken from the nullable
 * config. The logging interceptor, OkHttp client, Retrofit instance and FroomleApi proxy are built
 * once per instance in declaration order, and each one uses the one before it.
 */
package com.fenrevia.noz_shz.froomle

import util.SingletonHolder

import io.reactivex.Single

import com.fenrevia.noz_shz.data.app.model.config.Froomle

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// inject nullable Froomle config
class FroomleNetworkModule(val froomleFirebaseConfig: Froomle?) {

	/**
	 * The BODY level logs full request and response bodies.
	 */
	private var interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
		level = HttpLoggingInterceptor.Level.BODY
	}

	private var client: okhttp3.OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()

	// base url does nothing
	private var retrofit: Retrofit = Retrofit.Builder()
			.addConverterFactory(GsonConverterFactory.create())
			.baseUrl("http://localhost/")
			.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
			.client(client)
			.build()

	private var serviceApi: FroomleApi = retrofit.create(FroomleApi::class.java)

	/**
	 * Without config no request is made; the returned Single fails instead, so subscribers see the
	 * problem in their error path.
	 */
	fun sendPageVisitEvent(body: PageVisitEventRequestBody): Single<StatusResponse> {
		if (froomleFirebaseConfig != null) {
			return serviceApi.sendPageVisitEvent(fullUrl = froomleFirebaseConfig.eventUrl, body = body)
		}
		else {
			return Single.error(Throwable("froomleFirebaseConfig is null."))
		}
	}

	companion object :
			SingletonHolder<FroomleNetworkModule, Froomle>(::FroomleNetworkModule)
}
