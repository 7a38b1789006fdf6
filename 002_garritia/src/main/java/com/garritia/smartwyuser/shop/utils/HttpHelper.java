/*
 * Wraps the shop backend's HTTP endpoints in static methods. Each one builds a RequestParams for
 * one fixed URL, passes it through getHead, and fills form body fields from its arguments or from
 * MyApplication's static uid, ROOM_ID and AREA_ID fields. It then posts the request with a
 * MycommonCallback that carries the caller's Handler and requestCode, so callers tell replies
 * apart by that code. Before posting, every request method asks checkNetWork; with no connected
 * active network it only shows a toast and sends nothing. AddCart, the longer PlaceOrder overload
 * and AppPay_support_Practice also report an event through MallAgent.appDistribution, whatever the
 * connectivity result was.
 */
package com.garritia.smartwyuser.shop.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwyuser.MyApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper {
    /**
     * Shared slf4j logger. SearchList, the longer PlaceOrder overload and the MallAgent result
     * listeners write their debug lines here; two other methods use android.util.Log instead.
     */
    private static Logger logger = LoggerFactory.getLogger(HttpHelper.class);

    /**
     * Returns true only when the ConnectivityManager reports an active network that is connected.
     * Every request method below calls this as its gate before posting. The method is synchronized
     * on the class, unlike isConnected, which computes the same answer without locking.
     */
    public static synchronized boolean checkNetWork(Context ctx) {
        boolean isAvailable = false;
        ConnectivityManager connMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network exists, for example in
        // airplane mode. isAvailable then keeps its initial false.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null)
            isAvailable = networkInfo.isConnected();

        return isAvailable;
    }

    /**
     * 判断当前网络是否是wifi网络
     */
    public static boolean isWifi(Context context) {
        // Unlike checkNetWork and isConnected, this method guards against a null
        // ConnectivityManager and returns false instead of dereferencing it.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // True only for an active network of TYPE_WIFI. A connected mobile-data network gives
            // false, and so does a missing network. The connection state is not checked here, only
            // the network type.
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    /**
     * 这几行代码就是打开系统网络设置的代码
     */
    public static void openSetting(Activity activity) {
        Intent intent;
        // API level 11 and above get the public ACTION_WIFI_SETTINGS screen. On level 10 or lower,
        // for example SDK_INT 10, the else branch runs instead.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        } else {
            intent = new Intent();
            // For old platforms, targets the Settings app's WirelessSettings activity directly by
            // package and class name, and opens it with ACTION_VIEW.
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction(Intent.ACTION_VIEW);
        }
        // Launches from the given Activity, so the settings screen stacks on that activity's task.
        // No FLAG_ACTIVITY_NEW_TASK is needed because the context is an Activity.
        activity.startActivity(intent);
    }

    /**
     * Same test as checkNetWork: true only when an active network exists and reports connected. It
     * is not synchronized and does not null-check the ConnectivityManager.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Called by every request builder in this class right after its RequestParams is created. Any
     * header set here therefore reaches all endpoints, and changing it affects every call at once.
     */
    private static void getHead(RequestParams params) {
        params.addHeader("", "");
    }

    /**
     * Posts ADPLACE_ID to the banner list endpoint. It is the only request method besides
     * UserOrderNumByStatus that lets the caller choose the boolean passed to MycommonCallback; the
     * others hard-code true or false.
     */
    public static void BannerList(final Handler handler, final Context context, String ADPLACE_ID, final int requestCode, boolean isShowLoad) {
        RequestParams params = new RequestParams("http://shop.example:8080/appHome/bannerList");
        getHead(params);
        params.addBodyParameter("ADPLACE_ID", ADPLACE_ID);
        // Shared gate: the post happens only if checkNetWork finds a connected network. Otherwise
        // nothing is sent and the callback is never created, so the caller's Handler receives
        // nothing for this requestCode.
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, isShowLoad, requestCode));
        } else {
            // The offline branch gives the user a long toast asking them to check the connection.
            // Toast.makeText needs a thread with a Looper, so these methods are expected to be
            // called from such a thread, normally the UI thread.
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Records a click on the banner identified by AD_ID. Here the callback's boolean flag is fixed
     * to false, while most other endpoints pass true.
     */
    public static void AddBannerClick(final Handler handler, final Context context, String AD_ID, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appHome/addBannerClick");
        getHead(params);
        params.addBodyParameter("AD_ID", AD_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, false, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 促销列表
     */
    public static void PromotionList(final Handler handler, final Context context, String PAGENUM, String PAGESIZE, final int requestCode) {
        // Paged promotion list. PAGENUM and PAGESIZE are passed as strings exactly as given, so
        // the caller formats the numbers.
        RequestParams params = new RequestParams("http://shop.example:8080/appHome/promotionList");
        getHead(params);
        params.addBodyParameter("PAGENUM", PAGENUM);
        params.addBodyParameter("PAGESIZE", PAGESIZE);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取二级分类接口
     */
    public static void SecondClassList(final Handler handler, final Context context,
                                       String CATEGORYTYPE, final int requestCode) {
        // Fetches the categories for the CATEGORYTYPE string. The value goes into the body
        // unchanged.
        RequestParams params = new RequestParams("http://shop.example:8080/appHome/secondClassList");
        getHead(params);
        params.addBodyParameter("CATEGORYTYPE", CATEGORYTYPE);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Paged recommended goods filtered by CATEGORY_ID1, with page number and size supplied as
     * strings by the caller.
     */
    public static void RecommendGoodsList(final Handler handler, final Context context,
                                          String CATEGORY_ID1, String PAGENUM, String PAGESIZE, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appHome/recommendGoodsList");
        getHead(params);
        params.addBodyParameter("CATEGORY_ID1", CATEGORY_ID1);
        params.addBodyParameter("PAGENUM", PAGENUM);
        params.addBodyParameter("PAGESIZE", PAGESIZE);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same body shape as RecommendGoodsList (CATEGORY_ID1, PAGENUM, PAGESIZE), but posted to the
     * group-purchase goods endpoint.
     */
    public static void GroupPurchaseGoodsList(final Handler handler, final Context context,
                                              String CATEGORY_ID1, String PAGENUM, String PAGESIZE, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appHome/groupPurchaseGoodsList");
        getHead(params);
        params.addBodyParameter("CATEGORY_ID1", CATEGORY_ID1);
        params.addBodyParameter("PAGENUM", PAGENUM);
        params.addBodyParameter("PAGESIZE", PAGESIZE);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes no user argument. USER_ID is read from MyApplication.uid at call time, so the current
     * value of that static field decides whose cart is queried. The callback flag is false here.
     */
    public static void UserCat(final Handler handler, final Context context, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userCat");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, false, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 根据大种类获取所拥有的种类
     */
    public static void ClassList(final Handler handler, final Context context, final String CATEGORY_ID, final int requestCode) {
        // Sends one CATEGORY_ID and receives the categories under it. The body shape matches
        // ClassListAll, but the URL differs.
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/classList");
        getHead(params);
        params.addBodyParameter("CATEGORY_ID", CATEGORY_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取商品分类
     */
    public static void ClassListAll(final Handler handler, final Context context, String CATEGORY_ID,
                                    final int requestCode) {

        // Posts the same CATEGORY_ID field as ClassList, but to the classList2 endpoint.
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/classList2");
        getHead(params);
        params.addBodyParameter("CATEGORY_ID", CATEGORY_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 搜索结果
     *
     * @param CATEGORY_ID1 大种类id
     * @param CATEGORY_ID2 中种类id
     * @param CATEGORY_ID3 小种类id
     * @param TITLE        搜索关键字
     * @param ISSALE       是否促销
     * @param ORDERFIELD   排序字段
     * @param PAGESIZE     数量
     */
    public static void SearchList(final Handler handler, final Context context, String CATEGORY_ID1, String CATEGORY_ID2, String CATEGORY_ID3, String TITLE,
                                  String ISHOT, String ISSALE, String ORDERFIELD, String PAGENUM, String PAGESIZE, final int requestCode) {
        // Logs only the category ids, TITLE and ORDERFIELD. ISHOT, ISSALE, PAGENUM and PAGESIZE
        // are sent but not logged.
        logger.debug("SearchList() - CATEGORY_ID1:{}, CATEGORY_ID2:{}, CATEGORY_ID3:{}, TITLE:{}, ORDERFIELD:{}",
                CATEGORY_ID1, CATEGORY_ID2, CATEGORY_ID3, TITLE, ORDERFIELD);
        // All nine filter and paging fields are always added, in the order shown, even when the
        // caller passes null or empty values for the filters it does not use.
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/searchList");
        getHead(params);
        params.addBodyParameter("CATEGORY_ID1", CATEGORY_ID1);
        params.addBodyParameter("CATEGORY_ID2", CATEGORY_ID2);
        params.addBodyParameter("CATEGORY_ID3", CATEGORY_ID3);
        params.addBodyParameter("TITLE", TITLE);
        params.addBodyParameter("ISHOT", ISHOT);
        params.addBodyParameter("ISSALE", ISSALE);
        params.addBodyParameter("ORDERFIELD", ORDERFIELD);
        params.addBodyParameter("PAGENUM", PAGENUM);
        params.addBodyParameter("PAGESIZE", PAGESIZE);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 添加收货地址
     *
     * @param ISDEFAULT    是否默认
     */
    public static void AddUserAddress(final Handler handler, final Context context, String CONSIGNEE, String CONSIGNEETEL,
                                      String PROVINCE, String CITY, String DISTRICT, String ADDRESS, String ISDEFAULT,
                                      final int requestCode) {
        // Creates an address for the user in MyApplication.uid. ISDEFAULT is forwarded as the
        // caller's string, so its encoding is whatever the caller and server agree on.
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/addUserAddress");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("CONSIGNEE", CONSIGNEE);
        params.addBodyParameter("CONSIGNEETEL", CONSIGNEETEL);
        params.addBodyParameter("PROVINCE", PROVINCE);
        params.addBodyParameter("CITY", CITY);
        params.addBodyParameter("DISTRICT", DISTRICT);
        params.addBodyParameter("ADDRESS", ADDRESS);
        params.addBodyParameter("ISDEFAULT", ISDEFAULT);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 修改收货地址
     *
     * @param ISDEFAULT       是否默认
     */
    public static void UpdateUserAddress(final Handler handler, final Context context, String CONSIGNEE, String CONSIGNEETEL,
                                         String PROVINCE, String CITY, String DISTRICT, String ADDRESS, String ISDEFAULT, String ADDRESS_ID,
                                         final int requestCode) {
        // Same fields as AddUserAddress plus ADDRESS_ID, which selects the record to overwrite.
        // USER_ID again comes from MyApplication.uid.
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/updateUserAddress");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("CONSIGNEE", CONSIGNEE);
        params.addBodyParameter("CONSIGNEETEL", CONSIGNEETEL);
        params.addBodyParameter("PROVINCE", PROVINCE);
        params.addBodyParameter("CITY", CITY);
        params.addBodyParameter("DISTRICT", DISTRICT);
        params.addBodyParameter("ADDRESS", ADDRESS);
        params.addBodyParameter("ISDEFAULT", ISDEFAULT);
        params.addBodyParameter("ADDRESS_ID", ADDRESS_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Plain goods detail lookup by GOODS_ID. Group-buy goods use GroupGoodsDetails, which has the
     * same body but a different endpoint.
     */
    public static void GoodsDetails(final Handler handler, final Context context, String GOODS_ID,
                                    final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/goodsDetails");
        getHead(params);
        params.addBodyParameter("GOODS_ID", GOODS_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Paged comments for one GOODS_ID. Page number and size are caller-supplied strings, unlike
     * UserComment, which fixes the page size.
     */
    public static void GoodsComment(final Handler handler, final Context context, String GOODS_ID
            , String PAGENUM, String PAGESIZE, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/goodsComment");
        getHead(params);
        params.addBodyParameter("GOODS_ID", GOODS_ID);
        params.addBodyParameter("PAGENUM", PAGENUM);
        params.addBodyParameter("PAGESIZE", PAGESIZE);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists the cart of the user in MyApplication.uid. It sends the same body as UserCat but to
     * userCatList, and with the callback flag true.
     */
    public static void UserCatList(final Handler handler, final Context context,
                                   final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userCatList");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes cart entries named in USER_CART_ID_LIST, a single string field. The list format is
     * set by the caller, and no USER_ID is sent.
     */
    public static void UserCatDeleted(final Handler handler, final Context context,
                                      String USER_CART_ID_LIST, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userCatDeleted");
        getHead(params);
        params.addBodyParameter("USER_CART_ID_LIST", USER_CART_ID_LIST);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds GOODS_ID from STORE_ID with GOODS_TYPE to the current user's cart, then fires a
     * distribution event.
     */
    public static void AddCart(final Handler handler, final Context context, String GOODS_ID, String STORE_ID,
                               String GOODS_TYPE, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/addCart");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("GOODS_ID", GOODS_ID);
        params.addBodyParameter("STORE_ID", STORE_ID);
        params.addBodyParameter("GOODS_TYPE", GOODS_TYPE);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }

        // Runs after the if/else, so the OWNER_ADDTOCART event is reported even when the cart
        // request was skipped for lack of network. Its result is only written to the debug log.
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER + "",
                "OWNER_ADDTOCART", "", new MallAgent.OnHttpResultListener() {
                    @Override
                    public void theResult(String result) {
                        logger.debug("appDistribution() - result:{}", result);
                    }
                });
    }

    /**
     * Fetches the saved addresses for MyApplication.uid. Note the capitalised UserAddressList path
     * segment, unlike the camel-case paths of the other endpoints.
     */
    public static void UserAddressList(final Handler handler, final Context context, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/UserAddressList");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a direct purchase of GOODS_ID for the current user, bypassing the cart. CartPayNow is
     * the cart-based counterpart.
     */
    public static void BuyNow(final Handler handler, final Context context, String GOODS_ID,
                              final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/buyNow");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("GOODS_ID", GOODS_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Changes the quantity of one cart entry. TYPE is forwarded unchanged to select the kind of
     * change. The callback flag is false, like the other lightweight cart calls.
     */
    public static void UserCartNumber(final Handler handler, final Context context, String USER_CART_ID,
                                      String TYPE, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userCartNumber");
        getHead(params);
        params.addBodyParameter("USER_CART_ID", USER_CART_ID);
        params.addBodyParameter("TYPE", TYPE);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, false, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for the current user's count of unpaid orders. The only body field is USER_ID from
     * MyApplication.uid.
     */
    public static void UserNotPayNumber(final Handler handler, final Context context, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userNotPayNumber");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists the coupons owned by the user in MyApplication.uid.
     */
    public static void UserCouponList(final Handler handler, final Context context, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userCouponList");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取订单列表
     */
    public static void UserOrderList(final Handler handler, final Context context, String TYPE, String PAGENUM, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userOrderList");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("TYPE", TYPE);
        params.addBodyParameter("PAGENUM", PAGENUM);
        // The page size is fixed at "10" here, so callers only step PAGENUM. For example, PAGENUM
        // "2" asks for the second block of ten orders of the given TYPE.
        params.addBodyParameter("PAGESIZE", "10");
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests payment data for an existing ORDER_ID on behalf of MyApplication.uid.
     */
    public static void PayNow(final Handler handler, final Context context, String ORDER_ID, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/payNow");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("ORDER_ID", ORDER_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends only ORDER_ID, with no USER_ID. DelUserOrder posts to a different endpoint and also
     * sends TYPE "1".
     */
    public static void UserDeleteOrder(final Handler handler, final Context context, String ORDER_ID,
                                       final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userDeleteOrder");
        getHead(params);
        params.addBodyParameter("ORDER_ID", ORDER_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends an order reminder. URGESTATUS is forwarded unchanged alongside ORDER_ID.
     */
    public static void UserRemindOrder(final Handler handler, final Context context, String ORDER_ID,
                                       String URGESTATUS, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userRemindOrder");
        getHead(params);
        params.addBodyParameter("ORDER_ID", ORDER_ID);
        params.addBodyParameter("URGESTATUS", URGESTATUS);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Queries delivery status for one ORDER_ID.
     */
    public static void DistributionStatus(final Handler handler, final Context context, String ORDER_ID,
                                          final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/distributionStatus");
        getHead(params);
        params.addBodyParameter("ORDER_ID", ORDER_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Submits a review for ORDER_ID. COMMENTCONTENTLIST is one string field, and the three
     * DIMENSION values are passed as given. No DIMENSION1 field is sent.
     */
    public static void AddComment(final Handler handler, final Context context, String ORDER_ID, String COMMENTCONTENTLIST,
                                  String DIMENSION2, String DIMENSION3, String DIMENSION4, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/addComment");
        getHead(params);
        params.addBodyParameter("ORDER_ID", ORDER_ID);
        params.addBodyParameter("COMMENTCONTENTLIST", COMMENTCONTENTLIST);
        params.addBodyParameter("DIMENSION2", DIMENSION2);
        params.addBodyParameter("DIMENSION3", DIMENSION3);
        params.addBodyParameter("DIMENSION4", DIMENSION4);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取用户评论
     *
     * @param PAGENUM     页码
     */
    public static void UserComment(final Handler handler, final Context context, String PAGENUM, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userComment");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("PAGENUM", PAGENUM);
        // As in UserOrderList, the page size is pinned to "10". Page 3 therefore covers the user's
        // comments ranked 21 to 30 by the server's ordering.
        params.addBodyParameter("PAGESIZE", "10");
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Checks out the cart entries listed in USER_CART_ID_LIST for MyApplication.uid, in one string
     * field like UserCatDeleted.
     */
    public static void CartPayNow(final Handler handler, final Context context, String USER_CART_ID_LIST,
                                  final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/cartPayNow");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("USER_CART_ID_LIST", USER_CART_ID_LIST);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Deletes one address by ADDRESS_ID. No USER_ID is sent.
     */
    public static void DeletedUserAddress(final Handler handler, final Context context, String ADDRESS_ID,
                                          final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/deletedUserAddress");
        getHead(params);
        params.addBodyParameter("ADDRESS_ID", ADDRESS_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }
    public static void PlaceOrder(final Handler handler, final Context context, String MENU, String EXPECTTIME,
                                  String ADDRESS_ID,  String GOODSID,String STOREID, String USER_COUPON_ID,
                                  String ORDERTIPS,
                                  final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/placeOrder");
        getHead(params);
        params.addBodyParameter("ADDRESS_ID", ADDRESS_ID);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("MENU", MENU);
        // Appends ":00" to EXPECTTIME, so "14:30" is sent as "14:30:00". Java string concatenation
        // turns a null argument into "null:00", not an error.
        params.addBodyParameter("EXPECTTIME", EXPECTTIME+ ":00");
        // The GOODSID and STOREID arguments travel under the field names GOODSLIST and STORELIST.
        params.addBodyParameter("GOODSLIST", GOODSID);
        params.addBodyParameter("STORELIST", STOREID);
        params.addBodyParameter("USER_COUPON_ID", USER_COUPON_ID);
        params.addBodyParameter("ORDERTIPS", ORDERTIPS);
        // ROOM_ID and AREA_ID come from MyApplication's static fields, not from arguments, so they
        // must be set before an order is placed.
        params.addBodyParameter("ROOM_ID", MyApplication.ROOM_ID);
        params.addBodyParameter("AREA_ID", MyApplication.AREA_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Extends the shorter overload with ORDERNO and SHINPTYPE. It also reports an OWNER_COMMIT
     * distribution event, which the shorter overload does not.
     */
    public static void PlaceOrder(final Handler handler, final Context context, String MENU, String EXPECTTIME,
                                  String ORDERNO,String ADDRESS_ID,  String GOODSID,String STOREID, String USER_COUPON_ID,
                                  String ORDERTIPS, int SHINPTYPE,
                                  final int requestCode) {
        logger.debug("PlaceOrder() - SHINPTYPE:{}", SHINPTYPE);
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/placeOrder");
        getHead(params);
        params.addBodyParameter("ADDRESS_ID", ADDRESS_ID);
        // The int is turned into its decimal string, so a SHINPTYPE of 2 is sent as "2".
        params.addBodyParameter("SHINPTYPE", SHINPTYPE+"");
        params.addBodyParameter("ORDERNO", ORDERNO);
        // The same ":00" suffix as the shorter overload: "09:15" becomes "09:15:00".
        params.addBodyParameter("EXPECTTIME", EXPECTTIME+ ":00");
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("MENU", MENU);
        params.addBodyParameter("GOODSLIST", GOODSID);
        params.addBodyParameter("STORELIST", STOREID);
        params.addBodyParameter("USER_COUPON_ID", USER_COUPON_ID);
        params.addBodyParameter("ORDERTIPS", ORDERTIPS);
        params.addBodyParameter("ROOM_ID", MyApplication.ROOM_ID);
        params.addBodyParameter("AREA_ID", MyApplication.AREA_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }

        // Fired after the if/else whether or not the order was posted, so OWNER_COMMIT is reported
        // even when the device was offline. The listener only logs the result.
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER + "",
                "OWNER_COMMIT", "", new MallAgent.OnHttpResultListener() {
                    @Override
                    public void theResult(String result) {
                        logger.debug("appDistribution() - result:{}", result);
                    }
                });
    }

    /**
     * Detail lookup for a group-buy item. The body is the same as GoodsDetails apart from the URL.
     */
    public static void GroupGoodsDetails(final Handler handler, final Context context, String GOODS_ID,
                                         final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/groupGoodsDetails");
        getHead(params);
        params.addBodyParameter("GOODS_ID", GOODS_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The only request in this class with no body fields. The server decides which hot words to
     * return.
     */
    public static void HotWord(final Handler handler, final Context context, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/hotWord");
        getHead(params);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    public static void HotWordClick(final Handler handler, final Context context, String HOTKEYWORD,
                                    final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/hotWordClick");
        getHead(params);
        // The caller's HOTKEYWORD argument is sent under the field name HOTKEYWORD_ID.
        params.addBodyParameter("HOTKEYWORD_ID", HOTKEYWORD);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists areas below PARENTAREAID, with AREAORDER forwarded as given. The callback flag is
     * false.
     */
    public static void AreaList(final Handler handler, final Context context, String PARENTAREAID,
                                String AREAORDER, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/areaList");
        getHead(params);
        params.addBodyParameter("PARENTAREAID", PARENTAREAID);
        params.addBodyParameter("AREAORDER", AREAORDER);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, false, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    public static void Notify_test(final Handler handler, final Context context, String orderid, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appPay/notify_test");
        getHead(params);
        params.addBodyParameter("ORDERPAYNO", orderid);
        // Posts the orderid argument as ORDERPAYNO, with TYPE fixed to "1", to the appPay
        // notify_test endpoint.
        params.addBodyParameter("TYPE", "1");
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    public static void UserOrderDetail(final Handler handler, final Context context, String orderid, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userOrderDetail");
        getHead(params);
        // The lowercase orderid argument is sent under ORDER_ID.
        params.addBodyParameter("ORDER_ID", orderid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    public static void DelUserOrder(final Handler handler, final Context context, String orderid, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/delUserOrder");
        getHead(params);
        params.addBodyParameter("ORDER_ID", orderid);
        // Unlike UserDeleteOrder, this endpoint also receives TYPE fixed to "1".
        params.addBodyParameter("TYPE", "1");
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the payment type and payment number together with MyApplication.uid, then reports
     * OWNER_PAYMENT_ORDER through MallAgent.
     */
    public static void AppPay_support_Practice(final Handler handler, final Context context, String PAYTYPE, String ORDERPAYNO, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appPay/appPay_support_Practice");
        getHead(params);
        params.addBodyParameter("PAYTYPE", PAYTYPE);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("ORDERPAYNO", ORDERPAYNO);
        // These three lines print PAYTYPE, the user id and ORDERPAYNO to logcat at info level
        // under the tag "tag".
        Log.i("tag", "-------1----->" + PAYTYPE);
        Log.i("tag", "------2------>" + MyApplication.uid);
        Log.i("tag", "-------3----->" + ORDERPAYNO);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }

        // Runs after the if/else, so the payment event goes out even when the pay request itself
        // was not sent. Its reply is only logged.
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER + "",
                "OWNER_PAYMENT_ORDER", "", new MallAgent.OnHttpResultListener() {
                    @Override
                    public void theResult(String result) {
                        logger.debug("appDistribution() - result:{}", result);
                    }
                });
    }

    /**
     * Balance query with USER_ID only. The overload below also sends USER_NAME and HEADIMG to the
     * same URL.
     */
    public static void GetUserBalance(final Handler handler, final Context context, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/getUserBalance");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, false, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same endpoint as the short overload, adding the caller's name and head image values. Both
     * overloads pass false as the callback flag.
     */
    public static void GetUserBalance(final Handler handler, final Context context, String name, String headimg, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/getUserBalance");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        params.addBodyParameter("USER_NAME", name);
        params.addBodyParameter("HEADIMG", headimg);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, false, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks whether MyApplication.uid has already signed in. SignIn performs the sign-in itself.
     */
    public static void CheckSignIn(final Handler handler, final Context context, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/checkSignIn");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 签到接口
     */
    public static void SignIn(final Handler handler, final Context context, final int requestCode) {
        // Posts a sign-in for the user in MyApplication.uid, sending no other field.
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/signIn");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    public static void GetUserSignInLog(final Handler handler, final Context context, int YEAR, int MONTH, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/getUserSignInLog");
        getHead(params);
        // The plain decimal year is always added first, so YEAR is present in the body whether or
        // not the branch below runs.
        params.addBodyParameter("YEAR", YEAR + "");
        // 只有值为1时才额外追加补零的参数
        if ("".length() + YEAR == 1) {
            // When this branch runs, the "0"-prefixed value is added as a second YEAR field after
            // the plain one, rather than replacing it in this code.
            params.addBodyParameter("YEAR", "0" + YEAR);
        }
        // MONTH follows the same pattern as YEAR: the plain decimal value is added first, so 7 is
        // sent as "7".
        params.addBodyParameter("MONTH", MONTH + "");
        if ("".length() + MONTH == 1) {
            // When this branch runs, the padded month is added under the same MONTH name after the
            // plain value, so both forms appear in the body.
            params.addBodyParameter("MONTH", "0" + MONTH);
        }
        params.addBodyParameter("USER_ID", MyApplication.uid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    // 取消订单
    public static void CancelOrder(final Handler handler, final Context context, String ORDER_ID, final int requestCode) {
        // Cancels ORDER_ID through the appPay endpoint group, not appFunction.
        RequestParams params = new RequestParams("http://shop.example:8080/appPay/cancelOrder");
        getHead(params);
        params.addBodyParameter("ORDER_ID", ORDER_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取各个订单状态数量
     */
    public static void UserOrderNumByStatus(final Handler handler, final Context context, final int requestCode, final boolean isShow) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/userOrderNumByStatus");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        if (checkNetWork(context)) {
            // isShow is forwarded as the callback's boolean flag, as isShowLoad is in BannerList,
            // so the caller controls it per call.
            x.http().post(params, new MycommonCallback(handler, "", context, isShow, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes one comment by COMMENT_ID, with no USER_ID in the body.
     */
    public static void DelUserComment(final Handler handler, final Context context, String COMMENT_ID, final int requestCode) {
        RequestParams params = new RequestParams("http://shop.example:8080/appFunction/delUserComment");
        getHead(params);
        params.addBodyParameter("COMMENT_ID", COMMENT_ID);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

    // 领取优惠券
    public static void GetCoupon(final Handler handler, final Context context, final int requestCode) {
        // Claims a coupon for MyApplication.uid through appPay. The body holds only USER_ID, so
        // the server chooses which coupon is issued.
        RequestParams params = new RequestParams("http://shop.example:8080/appPay/getCoupon");
        getHead(params);
        params.addBodyParameter("USER_ID", MyApplication.uid);
        // Logs the user id at info level before the network check, so the line appears even when
        // no request is sent.
        Log.i("tag", "-----------USER_ID------->" + MyApplication.uid);
        if (checkNetWork(context)) {
            x.http().post(params, new MycommonCallback(handler, "", context, true, requestCode));
        } else {
            Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_LONG).show();
        }
    }

}
