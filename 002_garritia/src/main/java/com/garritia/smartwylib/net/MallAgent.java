/*
 * Wraps the app's REST endpoints as one method per server call. Each public method builds a URL
 * from a URL constant plus path segments or query parameters. For writes it also builds a JSON
 * body, made by fastjson from a HashMap, and hands both to one of five private helpers, one per
 * HTTP verb. Each helper runs RestApiHttpClient on a shared pool of five threads and passes the
 * raw response text, or null on failure, to the caller's OnHttpResultListener. The GET, POST, PUT
 * and PATCH helpers also check each response for code 40330000 and then send LOGIN_PAST_DUE_ACTION
 * through the Context stored by setContext, so callers should set it before their first request.
 */
package com.garritia.smartwylib.net;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.DateUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.PropertyFeeInfo;
import com.garritia.smartwylib.pojo.jsonstaff.MtTaskItemCheckJson;
import com.garritia.smartwylib.pojo.jsonstaff.UploadAttachmentJson;
import com.garritia.smartwylib.pojo.jsonstaff.UploadAttachmentRectifyJson;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The only instance field is the executor. The static fields are the shared instance, the logger
 * and the Context used for broadcasts, so one object serves every caller and no per-request state
 * is kept between calls.
 */
public class MallAgent {

	private final static Logger logger = LoggerFactory.getLogger(MallAgent.class);

	/**
	 * Assigned on the first getInstance call and never reset in this class; being public and
	 * static, other code can read or overwrite it directly.
	 */
	public static MallAgent mallInit = null;

	/**
	 * Used only to send the login-expiry broadcast from the worker threads. While it is null the
	 * helpers log an error instead and still pass the response to the listener.
	 */
	private static Context context = null;

