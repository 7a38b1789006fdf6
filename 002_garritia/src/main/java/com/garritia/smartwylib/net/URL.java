/*
 * Builds the full set of server endpoint URLs once, when the class is first initialized, from a
 * properties resource on the classpath. The static block loads that resource into the shared
 * Properties object and reads HOST and WEB_CONTEXT through the two private getters. It then
 * composes the root and web-server prefixes from them and appends a fixed relative path to the
 * prefix for every endpoint constant. Callers only read the resulting public constants, so each
 * value is fixed once the class is loaded, and edits to the properties file are seen only by a
 * newly loaded class. getAppVersion reads the same Properties object again on demand.
 */
package com.garritia.smartwylib.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * Holds no instance state: every field is static, so a serialized instance carries no URL data.
 * Wherever the class is loaded, the values are rebuilt from that environment's properties file.
 */
public class URL implements Serializable {
    /**
     * Fixed stream version identifier; it has to stay unchanged for already serialized instances
     * to stay readable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Used only between the host and the web context in URL_ROOT_PATH. No separator is inserted
     * between WEB_SERVER and the endpoint paths, which either carry their own or rely on
     * WEB_CONTEXT ending in one.
     */
    private static final String URL_SPLITTER = "/";
    /**
     * Shared by the static block and all three getters, and kept alive after initialization for
     * getAppVersion. Its initializer must stay above the static block: static initializers run in
     * source order, so moving this declaration below the block would leave it null when load is
     * called.
     */
    private static Properties pro = new Properties();
    /**
     * Scheme for every URL built here: all prefixes and endpoints derive from URL_ROOT_PATH, so
     * they always start with plain http.
     */
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    /**
     * Written as an extra query parameter that begins with an ampersand. It is read as a parameter
     * only when appended to a URL that already holds a question mark, such as QUERY_QC_STAFF_LIST
     * or REGISTER.
     */
    public static final String OS_VALUE = "&os=WEB";
    public static final String HOST;
    /**
     * Scheme plus host with no trailing slash, so any path appended to it needs its own leading
     * slash.
     */
    public static final String URL_IMAGE_HEAD;
    public static final String URL_ROOT_PATH;
    private static final String WEB_CONTEXT;
    private static final String WEB_SERVER;
    public static final String FILE_UPLOAD;
    public static final String FILE_UPLOAD_THUMB;
    public static final String UPDATE_APP;
    public static final String APP_DISTRIBUTION;
    public static final String LOGIN_PORTAL;
    public static final String UPDATE_USER_PWD;
    public static final String FORGET_USER_PWD;
    public static final String UPDATE_USER_PHONE;
    public static final String GET_AUTH_CODE;
    public static final String UPDATE_USER_INFO;
    public static final String UPDATE_USER_INFO_STAFF;

    public static final String BLUETOOTH_LOCK_WHITE_LIST;
    public static final String GET_USER_LOCK_QRCODE;
    public static final String QUERY_HOUSE_PERSONNEL_LIST;
    /**
     * 获取七牛的token
     */
    public static final String UP_TOKEN;
    public static final String GET_COMMUNITY_SERVICE_TEAM;
    public static final String ADD_REPAIRS;
    public static final String ADD_ALL_REPAIRS;
    public static final String ADD_SUGGEST;
    public static final String ADD_COMPLAINT;
    public static final String ADD_USER_EVALUATE;
    public static final String ADD_OPINION;
    public static final String QUERY_ALL_REPAIRS_LIST;
    public static final String QUERY_REPAIRS_LIST;
    public static final String QUERY_REPAIRS_DETAILS;
    public static final String QUERY_REPAIRS_TIME_LINE_LIST;
    public static final String QUERY_REPAIRS_VOICE_LIST;
    public static final String QUERY_SUGGEST_LIST;
    public static final String QUERY_SUGGEST_DETAILS;
    public static final String QUERY_ALL_AFFAIR_DETAILS;

