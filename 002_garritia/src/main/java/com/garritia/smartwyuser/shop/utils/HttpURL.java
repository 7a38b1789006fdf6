/*
 * Every shop endpoint string is BasicURL plus a path under /appHome, /appFunction or /appPay, so
 * moving the server means editing BasicURL alone. BasicURL is a static final String set from a
 * literal, which makes it and every concatenated endpoint a compile-time constant. Java copies
 * such constants into each class that reads them, so a changed host takes effect only after those
 * classes are recompiled too. PictureURL stands apart: it is an image base rather than a request
 * endpoint, and it is not final.
 */
package com.garritia.smartwyuser.shop.utils;

/**
 * Holds only static fields, so an instance would carry no state of its own. The initializers below
 * qualify BasicURL with the class name, though inside the class the plain name would resolve to
 * the same field. Each endpoint's path is fixed text, and the server matches it character for
 * character, including letter case.
 */
public class HttpURL {
	//购物商场服务器地址
		public static final String BasicURL = "http://shop.example:8080";
		/**
		 * Without final this field is not a constant. Readers fetch its current value at runtime,
		 * and any code may reassign it, which changes the image base for every later reader in the
		 * process. It is not built from BasicURL, so its host must be kept in step by hand. Its
		 * trailing slash lets a file name be appended directly.
		 */
		public static   String PictureURL = "http://shop.example/image/wyds/";

	/**轮播图列表*/
	public static final String BannerList=HttpURL.BasicURL + "/appHome/bannerList";
	
	/**首页推荐商品列表*/
	public static final String RecommendGoodsList=HttpURL.BasicURL + "/appHome/recommendGoodsList";
	
	/**首页团购商品列表*/
	public static final String GroupPurchaseGoodsList=HttpURL.BasicURL + "/appHome/groupPurchaseGoodsList";
	
	/**首页专题列表*/
	public static final String PromotionList=HttpURL.BasicURL + "/appHome/promotionList";
	
	/**首页二级分类列表*/
	public static final String SecondClassList=HttpURL.BasicURL + "/appHome/secondClassList";
	
	/**所有模块国分类列表*/
	public static final String ClassListAll=HttpURL.BasicURL + "/appFunction/classList2";
	
	/**根据物业id获取小区名称列表*/
	public static final String AreaList=HttpURL.BasicURL + "/appFunction/areaList";
	
	/**首页一级分类列表*/
	public static final String ClassList=HttpURL.BasicURL + "/appFunction/classList";
	
	/**热销搜索词列表*/
	public static final String HotWord=HttpURL.BasicURL + "/appFunction/hotWord";
	
	/**热销搜索词点击量*/
	public static final String HotWordClick=HttpURL.BasicURL + "/appFunction/hotWordClick";
	
	/**查询物业id对应的商品列表（包括搜索）*/
	public static final String SearchList=HttpURL.BasicURL + "/appFunction/searchList";
	
	
	 /**context广告点击量*/	
	public static final String AddBannerClick=HttpURL.BasicURL+ "/appHome/addBannerClick";
	
    /**context团购详情*/	
	public static final String GroupGoodsDetails=HttpURL.BasicURL+ "/appFunction/groupGoodsDetails";
	
   /**context商品详情*/	
	public static final String GoodsDetails=HttpURL.BasicURL+ "/appFunction/goodsDetails";
	
	/**context商品评论*/	
	public static final String GoodsComment=HttpURL.BasicURL+ "/appFunction/goodsComment";
	
    /**depay购物车添加商品*/	
	public static final String AddCart=HttpURL.BasicURL+ "/appFunction/addCart";
	
	/**depay购物车删除*/	
	public static final String UserCatDeleted=HttpURL.BasicURL+ "/appFunction/userCatDeleted";
	
	 /**depay购物车修改商品数量*/	
	public static final String UserCat=HttpURL.BasicURL+ "/appFunction/userCat";
	
   /**depay购物车查询*/	
	public static final String UserCatList=HttpURL.BasicURL+ "/appFunction/userCatList";
	
