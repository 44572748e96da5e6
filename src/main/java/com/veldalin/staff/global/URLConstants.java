/*
 * Holds the HTTP endpoint addresses the app calls, as string constants. Almost all are SERVER_URL
 * plus a relative "api/..." path, so moving the backend means editing SERVER_URL.
 * NEW_ORDER_GETLIST is the exception: it is a full http address on another host, and QN_MAIN_URL
 * is a bare host name, so neither follows SERVER_URL. A static final String built only from
 * literals and other such constants is a constant expression, so javac copies its value into every
 * class that reads it. After changing a value, recompile those classes too. Several constants
 * resolve to the same path as another constant.
 */
package com.veldalin.staff.global;

/**
 * Has only static members, so callers read values such as URLConstants.LOGIN without creating an
 * instance.
 */
public class URLConstants {

	/**
	 * The trailing slash matters because every relative path here starts with "api/" and no slash.
	 * For example, ".../" + "api/user/login" gives ".../api/user/login", while removing the slash
	 * would join the host and path with no separator.
	 */
	public static final String SERVER_URL = "https://www.staff-service.example/";//服务器地址
	public static final String LOGIN = SERVER_URL + "api/user/login";//登录
	/**
	 * Resolves to the same URL as GET_LOGIN_VERIFY further down. Editing one constant leaves the
	 * other unchanged, so callers split between them would then hit different endpoints.
	 */
	public static final String VERIFYLOGIN = SERVER_URL + "api/user/verifylogin";//验证登录
	public static final String GET_VERIFYCODE = SERVER_URL + "api/user/verifycode";//获取验证码
	/**
	 * Same path, "api/user/iscode", as CHECK_VERCODE in the staff section. The same caution about
	 * editing only one of the pair applies.
	 */
	public static final String VERIFY_IS_TRUE = SERVER_URL + "api/user/iscode";//验证验证码是否正确
	public static final String GET_IMG_CODE = SERVER_URL + "api/image/code";//获取图形验证码
	public static final String STAFFREG = SERVER_URL + "api/user/staffreg"; //注册
	public static final String GET_REG_ADDR = SERVER_URL + "api/user/regcity";//获取注册地址
	public static final String CHECK_USER = SERVER_URL + "api/user/checkuser";//验证用户是否存在
	public static final String GET_USERSERVICE = SERVER_URL + "api/user/getservice";//获取用户服务类型
	public static final String UPT_SERVICE = SERVER_URL + "api/user/uptservice";//更改用户服务类型
	public static final String GET_USER_CENTER = SERVER_URL + "api/user/usercenter";//我的个人中心

	/* 工程服务--电工电路 */
	//首页
	public static final String GET_CATEGORY_BIG_NEW = SERVER_URL + "api/goods/homegoods";//获取分类菜单
	public static final String GET_SERVICELISTITEM = SERVER_URL + "api/goods/homeitem";//获取服务项目
	public static final String GET_SERVICETYPE = SERVER_URL + "api/goods/listgoods";//服务分类类型菜单
	public static final String GET_SERVICESECONDGOODS = SERVER_URL + "api/goods/secondgoods";//获取电工、暖通工程的二级菜单

	//staff
	public static final String CHECK_VERCODE = SERVER_URL + "api/user/iscode";//验证码
	public static final String GET_ROB_LIST = SERVER_URL + "api/order/listorder";//获取抢单列表
	public static final String ROB_ORDER = SERVER_URL + "api/orderstaff/roborder";//抢单
	public static final String PUSH_SUGGESTION = SERVER_URL + "api/user/feedback";//意见反馈提交
	public static final String CHECK_UPT = SERVER_URL + "api/system/version";//获取app最近升级信息
	public static final String APPLY_WITHDRAW = SERVER_URL + "api/user/applywithdraw";//提交提现申请
	public static final String CHANGE_PWD = SERVER_URL + "api/user/upwdcode";//更改密码
	public static final String GET_WITHDRAW_LOG = SERVER_URL + "api/topup/listamount";//获取提现记录
	public static final String GET_BANK = SERVER_URL + "api/user/getbanks";//获取银行卡
	public static final String ADD_BANK = SERVER_URL + "api/user/addbank";//添加银行卡
	public static final String DEL_BANK = SERVER_URL + "api/user/delbank";//删除银行卡
	public static final String ROB_HISTORY = SERVER_URL + "api/orderstaff/orderlog";//抢单历史记录
	public static final String DECLINE_HISTORY = SERVER_URL + "api/orderstaff/cancellog";//拒绝订单历史记录
	public static final String GET_INVITE_URL = SERVER_URL + "api/wx/inviteUrl";//获取邀请码
	public static final String GET_INVITE_HISTORY = SERVER_URL + "api/order/rebate";//返利记录
	public static final String CHANGE_AVATAR = SERVER_URL + "api/user/upthead";//更改头像
	public static final String GET_EXAM = SERVER_URL + "api/question/get";//获取考试内容
	public static final String SAVE_ANSWER = SERVER_URL + "api/question/save";//提交答案
	public static final String QUIT = SERVER_URL + "api/user/logout";//退出登陆
	public static final String GET_OPENCITY = SERVER_URL + "api/user/opencity";//获取开通城市
	public static final String UPT_STAFF_CITY = SERVER_URL + "api/user/uptstaffcity";//更改抢单城市
	public static final String GET_LOGIN_VERIFY = SERVER_URL + "api/user/verifylogin";//检测是否重复登录
	public static final String GET_EXPLAIN = SERVER_URL + "api/question/last";//获取答案解析
	public static final String DOAFTER = SERVER_URL + "api/orderstaff/doafter";//用户完成订单，还没付款
	public static final String DONEAFTER = SERVER_URL + "api/orderstaff/doneafter";//用户完成订单,已经付款