	/**
	 * Creates the agent, and with it the five-thread pool, on first use and returns that same
	 * object afterwards. Every caller therefore queues its requests on the same pool.
	 */
	public static MallAgent getInstance() {
		if (mallInit == null)
			mallInit = new MallAgent();
		return mallInit;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * The Context is held in a static field for the life of the process, so whatever object is
	 * passed in stays reachable until it is replaced.
	 */
	public static void setContext(Context context) {
		MallAgent.context = context;
	}

	/**
	 * A fixed pool of five threads means at most five requests are in flight at once. Further
	 * submissions wait in the pool's queue and start in the order they were submitted.
	 */
	private MallAgent() {
		executorService = Executors.newFixedThreadPool(5);
	}

	/**
	 * Serializes any object with fastjson's default settings. Every body-building method below
	 * passes its HashMap through here, so the map keys become the JSON field names the server
	 * receives, spelled exactly as put.
	 */
	public static String obj2JsonString(Object obj) {
		return JSON.toJSONString(obj);
	}

	/**
	 * Declared after the constructor, but field initializers run before the constructor body, so
	 * the pool assigned in the constructor is the one the helpers use.
	 */
	private ExecutorService executorService = null;

	/**
	 * http client 请求
	 * 
	 * @param url
	 * @param json
	 * @param l
	 */
	private void asyncHttpDirectly(final String url, final String json,
			final OnHttpResultListener l) {
		// Sends a POST with the JSON body on a pool thread and returns at once. The listener is
		// called on that worker thread, not the caller's, so a listener that updates Android views
		// has to switch to the main thread itself.
		executorService.submit(new Runnable() {
			public void run() {
				// Set just before the listener is first called, so the outer catch can tell a
				// failed request apart from a listener that threw.
				boolean delivered = false;
				try {
					logger.debug("asyncHttpDirectly() - url:{}", url);
					// Blocks this worker thread until the server answers or RestApiHttpClient
					// throws. Any exception here skips to the outer catch, where the listener
					// receives null instead of a body.
					String result = RestApiHttpClient.post(url, json, false);
					// With no listener the response is discarded. The login-expiry check is
					// skipped too, because it sits inside this branch, so a request sent without a
					// listener never triggers the broadcast.
					if (l != null) {
						try {
							// A body that StringUtils.isBlank reports blank skips the parse, so
							// only non-empty responses are checked for the expiry code. A parse
							// failure is swallowed by the empty catch below and the raw text still
							// goes to the listener.
							if(!StringUtils.isBlank(result)) {
								OperateResult res = JSONObject.parseObject(result, OperateResult.class);
								// Only the code field of the parsed OperateResult is read. Any
								// other code leaves the response untouched, and the listener gets
								// the same string either way.
								if(res != null && res.getCode() == 40330000) {
									logger.warn("asyncHttpDirectly() - 登陆过期");
									if(context != null) {
										// The broadcast carries the server's error_msg under the
										// info extra for whatever receiver is registered for this
										// action. The listener is still called with the same body
										// afterwards.
										Intent intent = new Intent("LOGIN_PAST_DUE_ACTION");
										intent.putExtra("info", res.getError_msg());
										context.sendBroadcast(intent);
									} else {
										logger.error("asyncHttpDirectly() - 登陆过期  - context is null.");
									}
								}
							}
						} catch (Exception e) {
						}
						delivered = true;
						// The raw string is passed on, not the parsed OperateResult, so each
						// listener parses the body into its own type.
						l.theResult(result);
					}
				} catch (Exception e) {
					// This is reached when the HTTP call throws, and also when the listener's own
					// theResult throws. In that second case the listener is not called again.
					logger.error(e.getMessage(), e);
					if (l != null && !delivered)
						l.theResult(null);
				}
			}
		});
	}
	
	/**
	 * http client 请求
	 * 
	 * @param url
	 * @param json
	 * @param l
	 */
	private void asyncHttpDirectlyPut(final String url, final String json,
			final OnHttpResultListener l) {
		// Same flow as asyncHttpDirectly but issued as a PUT. The password, phone-number and
		// verification-code methods further down send through here.
		executorService.submit(new Runnable() {
			public void run() {
				try {
					logger.debug("asyncHttpDirectlyPut() - url:{}", url);
					// The response is handled as in the POST helper: it is checked for the expiry
					// code when a listener exists, then handed over raw.
					String result = RestApiHttpClient.put(url, json);
					if (l != null) {
						try {
							if(!StringUtils.isBlank(result)) {
								OperateResult res = JSONObject.parseObject(result, OperateResult.class);
								if(res != null && res.getCode() == 40330000) {
									logger.warn("asyncHttpDirectlyGet() - 登陆过期");
									if(context != null) {
										Intent intent = new Intent("LOGIN_PAST_DUE_ACTION");
										intent.putExtra("info", res.getError_msg());
										context.sendBroadcast(intent);
									} else {
										logger.error("asyncHttpDirectlyPut() - 登陆过期  - context is null.");
									}
								}
							}
						} catch (Exception e) {
						}
						l.theResult(result);
					}
				} catch (Exception e) {
					// Reached when the PUT call throws. The failure is reported as a null result,
					// so a listener can treat null as "no response".
					logger.error(e.getMessage(), e);
					if (l != null)
						l.theResult(null);
				}
			}
		});
	}

	/**
	 * http client 请求
	 * 
	 * @param url
	 * @param json
	 * @param l
	 */
	private void asyncHttpDirectlyPatch(final String url, final String json,
			final OnHttpResultListener l) {
		// PATCH variant used for partial updates such as evaluations, task item results, dispatch
		// assignments and profile edits. It logs both the request body and the full response at
		// debug level.
		executorService.submit(new Runnable() {
			public void run() {
				try {
					logger.debug("asyncHttpDirectlyPatch() - url:{}, json:{}", url, json);
					String result = RestApiHttpClient.patch(url, json);
					if (l != null) {
						try {
							logger.debug("asyncHttpDirectlyPatch() - get:{}", result);
							if(!StringUtils.isBlank(result)) {
								OperateResult res = JSONObject.parseObject(result, OperateResult.class);
								if(res != null && res.getCode() == 40330000) {
									logger.warn("asyncHttpDirectlyGet() - 登陆过期");
									if(context != null) {
										Intent intent = new Intent("LOGIN_PAST_DUE_ACTION");
										intent.putExtra("info", res.getError_msg());
										context.sendBroadcast(intent);
									} else {
										logger.error("asyncHttpDirectlyGet() - 登陆过期  - context is null.");
									}
								}
							}
						} catch (Exception e) {
						}
						l.theResult(result);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					if (l != null)
						l.theResult(null);
				}
			}
		});
	}

	/**
	 * http client 请求
	 * 
	 * @param url
	 * @param json
	 * @param l
	 */
	private void asyncHttpDirectlyDelete(final String url, final String json,
			final OnHttpResultListener l) {
		// DELETE variant. Both callers in this class pass an empty string as the body. It runs no
		// expiry check, so an expiry code in a DELETE response reaches the listener without any
		// broadcast.
		executorService.submit(new Runnable() {
			public void run() {
				try {
					logger.debug("asyncHttpDirectlyPatch() - url:{}, json:{}", url, json);
					String result = RestApiHttpClient.delete(url, json);
					if (l != null)
						l.theResult(result);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					if (l != null)
						l.theResult(null);
				}
			}
		});
	}

	/**
	 * http client 请求
	 * 
	 * @param url
	 * @param l
	 */
	private void asyncHttpDirectlyGet(final String url, final OnHttpResultListener l) {
		// GET variant with no body. The URL must already contain every path segment and any
		// encoded query parameters, because nothing is added here.
		executorService.submit(new Runnable() {
			public void run() {
				try {
					String get = RestApiHttpClient.get(url);
					if (l != null) {
						try {
							logger.debug("asyncHttpDirectlyGet() - get:{}", get);
							if(!StringUtils.isBlank(get)) {
								OperateResult res = JSONObject.parseObject(get, OperateResult.class);
								if(res != null && res.getCode() == 40330000) {
									logger.warn("asyncHttpDirectlyGet() - 登陆过期");
									if(context != null) {
										Intent intent = new Intent("LOGIN_PAST_DUE_ACTION");
										intent.putExtra("info", res.getError_msg());
										context.sendBroadcast(intent);
									} else {
										logger.error("asyncHttpDirectlyGet() - 登陆过期  - context is null.");
									}
								}
							}
						} catch (Exception e) {
						}
						l.theResult(get);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					if (l != null)
						l.theResult(null);
				}
			}
		});
	}

	/**
	 * app 灰度直接访问
	 * 
	 * @param user_id
	 * @param user_type
	 * @param l
	 */
	public void appDistribution(String user_id, String user_type, String event, String extra_desc,
			final OnHttpResultListener l) {
		// Sends the four arguments unchanged as a flat JSON object keyed user_id, user_type, event
		// and extra_desc; no value is checked or trimmed first.
		try {
			String url = URL.APP_DISTRIBUTION;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("user_id", user_id);
			params.put("user_type", user_type);
			params.put("event", event);
			params.put("extra_desc", extra_desc);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("appDistribution() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			// Reached only if building the body or submitting the task throws. The listener is
			// then called with null synchronously on the caller's thread, unlike the normal
			// worker-thread callback. Most public methods below end with this same catch.
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 登录
	 * 
	 * @param userName
	 * @param userPwd
	 * @param l
	 */
	public void login(String userName, String userPwd, String userType, final OnHttpResultListener l) {
		// The password goes only into the JSON body. The debug log below records the account, user
		// type and URL but not the password.
		try {
			String url = URL.LOGIN_PORTAL;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("account", userName);
			params.put("password", userPwd);
			params.put("user_type", userType);
			logger.debug("login() - userName:{}, userType:{}, url:{}", userName, userType, url);
			String obj2JsonString = obj2JsonString(params);
			// Nothing here stores a session or token. The caller reads the login outcome from the
			// raw body its listener receives.
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 添加意见信息
	 * 
	 * @param typeID
	 * @param userID
	 * @param commitTime
	 * @param phone
	 * @param address
	 * @param content
	 * @param imagelist
	 * @param voiceStr
	 * @param l
	 */
	public void addSuggestInfo(String typeID, String userID, String commitTime, String phone, String address,
			String content, String[] imagelist, String voiceStr, final OnHttpResultListener l) {
		try {
			// Every key must match the server's spelling exactly. source and doornumber are fixed
			// literals, not caller input.
			String url = URL.ADD_SUGGEST;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("type_code", typeID);
			params.put("commituser_id", userID);
			params.put("source", "0");
			params.put("commit_time", commitTime);
			params.put("doornumber", "123");
			params.put("phone", phone);
			params.put("address", address);
			params.put("note", content);
			// The String[] becomes a JSON array; for example, two image names are sent as a
			// two-element array of strings.
			params.put("image_list", imagelist);
			params.put("audio_url", voiceStr);
			logger.debug("addSuggestInfo() - url:{}", url);
			String obj2JsonString = obj2JsonString(params);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 添加投诉信息
	 * 
	 * @param typeID
	 * @param userID
	 * @param commitTime
	 * @param phone
	 * @param address
	 * @param content
	 * @param imagelist
	 * @param voiceStr
	 * @param l
	 */
	public void addComplaintInfo(String affair_type, String typeID, String userID, String commitTime, String phone,
			String address, String content, String[] imagelist, String voiceStr, final OnHttpResultListener l) {
		try {
			// Builds the same body as addSuggestInfo plus affair_type, but the submitter goes
			// under commit_user_id rather than commituser_id. Each endpoint's key spelling has to
			// stay as it is.
			String url = URL.ADD_COMPLAINT;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("affair_type", affair_type);
			params.put("type_code", typeID);
			params.put("commit_user_id", userID);
			params.put("source", "0");
			params.put("commit_time", commitTime);
			params.put("doornumber", "123");
			params.put("phone", phone);
			params.put("address", address);
			params.put("note", content);
			params.put("image_list", imagelist);
			params.put("audio_url", voiceStr);
			logger.debug("addComplaintInfo() - url:{}", url);
			String obj2JsonString = obj2JsonString(params);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}
	
	/**
	 * 添加报事信息
	 * 
	 * @param user_id
	 * @param type_code
	 * @param subject_code
	 * @param address
	 * @param content
	 * @param commitTime
	 * @param phone
	 * @param imagelist
	 * @param voiceStr
	 * @param l
	 */
	public void addAllRepairsInfo(String user_id, String phone, String type_code, String subject_code,
			String commitTime, String content, String address, String[] imagelist, String voiceStr,
			final OnHttpResultListener l) {
		// The parameter order here (user_id, phone, type_code, subject_code, ...) differs from
		// addRepairsInfo (user_id, type_code, subject_code, commitTime, phone, ...). All are
		// Strings, so swapped arguments compile without error.
		try {
			// Argument names differ from the keys sent: type_code goes out as affair_type,
			// subject_code as affair_subtype, and address as addr.
			String url = URL.ADD_ALL_REPAIRS;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("affair_type", type_code);
			params.put("affair_subtype", subject_code);
			params.put("commituser_id", user_id);
			params.put("commit_type", "0");
			// The area comes from the static RestApiHttpClient.AREA_ID, not from an argument, so
			// the value that field holds when this runs is the one sent.
			params.put("area_id", RestApiHttpClient.AREA_ID);
			params.put("commit_time", commitTime);
			params.put("doornumber", "123");
			params.put("addr", address);
			params.put("note", content);
			params.put("image_list", imagelist);
			params.put("audio_url", voiceStr);
			params.put("phone", phone);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("addRepairsInfo() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 添加报事信息
	 * 
	 * @param user_id
	 * @param type_code
	 * @param subject_code
	 * @param address
	 * @param content
	 * @param commitTime
	 * @param phone
	 * @param imagelist
	 * @param voiceStr
	 * @param l
	 */
	public void addRepairsInfo(String user_id, String type_code, String subject_code, String commitTime, String phone,
			String content, String address, String[] imagelist, String voiceStr, final OnHttpResultListener l) {
		try {
			// Uses type_code and subject_code keys, a fixed area literal and a fixed doornumber,
			// and posts to ADD_REPAIRS rather than ADD_ALL_REPAIRS.
			String url = URL.ADD_REPAIRS;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("type_code", type_code);
			params.put("subject_code", subject_code);
			params.put("commituser_id", user_id);
			params.put("commit_type", "0");
			params.put("area", "ab");
			params.put("commit_time", commitTime);
			params.put("doornumber", "123");
			params.put("phone", phone);
			params.put("address", address);
			params.put("note", content);
			params.put("image_list", imagelist);
			params.put("audio_url", voiceStr);
			logger.debug("addRepairsInfo() - user_id:{}, url:{}", user_id, url);
			String obj2JsonString = obj2JsonString(params);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 提交意见
	 * 
	 * @param opinion
	 * @param l
	 */
	public void commitOpinion(String opinion, final OnHttpResultListener l) {
		// Sends a one-field body; for example, opinion x becomes {"suggestion":"x"}.
		try {
			String url = URL.ADD_OPINION;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("suggestion", opinion);
			logger.debug("commitOpinion() - url:{}", url);
			String obj2JsonString = obj2JsonString(params);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取蓝牙锁白名单
	 * 
	 * @param l
	 */
	public void getLockWhiteList(final OnHttpResultListener l) {
		// Fixed URL with no parameters. The response reaches the listener unchanged apart from the
		// GET helper's expiry check.
		try {
			String url = URL.BLUETOOTH_LOCK_WHITE_LIST;
			logger.debug("getLockWhiteList() - url:{}", url);
			asyncHttpDirectlyGet(url, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取用户锁的二维码
	 * 
	 * @param area_id
	 * @param l
	 */
	public void getUserLockQrCode(String area_id, final OnHttpResultListener l) {
		// Uses a POST with area_id in the JSON body rather than a GET with a query parameter.
		try {
			String url = URL.GET_USER_LOCK_QRCODE;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("area_id", area_id);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("getUserLockQrCode() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 检测新版本
	 * 
	 * @param t 用户类型
	 * @param l
	 */
	public void checkUpgrade(String t, final OnHttpResultListener l) {
		try {
			// For t = 2 the URL becomes CHECK_UPGRADE + "?c=a&t=2". t is appended without
			// encoding, so it has to be URL-safe as given.
			StringBuffer url = new StringBuffer(URL.CHECK_UPGRADE);
			url.append("?c=a");
			url.append("&t=" + t);

			logger.debug("checkUpgrade() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询房屋人员列表
	 * 
	 * @param room_id
	 * @param l
	 */
	public void queryHousePersonnelList(String room_id, final OnHttpResultListener l) {
		try {
			// For room_id 15 the URL is QUERY_HOUSE_PERSONNEL_LIST + "/15/person". A null room_id
			// becomes the text null in the path, because Java string concatenation converts it.
			StringBuffer url = new StringBuffer(URL.QUERY_HOUSE_PERSONNEL_LIST);
			url.append("/" + room_id + "/person");

			logger.debug("queryHousePersonnelList() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取七牛上传文件的Token
	 * 
	 * @param l
	 */
	public void getQiNiuUploadToken(final OnHttpResultListener l) {
		try {
			// The token arrives only through the listener, so an upload that depends on it has to
			// start from that callback.
			String url = URL.UP_TOKEN;
			logger.debug("getQiNiuUploadToken() - url:{}", url);
			asyncHttpDirectlyGet(url, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取社区服务团队
	 * 
	 * @param area_id
	 * @param l
	 *            /{area_id}/service_team
	 */
	public void getCommunityServiceTeam(String area_id, final OnHttpResultListener l) {
		try {
			// Builds base/area_id/service_team, the path shape given in the Javadoc, with area_id
			// unencoded.
			StringBuffer url = new StringBuffer(URL.GET_COMMUNITY_SERVICE_TEAM);
			url.append("/" + area_id + "/service_team");
			logger.debug("getCommunityServiceTeam() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}


	/**
	 * 查询报事所有记录列表
	 * @param l
	 */
	public void queryAllRepairsList(final OnHttpResultListener l) {
		try {
			// Takes no caller input; the whole query string is fixed.
			StringBuffer url = new StringBuffer(URL.QUERY_ALL_REPAIRS_LIST);
			url.append("?type=0");
			url.append("&page_num&page_size");
			logger.debug("queryAllRepairsList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询报事记录列表
	 * 
	 * @param user_id
	 * @param l
	 */
	public void queryRepairsList(String user_id, final OnHttpResultListener l) {
		try {
			// For user_id 42 the URL is QUERY_REPAIRS_LIST +
			// "/42?type=0&page_num=1&page_size=999", requesting a single page of up to 999
			// records.
			StringBuffer url = new StringBuffer(URL.QUERY_REPAIRS_LIST);
			url.append("/" + user_id + "?type=0");
			url.append("&page_num=1&page_size=999");
			logger.debug("queryRepairsList() - user_id:{}, url:{}", user_id, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询报事记录详情
	 * 
	 * @param repair_id
	 * @param l
	 */
	public void queryRepairsDetails(String repair_id, final OnHttpResultListener l) {
		try {
			// Like the other detail lookups, this appends the id as the last path segment without
			// encoding. An id containing a slash or question mark would change the path the server
			// sees.
			StringBuffer url = new StringBuffer(URL.QUERY_REPAIRS_DETAILS);
			url.append("/" + repair_id);
			logger.debug("queryRepairsDetails() - repair_id:{}, url:{}", repair_id, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询报事轨迹列表
	 * 
	 * @param affair_id
	 * @param l
	 */
	public void queryRepairsTimeLineList(String affair_id, final OnHttpResultListener l) {
		try {
			// The affair id is the only path segment added; no query string is sent.
			StringBuffer url = new StringBuffer(URL.QUERY_REPAIRS_TIME_LINE_LIST);
			url.append("/" + affair_id);
			logger.debug("queryRepairsTimeLineList() - affair_id:{}, url:{}", affair_id, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取报事预留语音列表
	 * 
	 * @param affair_id
	 * @param l
	 */
	public void queryRepairsVoiceList(String affair_id, final OnHttpResultListener l) {
		try {
			// The id sits between the base and the fixed tel_record segment:
			// base/affair_id/tel_record.
			StringBuffer url = new StringBuffer(URL.QUERY_REPAIRS_VOICE_LIST);
			url.append("/" + affair_id);
			url.append("/tel_record");
			logger.debug("queryRepairsVoiceList() - affair_id:{}, url:{}", affair_id, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询建议列表
	 * 
	 * @param user_id
	 * @param l
	 */
	public void querySuggestsList(String user_id, final OnHttpResultListener l) {
		try {
			// Same single-page query as queryRepairsList, applied to the suggestion list base.
			StringBuffer url = new StringBuffer(URL.QUERY_SUGGEST_LIST);
			url.append("/" + user_id + "?type=0");
			url.append("&page_num=1&page_size=999");
			logger.debug("querySuggestsList() - user_id:{}, url:{}", user_id, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询报事详情
	 * 
	 * @param affairId
	 * @param l
	 */
	public void queryAllAffairDetails(String affairId, final OnHttpResultListener l) {
		try {
			// The id is appended as one unencoded path segment, as in queryRepairsDetails but on a
			// different base.
			StringBuffer url = new StringBuffer(URL.QUERY_ALL_AFFAIR_DETAILS);
			url.append("/" + affairId);
			logger.debug("queryAllAffairDetails() - affairId:{}, url:{}", affairId, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询建议详情
	 * 
	 * @param complaint_id
	 * @param l
	 */
	public void querySuggestsDetails(String complaint_id, final OnHttpResultListener l) {
		try {
			// The complaint id is the final path segment; no body or query is sent.
			StringBuffer url = new StringBuffer(URL.QUERY_SUGGEST_DETAILS);
			url.append("/" + complaint_id);
			logger.debug("querySuggestsDetails() - complaint_id:{}, url:{}", complaint_id, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询用户信息
	 * 
	 * @param user_id
	 * @param l
	 */
	public void queryUserInfo(String user_id, final OnHttpResultListener l) {
		try {
			// Reads the resident profile. queryUserInfoStaff below builds the same path shape on
			// the staff base.
			StringBuffer url = new StringBuffer(URL.QUERY_USER_INFO);
			url.append("/" + user_id);
			logger.debug("queryUserInfo() - complaint_id:{}, url:{}", user_id, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询用户信息
	 * 
	 * @param user_id
	 * @param l
	 */
	public void queryUserInfoStaff(String user_id, final OnHttpResultListener l) {
		try {
			// Same base/user_id shape as queryUserInfo, on the staff profile base.
			StringBuffer url = new StringBuffer(URL.QUERY_USER_INFO_STAFF);
			url.append("/" + user_id);
			logger.debug("QUERY_USER_INFO_STAFF() - complaint_id:{}, url:{}", user_id, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询快递信息列表
	 * 
	 * @param user_id
	 * @param l
	 */
	public void queryLogisticsListInfo(String user_id, final OnHttpResultListener l) {
		try {
			// Lists parcels for one user, keyed by user_id in the path.
			StringBuffer url = new StringBuffer(URL.QUERY_LOGISTICS_LIST);
			url.append("/" + user_id);
			logger.debug("queryLogisticsListInfo() - user_id:{}, url:{}", user_id, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询快递公司信息列表
	 * 
	 * @param l
	 */
	public void queryLogisticsCompanyListInfo(final OnHttpResultListener l) {
		try {
			// No parameters. The buffer holds only the base constant before being sent.
			StringBuffer url = new StringBuffer(URL.QUERY_LOGISTICS_COMPANY_LIST);
			logger.debug("queryLogisticsListInfo() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询快递单号
	 * 
	 * @param express_code
	 * @param l
	 */
	public void queryLogisticsNumber(String express_code, final OnHttpResultListener l) {
		try {
			// express_code goes into the path unencoded.
			StringBuffer url = new StringBuffer(URL.QUERY_LOGISTICS_NUMBER);
			url.append("/" + express_code);
			logger.debug("queryLogisticsNumber() - express_code:{}, url:{}", express_code, url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 订阅用户快递单号
	 * 
	 * @param user_id
	 * @param express_code
	 * @param shipper_code
	 * @param shipper_name
	 * @param l
	 */
	public void logisticsSubscribe(String user_id, String express_code, String shipper_code, String shipper_name,
			final OnHttpResultListener l) {
		try {
			// Posts user, tracking number, carrier code and carrier name as a flat JSON object.
			String url = URL.LOGISTICS_SUBSCRIBE;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("user_id", user_id);
			params.put("express_code", express_code);
			params.put("shipper_code", shipper_code);
			params.put("shipper_name", shipper_name);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("logisticsSubscribe() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询院落信息，报事查询使用
	 * 
	 * @param l
	 */
	public void queryPortalInfo(final OnHttpResultListener l) {
		try {
			// Fixed URL; the caller passes only the listener.
			StringBuffer url = new StringBuffer(URL.QUERY_PORTAL_INFO);
			logger.debug("queryPortalInfo() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 添加报事评价
	 * 
	 * @param user_id
	 * @param affair_type
	 * @param affair_id
	 * @param dealuser_id
	 * @param user_evaluation
	 * @param score
	 * @param audio_url
	 * @param l
	 */
	public void addUserEvaluate(String user_id, int affair_type, String affair_id, String dealuser_id,
			String user_evaluation, int score, String audio_url, final OnHttpResultListener l) {
		try {
			// affair_type and score are ints, so they serialize as JSON numbers while the id
			// fields stay strings. The request is a PATCH, not a POST.
			String url = URL.ADD_USER_EVALUATE;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("user_id", user_id);
			params.put("affair_type", affair_type);
			params.put("affair_id", affair_id);
			params.put("dealuser_id", dealuser_id);
			params.put("user_evaluation", user_evaluation);
			params.put("score", score);
			params.put("audio_url", audio_url);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("addUserEvaluate() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectlyPatch(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询维保记录列表
	 * 
	 * @param user_id
	 * @param l
	 */
	public void queryMaintenanceRecordList(String user_id, final OnHttpResultListener l) {
		try {
			// base/user_id, sent through the GET helper with no query.
			StringBuffer url = new StringBuffer(URL.QUERY_MAINTENANCE_RECORD_LIST);
			url.append("/" + user_id);
			logger.debug("queryMaintenanceRecordList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询报事记录列表
	 * 
	 * @param user_id
	 * @param l
	 */
	public void queryRepairsRecordList(String user_id, final OnHttpResultListener l) {
		try {
			// Same base/user_id shape as the maintenance record list, on the repairs record base.
			StringBuffer url = new StringBuffer(URL.QUERY_REPAIRS_RECORD_LIST);
			url.append("/" + user_id);
			logger.debug("queryRepairsRecordList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询维保任务列表根据月份
	 * 
	 * @param user_id
	 * @param year
	 * @param month
	 * @param l
	 */
	public void queryMaintenanceTaskByMouthList(String user_id, String year, String month,
			final OnHttpResultListener l) {
		try {
			// Builds base/user_id?year=Y&month=M. Year and month are sent exactly as given, so
			// their format, for example a leading zero on the month, is the caller's choice.
			StringBuffer url = new StringBuffer(URL.QUERY_MAINTENANCE_TASK_LIST_BY_MOUTH);
			url.append("/" + user_id);
			url.append("?year=" + year);
			url.append("&month=" + month);
			logger.debug("queryMaintenanceTaskByMouthList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询日常巡查维保任务列表根据月份
	 * 
	 * @param user_id
	 * @param year
	 * @param month
	 * @param l
	 */
	public void queryAffairsTaskListByMouthList(String user_id, String year, String month,
			final OnHttpResultListener l) {
		try {
			// The URL is base?year=Y&month=M, with no path segment between the base and the query.
			StringBuffer url = new StringBuffer(URL.QUERY_AFFAIRS_TASK_LIST_BY_MOUTH);
			url.append("?year=" + year);
			url.append("&month=" + month);
			logger.debug("queryAffairsTaskListByMouthList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询工程维修列表
	 * 
	 * @param user_id
	 * @param year
	 * @param month
	 * @param l
	 */
	public void queryRepairsTaskListByMouthList(String user_id, String year, String month,
			final OnHttpResultListener l) {
		try {
			// Same base/user_id?year=Y&month=M shape as the maintenance month query, on the
			// repairs base.
			StringBuffer url = new StringBuffer(URL.QUERY_REPAIRS_TASK_LIST_BY_MOUTH);
			url.append("/" + user_id);
			url.append("?year=" + year);
			url.append("&month=" + month);
			logger.debug("queryRepairsTaskListByMouthList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询建议列表根据月份
	 * 
	 * @param user_id
	 * @param year
	 * @param month
	 * @param l
	 */
	public void querySuggetTaskListByMouthList(String user_id, String year, String month,
			final OnHttpResultListener l) {
		try {
			// Same month-filter shape again, on the suggestion task base.
			StringBuffer url = new StringBuffer(URL.QUERY_SUGGEST_TASK_LIST_BY_MOUTH);
			url.append("/" + user_id);
			url.append("?year=" + year);
			url.append("&month=" + month);
			logger.debug("queryRepairsTaskListByMouthList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询维保任务详情
	 * 
	 * @param task_id
	 * @param l
	 */
	public void queryMaintenanceTaskDetail(String task_id, final OnHttpResultListener l) {
		try {
			// The task id is the only path segment appended.
			StringBuffer url = new StringBuffer(URL.QUERY_MAINTENANCE_TASK_DETAIL);
			url.append("/" + task_id);
			logger.debug("queryMaintenanceTaskDetail() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询工程维修任务详情
	 * 
	 * @param task_id
	 * @param l
	 */
	public void queryRepairsTaskDetail(String task_id, final OnHttpResultListener l) {
		try {
			// base/task_id on the repairs task detail base.
			StringBuffer url = new StringBuffer(URL.QUERY_REAPIRS_TASK_DETAIL);
			url.append("/" + task_id); 
			logger.debug("queryRepairsTaskDetail() - url:{}", url); 
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询建议详情
	 * 
	 * @param task_id
	 * @param l
	 */
	public void querySuggestTaskDetail(String task_id, final OnHttpResultListener l) {
		try {
			// base/task_id on the suggestion task detail base.
			StringBuffer url = new StringBuffer(URL.QUERY_SUGGEST_TASK_DETAIL);
			url.append("/" + task_id);
			logger.debug("querySuggestTaskDetail() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 提交完成项
	 * 
	 * @param subject_id
	 * @param deal_status
	 * @param subject_note
	 * @param l
	 */
	public void addMtTaskItem(String subject_id, int deal_status, String subject_note,
			final OnHttpResultListener l) {
		try {
			// The item is identified only by subject_id in the body, because the PATCH goes to a
			// fixed URL. deal_status is an int and serializes as a number.
			String url = URL.ADD_MT_TASK_ITEM;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("subject_id", subject_id);
			params.put("deal_status", deal_status);
			params.put("subject_note", subject_note);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("addMtTaskItem() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectlyPatch(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 提交巡检处理
	 * 
	 * @param plan_id
	 * @param name
	 * @param result
	 * @param commit_user_id
	 * @param target_names
	 * @param note
	 * @param image_list
	 * @param l
	 */
	public void addEveryDayCheckItem(String plan_id, String name, byte result, String commit_user_id,
			String target_names, String note, List<String> image_list, final OnHttpResultListener l) {
		try {
			// The Java parameter commit_user_id goes out as commit_userid, and target_names as
			// targetnames.
			String url = URL.ADD_DAILY_PATROL_ITEM;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("plan_id", plan_id);
			params.put("name", name);
			// result is a byte and is written as a JSON number.
			params.put("result", result);
			params.put("commit_userid", commit_user_id);
			params.put("targetnames", target_names);
			params.put("note", note);
			// area_id is the fixed string "1" here, not caller input.
			params.put("area_id", "1");
			// commit_time is stamped from the device clock when this method runs, so a request
			// waiting in the pool queue keeps that earlier time.
			params.put("commit_time", DateUtil.getCurrDate());
			// The List<String> becomes a JSON array of image references.
			params.put("image_list", image_list);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("addEveryDayCheckItem() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 提交整改项
	 * 
	 * @param subject_id
	 * @param deal_status
	 * @param subject_note
	 * @param l
	 */
	public void addMtTaskItemRectify(String subject_id, int deal_status, String subject_note,
			final OnHttpResultListener l) {
		try {
			// Same three-field body as addMtTaskItem, sent as a PATCH to the rectification URL
			// instead.
			String url = URL.ADD_MT_TASK_ITEM_RECTIFY;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("subject_id", subject_id);
			params.put("deal_status", deal_status);
			params.put("subject_note", subject_note);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("addMtTaskItemRectify() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectlyPatch(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 添加维保附件
	 * 
	 * @param data
	 * @param l
	 */
	public void addMtTaskItemAttachment(List<UploadAttachmentJson> data, final OnHttpResultListener l) {
		try {
			// Wraps the whole list under one key, giving {"attachment_list":[...]}, with each
			// UploadAttachmentJson serialized as an object.
			String url = URL.ADD_MT_TASK_ITEM_ATTACHMENT;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("attachment_list", data);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("addMtTaskItemAttachment() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 添加维保整改附件
	 * 
	 * @param data
	 * @param l
	 */
	public void addMtTaskItemAttachmentRectify(List<UploadAttachmentRectifyJson> data, final OnHttpResultListener l) {
		try {
			// Same attachment_list wrapper, holding UploadAttachmentRectifyJson items.
			String url = URL.ADD_MT_TASK_ITEM_ATTACHMENT_RECTIFY;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("attachment_list", data);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("addMtTaskItemAttachmentRectify() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 添加访客授权
	 * 
	 * @param visitor_phone
	 * @param visitor_name
	 * @param visitor_photo
	 * @param start_valid_date
	 * @param room_id
	 * @param l
	 */
	public void addVisitorAuth(String visitor_phone, String visitor_name, String visitor_photo,
			String start_valid_date, String room_id, final OnHttpResultListener l) {
		try {
			String url = URL.ADD_VISITOR_AUTH;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("visitor_phone", visitor_phone);
			params.put("visitor_name", visitor_name);
			// visitor_photo is sent as given. This method does not upload or encode any image.
			params.put("visitor_photo", visitor_photo);
			// The single day passed in becomes a full-day window: a day string D is sent as start
			// D + " 00:00:00" and end D + " 23:59:59". The caller must therefore pass the date
			// without a time part.
			params.put("start_valid_date", start_valid_date + " 00:00:00");
			params.put("end_valid_date", start_valid_date + " 23:59:59");
			params.put("room_id", room_id);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("addVisitorAuth() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 添加用户人脸
	 * 
	 * @param user_photo
	 * @param l
	 */
	public void addUserFace(String user_photo, final OnHttpResultListener l) {
		try {
			String url = URL.ADD_USER_FACE;

			HashMap<String, Object> params = new HashMap<String, Object>();
			// Sends one field, user_photo, in a POST body.
			params.put("user_photo", user_photo);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("addVisitorAuth() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 添加访客授权二维码
	 * 
	 * @param visitor_phone
	 * @param visitor_name
	 * @param start_valid_date
	 * @param room_id
	 * @param l
	 */
	public void addVisitorAuthQrcode(String visitor_phone, String visitor_name,
			String start_valid_date, String room_id, final OnHttpResultListener l) {
		try {
			String url = URL.ADD_VISITOR_AUTH_QRCODE;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("visitor_phone", visitor_phone);
			params.put("visitor_name", visitor_name);
			// Uses the same full-day window as addVisitorAuth, but sends no photo field.
			params.put("start_valid_date", start_valid_date + " 00:00:00");
			params.put("end_valid_date", start_valid_date + " 23:59:59");
			params.put("room_id", room_id);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("addVisitorAuthQrcode() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询访客授权列表
	 * 
	 * @param timestamp
	 * @param l
	 */
	public void queryVisitorAuthList(String timestamp, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_VISITOR_AUTH_LIST);
			// The timestamp is sent as a path segment, not as a query parameter.
			url.append("/" + timestamp);
			logger.debug("queryVisitorAuthList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询维保任务整改
	 * 
	 * @param task_id
	 * @param l
	 */
	public void queryMaintenanceTaskDetailRectify(String task_id, final OnHttpResultListener l) {
		try {
			// base/task_id on the maintenance rectification detail base.
			StringBuffer url = new StringBuffer(URL.QUERY_MAINTENANCE_TASK_DETAIL_RECTIFY);
			url.append("/" + task_id);
			logger.debug("queryMaintenanceTaskDetailRectify() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询部门员工列表
	 * 
	 * @param dept_id
	 * @param l
	 */
	public void queryDeptStaffList(String dept_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_DEPT_STAFF_LIST);
			// Builds base/dept_id/staff.
			url.append("/" + dept_id);
			url.append("/staff");
			logger.debug("queryDeptStaffList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 指定版本处理人员
	 * 
	 * @param taskId
	 * @param deal_userid
	 * @param l
	 */
	public void designateDealUser(String taskId, String deal_userid,
			final OnHttpResultListener l) {
		// This method has no try/catch, so an exception while building the body propagates to the
		// caller and the listener is not called. The same holds for every builder below that has
		// no try block.
		StringBuffer url = new StringBuffer(URL.DESIGNATE_DEAL_USER);

		HashMap<String, Object> params = new HashMap<String, Object>();
		// The task id is sent under the key id, and the PATCH goes to a fixed URL.
		params.put("id", taskId);
		params.put("deal_userid", deal_userid);
		String obj2JsonString = obj2JsonString(params);
		logger.debug("designateDealUser() - obj2JsonString:{}, url:{}", obj2JsonString, url.toString());
		asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
	}

	/**
	 * 提交维保计划
	 * 
	 * @param plan_id
	 * @param tasktype
	 * @param rectify_days
	 * @param subjects
	 *            
	 */
	public void maintenanceTaskCheck(String plan_id, int tasktype, int rectify_days,
			List<MtTaskItemCheckJson> subjects, final OnHttpResultListener l) {
		// subjects is a list of MtTaskItemCheckJson that fastjson nests as an array of objects.
		// tasktype and rectify_days are ints.
		StringBuffer url = new StringBuffer(URL.MAINTENANCE_TASK_CHECK);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("plan_id", plan_id);
		params.put("tasktype", tasktype);
		params.put("rectify_days", rectify_days);
		params.put("subjects", subjects);
		String obj2JsonString = obj2JsonString(params);
		logger.debug("maintenanceTaskCheck() - obj2JsonString:{}, url:{}", obj2JsonString, url.toString());
		asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
	}

	/**
	 * 指定工程维修处理人
	 * 
	 * @param dispatch_id
	 * @param affair_id
	 * @param dealuser_id
	 * @param endtime
	 * @param level
	 * @param deal_suggestion
	 * @param l
	 */
	public void designateDealUserRepairs(String dispatch_id, String affair_id, String dealuser_id, String endtime,
			int level, String deal_suggestion, final OnHttpResultListener l) {
		// endtime is sent as the caller's string; level is an int and becomes a JSON number.
		StringBuffer url = new StringBuffer(URL.DESIGNATE_DEAL_USER_REPAIRS);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dispatch_id", dispatch_id);
		params.put("affair_id", affair_id);
		params.put("dealuser_id", dealuser_id);
		params.put("endtime", endtime);
		params.put("level", level);
		params.put("deal_suggestion", deal_suggestion);
		String obj2JsonString = obj2JsonString(params);
		logger.debug("designateDealUserRepairs() - obj2JsonString:{}, url:{}", obj2JsonString, url.toString());
		asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
	}

	/**
	 * 维修任务处置
	 * 
	 * @param dispatch_id
	 * @param affair_id
	 * @param dealuser_id
	 * @param iscomplete
	 * @param isdealed
	 * @param deal_result
	 * @param image_list
	 * @param audio_url
	 * @param affair_subtype
	 * @param l
	 */
	public void dealRepairsTask(String dispatch_id, String affair_id, String dealuser_id, boolean iscomplete,
			int isdealed, String deal_result, List<String> image_list, String audio_url, String affair_subtype,
			final OnHttpResultListener l) {
		// iscomplete is a boolean and becomes JSON true or false; isdealed is an int.
		StringBuffer url = new StringBuffer(URL.DISPOSE_REPAIRS_TASK);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dispatch_id", dispatch_id);
		params.put("affair_id", affair_id);
		params.put("dealuser_id", dealuser_id);
		params.put("iscomplete", iscomplete);
		params.put("deal_result", deal_result);
		params.put("isdealed", isdealed);
		params.put("image_list", image_list);
		// audio_url and affair_subtype are put in the map only when non-null, so a call without
		// them leaves those keys out of the map. An empty string still counts as present.
		if(audio_url!=null) {
			params.put("audio_url", audio_url);
		}
		if(affair_subtype!=null) {
			params.put("affair_subtype", affair_subtype);
		}
		String obj2JsonString = obj2JsonString(params);
		logger.debug("dealRepairsTask() - obj2JsonString:{}, url:{}", obj2JsonString, url.toString());
		asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
	}

	/**
	 * 查询待抢任务列表
	 * 
	 * @param l
	 */
	public void queryGrabList(final OnHttpResultListener l) {
		try {
			// Fixed URL with no parameters.
			StringBuffer url = new StringBuffer(URL.QUERY_GRAB_LIST);
			logger.debug("queryGrabList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询待办任务列表
	 * 
	 * @param userID
	 * @param l
	 */
	public void queryTodoList(String userID, final OnHttpResultListener l) {
		try {
			// base/userID through the GET helper.
			StringBuffer url = new StringBuffer(URL.QUERY_TODO_LIST);
			url.append("/" + userID);
			logger.debug("queryTodoList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询超期任务列表
	 * 
	 * @param userID
	 * @param l
	 */
	public void queryOverdueList(String userID, final OnHttpResultListener l) {
		try {
			// base/userID on the overdue base.
			StringBuffer url = new StringBuffer(URL.QUERY_OVERDUE_LIST);
			url.append("/" + userID);
			logger.debug("queryOverdueList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询日常巡检任务列表
	 * 
	 * @param userID
	 * @param l
	 */
	public void queryEveryDayCheckList(String userID, final OnHttpResultListener l) {
		try {
			// base/userID on the daily patrol base.
			StringBuffer url = new StringBuffer(URL.QUERY_DAILY_PATROL_LIST);
			url.append("/" + userID);
			logger.debug("queryEveryDayCheckList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询日常巡检任务记录列表
	 * 
	 * @param userID
	 * @param date
	 * @param keyword
	 * @param l
	 */
	public void queryEveryDayCheckHistoryList(String userID, String date, String keyword,
			final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_DAILY_PATROL_HISTORY_LIST);
			url.append("/" + userID);
			// The first value present opens the query with a question mark and the second joins
			// with an ampersand. Date D with keyword "a b" gives base/uid?date=D&keyword=a+b;
			// keyword alone gives base/uid?keyword=a+b; with neither, no query string is added.
			if (date != null) {
				url.append("?date=" + date);
				if (keyword != null) {
					// Only the keyword is URL-encoded, as UTF-8, so free text with spaces or
					// symbols survives. The date is appended as given.
					String keyStr = URLEncoder.encode(keyword, "utf-8");
					url.append("&keyword=" + keyStr);
				}
			} else if (keyword != null) {
				String keyStr = URLEncoder.encode(keyword, "utf-8");
				url.append("?keyword=" + keyStr);
			}

			logger.debug("queryEveryDayCheckList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询日常巡检任务详情
	 * 
	 * @param taskID
	 * @param l
	 */
	public void queryEveryDayCheckDetail(String taskID, final OnHttpResultListener l) {
		try {
			// base/taskID on the daily patrol detail base.
			StringBuffer url = new StringBuffer(URL.QUERY_DAILY_PATROL_DETAIL);
			url.append("/" + taskID);
			logger.debug("queryEveryDayCheckDetail() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询主界面菜单
	 * 
	 * @param l
	 */
	public void queryMainMenu(final OnHttpResultListener l) {
		try {
			// Fixed URL; no parameters.
			StringBuffer url = new StringBuffer(URL.QUERY_MAIN_MENU);
			logger.debug("queryMainMenu() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取功能菜单
	 * 
	 * @param l
	 */
	public void queryMainMenuFunction(final OnHttpResultListener l) {
		try {
			// Fixed URL; no parameters.
			StringBuffer url = new StringBuffer(URL.QUERY_MAIN_MENU_FUNCTION);
			logger.debug("queryMainMenuFunction() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询工程报事统计详情
	 * 
	 * @param l
	 */
	public void queryAppMenuInfoRepairs(final OnHttpResultListener l) {
		try {
			// Fixed URL; no parameters.
			StringBuffer url = new StringBuffer(URL.QUERY_APP_INFO_REPAIRS);
			logger.debug("queryAppMenuInfoRepairs() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询公共能耗
	 * 
	 * @param l
	 */
	public void queryAppMenuInfoEnergy(final OnHttpResultListener l) {
		try {
			// Fixed URL; no parameters.
			StringBuffer url = new StringBuffer(URL.QUERY_APP_INFO_ENERGY);
			logger.debug("queryAppMenuInfoEnergy() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询超期任务统计
	 * 
	 * @param userID
	 * @param l
	 */
	public void queryAppMenuInfoOverdue(String userID, final OnHttpResultListener l) {
		try {
			// base/userID on the overdue statistics base.
			StringBuffer url = new StringBuffer(URL.QUERY_APP_INFO_OVERDUE);
			url.append("/" + userID);
			logger.debug("queryAppMenuInfoOverdue() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询待办任务统计
	 * 
	 * @param userID
	 * @param l
	 */
	public void queryAppMenuInfoTodo(String userID, final OnHttpResultListener l) {
		try {
			// base/userID on the to-do statistics base.
			StringBuffer url = new StringBuffer(URL.QUERY_APP_INFO_TODO);
			url.append("/" + userID);
			logger.debug("queryAppMenuInfoTodo() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询待抢任务统计
	 * 
	 * @param l
	 */
	public void queryAppMenuInfoGrab(final OnHttpResultListener l) {
		try {
			// Fixed URL; no parameters.
			StringBuffer url = new StringBuffer(URL.QUERY_APP_INFO_GRAB);
			logger.debug("queryAppMenuInfoGrab() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 设备维护完成情况
	 * 
	 * @param l
	 */
	public void queryAppMenuInfoMaintenance(final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_APP_INFO_MAINTENANCE);
			// The month segment comes from DateUtil.getMonth applied to the device clock at call
			// time; the caller supplies no month.
			url.append("/" + DateUtil.getMonth(new Date(System.currentTimeMillis())));
			logger.debug("queryAppMenuInfoMaintenance() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取日常巡检记录列表
	 * 
	 * @param plan_id
	 * @param date
	 * @param l
	 */
	public void queryEveryDayCheckRecordList(String plan_id, String date, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_DAILY_PATROL_RECORD_LIST);
			url.append("/" + plan_id);
			// When StringUtils.isBlank reports the date blank, today's date as formatted by
			// DateUtil.dateToStringShort is used. Any other value is appended unencoded.
			if (StringUtils.isBlank(date))
				url.append("?date=" + DateUtil.dateToStringShort(new Date(System.currentTimeMillis())));
			else
				url.append("?date=" + date);
			
			logger.debug("queryEveryDayCheckRecordList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 用户抢单
	 * 
	 * @param dispatch_id
	 * @param dealuser_id
	 * @param l
	 */
	public void userGrab(String dispatch_id, String dealuser_id,
			final OnHttpResultListener l) {
		// dispatch_id goes in the path and dealuser_id in the body. Like the other builders
		// without a try block, exceptions here propagate to the caller.
		StringBuffer url = new StringBuffer(URL.USER_GRAB);
		url.append("/" + dispatch_id);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dealuser_id", dealuser_id);
		String obj2JsonString = obj2JsonString(params);
		logger.debug("userGrab() - obj2JsonString:{}, url:{}", obj2JsonString, url.toString());
		asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
	}

	/**
	 * 查询楼层列表
	 * 
	 * @param l
	 */
	public void queryDeviceRoomList(final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_DEVICE_ROOM_LIST);
			// Fixed single-page query: page 1 with up to 999 entries.
			url.append("?page_num=1&page_size=999");
			logger.debug("queryDeviceRoomList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询公共区域设备告警列表
	 * 
	 * @param device_room_id
	 * @param kw
	 * @param l
	 */
	public void queryDeviceRoomAlarmLogList(String device_room_id,String kw, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_DEVICE_ROOM_ALARM_LOG_LIST);
			url.append("/" + device_room_id);
			url.append("/alarm_info");

			// Only a null kw is left out. An empty kw is encoded to an empty string and sent as
			// kw= ahead of the fixed paging parameters.
			if(kw != null) {
				String key = URLEncoder.encode(kw,"utf-8");
				url.append("?kw="+key);
				url.append("&page_num=1&page_size=999");
			} else {
				url.append("?page_num=1&page_size=999");
			}
			logger.debug("queryDeviceRoomAlarmLogList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询公共区域设备参数列表
	 * 
	 * @param device_room_id
	 * @param l
	 */
	public void queryDeviceRoomParaStatusList(String device_room_id,
			final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(
					URL.QUERY_DEVICE_PARA_STATUS_LIST);
			// Builds base/device_room_id/para_status.
			url.append("/" + device_room_id);
			url.append("/para_status");
			logger.debug("queryDeviceRoomParaStatusList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询公共区域摄像头列表
	 * 
	 * @param device_room_id
	 * @param l
	 */
	public void queryDeviceRoomCameraList(String device_room_id,
			final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_DEVICE_CAMERA_LIST);
			url.append("/" + device_room_id);
			// Builds base/device_room_id/camera/v.
			url.append("/camera/v");
			logger.debug("queryDeviceRoomCameraList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询楼层设备报警列表
	 * 
	 * @param device_room_id
	 * @param l
	 */
	public void queryDeviceRoomAlarmList(String device_room_id,
			final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_DEVICE_ALARM_LIST);
			// Same base/id/alarm_info path shape as queryDeviceRoomAlarmLogList, but on another
			// base and with no keyword or paging.
			url.append("/" + device_room_id);
			url.append("/alarm_info");
			logger.debug("queryDeviceRoomAlarmList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询住户人员列表
	 * 
	 * @param room_id
	 * @param l
	 */
	public void queryHousePersonList(String room_id, final OnHttpResultListener l) {
		try {
			// Builds base/room_id/person on the house person base.
			StringBuffer url = new StringBuffer(URL.QUERY_HOUSE_PERSON_LIST);
			url.append("/" + room_id);
			url.append("/person");
			logger.debug("queryHousePersonList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询缴费房屋列表
	 * 
	 * @param areaId
	 * @param l
	 */
	public void queryPropertyFeeHouseList(String areaId, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_PROPERTY_FEE_HOUSE_LIST);
			// areaId is a query parameter here, while queryPropertyFeeList puts the house id in
			// the path.
			url.append("?area_id=" + areaId);
			logger.debug("queryPropertyFeeHouseList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询物业费列表
	 * 
	 * @param areaId
	 *            院落ID
	 * @param houseId
	 *            房屋ID
	 * @param l
	 */
	public void queryPropertyFeeList(String areaId, String houseId, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_PROPERTY_FEE_LIST);
			// For house H and area A the URL is base/H/property_fee?area_id=A.
			url.append("/" + houseId);
			url.append("/property_fee");
			url.append("?area_id=" + areaId);
			logger.debug("queryPropertyFeeList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 微信缴费请求
	 * 
	 * @param sn
	 * @param areaID
	 * @param roomid
	 * @param roomname
	 * @param fee_total
	 * @param arrears
	 *            
	 */
	public void reqPayWx(String sn, String areaID, String roomid, String roomname, String fee_total,
			List<PropertyFeeInfo> arrears, final OnHttpResultListener l) {
		try {
			// fee_total is a String, so the amount is sent exactly as the caller formatted it.
			// arrears is a list of PropertyFeeInfo serialized as an array of objects.
			String url = URL.REQ_PAY_WX;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("sn", sn);
			params.put("area_id", areaID);
			params.put("room_id", roomid);
			params.put("room_name", roomname);
			params.put("fee_total", fee_total);
			params.put("arrears", arrears);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("reqPayWx() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 支付宝缴费请求
	 * 
	 * @param sn
	 * @param areaID
	 * @param roomid
	 * @param roomname
	 * @param fee_total
	 * @param arrears
	 *           
	 */
	public void reqPayZfb(String sn, String areaID, String roomid, String roomname, String fee_total,
			List<PropertyFeeInfo> arrears, final OnHttpResultListener l) {
		try {
			// The body is identical to reqPayWx; only the URL constant differs, so the endpoint
			// alone selects the payment channel.
			String url = URL.REQ_PAY_ZFB;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("sn", sn);
			params.put("area_id", areaID);
			params.put("room_id", roomid);
			params.put("room_name", roomname);
			params.put("fee_total", fee_total);
			params.put("arrears", arrears);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("reqPayWx() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url, obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 修改登录密码
	 * 
	 * @param user_id
	 * @param old_pwd
	 * @param new_pwd
	 * @param l
	 */
	public void updateUserPwd(String user_id, String old_pwd, String new_pwd, String user_type, final OnHttpResultListener l) {
		// PUT to base/user_id/pwd, with user_id repeated in the body alongside the old and new
		// passwords. The log line records only the URL.
		StringBuffer url = new StringBuffer(URL.UPDATE_USER_PWD);
		url.append("/" + user_id);
		url.append("/pwd");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("old_pwd", old_pwd);
		params.put("new_pwd", new_pwd);
		params.put("user_type", user_type);
		String obj2JsonString = obj2JsonString(params);
		logger.debug("updateUserPwd() - url:{}", url);
		asyncHttpDirectlyPut(url.toString(), obj2JsonString, l);
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param phone
	 * @param user_type
	 * @param l
	 */
	public void getAuthCode(String phone, String user_type, final OnHttpResultListener l) {
		// phone, user_type and act_type appear both in the query string and in the PUT body. For
		// example, phone P and type T give base/P?user_type=T&act_type=fp and a body holding the
		// same three values.
		StringBuffer url = new StringBuffer(URL.GET_AUTH_CODE);
		url.append("/" + phone);
		url.append("?user_type=" + user_type);
		url.append("&act_type=fp");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone); 
		params.put("user_type", user_type);
		params.put("act_type", "fp");
		String obj2JsonString = obj2JsonString(params);
		logger.debug("getAuthCode() - obj2JsonString:{}, url:", obj2JsonString, url);
		asyncHttpDirectlyPut(url.toString(), obj2JsonString, l);
	}

	/**
	 * 获取短信验证码（act_type=bd）
	 * 
	 * @param phone
	 * @param user_type
	 * @param l
	 */
	public void getAuthCodeByBD(String phone, String user_type, final OnHttpResultListener l) {
		// Differs from getAuthCode only in act_type, which is bd instead of fp in both URL and
		// body.
		StringBuffer url = new StringBuffer(URL.GET_AUTH_CODE);
		url.append("/" + phone);
		url.append("?user_type=" + user_type);
		url.append("&act_type=bd");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("user_type", user_type);
		params.put("act_type", "bd");
		String obj2JsonString = obj2JsonString(params);
		logger.debug("getAuthCodeByBD() - obj2JsonString:{}, url:{}", obj2JsonString, url.toString());
		asyncHttpDirectlyPut(url.toString(), obj2JsonString, l);
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param phone
	 * @param user_type
	 * @param l
	 */
	public void getAuthCodeUpdate(String phone, String user_type, final OnHttpResultListener l) {
		// Sends act_type as an empty value in both URL and body, so the query ends with act_type=.
		StringBuffer url = new StringBuffer(URL.GET_AUTH_CODE);
		url.append("/" + phone);
		url.append("?user_type=" + user_type);
		url.append("&act_type=");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("user_type", user_type);
		params.put("act_type", "");
		String obj2JsonString = obj2JsonString(params);
		logger.debug("getAuthCode() - obj2JsonString:{}, url:", obj2JsonString, url);
		asyncHttpDirectlyPut(url.toString(), obj2JsonString, l);
	}

	/**
	 * 忘记密码
	 * 
	 * @param phone
	 * @param sms_code
	 * @param new_pwd
	 * @param user_type
	 * @param l
	 */
	public void forgetUserPwd(String phone, String sms_code, String new_pwd, String user_type,
			final OnHttpResultListener l) {
		// No id is placed in the path; the account is identified by phone and sms_code in the PUT
		// body.
		StringBuffer url = new StringBuffer(URL.FORGET_USER_PWD);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("sms_code", sms_code);
		params.put("new_pwd", new_pwd);
		params.put("user_type", user_type);
		String obj2JsonString = obj2JsonString(params);
		logger.debug("forgetUserPwd() - url:{}", url);
		asyncHttpDirectlyPut(url.toString(), obj2JsonString, l);
	}

	/**
	 * 修改手机号码
	 * 
	 * @param phone
	 * @param sms_code
	 * @param user_type
	 * @param l
	 */
	public void updateUserPhone(String phone, String sms_code, String user_type, final OnHttpResultListener l) {
		// The Java parameter phone is sent under the key new_phone.
		StringBuffer url = new StringBuffer(URL.UPDATE_USER_PHONE);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("new_phone", phone);
		params.put("sms_code", sms_code);
		params.put("user_type", user_type);
		String obj2JsonString = obj2JsonString(params);
		logger.debug("updateUserPhone() - obj2JsonString:{}, url:", obj2JsonString, url);
		asyncHttpDirectlyPut(url.toString(), obj2JsonString, l);
	}

	/**
	 * 更新用户信息
	 * 
	 * @param user_id
	 *            必填字段
	 * @param avatar
	 * @param nickname
	 * @param sex
	 * @param birthday
	 * @param company
	 * @param address
	 * @param l
	 */
	public void updateUserInfo(String user_id, String avatar, String nickname, String sex, String birthday,
			String company, String address, final OnHttpResultListener l) {
		StringBuffer url = new StringBuffer(URL.UPDATE_USER_INFO);
		url.append("/" + user_id);

		// Only non-null arguments become keys, so the PATCH carries just the fields the caller
		// supplied. With every optional argument null, the body is {}.
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (avatar != null)
			params.put("avatar", avatar);
		if (nickname != null)
			params.put("nickname", nickname);
		if (sex != null)
			params.put("sex", sex);
		if (birthday != null)
			params.put("birthday", birthday);
		if (company != null)
			params.put("company", company);
		if (address != null)
			params.put("address", address);
		if (sex != null)
			params.put("sex", sex);
		String obj2JsonString = obj2JsonString(params);
		logger.debug("updateUserInfo() - obj2JsonString:{}, url:{}", obj2JsonString, url.toString());
		asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
	}

	/**
	 * 更新用户信息 Staff
	 * 
	 * @param user_id
	 *            必填字段
	 * @param avatar
	 * @param nickname
	 * @param sex
	 * @param birthday
	 * @param company
	 * @param address
	 * @param l
	 */
	public void updateUserInfoStaff(String user_id, String avatar, String nickname, String sex, String birthday,
			String company, String address, final OnHttpResultListener l) {
		StringBuffer url = new StringBuffer(URL.UPDATE_USER_INFO_STAFF);
		url.append("/" + user_id);

		HashMap<String, Object> params = new HashMap<String, Object>();
		if (avatar != null)
			params.put("avatar", avatar);
		// In the staff variant nickname is sent under user_name rather than nickname; the other
		// keys match updateUserInfo.
		if (nickname != null)
			params.put("user_name", nickname);
		if (sex != null)
			params.put("sex", sex);
		if (birthday != null)
			params.put("birthday", birthday);
		if (company != null)
			params.put("company", company);
		if (address != null)
			params.put("address", address);
		if (sex != null)
			params.put("sex", sex);
		String obj2JsonString = obj2JsonString(params);
		logger.debug("updateUserInfo() - obj2JsonString:{}, url:{}", obj2JsonString, url.toString());
		asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
	}

	/**
	 * 查询新闻通知列表
	 * 
	 * @param l
	 */
	public void queryNewsList(final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_NEWS_AND_NOTICE_LIST);
			// Appends the fixed /news segment to the shared news-and-notice base.
			url.append("/news");
			logger.debug("queryNewsList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询工程报事类型列表
	 * 
	 * @param l
	 */
	public void queryRepairsTypeList(final OnHttpResultListener l) {
		try {
			// Passes the constant directly, with no buffer or parameters.
			String url = URL.QUERY_REPAIRS_TYPE_LIST;
			logger.debug("queryRepairsTypeList() - url:{}", url);
			asyncHttpDirectlyGet(url, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询工程报事类型列表
	 * 
	 * @param l
	 */
	public void queryRepairsTypeListNew(final OnHttpResultListener l) {
		try {
			// Fixed URL on the newer repairs type base; no parameters.
			StringBuffer url = new StringBuffer(URL.QUERY_REPAIRS_TYPE_LIST_NEW);
			logger.debug("queryRepairsTypeListNew() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询公共能耗详情页面
	 * 
	 * @param type
	 * @param granularity
	 * @param l
	 */
	public void queryPublicEnergyList(String type, String granularity, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_PUBLIC_ENERGY_LIST);
			// type and granularity are appended unencoded as ?type=...&granularity=....
			url.append("?type=" + type);
			url.append("&granularity=" + granularity);
			logger.debug("queryPublicEnergyList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询公共能耗详情
	 * 
	 * @param type
	 * @param dev_room_id
	 * @param l
	 */
	public void queryPublicEnergyDetail(String type, String dev_room_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_PUBLIC_ENERGY_DETAIL);
			// Builds base/dev_room_id/type/type: the room id comes before the type, the reverse of
			// the parameter order.
			url.append("/" + dev_room_id);
			url.append("/type/" + type);
			logger.debug("queryPublicEnergyDetail() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询检测标准列表
	 * 
	 * @param keyword
	 * @param l
	 */
	public void queryQcStandardList(String keyword, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_STANDARD_LIST);
			// The keyword is encoded and appended only when not blank; otherwise the base URL is
			// requested with no query.
			if (!StringUtils.isBlank(keyword)) {
				String key = URLEncoder.encode(keyword, "utf-8");
				url.append("?keyword=" + key);
			}

			logger.debug("queryQcStandardList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询检测标准列表新接口
	 * 
	 * @param type_id
	 * @param subtype_id
	 * @param l
	 */
	public void queryQcStandardListV2(String type_id, String subtype_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_STANDARD_LIST_NEW);
			// type_id and subtype_id are always appended, unencoded; a null becomes the text null.
			url.append("?type_id=" + type_id);
			url.append("&subtype_id=" + subtype_id);
			logger.debug("queryQcStandardListV2() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询标准细目
	 * 
	 * @param l
	 */
	public void queryQcStandardSubTypeList(final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_STANDARD_SUB_TYPE_LIST);
			logger.debug("queryQcStandardSubTypeList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询最近标准工作
	 * 
	 * @param userId
	 * @param l
	 */
	public void queryQcRecentWorkList(String userId, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_RECENT_WORK_LIST);
			// base/userId on the recent work base.
			url.append("/" + userId);
			logger.debug("queryQcRecentWorkList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询作业任务统计
	 * 
	 * @param userId
	 * @param l
	 */
	public void queryQcJobCount(String userId, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_JOB_COUNT_LIST);
			// base/userId on the job count base.
			url.append("/" + userId);
			logger.debug("queryQcJobCount() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 质独检测作业记录
	 * 
	 * @param userId
	 * @param l
	 */
	public void queryQcJobRecord(String userId, String plan_title, String keyword, String area_id, String type_id, String status,
			final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_JOB_RECORD_LIST);
			url.append("/" + userId);
			// plan_title is always encoded and opens the query. URLEncoder.encode throws
			// NullPointerException on null, which the catch below turns into theResult(null). An
			// empty title still yields plan_title=, so the optional filters can follow with an
			// ampersand.
			String title = URLEncoder.encode(plan_title, "utf-8");
			url.append("?plan_title=" + title);
			if (!StringUtils.isBlank(keyword)) {
				String key = URLEncoder.encode(keyword, "utf-8");
				url.append("&keyword=" + key);
			}
			// area_id, type_id and status are appended unencoded and only when not blank.
			if(!StringUtils.isBlank(area_id)) {
				url.append("&area_id=" + area_id);
			}
			if(!StringUtils.isBlank(type_id)) {
				url.append("&type_id=" + type_id);
			}
			if(!StringUtils.isBlank(status)) {
				url.append("&status=" + status);
			}
			logger.debug("queryQcJobRecord() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 质独任务列表
	 * 
	 * @param task_type
	 * @param keyword
	 * @param area_id
	 * @param type_id
	 * @param start_time
	 * @param end_time
	 * @param l
	 */
	public void queryQcTaskList(String userId, String task_type, String keyword, String area_id, String type_id,
			String start_time, String end_time, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_TASK_LIST);
			url.append("/" + userId);
			// task_type always opens the query, so each optional filter can start with an
			// ampersand. keyword is the only filter that is encoded.
			url.append("?task_type=" + task_type);
			if (!StringUtils.isBlank(keyword)) {
				String key = URLEncoder.encode(keyword, "utf-8");
				url.append("&keyword=" + key);
			}
			if (!StringUtils.isBlank(area_id)) {
				url.append("&area_id=" + area_id);
			}
			if (!StringUtils.isBlank(type_id)) {
				url.append("&type_id=" + type_id);
			}
			if (!StringUtils.isBlank(start_time)) {
				url.append("&start_time=" + start_time);
			}
			if (!StringUtils.isBlank(end_time)) {
				url.append("&end_time=" + end_time);
			}

			logger.debug("queryQcJobRecord() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 标准检测任务详情
	 * 
	 * @param task_id
	 * @param l
	 */
	public void queryQcTaskDetails(String task_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_TASK_DETAILS);
			// base/task_id on the task details base.
			url.append("/" + task_id);
			logger.debug("queryQcTaskItemList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 标准整改任务详情
	 * 
	 * @param rectify_id
	 * @param l
	 */
	public void queryQcRectifyTaskDetails(String rectify_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_RECTIFY_TASK_DETAILS);
			// base/rectify_id on the rectification task base.
			url.append("/" + rectify_id);
			logger.debug("queryQcRectifyTaskDetails() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 标准检测明细
	 * 
	 * @param task_id
	 * @param l
	 */
	public void queryQcTaskItemList(String task_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_TASK_ITEM_LIST);
			url.append("/" + task_id);
			// Requests page 1 with a page size of 1000, so at most the first 1000 items are asked
			// for.
			url.append("?page_size=1000&page_num=1");
			logger.debug("queryQcTaskItemList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 标准检测明细
	 * 
	 * @param task_id
	 * @param l
	 */
	public void queryQcTaskItemListV2(String task_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_TASK_ITEM_LIST_V2);
			// The V2 base takes the task id with no paging parameters.
			url.append("/" + task_id);
			logger.debug("queryQcTaskItemList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 标准检测明细子项
	 * 
	 * @param detail_id
	 * @param l
	 */
	public void queryQcTaskItemDetails(String detail_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_TASK_ITEM_DETAILS);
			// base/detail_id on the item details base.
			url.append("/" + detail_id);
			logger.debug("queryQcTaskItemDetails() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 检测任务项目检测标准明细，一个标准条目可能对应多个检测点
	 * 
	 * @param task_id
	 * @param st_id
	 * @param l
	 */

	public void queryQcTaskStandardItemDetails(String task_id, String st_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_TASK_STANDARD_ITEM_DETAILS);
			// Both ids are path segments, task first: base/task_id/st_id.
			url.append("/" + task_id);
			url.append("/" + st_id);
			logger.debug("queryQcTaskStandardItemDetails() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 检测任务项目检测标准明细修改
	 * 
	 * @param detail_id
	 * @param task_id
	 * @param st_id
	 * @param l
	 */

	public void queryQcTaskStandardItemEditDetails(String detail_id, String task_id, String st_id,
			final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_TASK_STANDARD_ITEM_EDIT_DETAILS);
			// detail_id goes in the path, while task_id and st_id go in the query string.
			url.append("/" + detail_id);
			url.append("?task_id=" + task_id);
			url.append("&st_id=" + st_id);
			logger.debug("queryQcTaskStandardItemDetails() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 提交质检明细
	 * 
	 * @param detail_id
	 * @param detail_result
	 * @param detail_info
	 * @param detail_address
	 * @param detail_img
	 * @param l
	 */
	public void commitQcTaskItem(String detail_id, String task_id, String st_id, int detail_result,
			String detail_info, String detail_address, String detail_img, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.COMMITY_QC_TASK_ITEM);
			// PATCH to base/detail_id. task_id, st_id and the int detail_result are always sent;
			// the three text fields are sent only when StringUtils.isBlank reports them non-blank.
			url.append("/" + detail_id);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("task_id", task_id);
			params.put("st_id", st_id);
			params.put("detail_result", detail_result);
			if (!StringUtils.isBlank(detail_info))
				params.put("detail_info", detail_info);
			if (!StringUtils.isBlank(detail_address))
				params.put("detail_address", detail_address);
			if (!StringUtils.isBlank(detail_img))
				params.put("detail_img", detail_img);
			
			String obj2JsonString = obj2JsonString(params);
			logger.debug("commitQcTaskItem() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}
	
	/**
	 * 新建检测点
	 * 
	 * @param detail_id
	 * @param detail_result
	 * @param detail_info
	 * @param detail_address
	 * @param detail_img
	 * @param l
	 */
	public void commitQcTaskItemNew(String detail_id, String task_id, String st_id, int detail_result,
			String detail_info, String detail_address, String detail_img, String st_tag,
			String type_id, String type_name, String dealer_id, String dealer_name, String dealer_phone,
			String score, String st_no, String rectify_days, final OnHttpResultListener l) {
		try {
			// POSTs to the fixed base with no id in the path. st_no, st_tag, the type, dealer and
			// score fields are always put in the map; detail_info, detail_address, detail_img and
			// rectify_days are added only when not blank.
			StringBuffer url = new StringBuffer(URL.COMMITY_QC_TASK_ITEM_NEW);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("task_id", task_id);
			params.put("st_id", st_id);
			params.put("detail_result", detail_result);
			if (!StringUtils.isBlank(detail_info))
				params.put("detail_info", detail_info);
			if (!StringUtils.isBlank(detail_address))
				params.put("detail_address", detail_address);
			if (!StringUtils.isBlank(detail_img))
				params.put("detail_img", detail_img);
			params.put("st_no", st_no);
			params.put("st_tag", st_tag);
			params.put("type_id", type_id);
			params.put("type_name", type_name);
			params.put("dealer_id", dealer_id);
			params.put("dealer_name", dealer_name);
			params.put("dealer_phone", dealer_phone);
			// score is a String here, so it is sent as a JSON string, not a number.
			params.put("score", score);
			if (!StringUtils.isBlank(rectify_days))
				params.put("rectify_days", rectify_days);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("commitQcTaskItemNew() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}
	
	/**
	 * 编辑检测点
	 * 
	 * @param detail_id
	 * @param detail_result
	 * @param detail_info
	 * @param detail_address
	 * @param detail_img
	 * @param l
	 */
	public void editQcTaskItemNew(String detail_id, String task_id, String st_id, int detail_result,
			String detail_info, String detail_address, String detail_img, String st_tag,
			String type_id, String type_name, String dealer_id, String dealer_name, String dealer_phone,
			String score, String st_no, String rectify_days, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.EDIT_QC_TASK_ITEM_NEW);
			// Same body as commitQcTaskItemNew, but sent as a PATCH to base/detail_id, so an
			// existing point is changed instead of a new one being created.
			url.append("/" + detail_id);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("task_id", task_id);
			params.put("st_id", st_id);
			params.put("detail_result", detail_result);
			if (!StringUtils.isBlank(detail_info))
				params.put("detail_info", detail_info);
			if (!StringUtils.isBlank(detail_address))
				params.put("detail_address", detail_address);
			if (!StringUtils.isBlank(detail_img))
				params.put("detail_img", detail_img);
			params.put("st_no", st_no);
			params.put("st_tag", st_tag);
			params.put("type_id", type_id);
			params.put("type_name", type_name);
			params.put("dealer_id", dealer_id);
			params.put("dealer_name", dealer_name);
			params.put("dealer_phone", dealer_phone);
			params.put("score", score);
			if (!StringUtils.isBlank(rectify_days))
				params.put("rectify_days", rectify_days);
			String obj2JsonString = obj2JsonString(params);
			logger.debug("commitQcTaskItemNew() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}
	
	/**
	 * 删除检测点
	 * 
	 * @param detail_id
	 * @param l
	 */
	public void delQcTaskItemNew(String detail_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.DEL_QC_TASK_ITEM_NEW);
			// DELETE to base/detail_id with an empty body. As in the DELETE helper, the response
			// gets no expiry check.
			url.append("/" + detail_id);
			logger.debug("commitQcTaskItemNew() - url:{}", url);
			asyncHttpDirectlyDelete(url.toString(), "", l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 提交质检信息
	 * 
	 * @param task_id
	 * @param l
	 */
	public void commitQcTaskInfo(String task_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.COMMITY_QC_TASK_INFO);
			url.append("/" + task_id);

			// An empty HashMap serializes to {}, so the POST carries no fields and the task id
			// travels only in the path.
			HashMap<String, Object> params = new HashMap<String, Object>();
			String obj2JsonString = obj2JsonString(params);
			logger.debug("commitQcTaskInfo() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 提交质检明细整改
	 * 
	 * @param detail_id
	 * @param task_id
	 * @param end_time
	 * @param rectify_reason
	 * @param rectify_address
	 * @param img_before
	 * @param st_content
	 * @param st_id
	 * @param st_info
	 * @param st_no
	 * @param l
	 */
	public void commitQcTaskItemRectify(String detail_id, String task_id, String end_time, String rectify_reason,
			String rectify_address, String img_before, String st_content, String st_id, String st_info, String st_no,
			final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.COMMITY_QC_TASK_ITEM_RECTIFY);
			url.append("/" + detail_id);

			// task_id and end_time are always included. Each of the seven remaining strings is
			// added only when not blank, so blank entries are left out of the body rather than
			// sent empty.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("task_id", task_id);
			params.put("end_time", end_time);
			if (!StringUtils.isBlank(rectify_reason))
				params.put("rectify_reason", rectify_reason);
			if (!StringUtils.isBlank(rectify_address))
				params.put("rectify_address", rectify_address);
			if (!StringUtils.isBlank(img_before))
				params.put("img_before", img_before);
			if (!StringUtils.isBlank(st_content))
				params.put("st_content", st_content);
			if (!StringUtils.isBlank(st_id))
				params.put("st_id", st_id);
			if (!StringUtils.isBlank(st_info))
				params.put("st_info", st_info);
			if (!StringUtils.isBlank(st_no))
				params.put("st_no", st_no);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("commitQcTaskItemRectify() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectly(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询作业任务整改记录
	 * 
	 * @param detail_id
	 * @param l
	 */
	public void queryQcTaskItemRectifyList(String detail_id, final OnHttpResultListener l) {
		try {
			// base/detail_id on the rectification list base.
			StringBuffer url = new StringBuffer(URL.QUERY_QC_TASK_ITEM_RECTIFY_LIST);
			url.append("/" + detail_id);
			logger.debug("queryQcTaskItemRectifyList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 质检转派处理人列表
	 * 
	 * @param area_id
	 * @param kw
	 * @param l
	 */
	public void queryQcTaskStaffList(String area_id, String kw, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_QC_STAFF_LIST);
			// Only one filter is sent: a non-blank kw is encoded and used, and area_id is then
			// dropped; with a blank kw, area_id is appended instead. Either one is joined with an
			// ampersand, not a question mark.
			if (!StringUtils.isBlank(kw)) {
				String key = URLEncoder.encode(kw, "utf-8");
				url.append("&kw=" + key);
			} else {
				url.append("&area_id=" + area_id);
			}
			logger.debug("queryQcTaskStaffList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取检测单类型类别
	 * 
	 * @param l
	 */
	public void queryQcFilterList(final OnHttpResultListener l) {
		try {
			// Fixed URL; no parameters.
			StringBuffer url = new StringBuffer(URL.QUERY_QC_FILTER_LIST);
			logger.debug("queryQcFilterList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取检测区域列表
	 * 
	 * @param l
	 */
	public void queryQcFilterAreaList(final OnHttpResultListener l) {
		try {
			// Fixed URL; no parameters.
			StringBuffer url = new StringBuffer(URL.QUERY_QC_FILTER_AREA_LIST);
			logger.debug("queryQcFilterAreaList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 质检转派处理人
	 * 
	 * @param task_id
	 * @param dealer_id
	 * @param dealer_name
	 * @param dealer_phone
	 * @param l
	 */
	public void commitQcTaskDealerInfo(String task_id, String dealer_id, String dealer_name, String dealer_phone,
			final OnHttpResultListener l) {
		try {
			// PATCH to base/task_id carrying the new dealer's id, name and phone.
			StringBuffer url = new StringBuffer(URL.COMMITY_QC_TASK_DEALER_INFO);
			url.append("/" + task_id);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("dealer_id", dealer_id);
			params.put("dealer_name", dealer_name);
			params.put("dealer_phone", dealer_phone);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("commitQcTaskDealerInfo() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 整改任务质检转派处理人
	 * 
	 * @param rectify_id
	 * @param dealer_id
	 * @param dealer_name
	 * @param dealer_phone
	 * @param l
	 */
	public void commitQcRectifyTaskDealerInfo(String rectify_id, String dealer_id, String dealer_name,
			String dealer_phone, final OnHttpResultListener l) {
		try {
			// Same dealer body, addressed by rectify_id on the rectification base.
			StringBuffer url = new StringBuffer(URL.COMMITY_QC_RECTIFY_TASK_DEALER_INFO);
			url.append("/" + rectify_id);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("dealer_id", dealer_id);
			params.put("dealer_name", dealer_name);
			params.put("dealer_phone", dealer_phone);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("commitQcTaskDealerInfo() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 确认开始整改
	 * 
	 * @param rectify_id
	 * @param task_id
	 * 
	 * @param rectify_measure
	 * @param img_after
	 * @param l
	 */

	public void commitQcRectifyTaskItem(String rectify_id, String task_id, String rectify_measure, String img_after,
			final OnHttpResultListener l) {
		try {
			// task_id is always sent; rectify_measure and img_after are sent only when not blank,
			// so a call with both blank sends just the task id.
			StringBuffer url = new StringBuffer(URL.COMMITY_QC_RECTIFY_TASK_ITEM);
			url.append("/" + rectify_id);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("task_id", task_id);
			if (!StringUtils.isBlank(rectify_measure))
				params.put("rectify_measure", rectify_measure);
			if (!StringUtils.isBlank(img_after))
				params.put("img_after", img_after);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("commitQcTaskItem() - url:{}, obj2JsonString:{}", url, obj2JsonString);
			asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 整改审核
	 * 
	 * @param rectify_id
	 * 
	 * @param task_id
	 * @param review_note
	 * @param end_time
	 * @param review_info
	 * @param review_img
	 * @param l
	 */

	public void commitQcCheckRectifyTaskItem(String rectify_id, String task_id, int review_note, String end_time,
			String review_info, String review_img, final OnHttpResultListener l) {
		try {
			// review_note is an int and is always sent; end_time, review_info and review_img are
			// optional and left out when blank.
			StringBuffer url = new StringBuffer(URL.COMMITY_QC_CHECK_RECTIFY_TASK_ITEM);
			url.append("/" + rectify_id);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("task_id", task_id);
			params.put("review_note", review_note);
			if (!StringUtils.isBlank(end_time))
				params.put("end_time", end_time);
			if (!StringUtils.isBlank(review_info))
				params.put("review_info", review_info);
			if (!StringUtils.isBlank(review_img))
				params.put("review_img", review_img);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("commitQcCheckRectifyTaskItem() - url:{}, obj2JsonString:{}", url, obj2JsonString);

			asyncHttpDirectlyPatch(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}
	
	///////////////////////////////////////////////////////////////////// QC END
	
	/**
	 * 执行 GET 请求
	 * 
	 * @param url
	 * @param l
	 */
	public void executeGetRequest(String url,
			final OnHttpResultListener l) {
		// Takes a complete URL from the caller and sends it through the GET helper unchanged, so
		// any encoding must already be done. The expiry check still applies.
		try {

			logger.debug("queryPublicEnergyDetail() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	public void registerAuthCode(String mobileNo, final OnHttpResultListener l) {
		try {
			String url = URL.REGISTER;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("mobileNo", mobileNo);
			logger.debug("registerAuthCode() - mobileNo:{}, url:{}", mobileNo, url);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 注册验证
	 * 
	 * @param phone
	 * @param sms_code
	 * @param password
	 * @param l
	 */
	public void register(String phone, String sms_code, String password, final OnHttpResultListener l) {
		try {
			// sms_code is both the last path segment and a body field; user_name is the fixed
			// literal shown rather than caller input.
			StringBuffer url = new StringBuffer(URL.REGISTER_VERIFY);
			url.append("/" + sms_code);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phone", phone);
			params.put("user_name", "游客");
			params.put("sms_code", sms_code);
			params.put("password", password);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("register() - url:{}", url.toString());
			asyncHttpDirectly(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 选择默认院落
	 * 
	 * @param l
	 */
	public void getCommunityList(final OnHttpResultListener l) {
		try {
			// First of five list calls for community, building, cell, floor and room. Each later
			// call repeats the fixed paging query and adds the ids of every level above it.
			StringBuffer url = new StringBuffer(URL.GET_COMMUNITY_LIST);
			url.append("?page_num=1&page_size=999&ril=S");

			logger.debug("getCommunityList() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 打开楼栋
	 * 
	 * @param l
	 */
	public void getBuildingList(String area_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.GET_BUILDING_LIST);
			url.append("?page_num=1&page_size=999&ril=S");
			// Adds area_id after the fixed paging part, so only buildings of that community are
			// requested.
			url.append("&area_id=" + area_id);

			logger.debug("getBuildingList() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 打开梯口
	 * 
	 * @param l
	 */
	public void getCellList(String area_id, String building_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.GET_CELL_LIST);
			url.append("?page_num=1&page_size=999&ril=S");
			// Adds area_id and building_id after the fixed paging part.
			url.append("&area_id=" + area_id);
			url.append("&building_id=" + building_id);

			logger.debug("getCellList() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 打开楼层
	 * 
	 * @param l
	 */
	public void getFloorList(String area_id, String building_id, String cell_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.GET_FLOOR_LIST);
			url.append("?page_num=1&page_size=999&ril=S");
			// Adds area, building and cell ids after the fixed paging part.
			url.append("&area_id=" + area_id);
			url.append("&building_id=" + building_id);
			url.append("&cell_id=" + cell_id);

			logger.debug("getFloorList() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 打开房间
	 * 
	 * @param l
	 */
	public void getRoomList(String area_id, String building_id, String cell_id, String floor_id, final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.GET_ROOM_LIST);
			url.append("?page_num=1&page_size=999&ril=S");
			// For ids A, B, C and F the query ends &area_id=A&building_id=B&cell_id=C&floor_id=F
			// after the fixed paging part.
			url.append("&area_id=" + area_id);
			url.append("&building_id=" + building_id);
			url.append("&cell_id=" + cell_id);
			url.append("&floor_id=" + floor_id);

			logger.debug("getRoomList() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 使用邀请码绑定房屋
	 * 
	 * @param user_id
	 * @param room_id
	 * @param user_type
	 * @param sms_code
	 * @param l
	 */
	public void bindHouseByVisite(String user_id, String room_id, String user_type, String sms_code,
			final OnHttpResultListener l) {
		try {
			// POST to a fixed URL; user, room, user type and sms_code all travel in the body.
			StringBuffer url = new StringBuffer(URL.BIND_HOUSE_BY_VISITE);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("user_id", user_id);
			params.put("room_id", room_id);
			params.put("user_type", user_type);
			params.put("sms_code", sms_code);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("bindHouseByVisite() - url:{}, obj2JsonString:{}", url.toString(), obj2JsonString);
			asyncHttpDirectly(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询房屋绑定手机号列表
	 * 
	 * @param room_id
	 * @param l
	 */
	public void getHousePhones(String room_id, final OnHttpResultListener l) {
		try {
			// base/room_id through the GET helper.
			StringBuffer url = new StringBuffer(URL.GET_HOUSE_PHONES);
			url.append("/" + room_id);

			logger.debug("getHousePhones() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 发送授权短信验证码
	 * 
	 * @param target_phone
	 * @param user_phone
	 * @param user_type
	 * @param l
	 */
	public void getHousePhonesAuthCode(String target_phone, String user_phone, String user_type,
			final OnHttpResultListener l) {
		try {
			// target_phone and user_phone are separate keys, both sent as given, with user_type.
			StringBuffer url = new StringBuffer(URL.GET_HOUSE_PHONE_AUTH_CODE);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("target_phone", target_phone);
			params.put("user_phone", user_phone);
			params.put("user_type", user_type);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("getHousePhonesAuthCode() - url:{}, obj2JsonString:{}", url.toString(), obj2JsonString);
			asyncHttpDirectly(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 给房屋添加关联用户
	 * 
	 * @param room_id
	 * @param device_type
	 * @param user_name
	 * @param phone
	 * @param user_type
	 * @param l
	 */
	public void addHousePerson(String room_id, String device_type, String user_name, String phone, String user_type,
			final OnHttpResultListener l) {
		try {
			// room_id and device_type appear in the path as base/room_id/device_type, and again in
			// the body with the user's name, phone and type.
			StringBuffer url = new StringBuffer(URL.ADD_HOUSE_PERSON);
			url.append("/" + room_id);
			url.append("/" + device_type);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("user_name", user_name);
			params.put("phone", phone);
			params.put("user_type", user_type);
			params.put("room_id", room_id);
			params.put("device_type", device_type);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("addHousePerson() - url:{}, obj2JsonString:{}", url.toString(), obj2JsonString);
			asyncHttpDirectly(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 删除房屋绑定手机号
	 * 
	 * @param room_id
	 * @param user_id
	 * @param l
	 */
	public void delHousePerson(String room_id, String user_id, final OnHttpResultListener l) {
		try {
			// The path puts the user first, then the room: base/user_id/room/room_id, the reverse
			// of the parameter order. The DELETE carries an empty body.
			StringBuffer url = new StringBuffer(URL.DEL_HOUSE_PERSON);
			url.append("/" + user_id);
			url.append("/room/" + room_id);

			logger.debug("addHousePerson() - url:{}", url.toString());
			asyncHttpDirectlyDelete(url.toString(), "", l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取广告信息
	 * 
	 * @param l
	 */
	public void getFlashInfo(final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.GET_FLASH_INFO);
			// Appends the fixed segment /1; no caller input reaches the URL.
			url.append("/1");

			logger.debug("getFlashInfo() - url:{}", url.toString());
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 维保任务确认
	 * 
	 * @param task_id
	 * @param l
	 */
	public void affairConfirmed(String task_id, final OnHttpResultListener l) {
		try {
			// POST to base/task_id/confirmed with an empty {} body.
			StringBuffer url = new StringBuffer(URL.AFFAIR_CONFIRMED);
			url.append("/" + task_id);
			url.append("/confirmed");

			HashMap<String, Object> params = new HashMap<String, Object>();

			String obj2JsonString = obj2JsonString(params);
			logger.debug("affairConfirmed() - url:{}, obj2JsonString:{}", url.toString(), obj2JsonString);
			asyncHttpDirectly(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 申报
	 * 
	 * @param affair_id
	 * @param review_type
	 * @param apply_reason
	 * @param delay_days
	 * @param l
	 */
	public void addApproveInfo(String affair_id, String review_type, String apply_reason, String delay_days,
			final OnHttpResultListener l) {
		try {
			// delay_days is a String and is sent as a JSON string, alongside the affair id, review
			// type and reason.
			StringBuffer url = new StringBuffer(URL.ADD_APPROVE_INFO);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("affair_id", affair_id);
			params.put("review_type", review_type);
			params.put("apply_reason", apply_reason);
			params.put("delay_days", delay_days);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("addApproveInfo() - url:{}, obj2JsonString:{}", url.toString(), obj2JsonString);
			asyncHttpDirectly(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询申报列表
	 * 
	 * @param l
	 */
	public void queryApproveList(final OnHttpResultListener l) {
		try {
			StringBuffer url = new StringBuffer(URL.QUERY_APPROVE_LIST);
			// Fixed query: type=0 with a single page of up to 999 entries.
			url.append("?type=0&page_num=1&page_size=999");
			logger.debug("queryApproveList() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询申报详情
	 * 
	 * @param affair_review_id
	 * @param l
	 */
	public void queryApproveDetails(String affair_review_id, final OnHttpResultListener l) {
		try {
			// base/affair_review_id on the approval details base.
			StringBuffer url = new StringBuffer(URL.QUERY_APPROVE_DETAILS);
			url.append("/" + affair_review_id);
			logger.debug("queryApproveDetails() - url:{}", url);
			asyncHttpDirectlyGet(url.toString(), l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 审批申报
	 * 
	 * @param affair_review_id
	 * @param proc_result
	 * @param reason
	 * @param Person_list
	 * @param l
	 */
	public void dealApproveInfo(String affair_review_id, String proc_result, String reason, String Person_list[],
			final OnHttpResultListener l) {
		try {
			// POST to base/affair_review_id/proc. Person_list keeps its capitalised key, and its
			// array becomes a JSON array.
			StringBuffer url = new StringBuffer(URL.DEAL_APPROVE_INFO);
			url.append("/" + affair_review_id);
			url.append("/proc");

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("proc_result", proc_result);
			params.put("reason", reason);
			params.put("Person_list", Person_list);

			String obj2JsonString = obj2JsonString(params);
			logger.debug("dealApproveInfo() - url:{}, obj2JsonString:{}", url.toString(), obj2JsonString);
			asyncHttpDirectly(url.toString(), obj2JsonString, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * The single callback for every request. It receives the raw response body, or null when the
	 * request threw or could not be built. For submitted requests it runs on a pool thread; on the
	 * catch paths in the public methods it runs on the caller's thread before the method returns.
	 */
	public interface OnHttpResultListener {
		public void theResult(String json);
	}

}
