/*
 * Static helpers and process-wide flags for the ad SDK. They build impression and click URLs on a
 * randomly chosen third-level domain. They assemble a JSON payload of ad, app and device fields
 * and wrap it in a call to adsMogoViewJs.init for a WebView, and they send later events to the
 * same script object. They also join URL maps, check for an accelerometer, and post a location
 * update task to a handler.
 */
package com.adsmogo.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsMogoUtil {

	public static final String ADMOGO = "AdsMOGO SDK";
	public static final String VER = "1.6.4";
	public static List pendingRequests = new ArrayList();
	public static boolean isSdkEnabled = true;

	/**
	 * requestLocation refuses to post another task while this is true.
	 */
	public static boolean isRequestingLocation = false;// 重复请求经纬度
	public static boolean isAdwoSplashSD = false;// Adwo闪屏SD卡判断
	public static boolean isLocationEnabled = true;
	
	
	/**
	 * Kept as a string but parsed with Integer.parseInt in buildInitScript, so it must hold a
	 * decimal integer; a NumberFormatException there is not caught by the JSONException handler.
	 */
	public static String cpaServiceState = "0";
	
	public static String getImpressionUrl(){
		
		String secondDomain = AdsMogoRequestDomain.getSecondDomain();
		List domains = AdsMogoRequestDomain.getThirdDomains();
		int size = domains.size();
		Random random = new Random();
		// Math.abs of nextInt modulo the list size gives an index from 0 to size-1; e.g. nextInt
		// -7 with 3 domains gives 7 % 3 = 1. An empty list makes size 0, and the modulo throws
		// ArithmeticException.
		String thirdDomain = (String) domains.get(Math.abs(random.nextInt()) % size);
		// The parts are concatenated directly: imp., then the second domain, then the chosen third
		// domain, then the stat path.
		String impUrl = "http://imp." + secondDomain + thirdDomain + AdsMogoRequestDomain.js_urlStat;
		
		return impUrl;
	}
	
	/**
	 * 初始化广告js信息
	 * 
	 */
	public static String buildInitScript(Context context,String contionTypes, int cType, String requestUrl, String impUrl,
			String clickUrl, String s2sClickUrl, String nidAndType,
			String adMaterialType, String adMaterialNid, String appId,
			String countryCode, JSONArray thirdImpUrls,
			JSONArray thirdClickUrls,String adWidth,String adHeight,String adType) {
		// A JSONException from any put stops filling the object, but the fields added so far are
		// still escaped and returned in the script.
		String initScript = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// supportEvents is stored as a string of the form [a,b] built from contionTypes, not
			// as a JSON array.
			jsonObject.put("supportEvents", "[" + contionTypes + "]");
			jsonObject.put("version", "1.0");
			jsonObject.put("os", 2);
			
			
			// The key adType takes the int cType argument, and the key cType takes the adType
			// string.
			jsonObject.put("adType", cType);
			jsonObject.put("cType", adType);
			jsonObject.put("requestUrl", requestUrl);
			jsonObject.put("implementUrl", impUrl);
			jsonObject.put("clickUrl", clickUrl);
			jsonObject.put("s2sClickUrl", s2sClickUrl);
			jsonObject.put("nidAndType", nidAndType);
			jsonObject.put("adMaterialType", adMaterialType);
			jsonObject.put("adMaterialNid", adMaterialNid);
			jsonObject.put("sdkVersion", 338);
			jsonObject.put("appId", appId);
			jsonObject.put("uuid", GetUserInfo.getDeviceID(context));
			jsonObject.put("countryCode", countryCode);
			jsonObject.put("opportunityUrl",
					"/ins/chnc/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s");
			jsonObject.put("thirdImpUrl", thirdImpUrls);
			jsonObject.put("thirdClickUrl", thirdClickUrls);
			
			jsonObject.put("imei",GetUserInfo.getImei(context));
			jsonObject.put("mac",GetUserInfo.getIDByMAC(context));
			jsonObject.put("networkType",GetUserInfo.getS2sNetworkType(context));
			jsonObject.put("language",GetUserInfo.getLanguage());
			jsonObject.put("appName",GetUserInfo.getApplicationName(context));
			jsonObject.put("appPackageName",GetUserInfo.getPackageName(context));
			
			jsonObject.put("adWidth",adWidth);//广告的宽度
			jsonObject.put("adHeight",adHeight);//广告的高度
			jsonObject.put("imsi",GetUserInfo.getImsi(context));
			
			// context must be an Activity, since it is cast here and for the display metrics. The
			// location string is split on a space into latitude and then longitude, so "31.2
			// 121.4" gives latitude 31.2 and longitude 121.4; with fewer than two parts, both are
			// sent empty.
			String xy = GetUserInfo.getLocationFromGPSOrNET((Activity) context);
			String[] xys = xy.split(" ");
			if(xys.length>1){
				jsonObject.put("latitude",xys[0]);
				jsonObject.put("longitude",xys[1]);
			}else{
				jsonObject.put("latitude","");
				jsonObject.put("longitude","");
			}
			
			jsonObject.put("androidId",GetUserInfo.getAndroidId(context));
			jsonObject.put("sdCardState",GetUserInfo.IsCanUseSdCard()?1:2);// 1可用   2不可用
			jsonObject.put("lac", GetUserInfo.getLac(context));
			jsonObject.put("cell", GetUserInfo.getCell(context));
			
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
			jsonObject.put("density", String.valueOf(mDisplayMetrics.density));
			
			// An orientation value of 1 is sent as 2, and any other value is sent as 1.
			int screenType = GetUserInfo.getScreenOrientation(context) == 1?2:1;
			
			jsonObject.put("screenOrientation", screenType); //横屏/竖屏
			
			jsonObject.put("cpaServiceState", Integer.parseInt(cpaServiceState));
			
			
			
			int deviceType = GetUserInfo.isTabletDevice(context)?2:1;
			jsonObject.put("deviceSizeState",deviceType);//1手机 2平板
			
			String imsi= GetUserInfo.getImsi(context);
			String operator = "";
			// Maps IMSI prefixes to an operator code. 46000 and 46002 both give 46000, 46001 and
			// 46003 give themselves, and anything else leaves an empty string; e.g. an IMSI
			// starting 46002 sends 46000.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {  
	            operator = "46000";// 中国移动  
	        } else if (imsi.startsWith("46001")) {  
	        	operator = "46001";// 中国联通  
	        } else if (imsi.startsWith("46003")) {  
	        	operator = "46003";// 中国电信  
	        }
			jsonObject.put("operators", operator);
			
			try {
				// Model and manufacturer are URL-encoded as UTF-8, and the raw value is used only
				// if that encoding is reported unsupported.
				jsonObject.put("model", URLEncoder.encode(android.os.Build.MODEL,"utf-8"));
			} catch (UnsupportedEncodingException e) {
				jsonObject.put("model", android.os.Build.MODEL);
			}
			jsonObject.put("oSVersion","Android_"+ android.os.Build.VERSION.RELEASE);
			
			DisplayMetrics scDm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(scDm);
			jsonObject.put("screenHeight", String.valueOf(scDm.heightPixels));
			jsonObject.put("screenWidth", String.valueOf(scDm.widthPixels));
			
			try {
				jsonObject.put("manufacturers", URLEncoder.encode(android.os.Build.MANUFACTURER, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				jsonObject.put("manufacturers", android.os.Build.MANUFACTURER);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The escaped JSON becomes a single-quoted argument of adsMogoViewJs.init, in a
		// javascript: URL meant for WebView.loadUrl.
		initScript = "javascript:adsMogoViewJs.init('" + escapeJsString(jsonObject.toString())
				+ "');";
		return initScript;
	}

	/**
	 * Joins non-empty values with commas in HashMap iteration order, which is not fixed; i only
	 * prevents a comma before the first value. Every | is then replaced with _, so the values a|b,
	 * empty and c give a_b,c.
	 */
	public static String joinMapValues(HashMap thirdUrl) {
		String url = "";
		int i = 0;
		StringBuffer buffer = new StringBuffer();
		for (Object key : thirdUrl.keySet()) {
			url = (String) thirdUrl.get(key);
			if (!TextUtils.isEmpty(url))
				if (i == 0) {
					buffer.append(url);
					i++;
				} else {
					buffer.append("," + url);
				}
		}
		String joinedValue = buffer.toString().replaceAll("\\|", "_");
		return joinedValue;
	}
	
	public static boolean hasAccelerometer(Activity act) {
		SensorManager sm = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);  
        // True only when the sensor service exists and reports a default accelerometer.
        if (sm != null && sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {  
            return true;
        }
        return false;
	}
	
	public static String getClickUrl(){
		String secondDomain = AdsMogoRequestDomain.getSecondDomain();
		List domains = AdsMogoRequestDomain.getThirdDomains();
		int size = domains.size();
		Random random = new Random();
		String thirdDomain = (String) domains.get(Math.abs(random.nextInt()) % size);
		// Built the same way as the impression URL, but ending in the click path.
		String clickUrl = "http://imp." + secondDomain + thirdDomain + AdsMogoRequestDomain.js_urlClick;
		
		return clickUrl;
	}
	
	public static void requestLocation(Context context, Handler handler, AdsMogoConfigCenter adsMogoConfigCenter) {
		L.i(ADMOGO, "requestLocationUpdates isRequestLon:"+isRequestingLocation);
		// Returns without posting if context or the config center is null, or if a request is
		// already marked as in progress. Otherwise the LocationUpdateTask runs on the handler's
		// thread.
		if(context == null ||  isRequestingLocation || adsMogoConfigCenter == null){
			L.e(ADMOGO, "context is null or isRequestLon is ture");
			return;
		}
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		if(handler == null || locationManager == null ){
			return;
		}
		
		handler.post(new LocationUpdateTask(locationManager, adsMogoConfigCenter));
	}
	
	public static void sendEventToWeb(WebView webView, JSONObject jsonObject, boolean state){
		// The event JSON is escaped as in buildInitScript and sent to adsMogoViewJs.eventReceiver
		// only when state is true; otherwise nothing is sent.
		if(state){
			String script = "javascript:adsMogoViewJs.eventReceiver('" + escapeJsString(jsonObject.toString()) + "');" ;
			L.e(ADMOGO, "事件触发时SDK发送  " + script);
			webView.loadUrl(script);
		}
	}

	private static String escapeJsString(String value) {
		// The capacity leaves 16 spare characters for escapes, and the builder grows past that
		// when needed.
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
