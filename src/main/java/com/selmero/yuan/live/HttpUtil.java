/*
 * Holds the server base addresses and the request addresses built from them as compile-time
 * constants. Every room endpoint here (viewer list, gift list, gift and barrage reports, stream
 * address, artist info, close report) is joined onto SERVER_URL_TEST; only the image address
 * rootUrl is built on SERVER_URL.
 */
package com.selmero.yuan.live;

public class HttpUtil {

	public final static String SERVER_URL_TEST = "http://api.beta.stage.example/";

	public static final String SERVER_URL = "http://203.0.113.10/";

	/**
	 * Plain int status codes; the end-of-live screens compare result codes against the literal 200
	 * instead.
	 */
	public static final int SUCCESS = 200;

	public static final int FAIL = 500;

	// 图片地址
	public static final String rootUrl = SERVER_URL + "image_get.php";

	// 获取观众列表
	public static final String GET_SPECTATOR_LIST = SERVER_URL_TEST
			+ "room/user/list.json";

	// 获取礼物列表
	public static final String GET_GIFT_LIST = SERVER_URL_TEST
			+ "room/gift/list.json";

	// 发送礼物上报
	public static final String SEND_GIFT_REPORT = SERVER_URL_TEST
			+ "room/gift/send.json";
	
	// 发送弹幕上报
	public static final String SEND_BARRAGE_REPORT = SERVER_URL_TEST
			+ "room/barrage/send.json";

	// 获取直播流地址
	public static final String GET_LIVE_LIST = SERVER_URL_TEST
			+ "room/url/get.json";
	
	// 获取艺人介绍
	public static final String GET_ARTIST_INFO = SERVER_URL_TEST
			+ "room/artist/show.json";
	// 关播上报
	public static final String REPORT_LIVE_CLOSE = SERVER_URL_TEST
			+ "room/live/endinfo.json";
}
