/*
 * Loads a Baidu video interstitial for the mediation layer. handle() reads the app and placement
 * IDs from the ration's JSON key, adds a VideoAdView to the config center's container and requests
 * a 16:9 ad whose length comes from a process-wide static setting. Results come back through the
 * inner listener: success when the video is prepared, failure on error, plus show, click and close
 * events. Timeouts and any exception during setup also report failure. startVideo() plays the
 * prepared view later, so it depends on handle() having created videoAdView.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.L;
import com.baidu.mobads.VideoAdRequest;
import com.baidu.mobads.VideoAdView;
import com.baidu.mobads.VideoAdViewListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 百度视频
 * 
 */
public class BaiduVideoAdapter extends AdsMogoAdapter {

	private AdsMogoConfigInterface adsMogoConfigInterface;// 广告配置接口
	private AdsMogoConfigCenter configCenter;// 配置中心
	private VideoAdView videoAdView; // 百度视频view
	private String AdPlaceID;
	/**
	 * Static, so a value passed to Set_BAIDU_DURATION_SECONDS applies to every adapter that builds
	 * a request afterwards; the default is 15 seconds.
	 */
	private static BAIDU_DURATION_SECONDS baidu_DURATION_SECONDS = BAIDU_DURATION_SECONDS.BAIDU_DURATION_15_SECONDS;
	
	/**
	 * 调用此接口，设置百度视频的时长，可选参数：15,30,45
	 * @param duration_15_30_45 视频时长
	 */
	public static void Set_BAIDU_DURATION_SECONDS(BAIDU_DURATION_SECONDS duration_15_30_45)
	{
		baidu_DURATION_SECONDS = duration_15_30_45;
	}
	
