/*
 * Shows the signed-in user's profile (nickname, avatar, sex, birthday, company, address) and lets
 * the user change it. onCreate builds the screen and reads the cached user from the local user
 * DAO. Each onResume redraws the rows from that cache and asks MallAgent for fresh server data,
 * which is merged with local credentials, saved back to the DAO and then redrawn through a
 * REFRESH_USER_INFO message. Avatar changes run camera or gallery, then onActivityResult,
 * handlePhoto on a worker thread, compressImage, uploadPhoto and updateUserIcon; sex and birthday
 * go straight to updateUserInfo. Network and worker results are posted as codes to the shared
 * handler, which closes the loading dialog, shows toasts and refetches the profile.
 */
package com.garritia.smartwyuser.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserAreaInfoDAO;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserAreaInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.PathUtils;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwylib.util.ProviderPathUtils;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.PhotoPicPopupWindow;
import com.garritia.smartwylib.view.SexChoosePopupWindow;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwylib.view.WheelPopupWindow;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.util.PhotoBitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 个人信息Activity
 *
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

    private static Logger logger = LoggerFactory.getLogger(UserInfoActivity.class);

    // 头像修改
    /** 拍照 */
    private static final int TAKE_CAMERA_REQUEST = 14;
    /** 从相册中获取 */
    private static final int GALLERY_REQUEST = 100;
    /** 从相册中获取(适用于系统4.4以上版本) */
    private static final int GALLERY_KITKAT_REQUEST = 104;
    /** 用户头像 */
    private ImageView iv_user_icon = null;
    /** 用户信息 */
    private UserInfoJson userInfo = null;
    /**
     * Created in onCreate; onResume and the REFRESH_USER_INFO branch of the handler both read
     * through it, so it must exist before either runs.
     */
    private UserInfoDAO userInfoDAO = null;
    /** 用户昵称 */
    private TextView tv_nick_name = null;
    /** 性别 */
    private TextView tv_sex = null;
    /** 生日 */
    private TextView tv_birthday = null;
    /** 单位 */
    private TextView tv_company = null;
    /** 地址 */
    private TextView tv_address = null;
    /** 拍照保存路径 */
    private String localCameraPath = PathUtils.getTmpPath();
    // 图片上传加载对话框
    private SweetAlertDialog loadingDialog = null;
    /**
     * Posts REQUEST_TIMEOUT 5000 ms after showLoadDialog starts it. It is cancelled and cleared
     * when that message is handled, and replaced if a new one is scheduled, so at most one is
     * pending.
     */
    private java.util.Timer timerDialog = null;
    /**
     * Handler message codes. REFRESH_USER_INFO is posted when a server profile fetch finishes, to
     * redraw from the DAO copy it may have just written.
     */
    private final int REFRESH_USER_INFO = 5;
    /**
     * COMMIT_SUCCESS and COMMIT_FAIL come from the avatar, sex and birthday update callbacks; a
     * failure message may carry the server's error text in obj.
     */
    private final int COMMIT_SUCCESS = 0;
    private final int COMMIT_FAIL = 1;
    /**
     * REQUEST_TIMEOUT also works as the general close-the-loading-dialog signal. The timer sends
     * it, and so does uploadPhoto, both when compression produced no file and after every upload
     * result.
     */
    private final int REQUEST_TIMEOUT = 2;
    /**
     * UPLOAD_SUCCESS has no handler action; UPLOAD_FAIL hides the avatar view and shows a toast.
     */
    private final int UPLOAD_SUCCESS = 3;
    private final int UPLOAD_FAIL = 4;

    /**
     * Views are found and sized before the DAO is read, because later updateUI calls write into
     * the fields initView fills. The user read here is read again in onResume, which always
     * follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        // Runs before initView so the status bar placeholder is sized before the rest of the
        // layout is configured.
        initStutasBar();
        initView();
        // 获取用户信息数据库信息
        userInfoDAO = new UserInfoDAOImpl(UserInfoActivity.this);
        userInfo = userInfoDAO.queryUserInfo();
    }

    /**
     * 活动重新可见时触发
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // 重新加载用户数据
            userInfo = userInfoDAO.queryUserInfo();
            logger.debug("onResume() - userInfo:{}", userInfo);
            // With no cached user, nothing is drawn and no server query is made, since the query
            // needs the stored user id.
            if ( userInfo != null ) {
                // 更新用户界面
                updateUI();
                // 刷新用户信息
                queryUserInfo(userInfo.getUser_id());
            }
        } catch ( Exception e ) {
            // The logging call has its own catch, so onResume never lets an exception escape.
            try {
                logger.error(e.getMessage(), e);
            } catch ( Exception e1 ) {
                logger.error(e1.getMessage(), e1);
            }
        }
    }

    /**
     * 更新用户界面
     */
    private void updateUI() {
        // Reads only the userInfo field, so callers must load it first. onResume and the
        // REFRESH_USER_INFO branch both reload it from the DAO just before calling here.
        try {
            if ( userInfo != null ) {
                // 更新昵称
                String nickName = userInfo.getNickname();
                // Display name falls back from nickname to user name to a fixed default. For
                // example, a null nickname with user name "tom" shows "tom", and both blank shows
                // the default.
                if ( StringUtils.isBlank(nickName) ) {
                    nickName = userInfo.getUser_name();
                }
                if ( StringUtils.isBlank(nickName) ) {
                    nickName = "小鱼儿";
                }
                tv_nick_name.setText(nickName);
                // 更新用户头像
                if ( !StringUtils.isBlank(userInfo.getAvatar()) ) {
                    // The avatar is loaded only when a URL is present; with none, the image view
                    // keeps whatever it showed before.
                    imageLoad(iv_user_icon, userInfo.getAvatar());
                }
                // 更新性别
                if ( userInfo.getSex() == Contants.SEX_TYPE_WOMAN ) {
                    // Any sex value other than SEX_TYPE_WOMAN, including an unset one, is shown as
                    // man.
                    tv_sex.setText("女");
                } else {
                    tv_sex.setText("男");
                }
                // 更新生日
                if ( !StringUtils.isBlank(userInfo.getBirthday()) ) {
                    tv_birthday.setText(userInfo.getBirthday());
                } else {
                    // Fields are cleared explicitly, so a value removed on the server does not
                    // linger from an earlier draw of this screen.
                    tv_birthday.setText("");
                }
                // 更新单位
                if ( !StringUtils.isBlank(userInfo.getCompany()) ) {
                    tv_company.setText(userInfo.getCompany());
                } else {
                    // Same clearing rule as the birthday row.
                    tv_company.setText("");
                }
                // 更新地址
                if ( !StringUtils.isBlank(userInfo.getAddress()) ) {
                    tv_address.setText(userInfo.getAddress());
                } else {
                    // Same clearing rule as the birthday row.
                    tv_address.setText("");
                }
            }
        } catch ( Exception e ) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 查询用户信息(主要用来更新)
     * @param userId
     */
    private void queryUserInfo(String userId) {
        // Runs asynchronously. The listener parses the response, merges local-only fields, writes
        // to the DAO, and then posts REFRESH_USER_INFO so the screen is redrawn from the stored
        // copy. It also posts when the response is empty or not a success, as long as parsing does
        // not throw.
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.queryUserInfo(userId, new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                logger.debug("queryUserInfo() - result:{}", result);
                // An empty result skips all parsing, so the later refresh simply redraws the
                // unchanged cache.
                if (CommonUtil.isNotEmptyString(result)) {
                    // 解析返回数据是否成功
                    OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
                    // The same JSON text is parsed twice, first as OperateResult to check the
                    // code, then as UserInfoJson for the profile fields.
                    if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
                        // 得到用户json信息
                        UserInfoJson user = JSONObject.parseObject(result, UserInfoJson.class);
                        logger.debug("queryUserInfo() - user:{}", user);
                        // 设置用户密码
                        user.setUserPwd(userInfo.getUserPwd());
                        // 设置相关信息
                        user.setAccess_token(userInfo.getAccess_token());
                        // The user type is always set to APPTYPE_USER before saving, whatever the
                        // response said.
                        user.setUser_type(Contants.APPTYPE_USER);
                        // 获取用户地址信息列表
                        JSONArray jsonList = JSONObject.parseObject(result).getJSONArray("area_info");
                        if (jsonList != null && jsonList.size() > 0) {
                            List<AreaInfoJson> areaInfoJsons = new ArrayList<>();
                            for (int i = 0; i < jsonList.size(); i++) {
                                AreaInfoJson areaInfoJson = jsonList.getObject(i, AreaInfoJson.class);
                                areaInfoJsons.add(areaInfoJson);
                                logger.debug("startLogin() - areaInfoJson:{}", areaInfoJson);
                            }
                            user.setAreaInfoJsons(areaInfoJsons);
                        }
                        logger.debug("startLogin() - user:{}", user);
                        // 转换用户信息存储本地
                        convertUser(user, userInfo.getUserPwd());
                    }
                }
                // 更新用户信息
                handler.sendEmptyMessage(REFRESH_USER_INFO);
            }
        });
    }

    /**
     * 信息转换
     * @param user
     * @return
     */
    private boolean convertUser(UserInfoJson user, String pass) {
        // Writes the user with the given password, then writes each area record through a separate
        // DAO. Exceptions are logged, and every path returns true.
        try {
            user.setUserPwd(pass);
            userInfoDAO.insertUserInfo(user);
            if (user.getAreaInfoJsons() != null && user.getAreaInfoJsons().size() > 0) {
                // The area DAO is created per call, and only when there are areas to store.
                UserAreaInfoDAO userAreaInfoDAO = new UserAreaInfoDAOImpl(this);
                for (int i = 0; i < user.getAreaInfoJsons().size(); i++) {
                    userAreaInfoDAO.insertUserAreaInfo(user.getAreaInfoJsons().get(i));
                }
                return true;
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return true;
    }

    /**
     * 初始化透明状态栏
     */
    private void initStutasBar() {
        try {
            // When translucent bars are on, the placeholder row is shown and given the system
            // status bar height, so the header below it is not covered.
            if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                // The height is written straight into the existing layout params. This happens
                // during onCreate, before the first layout pass, so the new height is used when
                // the view is first measured.
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 初始化页面组件
     */
    @SuppressLint("CutPasteId")
    private void initView() {
        // 标题栏
        RelativeLayout rl_head = (RelativeLayout) this.findViewById(R.id.rl_head);
        // 设置高度
        setViewParams(rl_head, null, null, null, 100);
        // 返回按钮
        RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
        // Each row follows one pattern: a clickable container, a label, a value view and a right
        // arrow, all sized through setViewParams. Only the containers are given this activity as
        // click listener, so onClick dispatches on container ids.
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);
        ImageView iv_back = (ImageView) this.findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 32);
        // 标题
        TextView tv_head_title = (TextView) this.findViewById(R.id.tv_head_title);
        // 设置文字大小
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        // The font size is computed once from the design value 30, designWidth and screen width
        // dw, and reused for every label and value view.
        int textSize = AdaptiveUtil.getFontSize(30, designWidth, dw);
        // Arrow size and left offset are shared by all rows, so changing them here changes every
        // row at once.
        int arrowsWid = 16;
        int arrowsHei = 32;
        int arrowsLeft = 30;
        // 头像
        RelativeLayout rl_user_icon = (RelativeLayout) this.findViewById(R.id.rl_user_icon);
        setViewParams(rl_user_icon, null, 20, null, 110);
        rl_user_icon.setOnClickListener(this);
        TextView tv_icon = (TextView) this.findViewById(R.id.tv_icon);
        tv_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_icon, 20, null, null, null);
        iv_user_icon = (ImageView) this.findViewById(R.id.iv_user_icon);
        // The avatar image view keeps its own reference, because updateUI and the UPLOAD_FAIL
        // branch write to it later.
        setViewParams(iv_user_icon, 590, null, 80, 80);
        ImageView iv_user_right_arrows = (ImageView) this.findViewById(R.id.iv_user_right_arrows);
        setViewParams(iv_user_right_arrows, arrowsLeft, null, arrowsWid, arrowsHei);
        ImageView iv_user_icon_line = (ImageView) this.findViewById(R.id.iv_user_icon_line);
        // 昵称
        RelativeLayout rl_nick_name = (RelativeLayout) this.findViewById(R.id.rl_nick_name);
        setViewParams(rl_nick_name, null, null, null, 110);
        rl_nick_name.setOnClickListener(this);
        TextView tv_nick_name_text = (TextView) this.findViewById(R.id.tv_nick_name_text);
        tv_nick_name_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_nick_name_text, 20, null, null, null);
        tv_nick_name = (TextView) this.findViewById(R.id.tv_nick_name);
        tv_nick_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Value views in every row share the same parameters, so the right-hand column lines up
        // across rows.
        setViewParams(tv_nick_name, 375, null, 300, null);
        ImageView iv_nick_name_right_arrows = (ImageView) this.findViewById(R.id.iv_nick_name_right_arrows);
        setViewParams(iv_nick_name_right_arrows, arrowsLeft, null, arrowsWid, arrowsHei);
        ImageView iv_nick_name_line = (ImageView) this.findViewById(R.id.iv_nick_name_line);
        // 性别
        RelativeLayout rl_sex = (RelativeLayout) this.findViewById(R.id.rl_sex);
        setViewParams(rl_sex, null, null, null, 110);
        rl_sex.setOnClickListener(this);
        TextView tv_sex_text = (TextView) this.findViewById(R.id.tv_sex_text);
        tv_sex_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_sex_text, 20, null, null, null);
        tv_sex = (TextView) this.findViewById(R.id.tv_sex);
        tv_sex.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_sex, 375, null, 300, null);
        ImageView iv_sex_right_arrows = (ImageView) this.findViewById(R.id.iv_sex_right_arrows);
        setViewParams(iv_sex_right_arrows, arrowsLeft, null, arrowsWid, arrowsHei);
        ImageView iv_sex_line = (ImageView) this.findViewById(R.id.iv_sex_line);
        // 生日
        RelativeLayout rl_birthday = (RelativeLayout) this.findViewById(R.id.rl_birthday);
        setViewParams(rl_birthday, null, null, null, 110);
        rl_birthday.setOnClickListener(this);
        TextView tv_birthday_text = (TextView) this.findViewById(R.id.tv_birthday_text);
        tv_birthday_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_birthday_text, 20, null, null, null);
        tv_birthday = (TextView) this.findViewById(R.id.tv_birthday);
        tv_birthday.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_birthday, 375, null, 300, null);
        ImageView iv_birthday_right_arrows = (ImageView) this.findViewById(R.id.iv_birthday_right_arrows);
        setViewParams(iv_birthday_right_arrows, arrowsLeft, null, arrowsWid, arrowsHei);
        ImageView iv_birthday_line = (ImageView) this.findViewById(R.id.iv_birthday_line);
        // 单位
        RelativeLayout rl_company = (RelativeLayout) this.findViewById(R.id.rl_company);
        setViewParams(rl_company, null, null, null, 110);
        rl_company.setOnClickListener(this);
        TextView tv_company_text = (TextView) this.findViewById(R.id.tv_company_text);
        tv_company_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_company_text, 20, null, null, null);
        tv_company = (TextView) this.findViewById(R.id.tv_company);
        tv_company.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_company, 375, null, 300, null);
        ImageView iv_company_right_arrows = (ImageView) this.findViewById(R.id.iv_company_right_arrows);
        setViewParams(iv_company_right_arrows, arrowsLeft, null, arrowsWid, arrowsHei);
        // 地址
        RelativeLayout rl_address = (RelativeLayout) this.findViewById(R.id.rl_address);
        setViewParams(rl_address, null, null, null, 110);
        rl_address.setOnClickListener(this);
        TextView tv_address_text = (TextView) this.findViewById(R.id.tv_address_text);
        tv_address_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_address_text, 20, null, null, null);
        tv_address = (TextView) this.findViewById(R.id.tv_address);
        tv_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_address, 375, null, 300, null);
        ImageView iv_address_right_arrows = (ImageView) this.findViewById(R.id.iv_address_right_arrows);
        setViewParams(iv_address_right_arrows, arrowsLeft, null, arrowsWid, arrowsHei);
    }

    /**
     * 从相机中获取图片
     */
    public void selectImageFromCamera() {
        // The camera writes the full image to localCameraPath through EXTRA_OUTPUT.
        // onActivityResult therefore ignores the returned intent for this request and reads that
        // path.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(new File(localCameraPath));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST);
    }

    /**
     * 从本地相册获取图片
     */
    public void selectImageFromLocal() {
        // 按系统版本选择取图方式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat, a chooser over GET_CONTENT is used. From KitKat on, OPEN_DOCUMENT is
            // sent under its own request code, so the result handler knows to take a persistable
            // permission.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,"选择图片"), GALLERY_REQUEST);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged before filtering, including cancelled ones.
        logger.debug("onActivityResult() - requestCode:{}, resultCode:{},data:{}", requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers fall through with no action, so no loading dialog appears.
        if ( resultCode == RESULT_OK ) {
            if ( requestCode == GALLERY_REQUEST || requestCode == GALLERY_KITKAT_REQUEST ) {
                Uri uri = null;
                // Both gallery branches take the URI from getData; only the KitKat branch also
                // asks for a persistable grant.
                if ( requestCode == GALLERY_REQUEST ) {
                    uri = data.getData();
                } else {
                    uri = data.getData();
                    // Keeps only the read/write grant bits that the returned intent actually
                    // carries; takePersistableUriPermission takes these as its flags.
                    final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    //noinspection ResourceType
                    try {
                        // A refused permission is logged and processing continues with the URI as
                        // returned.
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    } catch (SecurityException e) {
                        logger.error(e.getMessage(), e);
                    }
                }
                logger.error("onActivityResult() - uri:{}", uri);
                // The content URI is turned into a file path because the rotation and compression
                // helpers work on file paths.
                String localSelectPath = ProviderPathUtils.getPath(UserInfoActivity.this, data.getData());
                handlePhoto(localSelectPath);
            } else if ( requestCode == TAKE_CAMERA_REQUEST ) { // 拍照
                logger.debug("onActivityResult() - localCameraPath:{}", localCameraPath);
                // For the camera, the fixed path passed in EXTRA_OUTPUT is processed directly.
                handlePhoto(localCameraPath);
            }
        }
    }

    /**
     * 处理图片
     * @param selectPhotoPath
     */
    private void handlePhoto(String selectPhotoPath) {
        final String localSelectPath = selectPhotoPath;
        try {
            // 显示正在加载中的对话框
            showLoadDialog();
            // Rotation, compression and upload run on a plain background thread, so bitmap
            // decoding stays off the UI thread. Results come back only as handler messages.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The rotation angle is read from the original file before amendRotatePhoto
                    // produces any new copy.
                    int degree = PhotoBitmapUtils.readPictureDegree(localSelectPath);
                    String newPath = PhotoBitmapUtils.amendRotatePhoto(localSelectPath, UserInfoActivity.this);
                    // A non-blank path from amendRotatePhoto is compressed in place of the
                    // original. Either way the output goes to the fixed a.jpg under SDUrl, which
                    // each new pick overwrites.
                    if (!StringUtils.isBlank(newPath)) {
                        String path = compressImage(newPath, Contants.SDUrl + "/a.jpg", degree);
                        // 上传头像
                        uploadPhoto(path);
                    } else {
                        String path = compressImage(localSelectPath, Contants.SDUrl + "/a.jpg", degree);
                        // 上传头像
                        uploadPhoto(path);
                    }
                }
            }).start();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 提交到服务器
     * @param fileName
     */
    private void uploadPhoto(String fileName) {
        // A null name means compressImage failed. REQUEST_TIMEOUT closes the loading dialog and
        // nothing is uploaded.
        if (fileName == null) {
            handler.sendEmptyMessage(REQUEST_TIMEOUT);
            return;
        }
        // The upload token comes from the app's private preferences; if the key is absent, null is
        // passed on.
        SharedPreferences sp = getSharedPreferences(Contants.SP_FILE_NAME , Context.MODE_PRIVATE);
        String token = sp.getString("up_token", null);
        PhotoUtils.UploadImage(fileName, token, new PhotoUtils.UploadImageListener() {
            @Override
            public void onUploadImageResult(int result, String filePath) {
                logger.debug("onUploadImageResult() - result:{}, filePath:{}", result, filePath);
                // A result of 0 counts as success, and the returned filePath is sent to the server
                // as the new avatar. Any other value posts UPLOAD_FAIL.
                if (result == 0) {
                    // 更新用户头像
                    updateUserIcon(filePath);
                    handler.sendEmptyMessage(UPLOAD_SUCCESS);
                } else {
                    handler.sendEmptyMessage(UPLOAD_FAIL);
                }
                // Posted after either outcome, so the loading dialog closes as soon as the upload
                // answers rather than waiting for the timer.
                handler.sendEmptyMessage(REQUEST_TIMEOUT);
            }
        });
    }

    /**
     * 更新用户头像
     * @param filePath
     */
    private void updateUserIcon(String filePath) {
        // Sends filePath in the slot after the user id and null in every other slot. updateUserSex
        // and updateUserBirthday use the same call with different slots filled.
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.updateUserInfo(userInfo.getUser_id(), filePath, null, null, null, null, null, new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                try {
                    logger.debug("updateUserIcon() - result:{}", result);
                    boolean success = false;
                    try {
                        // Success is the boolean result field. A body that cannot be parsed, or
                        // one with no result field, throws here, is caught, and leaves success
                        // false.
                        success = JSONObject.parseObject(result).getBoolean("result");
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    // 解析返回数据
                    if (!success) {
                        // On failure the body is parsed again as OperateResult, only to pick up a
                        // server error message.
                        OperateResult operateResult = null;
                        try {
                            operateResult = JSONObject.parseObject(result, OperateResult.class);
                            logger.debug("updateUserIcon() - operateResult:{}", operateResult);
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                        }
                        // 更新失败
                        Message message = new Message();
                        message.what = COMMIT_FAIL;
                        // obj is set only when an error message exists; the handler substitutes a
                        // default text for a null obj.
                        if (operateResult != null && operateResult.getError_msg() != null) {
                            message.obj = operateResult.getError_msg();
                        }
                        handler.sendMessage(message);
                    } else {
                        // On success the handler shows a toast and refetches the profile, which
                        // redraws the avatar from stored data.
                        handler.sendEmptyMessage(COMMIT_SUCCESS);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 显示正在更新对话框
     */
    public void showLoadDialog() {
        // Only one loading dialog exists at a time. Calling again while one is showing does
        // nothing, not even restarting the timer.
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(UserInfoActivity.this, 5).setTitleText("Loading");
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.getProgressHelper().setBarColor(this.getResources().getColor(R.color.blue_btn_bg_color));
            // 定时关闭对话框
            if (timerDialog != null) {
                timerDialog.cancel();
                timerDialog = null;
            }
            // The 5000 ms timer closes the dialog even if the upload never answers. It posts to
            // the handler because the timer thread must not touch views.
            timerDialog = new java.util.Timer();
            timerDialog.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(REQUEST_TIMEOUT);
                }
            }, 5000);
        }
    }

    /**
     * 对于压缩图片
     * @param path
     * @return
     */
    @SuppressLint("NewApi")
    public String compressImage(String path, String newPath, int degree) {
        // A rotated photo is first re-saved through PhotoBitmapUtils, and the rest of the method
        // works on that new file.
        if (degree != 0) {
            // 重新生成新的图片
            path = PhotoBitmapUtils.savePhotoToSD(PhotoBitmapUtils.getCompressPhoto(path),UserInfoActivity.this);
        }
        logger.debug("compressImage() - path:{}, newPath:{}", path, newPath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        int maxSize = 800;
        int maxHeiSize = 600;
        logger.debug("compressImage() - outWidth:{}, outHeight:{}", options.outWidth, options.outHeight);
        // Example: for 3264x2448, widthScale is ceil(3264/800)=5 and heightScale is
        // ceil(2448/800)=4, so inSampleSize is 5. Images within both limits decode at full size.
        if (options.outWidth > maxSize || options.outHeight > maxHeiSize) {
            int widthScale = (int) Math.ceil(options.outWidth * 1.0 / maxSize);
            int heightScale = (int) Math.ceil(options.outHeight * 1.0 / maxSize);
            inSampleSize = Math.max(widthScale, heightScale);
        }
        logger.debug("inSampleSize=" + inSampleSize);
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // 图片质量处理
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded returns null, which uploadPhoto treats as no file and
        // answers by closing the dialog.
        if (bitmap == null) {
            logger.error("compressImage() - decode failed, path:{}", path);
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        logger.debug("compressImage() - w:{}, h:{}", w, h);
        int newW = w;
        int newH = h;
        // The longer side is capped at 800 and the aspect ratio is kept. For example, a decoded
        // 600x1000 bitmap becomes 480x800 and 1000x750 becomes 800x600; anything within 800 both
        // ways keeps its size.
        if (w > maxSize || h > maxSize) {
            if (w > h) {
                newW = maxSize;
                newH = (int) (800 * h * 1.0 / w);
            } else {
                newH = maxSize;
                newW = (int) (800 * w * 1.0 / h);
            }
        }
        // Scaling without filtering gives a faster resize at some visual cost; with an unchanged
        // size it returns an equal-sized bitmap.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, false);
        logger.debug("bitmap width=" + newBitmap.getWidth() + " h=" + newBitmap.getHeight());

        FileOutputStream outputStream = null;
        try {
            // Writes a JPEG at quality 80 to newPath. A path that cannot be opened returns null
            // before anything is written.
            outputStream = new FileOutputStream(newPath);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

        } catch (FileNotFoundException e) {
            logger.error(e.getMessage(), e);
            return null;
        } finally {
            // The stream is closed in finally, so it is released whether the compress call
            // finished or threw.
            if ( outputStream != null ) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }

        return newPath;
    }

    @Override
    public void onClick(View view) {

        // Address, nickname and company open separate edit screens, passing the currently shown
        // text as an extra. Sex, birthday and avatar use popups on this screen. Edits made
        // elsewhere show up through onResume, which reloads and refetches on return.
        switch ( view.getId() ) {
            case R.id.rl_back: // 返回
                finish();
                break;
            case R.id.rl_address: // 地址
                Intent intent2 = new Intent(UserInfoActivity.this, UpdateAddressActivity.class);
                intent2.putExtra("address", tv_address.getText().toString());
                startActivity(intent2);
                break;
            case R.id.rl_user_icon: // 弹出选择头像对话框
                createPhotoPop();
                break;
            case R.id.rl_nick_name: // 昵称
                try {
                    Intent intent = new Intent(UserInfoActivity.this, UpdateNickNameActivity.class);
                    intent.putExtra("nickName", tv_nick_name.getText().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                break;
            case R.id.rl_sex: // 性别
                createSexPop();
                break;
            case R.id.rl_birthday: // 生日
                createBirthDayPop();
                break;
            case R.id.rl_company: // 单位
                Intent intent3 = new Intent(UserInfoActivity.this, UpdateCompanyActivity.class);
                intent3.putExtra("company", tv_company.getText().toString());
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * 头像对话框
     */
    private PhotoPicPopupWindow menuWindowPhoto = null;
    /**
     * Opens the avatar popup anchored at the bottom centre of rl_main; its buttons go to
     * itemsOnClickPhoto.
     */
    private void createPhotoPop() {
        // 实例化PhotoPicPopupWindow
        menuWindowPhoto = new PhotoPicPopupWindow(this, "修改头像", dw, dh,itemsOnClickPhoto);
        // 显示窗口
        menuWindowPhoto.showAtLocation((View) this.findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL // 设置layout在PopupWindow中显示的位置
                , 0, 0);
    }

    /** 照片对话框监听事件 */
    private View.OnClickListener itemsOnClickPhoto = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed and cleared before the switch. The null checks inside each
            // case then find it already null.
            if (menuWindowPhoto != null) {
                menuWindowPhoto.dismiss();
                menuWindowPhoto = null;
            }
            switch (v.getId()) {
                case R.id.rl_take_photo: // 照相
                    // 关闭对话框
                    if (menuWindowPhoto != null) {
                        menuWindowPhoto.dismiss();
                        menuWindowPhoto = null;
                    }
                    // Camera capture writes to localCameraPath, and onActivityResult continues
                    // with that path.
                    selectImageFromCamera();
                    break;
                case R.id.rl_pick_photo: // 从手机相册选择
                    // 关闭对话框
                    if (menuWindowPhoto != null) {
                        menuWindowPhoto.dismiss();
                        menuWindowPhoto = null;
                    }
                    selectImageFromLocal();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 性别选择对话框
     */
    private SexChoosePopupWindow menuWindowSex = null;
    /**
     * Opens the sex popup at the bottom centre of rl_main; its buttons go to itemsOnClickSex.
     */
    private void createSexPop() {
        // 实例化SexChoosePopupWindow
        menuWindowSex = new SexChoosePopupWindow(this, dw, dh, itemsOnClickSex);
        // 显示窗口
        menuWindowSex.showAtLocation((View) this.findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL // 设置layout在PopupWindow中显示的位置
                , 0, 0);
    }
    /** 性别对话框监听事件 */
    private View.OnClickListener itemsOnClickSex = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // In the sex popup, the rl_take_photo id selects man and rl_pick_photo selects
                // woman.
                case R.id.rl_take_photo: // 男
                    // 关闭对话框
                    if (menuWindowSex != null) {
                        menuWindowSex.dismiss();
                        menuWindowSex = null;
                    }
                    logger.debug("itemsOnClickSex() - 男");
                    // 上传数据
                    updateUserSex(Contants.SEX_TYPE_MAN);
                    // The server call goes out at once, with no loading dialog; success or failure
                    // is reported by the handler.
                    break;
                case R.id.rl_pick_photo: // 女
                    // 关闭对话框
                    if (menuWindowSex != null) {
                        menuWindowSex.dismiss();
                        menuWindowSex = null;
                    }
                    logger.debug("itemsOnClickSex() - 女");
                    // 上传数据
                    updateUserSex(Contants.SEX_TYPE_WOMAN);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新用户性别
     * @param sex
     */
    private void updateUserSex(int sex) {
        MallAgent mallAgent = MallAgent.getInstance();
        // Sex is sent as the decimal string of its int constant, in the fourth argument slot.
        mallAgent.updateUserInfo(userInfo.getUser_id(), null, null, sex + "", null, null, null, new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                try {
                    logger.debug("updateUserSex() - result:{}", result);
                    boolean success = false;
                    try {
                        // Uses the same success test as updateUserIcon: a missing field or bad
                        // body leaves success false and leads to COMMIT_FAIL.
                        success = JSONObject.parseObject(result).getBoolean("result");
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    // 解析返回数据
                    if (!success) {
                        OperateResult operateResult = null;
                        try {
                            operateResult = JSONObject.parseObject(result, OperateResult.class);
                            logger.debug("updateUserSex() - operateResult:{}", operateResult);
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                        }
                        // 更新失败
                        Message message = new Message();
                        message.what = COMMIT_FAIL;
                        if (operateResult != null && operateResult.getError_msg() != null) {
                            message.obj = operateResult.getError_msg();
                        }
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(COMMIT_SUCCESS);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 生日选择对话框
     */
    private WheelPopupWindow menuWindowBirthDay = null;
    private void createBirthDayPop() {
        // 实例化WheelPopupWindow
        int mouth = 0;
        // The wheel always opens at month index 0 and day 1, not at the stored birthday.
        int day = 1;
        menuWindowBirthDay = new WheelPopupWindow(this, dw, dh, mouth , day, itemsOnClickBirthDay);
        // 显示窗口
        menuWindowBirthDay.showAtLocation((View) this.findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL // 设置layout在PopupWindow中显示的位置
                , 0, 0);
    }
    private View.OnClickListener itemsOnClickBirthDay = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the confirm button is handled; other clicks leave the popup open.
                case R.id.rl_affirm: // 确定
                    try {
                        // The date is read before the window field is cleared just below; any
                        // exception is logged and no update is sent.
                        String date = menuWindowBirthDay.getDateStr();
                       // 关闭对话框
                        if ( menuWindowBirthDay != null ) {
                            menuWindowBirthDay.dismiss();
                            menuWindowBirthDay = null;
                        }
                        // 上传生日数据
                        updateUserBirthday(date);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新用户生日
     * @param date
     */
    private void updateUserBirthday(String date) {
        MallAgent mallAgent = MallAgent.getInstance();
        // The birthday string goes in the fifth argument slot, as produced by the wheel's
        // getDateStr.
        mallAgent.updateUserInfo(userInfo.getUser_id(), null, null, null, date, null,null, new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                try {
                    logger.debug("updateUserSex() - result:{}", result);
                    boolean success = false;
                    try {
                        success = JSONObject.parseObject(result).getBoolean("result");
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    // 解析返回数据
                    if (!success) {
                        OperateResult operateResult = null;
                        try {
                            operateResult = JSONObject.parseObject(result, OperateResult.class);
                            logger.debug("updateUserSex() - operateResult:{}", operateResult);
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                        }
                        // 更新失败
                        Message message = new Message();
                        message.what = COMMIT_FAIL;
                        if (operateResult != null && operateResult.getError_msg() != null) {
                            message.obj = operateResult.getError_msg();
                        }
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(COMMIT_SUCCESS);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 处理消息队列
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch ( msg.what ) {
                // This can arrive twice for one upload, from the timer and from the upload path.
                // Each step is null-guarded, so the second arrival does nothing.
                case REQUEST_TIMEOUT: // 刷新请求超时
                    try {
                        // 关闭对话框
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                            loadingDialog = null;
                        }
                        // 取消定时
                        if (timerDialog != null) {
                            timerDialog.cancel();
                            timerDialog = null;
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case UPLOAD_SUCCESS: // 上传成功
                    break;
                // A failed upload empties and hides the avatar view and shows a network toast.
                case UPLOAD_FAIL: // 上传图片失败
                    try {
                        if (iv_user_icon != null) {
                            iv_user_icon.setImageBitmap(null);
                            iv_user_icon.setVisibility(View.GONE);
                        }
                        Toast.makeText(getApplicationContext(),"图片上传失败，网络不给力", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case COMMIT_SUCCESS: // 提交成功
                    // The shared dialog field is closed if one is open, then cleared so a later
                    // message does not close it again.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }
                    Toast.makeText(getApplicationContext(),"修改成功", Toast.LENGTH_SHORT).show();
                    // After a successful change the profile is refetched, which ends in
                    // REFRESH_USER_INFO and a redraw from the stored copy.
                    queryUserInfo(userInfo.getUser_id());
                    break;
                case COMMIT_FAIL: // 提交失败
                    try {
                        // 关闭对话框
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                            dialog = null;
                        }
                        // obj is null when the server sent no error message, and the default
                        // network text is shown instead.
                        String desc = (String) msg.obj;
                        if ( StringUtils.isBlank(desc) ) {
                            desc = "网络不给力";
                        }
                        showFailedProblem(desc);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case REFRESH_USER_INFO: // 刷新用户信息
                    try {
                        // The redraw reads the DAO rather than the response, so it shows whatever
                        // convertUser stored, or the old cache if nothing was stored.
                        userInfo = userInfoDAO.queryUserInfo();
                        logger.debug("onCreate() - userInfo:{}", userInfo);
                        if ( userInfo != null ) {
                            // 更新用户界面
                            updateUI();
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