	/**depay购物车点击立即购买*/
	public static final String BuyNow =HttpURL.BasicURL+ "/appFunction/buyNow";
	
	/**payfragment订单页*/
	public static final String UserOrderList =HttpURL.BasicURL+ "/appFunction/userOrderList";
	/**沙箱支付接口*/
	public static final String AppPay_support_Practice =HttpURL.BasicURL+ "/appPay/appPay_support_Practice";
	
	/**沙箱支付回调URL*/
	public static final String Notify_test =HttpURL.BasicURL+ "/appPay/notify_test";
	
	/**签到*/
	public static final String SignIn =HttpURL.BasicURL+ "/appFunction/signIn";
	
	/**获取免费门票*/
	public static final String GetCoupon =HttpURL.BasicURL+ "/appPay/getCoupon";
	
	/**获取用户免费门票列表*/
	public static final String UserCouponList =HttpURL.BasicURL+ "/appFunction/userCouponList";
	
	/**选择配送方式(payfragment)*/
	public static final String DistributionStatus =HttpURL.BasicURL+ "/appFunction/distributionStatus";
	
	/**商品的用户评论列表*/
	public static final String UserComment =HttpURL.BasicURL+ "/appFunction/userComment";
	
	/** 查询用户余额*/
	public static final String GetUserBalance =HttpURL.BasicURL+ "/appFunction/getUserBalance";
	
	/**查询未完成的订单数量*/
	public static final String UserNotPayNumber =HttpURL.BasicURL+ "/appFunction/userNotPayNumber";
	
	/**购物车结算*/
	public static final String CartPayNow =HttpURL.BasicURL+ "/appFunction/cartPayNow";
	
	/**获取用户购物车数量*/
	public static final String UserCartNumber =HttpURL.BasicURL+ "/appFunction/userCartNumber";
	
	/**签到日历*/
	public static final String GetUserSignInLog =HttpURL.BasicURL+ "/appFunction/getUserSignInLog";
	
	/**检测用户当前日期是否签到*/
	public static final String CheckSignIn =HttpURL.BasicURL+ "/appFunction/checkSignIn";
	
	/**查询用收货地址列表*/
	public static final String UserAddressList =HttpURL.BasicURL+ "/appFunction/UserAddressList";
	
	/**添加用户收货地址*/
	public static final String AddUserAddress =HttpURL.BasicURL+ "/appFunction/addUserAddress";
	
	/**修改用户收货地址*/
	public static final String UpdateUserAddress =HttpURL.BasicURL+ "/appFunction/updateUserAddress";
	
	/**删除用户收货地址*/
	public static final String DeletedUserAddress =HttpURL.BasicURL+ "/appFunction/deletedUserAddress";
	
	/**发表商品评论*/
	public static final String AddComment =HttpURL.BasicURL+ "/appFunction/addComment";
	
	/**查询用户订单详情*/
	public static final String UserOrderDetail =HttpURL.BasicURL+ "/appFunction/userOrderDetail";
	
	/**已支付订单提醒商家发货*/
	public static final String UserRemindOrder =HttpURL.BasicURL+ "/appFunction/userRemindOrder";
	
	/**取消未付款订单*/
	public static final String CancelOrder =HttpURL.BasicURL+ "/appPay/cancelOrder";
	
	/**删除已完成订单*/
	public static final String DelUserOrder =HttpURL.BasicURL+ "/appFunction/delUserOrder";
	
	/**订单修改删除服务*/
	public static final String UserDeleteOrder =HttpURL.BasicURL+ "/appFunction/userDeleteOrder";
	
	/**订单提交服务*/
	public static final String PlaceOrder =HttpURL.BasicURL+ "/appFunction/placeOrder";
	
	/**订单支付信息拼接*/
	public static final String PayNow =HttpURL.BasicURL+ "/appFunction/payNow";
	
	/**获取用户订单各种状态的数量接口*/
	public static final String UserOrderNumByStatus =HttpURL.BasicURL+ "/appFunction/userOrderNumByStatus";
	
	/**删除商品评论*/
	public static final String DelUserComment =HttpURL.BasicURL+ "/appFunction/delUserComment";
	
}