    public static final String QUERY_USER_INFO;
    public static final String QUERY_USER_INFO_STAFF;
    public static final String QUERY_REPAIRS_RECORD_LIST;
    public static final String QUERY_AFFAIRS_TASK_LIST_BY_MOUTH;
    public static final String QUERY_REPAIRS_TASK_LIST_BY_MOUTH;
    public static final String QUERY_SUGGEST_TASK_LIST_BY_MOUTH;
    public static final String QUERY_REAPIRS_TASK_DETAIL;
    public static final String QUERY_SUGGEST_TASK_DETAIL;
    public static final String QUERY_PORTAL_INFO;
    public static final String QUERY_MAINTENANCE_RECORD_LIST;
    public static final String QUERY_MAINTENANCE_TASK_LIST_BY_MOUTH;
    public static final String QUERY_MAINTENANCE_TASK_DETAIL;
    public static final String QUERY_MAINTENANCE_TASK_DETAIL_RECTIFY;
    public static final String ADD_MT_TASK_ITEM;
    public static final String ADD_MT_TASK_ITEM_RECTIFY;
    public static final String ADD_MT_TASK_ITEM_ATTACHMENT;
    public static final String ADD_MT_TASK_ITEM_ATTACHMENT_RECTIFY;
    public static final String ADD_DAILY_PATROL_ITEM;
    public static final String QUERY_DEPT_STAFF_LIST;

    public static final String ADD_VISITOR_AUTH;
    public static final String ADD_VISITOR_AUTH_QRCODE;
    public static final String QUERY_VISITOR_AUTH_LIST;
    public static final String ADD_USER_FACE;

    public static final String QUERY_GRAB_LIST;
    public static final String QUERY_TODO_LIST;
    public static final String QUERY_OVERDUE_LIST;
    public static final String QUERY_DAILY_PATROL_LIST;
    public static final String QUERY_DAILY_PATROL_RECORD_LIST;
    public static final String QUERY_DAILY_PATROL_HISTORY_LIST;
    public static final String QUERY_DAILY_PATROL_DETAIL;
    public static final String QUERY_MAIN_MENU;
    public static final String QUERY_MAIN_MENU_FUNCTION;
    public static final String QUERY_APP_INFO_REPAIRS;
    public static final String QUERY_APP_INFO_ENERGY;
    public static final String QUERY_APP_INFO_OVERDUE;
    public static final String QUERY_APP_INFO_TODO;
    public static final String QUERY_APP_INFO_GRAB;
    /**
     * 设备维护
     */
    public static final String QUERY_APP_INFO_MAINTENANCE;
    public static final String USER_GRAB;

    /**
     * 获取机房状态列表
     */
    public static final String QUERY_DEVICE_ROOM_LIST;

    /**
     * 获取参数状态列表
     */
    public static final String QUERY_DEVICE_PARA_STATUS_LIST;

    /**
     * 获取机房运行日志列表
     */
    public static final String QUERY_DEVICE_ROOM_ALARM_LOG_LIST;

    /**
     * 获取机房视频监控列表
     */
    public static final String QUERY_DEVICE_CAMERA_LIST;

    /**
     * 获取机房平台告警列表
     */
    public static final String QUERY_DEVICE_ALARM_LIST;

    /**
     * 获取房屋人员列表
     */
    public static final String QUERY_HOUSE_PERSON_LIST;

    //维修模块相关
    public static final String DESIGNATE_DEAL_USER;
    /**报事转派*/
    public static final String DESIGNATE_DEAL_USER_REPAIRS;
    public static final String MAINTENANCE_TASK_CHECK;
    public static final String DISPOSE_REPAIRS_TASK;
    public static final String QUERY_NEWS_AND_NOTICE_LIST;
    public static final String QUERY_REPAIRS_TYPE_LIST;//V1

    public static final String QUERY_REPAIRS_TYPE_LIST_NEW;//V2

    /**
     * 获取缴费房屋列表
     */
    public static final String QUERY_PROPERTY_FEE_HOUSE_LIST;

    /**
     * 获取缴费列表
     */
    public static final String QUERY_PROPERTY_FEE_LIST;

    /**
     * 微信支付
     */
    public static final String REQ_PAY_WX;

    /**
     * 支付宝支付
     */
    public static final String REQ_PAY_ZFB;

    public static final String QUERY_LOGISTICS_LIST;
    public static final String QUERY_LOGISTICS_COMPANY_LIST;
    public static final String QUERY_LOGISTICS_NUMBER;
    public static final String LOGISTICS_SUBSCRIBE;

    public static final String CHECK_UPGRADE;

    /**
     * 抄表数据
     */
    public static final String QUERY_PUBLIC_ENERGY_LIST;

    /**
     * 抄表详情
     */
    public static final String QUERY_PUBLIC_ENERGY_DETAIL;