	//工程队获取验证码和验证码登录用的地方
	public static final String GET_TEAM_VERIFY = SERVER_URL + "api/group/mms_code";//获取验证码
	public static final String GET_LOCAL_SUPPORT = SERVER_URL + "api/group/mms_code";//获取属地化方支持列表


	//工程队组长&团队成员
	public static final String GET_TEAM_MEMBERS = SERVER_URL + "api/group/getmember";//获取团队成员
	public static final String GET_TEAM_MEMBERS_CAN_ORDER = SERVER_URL + "api/group/getordermember";//获取可派单的团队成员
	public static final String ADD_TEAM_MEMBERS = SERVER_URL + "api/group/addmember";//添加工程队成员
	public static final String DEL_TEAM_MEMBERS = SERVER_URL + "api/group/delmember";//删除工程队成员
	public static final String STOP_RECEIVE_ORDER = SERVER_URL + "api/group/stopmember";//停止接单
	public static final String ALLOW_RECEIVE_ORDER = SERVER_URL + "api/group/aginmember";//允许接单
	public static final String ASSIGN_TO_MEMBER = SERVER_URL + "api/group/ordertomember";//派单

	//工程队队员
	public static final String GET_ORDERING_LIST = SERVER_URL + "api/orderstaff/ordering";//订单处理中的订单列表
	public static final String RECEIVE_ORDER = SERVER_URL + "api/orderstaff/doing";//接单中
	/**
	 * REFUSE_ORDER and ASSIGN_REFUSE both resolve to "api/orderstaff/nodo", so callers of either
	 * constant reach one endpoint. Repointing one does not move the other.
	 */
	public static final String REFUSE_ORDER = SERVER_URL + "api/orderstaff/nodo";//拒单
	public static final String GET_ORDER_DETAIL = SERVER_URL + "api/order/orderdetail";//订单详情
	public static final String GET_MANAGER_LIST = SERVER_URL + "api/orderstaff/manager";//获取负责人列表
	public static final String ASSIGN_REFUSE = SERVER_URL + "api/orderstaff/nodo";//拒单
	public static final String CREATE_ORDER = SERVER_URL + "api/orderstaff/closeaccount";//创建订单正式账单
	public static final String GET_ORDERED_LIST = SERVER_URL + "api/orderstaff/finishorder";//已完成订单列表
	//工程服务----商品信息
	public static final String GET_ORDERCART = SERVER_URL + "api/order/getcart";//获取购物车信息
	public static final String MODIFY_UNIT_PRICE = SERVER_URL + "api/order/uptcartamount";//修改商品Item的单价
	public static final String MODIFY_CART_NUM = SERVER_URL + "api/order/cartnum";//修改购物车商品数量
	public static final String ADD_CART = SERVER_URL + "api/order/addcart";//添加购物车
	public static final String DEL_CART = SERVER_URL + "api/order/delcart";//删除购物车
	public static final String UPLOAD_ORDER_IMG = SERVER_URL + "api/order/uploadimg";//上传订单图片
	//工程队统计账单
	public static final String PAY_ONLINE = SERVER_URL + "api/pay/store/online";//在线支付
	public static final String PAY_OHTER = SERVER_URL + "api/pay/store/delivery";//线下支付交货付款
	//用户支付
	public static final String PAY = SERVER_URL + "api/pay/userpay";//用户下单
	public static final String CHARGE = SERVER_URL + "api/pay/charge";//用户支付
	public static final String PAYOK = SERVER_URL + "api/pay/payok";//用户支付成功
	public static final String PAYERROR = SERVER_URL + "api/pay/payerror";//用户支付失败
	/**
	 * Points at a different path from GET_VERIFYCODE, so switching a caller from one constant to
	 * the other changes which endpoint it requests codes from.
	 */
	public static final String GET_VERIFYCODE_NEW = SERVER_URL + "api/sms_xxj/mmxxj3opp";//获取验证码
	//新订单列表
	public static final String NEW_ORDER_GETLIST = "http://api.staff-service.example/staff/v1/order.getlists";
	/**
	 * Unlike NEW_ORDER_GETLIST just above, this one is built on SERVER_URL and moves with it.
	 */
	public static final String PAY_UNIFIED = SERVER_URL + "api/pay/unified";//获取交易信息
	/**七牛云存储*/
	public static final String QN_MAIN_URL = "image.staff-service.example";
	/**
	 * The token request goes through the main server. QN_MAIN_URL above is a separate bare host
	 * with no scheme and no trailing slash, so it cannot be prefixed to a path the way SERVER_URL
	 * is.
	 */
	public static final String QN_GET_TOKEN = SERVER_URL + "api/img/token";//获取 token

	/**仓库*/
	public static final String STORE_GOODS_LIST = SERVER_URL + "api/storegoods/list";//仓库商品列表
	public static final String STORE_GOODS_ADD = SERVER_URL + "api/storegoods/add";//添加商品
	public static final String STORE_GOODS_UPDOWN = SERVER_URL + "api/storegoods/onordown";//上下架商品
	public static final String STORE_STAFF_INFO = SERVER_URL + "api/staff/staffinfo";//获取用户信息
	public static final String STORE_STAFF_UPDATE = SERVER_URL + "api/staff/uptstaffinfo";//更新用户信息
}