	public BaiduVideoAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		L.v(AdsMogoUtil.ADMOGO, "baidu video handle");
		// The interface is held weakly by the superclass; this check and each null check below
		// return without sending any request result.
		adsMogoConfigInterface = (AdsMogoConfigInterface) adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {

			return;
		}
		WeakReference<Activity> weakReference = adsMogoConfigInterface
				.getActivityReference();
		if (weakReference == null) {// 没有activity 引用

			return;
		}
		Activity activity = weakReference.get();
		if (activity == null) {// activity 引用为空

			return;
		}
		configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if (configCenter == null) {

			return;
		}
		Exception ep=null;
		try {

			String AppID = null;
			// Prefers the full timer and falls back to startTimer if it throws; if that also
			// throws, the exception is kept in ep so the outer handler logs it.
			try {
				// 开启计时器
				try {

					startFullTimer();
				} catch (Exception e) {
					try {

						startTimer();
					} catch (Exception e2) {
						ep=e2;
						throw (e2);
						
					}
				}
				// The ration key must be a JSON object with string fields AppID and AdPlaceID; bad
				// JSON or a missing field throws into the outer catch, which reports failure.
				JSONObject jsonObj = new JSONObject(getRation().key);

				AppID = jsonObj.getString("AppID");
				AdPlaceID = jsonObj.getString("AdPlaceID");
			} catch (Exception e) {
				throw (e);
			}
			// The app ID is registered on the activity before the view is built with the placement
			// ID.
			VideoAdView.setAppSid(activity, AppID);// apid
			videoAdView = new VideoAdView(activity,
					AdPlaceID);
			videoAdView.setListener(new baiduVideoListenr());
			VideoAdRequest requst = null;
			// Maps the static duration to the SDK's duration constant, and every branch uses a
			// 16:9 size with a visible countdown. If building throws, a 15-second request is built
			// instead.
			try {
				if (baidu_DURATION_SECONDS == BAIDU_DURATION_SECONDS.BAIDU_DURATION_15_SECONDS) {
					L.d(AdsMogoUtil.ADMOGO,"baidu video 15 SECONDS");
					requst = new VideoAdRequest.Builder()
							.setVideoDuration(VideoAdView.VideoDuration.DURATION_15_SECONDS)
							.setVideoSize(VideoAdView.VideoSize.SIZE_16x9)
							.isShowCountdown(true).build();
				}
				else 
					if(baidu_DURATION_SECONDS==BAIDU_DURATION_SECONDS.BAIDU_DURATION_30_SECONDS)
					{
						L.d(AdsMogoUtil.ADMOGO,"baidu video 30 SECONDS");
						requst = new VideoAdRequest.Builder()
						.setVideoDuration(VideoAdView.VideoDuration.DURATION_30_SECONDS)
						.setVideoSize(VideoAdView.VideoSize.SIZE_16x9)
						.isShowCountdown(true).build();
					}
				else
					if(baidu_DURATION_SECONDS==BAIDU_DURATION_SECONDS.BAIDU_DURATION_45_SECONDS)
					{
						L.d(AdsMogoUtil.ADMOGO,"baidu video 45 SECONDS");
						requst = new VideoAdRequest.Builder()
						.setVideoDuration(VideoAdView.VideoDuration.DURATION_45_SECONDS)
						.setVideoSize(VideoAdView.VideoSize.SIZE_16x9)
						.isShowCountdown(true).build();
					}
			} catch (Exception e) {
				L.d(AdsMogoUtil.ADMOGO, "error,baidu video 15 SECONDS");
				requst = new VideoAdRequest.Builder()
				.setVideoDuration(VideoAdView.VideoDuration.DURATION_15_SECONDS)
				.setVideoSize(VideoAdView.VideoSize.SIZE_16x9)
				.isShowCountdown(true).build();
			}

			// The view is attached to the config center's container before requestAd; with no
			// container, failure is reported at once.
			if (configCenter.getView() != null) {
				configCenter.getView().addView(videoAdView);
				videoAdView.requestAd(requst);
			} else {
				L.e(AdsMogoUtil.ADMOGO, "baidu view error: configCenter.getView() == null");

				sendInterstitialRequestResult(false);
			}

		} catch (Exception e) {

			L.e(AdsMogoUtil.ADMOGO, "baidu video err" +(ep!=null?ep:e));
			sendInterstitialRequestResult(false);

		}

	}
	

	/**
	 * Turns SDK callbacks into mediation events: prepared is a successful request, start is a
	 * shown ad, finish is a close, click is counted, and error is a failed request.
	 */
	class baiduVideoListenr implements VideoAdViewListener {

		@Override
		public void onVideoFinish() {
			L.d(AdsMogoUtil.ADMOGO, "baidu video onVideoFinish");
			sendInterstitialCloseed(false);

		}

		@Override
		public void onVideoStart() {
			L.d(AdsMogoUtil.ADMOGO, "baidu video onVideoStart");
			sendInterstitialShowSucceed();

		}

		@Override
		public void onVideoClickAd() {
			L.d(AdsMogoUtil.ADMOGO, "baidu video onVideoClickAd");
			sendInterstitialClickCount();

		}

		@Override
		public void onVideoPrepared() {
			L.d(AdsMogoUtil.ADMOGO, "baidu video onVideoPrepared");

			sendReadyed();

		}

		@Override
		public void onVideoError() {
			L.e(AdsMogoUtil.ADMOGO, "baidu video onVideoError");

			sendInterstitialRequestResult(false);

		}

	}

	@Override
	public void requestTimeOut() {
		L.e(AdsMogoUtil.ADMOGO, "baidu video Sdk time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public Ration click() {

		return null;
	}

	@Override
	public void finish() {

	}

	/**
	 * Readiness is sent as a successful request result, so success is signalled only once the
	 * video is prepared, not when requestAd returns.
	 */
	private void sendReadyed() {
		sendInterstitialRequestResult(true);

	}

	
	
	@Override
	public void startVideo() {
		super.startVideo();
		L.i(AdsMogoUtil.ADMOGO, "baidu video SDK-> startVideo ");
		if (videoAdView != null) {
			videoAdView.startVideo();
		} else {
			sendInterstitialRequestResult(false);
		}
	}

	/**
	 * 设置百度15,30,45秒视频的枚举参数
	 */
	public static enum BAIDU_DURATION_SECONDS {
		/**
		 * 15秒视频
		 */
		BAIDU_DURATION_15_SECONDS, 
		/**
		 * 30秒视频
		 */
		BAIDU_DURATION_30_SECONDS, 
		/**
		 * 45秒视频
		 */
		BAIDU_DURATION_45_SECONDS; 
	}
}