    /**
     * 质检标准
     */
    public static final String QUERY_QC_STANDARD_LIST;
    /**
     * 质检标准
     */
    public static final String QUERY_QC_STANDARD_LIST_NEW;
    /**
     * 质检标准小类
     */
    public static final String QUERY_QC_STANDARD_SUB_TYPE_LIST;
    /**
     * 最近工单
     */
    public static final String QUERY_QC_RECENT_WORK_LIST;
    /**
     * 工单统计
     */
    public static final String QUERY_QC_JOB_COUNT_LIST;
    /**
     * 工单记录
     */
    public static final String QUERY_QC_JOB_RECORD_LIST;
    /**
     * 工单详细
     */
    public static final String QUERY_QC_TASK_LIST;
    /**
     * 工单内项详细
     */
    public static final String QUERY_QC_TASK_DETAILS;

    /**
     * 整改任务详细
     */
    public static final String QUERY_QC_RECTIFY_TASK_DETAILS;

    /**
     * 质检任务
     */
    public static final String QUERY_QC_TASK_ITEM_LIST;
    /**
     * 质检任务---新版本
     */
    public static final String QUERY_QC_TASK_ITEM_LIST_V2;
    /**
     * 质检工单详情
     */
    public static final String QUERY_QC_TASK_ITEM_DETAILS;

    /**
     * 质检任务-测试项目------获取标准问题三级
     */
    public static final String QUERY_QC_TASK_STANDARD_ITEM_DETAILS;

    /**
     * 质检任务-测试项目------获取标准问题二级列表
     */
    public static final String QUERY_QC_TASK_STANDARD_ITEM_EDIT_DETAILS ;

    /**
     * 提交质检任务(工单内项)
     */
    public static final String COMMITY_QC_TASK_INFO ;

    /**
     * 质检-----提交质检任务(工单内项)-------内项详情三级提交测试项目
     */
    public static final String COMMITY_QC_TASK_ITEM ;

    /**
     * 质检-----提交质检任务(工单内项)-------内项详情三级提交测试项目-----新版本
     */
    public static final String COMMITY_QC_TASK_ITEM_NEW ;

    /**
     * 质检-----提交质检任务(工单内项)-------内项详情三级提交测试项目-----新版本--编辑测试项
     */
    public static final String EDIT_QC_TASK_ITEM_NEW ;

    /**
     * 质检-----提交质检任务(工单内项)-------内项详情三级提交测试项目-----新版本--删除测试项
     */
    public static final String DEL_QC_TASK_ITEM_NEW ;

    /**
     * 质检任务-整改任务-测试项目
     */
    public static final String COMMITY_QC_TASK_ITEM_RECTIFY ;
    /**
     *  质检任务-整改任务-测试项目------新的接口
     */
    public static final String QUERY_QC_TASK_ITEM_RECTIFY_LIST ;

    /**
     * 获取全部员工
     */
    public static final String QUERY_QC_STAFF_LIST ;
    /**
     * 获取对应筛选类型
     */
    public static final String QUERY_QC_FILTER_LIST ;

    /**
     * 获取所有园区列表
     */
    public static final String QUERY_QC_FILTER_AREA_LIST ;

    /**
     * 指派任务-提交数据
     */
    public static final String COMMITY_QC_TASK_DEALER_INFO ;

    /**
     * 指派整改任务-提交数据
     */
    public static final String COMMITY_QC_RECTIFY_TASK_DEALER_INFO ;

    /**
     * 整改新版本
     */
    public static final String COMMITY_QC_RECTIFY_TASK_ITEM ;

    /**
     * 整改验收
     */
    public static final String COMMITY_QC_CHECK_RECTIFY_TASK_ITEM ;

    //注册
    public static final String REGISTER;//获取注册的验证码
    public static final String REGISTER_VERIFY;
    public static final String FORGET_PWD_SMS;//获取忘记密码的验证码
    public static final String FORGET_PWD_VERIFY;//忘记密码
    public static final String QUERY_USER;

    //获取社区
    public static final String GET_COMMUNITY_LIST;
    public static final String GET_BUILDING_LIST;
    public static final String GET_CELL_LIST;
    public static final String GET_FLOOR_LIST;
    public static final String GET_ROOM_LIST;

    public static final String BIND_HOUSE_BY_VISITE;
    public static final String GET_HOUSE_PHONES;
    public static final String GET_HOUSE_PHONE_AUTH_CODE;
    public static final String ADD_HOUSE_PERSON;
    public static final String DEL_HOUSE_PERSON;

    public static final String GET_FLASH_INFO;

    public static final String AFFAIR_CONFIRMED;
    public static final String ADD_APPROVE_INFO;
    public static final String QUERY_APPROVE_LIST;
    public static final String QUERY_APPROVE_DETAILS;
    public static final String DEAL_APPROVE_INFO;

    static {
        // Reads the resource from the classpath root. getResourceAsStream returns null if the file
        // is absent, and try-with-resources does not close a null stream. Properties.load rejects
        // null with a NullPointerException, which the IOException handler does not catch, so class
        // initialization then fails.
        try (InputStream in = URL.class.getResourceAsStream("/assets/sys.properties")) {
            pro.load(in);
        } catch (IOException e) {
            // A read error is only printed and initialization continues with whatever keys were
            // loaded, so missing keys surface as null values below.
            e.printStackTrace();
        }
        // Order matters: each final prefix is read by the next assignment. HOST must be set before
        // URL_IMAGE_HEAD and URL_ROOT_PATH, and WEB_SERVER before any endpoint; Java also requires
        // each blank final to be assigned exactly once in this block.
        HOST = getHost();
        URL_IMAGE_HEAD = HTTP + HOST;
        URL_ROOT_PATH = HTTP + HOST + URL_SPLITTER;
        WEB_CONTEXT = getWebContext();
        WEB_SERVER = URL_ROOT_PATH + WEB_CONTEXT;


        // The upload and thumbnail bases end in a slash, so a file name can be appended directly.
        FILE_UPLOAD = WEB_SERVER + "files/";
        FILE_UPLOAD_THUMB = WEB_SERVER + "thumb/";
        UPDATE_APP = WEB_SERVER + "/servlet/AppServlet?cmd=CHECK_VERSION";

        APP_DISTRIBUTION = WEB_SERVER + "trace/v1/event";// 分发
        LOGIN_PORTAL = WEB_SERVER + "uc/v1/login"; // 门户登陆
        UPDATE_USER_PWD = WEB_SERVER + "uc/v1/account"; // 修改密码
        FORGET_USER_PWD = WEB_SERVER + "uc/v1/account/pwd"; // 忘记密码
        UPDATE_USER_PHONE = WEB_SERVER + "uc/v1/account/phone"; // 修改手机号
        GET_AUTH_CODE = WEB_SERVER + "uc/v1/sms_code"; // 获取短信验证码
        UPDATE_USER_INFO = WEB_SERVER + "uc/v1/resident"; // 修改资料
        UPDATE_USER_INFO_STAFF = WEB_SERVER + "uc/v1/staff"; // 修改资料（员工）
        BLUETOOTH_LOCK_WHITE_LIST = WEB_SERVER + "accessctrl/v1/access_device"; // 蓝牙钥匙白名单
        GET_USER_LOCK_QRCODE = WEB_SERVER + "accessctrl/v1/qrcode"; // 获取二维码
        QUERY_HOUSE_PERSONNEL_LIST = WEB_SERVER + "uc/v1/resident/room"; // 批量查询房间人员

        UP_TOKEN = WEB_SERVER + "misc/v1/qiniu/up_token";// 获取七牛token

        GET_COMMUNITY_SERVICE_TEAM = WEB_SERVER + "misc/v1/area";// 获取服务团队

        ADD_REPAIRS = WEB_SERVER + "customer/v1/repair";// 报修接口
        // ADD_ALL_REPAIRS, ADD_COMPLAINT, QUERY_ALL_REPAIRS_LIST, QUERY_REPAIRS_VOICE_LIST,
        // QUERY_ALL_AFFAIR_DETAILS and AFFAIR_CONFIRMED all resolve to the same customer/v2/affair
        // string. They are separate constants, so moving this path means editing each of them.
        ADD_ALL_REPAIRS = WEB_SERVER + "customer/v2/affair";// 新的报修接口地址
        ADD_SUGGEST = WEB_SERVER + "customer/v1/complaint";// 投诉接口
        ADD_COMPLAINT = WEB_SERVER + "customer/v2/affair";// 新的投诉接口
        ADD_USER_EVALUATE = WEB_SERVER + "customer/v1/dispatch/userevaluation";// 新的评论接口
        ADD_OPINION = WEB_SERVER + "misc/v1/suggestion";// 意见反馈
        QUERY_ALL_REPAIRS_LIST = WEB_SERVER + "customer/v2/affair";
        QUERY_REPAIRS_LIST = WEB_SERVER + "customer/v1/repair/userrepairaffairs";// 查询报修列表
        // Equal to QUERY_REAPIRS_TASK_DETAIL, and QUERY_SUGGEST_DETAILS equals
        // QUERY_SUGGEST_TASK_DETAIL; each pair is two independent constants with one value.
        QUERY_REPAIRS_DETAILS = WEB_SERVER + "customer/v1/repair/detail";// 查询报修详情
        QUERY_REPAIRS_TIME_LINE_LIST = WEB_SERVER + "customer/v1/timeline";// 报修--投诉时间轴
        QUERY_REPAIRS_VOICE_LIST = WEB_SERVER + "customer/v2/affair";// 新的报修列表
        QUERY_SUGGEST_LIST = WEB_SERVER + "customer/v1/complaint/usercomplaint_affairs";// 查询投诉列表
        QUERY_SUGGEST_DETAILS = WEB_SERVER + "customer/v1/complaint/detail";// 查询投诉详情
        QUERY_ALL_AFFAIR_DETAILS = WEB_SERVER + "customer/v2/affair";// 查询事务详情

        // The resident and staff profile reads use the same paths as UPDATE_USER_INFO and
        // UPDATE_USER_INFO_STAFF.
        QUERY_USER_INFO = WEB_SERVER + "uc/v1/resident";// 用户信息
        QUERY_USER_INFO_STAFF = WEB_SERVER + "uc/v1/staff";// 用户信息
        QUERY_REPAIRS_RECORD_LIST = WEB_SERVER + "v1/repair/all_affairs";// 查询维修记录
        QUERY_AFFAIRS_TASK_LIST_BY_MOUTH = WEB_SERVER + "customer/v2/affair/task";// 查询当月任务列表
        QUERY_REPAIRS_TASK_LIST_BY_MOUTH = WEB_SERVER + "customer/v1/repair/affairlist";// 查询当月报修列表
        QUERY_SUGGEST_TASK_LIST_BY_MOUTH = WEB_SERVER + "customer/v1/complaint/affairlist";// 查询当月投诉列表

        // 查询报修、投诉任务详情
        QUERY_REAPIRS_TASK_DETAIL = WEB_SERVER + "customer/v1/repair/detail";
        QUERY_SUGGEST_TASK_DETAIL = WEB_SERVER + "customer/v1/complaint/detail";

        QUERY_PORTAL_INFO = WEB_SERVER + "info/v1/home";// 获取首页展示信息
        QUERY_MAINTENANCE_RECORD_LIST = WEB_SERVER + "maintenanceplan/v1/mp_task/mytask"; // 我的保养记录
        QUERY_MAINTENANCE_TASK_LIST_BY_MOUTH = WEB_SERVER + "maintenanceplan/v1/mp_task/all"; // 保养任务列表
        QUERY_MAINTENANCE_TASK_DETAIL = WEB_SERVER + "maintenanceplan/v1/mp_task/detail"; // 保养任务详情
        QUERY_MAINTENANCE_TASK_DETAIL_RECTIFY = WEB_SERVER + "maintenanceplan/v1/rectify_task";
        ADD_MT_TASK_ITEM = WEB_SERVER + "maintenanceplan/v1/mp_task/subject"; // 保养提交(提交保养任务项)
        ADD_MT_TASK_ITEM_RECTIFY = WEB_SERVER + "maintenanceplan/v1/rectify_task_subject"; // 保养提交(提交保养任务项)
        ADD_MT_TASK_ITEM_ATTACHMENT = WEB_SERVER + "maintenanceplan/v1/mp_task_attachment"; // 工单附件
        ADD_MT_TASK_ITEM_ATTACHMENT_RECTIFY = WEB_SERVER + "maintenanceplan/v1/rectify_task_attachment";
        ADD_DAILY_PATROL_ITEM = WEB_SERVER + "dailypatrol/v1/task";

        QUERY_DEPT_STAFF_LIST = WEB_SERVER + "uc/v1/dept";

        ADD_VISITOR_AUTH = WEB_SERVER + "accessctrl/v1/visitor/face_id";
        ADD_VISITOR_AUTH_QRCODE = WEB_SERVER + "accessctrl/v1/qrcode/visitor";
        QUERY_VISITOR_AUTH_LIST = WEB_SERVER + "accessctrl/v1/visitor";

        ADD_USER_FACE = WEB_SERVER + "accessctrl/v1/face_id";

        QUERY_GRAB_LIST = WEB_SERVER + "customer/v1/grab/list";
        QUERY_TODO_LIST = WEB_SERVER + "device/v1/global/affairs/todo";
        QUERY_OVERDUE_LIST = WEB_SERVER + "device/v1/global/affairs/overdue";

        // QUERY_DAILY_PATROL_LIST and QUERY_DAILY_PATROL_HISTORY_LIST resolve to the same
        // plan_task_list path.
        QUERY_DAILY_PATROL_LIST = WEB_SERVER + "dailypatrol/v1/plan_task_list"; // 巡更任务列表
        QUERY_DAILY_PATROL_RECORD_LIST = WEB_SERVER + "dailypatrol/v1/task_list"; // 我的巡更记录列表
        QUERY_DAILY_PATROL_HISTORY_LIST = WEB_SERVER + "dailypatrol/v1/plan_task_list"; // 巡更任务执行记录列表
        QUERY_DAILY_PATROL_DETAIL = WEB_SERVER + "dailypatrol/v1/mgt/task/detail"; // 巡更任务详情

        QUERY_MAIN_MENU = WEB_SERVER + "uc/v1/role/app_statistic";// 获取个人信息和个人统计数据
        QUERY_MAIN_MENU_FUNCTION = WEB_SERVER + "uc/v1/role/app_func";// 获取功能菜单
        QUERY_APP_INFO_REPAIRS = WEB_SERVER + "screen/v1/mgt/cur_month_work_stat";// 当月工作（维修）统计
        QUERY_APP_INFO_ENERGY = WEB_SERVER + "device/v1/public_energy/total";// 能耗统计
        QUERY_APP_INFO_OVERDUE = WEB_SERVER + "device/v1/global/affairs/overdue_count";// 报事报修超时数量统计
        QUERY_APP_INFO_TODO = WEB_SERVER + "device/v1/global/affairs/todo_count";// 报事报修代办数量统计
        QUERY_APP_INFO_GRAB = WEB_SERVER + "customer/v1/grab_count";// 抢单任务数量统计
        //获取设备维护数量
        QUERY_APP_INFO_MAINTENANCE = WEB_SERVER + "screen/v1/mgt/cur_device_maintenance_stat_all";
        USER_GRAB = WEB_SERVER + "customer/v1/grab/user";// 抢单动作

        // Only the room status list has its own path; the parameter status, alarm log, camera and
        // alarm lists below all share device/v1/device_room.
        QUERY_DEVICE_ROOM_LIST = WEB_SERVER + "device/v1/device_room_status";
        QUERY_DEVICE_PARA_STATUS_LIST = WEB_SERVER + "device/v1/device_room";
        QUERY_DEVICE_ROOM_ALARM_LOG_LIST = WEB_SERVER + "device/v1/device_room";
        QUERY_DEVICE_CAMERA_LIST = WEB_SERVER + "device/v1/device_room";
        QUERY_DEVICE_ALARM_LIST = WEB_SERVER + "device/v1/device_room";
        // Same value as QUERY_HOUSE_PERSONNEL_LIST.
        QUERY_HOUSE_PERSON_LIST = WEB_SERVER + "uc/v1/resident/room";

        //维修模块相关
        DESIGNATE_DEAL_USER = WEB_SERVER + "maintenanceplan/v1/mp_task/dealuser";//指定执行人
        DESIGNATE_DEAL_USER_REPAIRS = WEB_SERVER + "customer/v1/dispatch/users";//报事转派
        MAINTENANCE_TASK_CHECK = WEB_SERVER + "maintenanceplan/v1/mp_task/checksubjectlist";//保养工单审核
        DISPOSE_REPAIRS_TASK = WEB_SERVER + "customer/v1/dispatch/dealinfo";//处理保修工单
        QUERY_NEWS_AND_NOTICE_LIST = WEB_SERVER + "info/v1/article";
        QUERY_REPAIRS_TYPE_LIST = WEB_SERVER + "customer/v1/subjectslist"; // 根据类型查询报修项目列表
        QUERY_REPAIRS_TYPE_LIST_NEW = WEB_SERVER + "customer/v2/affair_type/subtype"; // 根据类型查询报修项目列表
        // The fee house list and the fee list share pay/v1/room, and the two payment channels
        // differ only in their last segment.
        QUERY_PROPERTY_FEE_HOUSE_LIST = WEB_SERVER + "pay/v1/room";
        QUERY_PROPERTY_FEE_LIST = WEB_SERVER + "pay/v1/room";
        REQ_PAY_WX = WEB_SERVER + "pay/v1/property/channel/wx";
        REQ_PAY_ZFB = WEB_SERVER + "pay/v1/property/channel/alipay";
        // These four express paths and CHECK_UPGRADE begin with a slash, so they join with
        // WEB_CONTEXT as described for UPDATE_APP.
        QUERY_LOGISTICS_LIST = WEB_SERVER + "/express/v1/mgt/info";
        QUERY_LOGISTICS_COMPANY_LIST = WEB_SERVER + "/express/v1/mgt/shipper";
        QUERY_LOGISTICS_NUMBER = WEB_SERVER + "/express/v1/mgt/shipper/code";
        LOGISTICS_SUBSCRIBE = WEB_SERVER + "/express/v1/mgt/subscription";
        CHECK_UPGRADE = WEB_SERVER + "/misc/v1/ver";
        QUERY_PUBLIC_ENERGY_LIST = WEB_SERVER + "device/v1/public_energy";// 获取抄表数据
        QUERY_PUBLIC_ENERGY_DETAIL = WEB_SERVER + "device/v1/public_energy/dev_room_id";// 获取抄表详情

        /**
         *
         * 质检start
         */
        QUERY_QC_STANDARD_LIST = WEB_SERVER + "inspection/v1/mobile/type/standard";// 获取质检标准
        // Unlike QUERY_QC_STANDARD_LIST, this v2 path begins with a slash.
        QUERY_QC_STANDARD_LIST_NEW = WEB_SERVER + "/inspection/v2/mgt/standard";// 获取质检标准


        QUERY_QC_STANDARD_SUB_TYPE_LIST = WEB_SERVER + "inspection/v1/mobile/subtype";// 获取质检标准小类
        QUERY_QC_RECENT_WORK_LIST = WEB_SERVER + "inspection/v1/mobile/task/recent";// 最近工单
        QUERY_QC_JOB_COUNT_LIST = WEB_SERVER + "inspection/v1/mobile/task/statistics";// 工单统计
        QUERY_QC_JOB_RECORD_LIST = WEB_SERVER + "inspection/v1/mobile/task/record";// 工单记录
        QUERY_QC_TASK_LIST = WEB_SERVER + "inspection/v1/mobile/task/list";// 工单详细
        QUERY_QC_TASK_DETAILS = WEB_SERVER + "inspection/v1/mgt/task";// 工单内项详细
        QUERY_QC_RECTIFY_TASK_DETAILS = WEB_SERVER + "inspection/v1/mobile/rectify";// 整改任务详细

        QUERY_QC_TASK_ITEM_LIST = WEB_SERVER + "inspection/v1/mgt/detail/task";// 质检任务-测试项目
        QUERY_QC_TASK_ITEM_LIST_V2 = WEB_SERVER + "inspection/v1/mobile/standard/task";// 质检任务-标准-获取质检项目列表（问题二级）
        QUERY_QC_TASK_ITEM_DETAILS = WEB_SERVER + "inspection/v1/mgt/detail";// 质检工单详情
        QUERY_QC_TASK_STANDARD_ITEM_DETAILS = WEB_SERVER + "inspection/v1/mobile/detail/task";// 质检任务-标准-获取质检问题列表（问题三级）
        QUERY_QC_TASK_STANDARD_ITEM_EDIT_DETAILS = WEB_SERVER
                + "inspection/v1/mobile/detail";// 编辑质检任务-获取标准问题详情二级

        COMMITY_QC_TASK_INFO = WEB_SERVER + "inspection/v1/mobile/task";// 提交质检任务(工单内项)
        COMMITY_QC_TASK_ITEM = WEB_SERVER + "inspection/v1/mgt/detail";// 提交质检任务测试项目
        // COMMITY_QC_TASK_ITEM_NEW, EDIT_QC_TASK_ITEM_NEW, DEL_QC_TASK_ITEM_NEW and
        // QUERY_QC_TASK_STANDARD_ITEM_EDIT_DETAILS all equal inspection/v1/mobile/detail.
        // COMMITY_QC_TASK_ITEM shares inspection/v1/mgt/detail with QUERY_QC_TASK_ITEM_DETAILS.
        COMMITY_QC_TASK_ITEM_NEW = WEB_SERVER + "inspection/v1/mobile/detail";// 提交质检任务测试项目---新版本
        EDIT_QC_TASK_ITEM_NEW = WEB_SERVER + "inspection/v1/mobile/detail";// 编辑质检任务测试项目---新版本
        DEL_QC_TASK_ITEM_NEW = WEB_SERVER + "inspection/v1/mobile/detail";// 删除质检任务测试项目---新版本
        COMMITY_QC_TASK_ITEM_RECTIFY = WEB_SERVER + "inspection/v1/mgt/rectify"; // 质检任务整改项目
        QUERY_QC_TASK_ITEM_RECTIFY_LIST = WEB_SERVER + "inspection/v1/mobile/rectify/detail";    // 质检任务整改---测试项目---新的接口
        // The query string is fixed in the constant, so the staff list is requested as page 1 with
        // a page size of 10000. Any further parameter a caller adds must start with an ampersand,
        // as OS_VALUE does.
        QUERY_QC_STAFF_LIST = WEB_SERVER + "uc/v1/mgt/staff?page_size=10000&page_num=1";        //获取全部员工
        // Likewise fixed at page 1 with a page size of 999.
        QUERY_QC_FILTER_LIST = WEB_SERVER + "inspection/v1/mgt/type?page_size=999&page_num=1";        //获取对应筛选类型
        QUERY_QC_FILTER_AREA_LIST = WEB_SERVER + "uc/v1/mgt/area/tree";        //获取所有园区列表

        // Same value as QUERY_QC_TASK_DETAILS.
        COMMITY_QC_TASK_DEALER_INFO = WEB_SERVER + "inspection/v1/mgt/task";//指派任务-提交数据
        COMMITY_QC_RECTIFY_TASK_DEALER_INFO = WEB_SERVER + "inspection/v1/mgt/rectify/dealer";//指派整改任务-提交数据
        // COMMITY_QC_RECTIFY_TASK_ITEM, COMMITY_QC_CHECK_RECTIFY_TASK_ITEM and
        // QUERY_QC_RECTIFY_TASK_DETAILS all resolve to inspection/v1/mobile/rectify.
        COMMITY_QC_RECTIFY_TASK_ITEM = WEB_SERVER + "inspection/v1/mobile/rectify";//整改完成
        COMMITY_QC_CHECK_RECTIFY_TASK_ITEM = WEB_SERVER + "inspection/v1/mobile/rectify";//整改验收
        /**
         * 质检end
         */
        REGISTER = WEB_SERVER + "/servlet/UserAppServlet?cmd=REGISTER_SMS";
        // REGISTER_VERIFY uses a REST path, while the SMS, forgotten password and user query
        // entries around it go through the servlet with a cmd query parameter. All of them begin
        // with a slash.
        REGISTER_VERIFY = WEB_SERVER + "/uc/v2/resident/register";
        FORGET_PWD_SMS = WEB_SERVER + "/servlet/UserAppServlet?cmd=FORGET_PWD_SMS";
        FORGET_PWD_VERIFY = WEB_SERVER + "/servlet/UserAppServlet?cmd=FORGET_PWD_VERIFY";
        QUERY_USER = WEB_SERVER + "/servlet/UserAppServlet?cmd=QUERY_USER";

        // The community, building, cell, floor and room lookups differ only in the last uc/v1
        // segment.
        GET_COMMUNITY_LIST = WEB_SERVER + "uc/v1/area";
        GET_BUILDING_LIST = WEB_SERVER + "uc/v1/building";
        GET_CELL_LIST = WEB_SERVER + "uc/v1/cell";
        GET_FLOOR_LIST = WEB_SERVER + "uc/v1/floor";
        GET_ROOM_LIST = WEB_SERVER + "uc/v1/room";

        BIND_HOUSE_BY_VISITE = WEB_SERVER + "uc/v2/resident/room/binding";
        GET_HOUSE_PHONES = WEB_SERVER + "uc/v2/mgt/resident";
        GET_HOUSE_PHONE_AUTH_CODE = WEB_SERVER + "uc/v2/sms_code";
        ADD_HOUSE_PERSON = WEB_SERVER + "uc/v2/resident/room/user";
        DEL_HOUSE_PERSON = WEB_SERVER + "uc/v1/mgt/resident";

        GET_FLASH_INFO = WEB_SERVER + "misc/v2/flash";

        AFFAIR_CONFIRMED = WEB_SERVER + "customer/v2/affair";
        // Adding, listing, detailing and handling approvals all resolve to the same affairReview
        // path.
        ADD_APPROVE_INFO = WEB_SERVER + "customer/v2/affairReview";
        QUERY_APPROVE_LIST = WEB_SERVER + "customer/v2/affairReview";
        QUERY_APPROVE_DETAILS = WEB_SERVER + "customer/v2/affairReview";
        DEAL_APPROVE_INFO = WEB_SERVER + "customer/v2/affairReview";
    }

    /**
     * Returns null when HOST was not loaded; its only caller is the static block.
     */
    private static final String getHost() {
        return pro.getProperty("HOST");
    }

    /**
     * Returns null when WEB_CONTEXT was not loaded; its only caller is the static block.
     */
    private static final String getWebContext() {
        return pro.getProperty("WEB_CONTEXT");
    }

    /**
     * Reads VERSION from the shared properties on each call rather than caching it.
     * Integer.valueOf throws NumberFormatException when the key is missing or the text is not a
     * decimal integer: "12" returns 12 but "1.2" throws. The boxed result is unboxed to int on
     * return.
     */
    public static final int getAppVersion() {
        return Integer.valueOf(pro.getProperty("VERSION"));
    }
}
