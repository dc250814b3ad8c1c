/*
 * Connects a native game running in a NativeActivity to Android services and to a platform SDK,
 * which is reached through the Sdk, Platform, User, Payment and Extend singletons. Native code
 * calls the static jni* methods, which return strings (often JSON) and reach the live activity
 * through the static mNativeActivity set in the constructor. Results that arrive later come from
 * SDK notifiers registered in onCreate before the SDK is initialized, and flow back to the game
 * through the private native on* callbacks. Login state is shared through mChinaInit,
 * mChinaLoginDirectly, mChinaLoginUserInfo, mChinaUserInfo and isPlatformLogin, and purchase state
 * through mIAPResult. Most lifecycle overrides forward their event to the SDK, and some also start
 * or stop the FMOD audio device or the connectivity receiver.
 */
package com.zalmenex.tennis;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.championtennisxiaomi.BaseCallBack;
import com.championtennisxiaomi.Extend;
import com.championtennisxiaomi.Payment;
import com.championtennisxiaomi.Platform;
import com.championtennisxiaomi.Sdk;
import com.championtennisxiaomi.User;
import com.championtennisxiaomi.entity.GameRoleInfo;
import com.championtennisxiaomi.entity.OrderInfo;
import com.championtennisxiaomi.entity.UserInfo;
import com.championtennisxiaomi.notifier.ExitNotifier;
import com.championtennisxiaomi.notifier.InitNotifier;
import com.championtennisxiaomi.notifier.LoginNotifier;
import com.championtennisxiaomi.notifier.LogoutNotifier;
import com.championtennisxiaomi.notifier.PayNotifier;
import com.championtennisxiaomi.notifier.SwitchAccountNotifier;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fmod.FMODAudioDevice;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNativeActivity extends NativeActivity {
    /**
     * Role reported to the SDK by jniSaveChinaUserInfo and passed with each payment in
     * jniPurchaseItem; the logout notifier clears it.
     */
    public GameRoleInfo mChinaUserInfo = null;
    /**
     * Account from the last successful sign-in, set by chinaSignInSuccess and cleared on logout;
     * jniGetPlatformID, jniGetSDKExtension, jniGetTokenAndProvider and jniPlaySignOut read it.
     */
    public UserInfo mChinaLoginUserInfo = null;
    /**
     * Progress of SDK initialization. It starts as INITIALIZING, and the init notifier moves it to
     * INITIALIZED or INITIALIZED_FAILED; jniPlaySignIn branches on it.
     */
    enum ChinaInit {
        INITIALIZING,
        INITIALIZED,
        INITIALIZED_FAILED
    }
    public ChinaInit mChinaInit = ChinaInit.INITIALIZING;
    /**
     * Set by jniPlaySignIn before it retries init. The init notifier then logs in on success, or
     * calls onAuthFailed on failure, and clears the flag in either case.
     */
    public boolean mChinaLoginDirectly = false;
    /**
     * Sent as the "push" field by jniGetDeviceInfo.
     */
    private String mFCMToken = "";
    /**
     * The SDK order id of the last successful purchase, returned by jniGetReceiptData; "" until then.
     */
    private String mIAPResult = "";
    private boolean mInitialized = false;
    /**
     * True from a successful sign-in until logout; decides whether jniGetTokenAndProvider reads
     * the account token.
     */
    private boolean isPlatformLogin = false;

    /**
     * Selects the distribution target, which many methods test against "china" or "kakao"; only
     * "china" makes onCreate initialize the SDK.
     */
    private static String TargetPlatform = "china";

    /**
     * Result codes passed to the native onPurchaseFinished by the pay notifier and by
     * jniConsumeItem.
     */
    private static final int PURCHASE_SUCCESS = 0;
    private static final int PURCHASE_CANCEL = 1;
    private static final int PURCHASE_FATAL_ERROR = 100;

    private static final int RESULT_GOOGLE_LOGOUT = 10001;
    private static final int RC_PURCHASE_PRODUCT = 9004;
    private static final int RC_PURCHASE_PRODUCT_NAVER = 9005;

    /**
     * Request codes for runtime permissions. Denials under RC_PERMISSION_GET_ACCOUNT trigger
     * onAuthFailed, while results under RC_PERMISSION_QUICK are ignored.
     */
    private static final int RC_PERMISSION_GET_ACCOUNT = 18000;
    private static final int RC_PERMISSION_QUICK = 19000;

    public static String TAG = "TEN";

    /**
     * Loading the libraries when the class initializes binds every native method declared here
     * before any instance exists; the two audio libraries are loaded before the game library.
     */
    static
    {
        Log.v(TAG, "MainNativeActivity Static Constructor");

        System.loadLibrary("fmodex");
        System.loadLibrary("fmodevent");
        System.loadLibrary("TennisApplication");
    }

    public MainNativeActivity() {
        super();
        // Each construction overwrites the shared reference, so the static entry points act on the
        // most recently created activity.
        mNativeActivity = this;
    }

    public static MainNativeActivity getActivity() {
        return mNativeActivity;
    }

    /**
     * Static handle read by the static entry points; null until the first activity is constructed.
     */
    private static MainNativeActivity mNativeActivity = null;

    /**
     * Registered in onResume and unregistered in onPause.
     */
    private ConnReceiver mConnReceiver;
    /**
     * Reported to native code by jniGetNetworkCheck as "1" or "0".
     */
    public boolean networkState;

    private static ArrayList<String> PRODUCT_CODE_LIST;

    private static int showWebviewType;

    /**
     * Permissions gathered by reqPermission, each entry stored once (compared ignoring case); the
     * whole list is requested on every call.
     */
    List<String> mListReqPermissions = new ArrayList<>();
    private int mReqPermissionType;

    private int checkProductListPivot = 0;
    private int refreshResumeCount = 0;
    /**
     * Started in onStart and stopped in onStop, so audio runs only while the activity is started.
     */
    private FMODAudioDevice mFMODAudioDevice = new FMODAudioDevice();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hideSystemUI();

        // Fills the cached isVPNConnected that jniCheckVPN reports later; here the result is only
        // logged.
        if (checkVPN()) { // check VPN
            Log.d(TAG, "VPN is connected ! ");
        }

        mConnReceiver = new ConnReceiver();
        // The notifiers are registered before init so that the init result, which sets mChinaInit,
        // has a listener waiting for it.
        if (TargetPlatform.equals("china")) {//china platform
            Log.d(TAG, "China Platform");

            initChinaQuickSDKNotifiers();
            Sdk.getInstance().init(this, "YOUR_QUICKSDK_PRODUCT_CODE", "YOUR_QUICKSDK_PRODUCT_KEY");
            Sdk.getInstance().onCreate(this);
        }
        mInitialized = true;
        Log.d(TAG, "On Create Finish");
    }

    /**
     * Cached by checkVPN and read by jniCheckVPN without a new query; stays false unless checkVPN
     * finds VPN network info.
     */
    private boolean isVPNConnected = false;

    /**
     * Returns true only when the system reports a VPN network that is connected or connecting. A
     * missing manager or missing VPN info returns false and leaves the cache as it was; a runtime
     * error is logged and also returns false.
     */
    public static boolean checkVPN() { // check vpn
        try {
            ConnectivityManager con = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if ( con != null ) {
                NetworkInfo vpn = con.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                if ( vpn != null ) {
                    getActivity().isVPNConnected = vpn.isConnectedOrConnecting();
                    return getActivity().isVPNConnected;
                }
            }
        } catch ( RuntimeException e ) {
            Log.e(TAG, "checkVPN error : " + e.getMessage());
        }
        return false;
    }

    // -----------------------------------------------------------------------
    // ---------------- Android Plugin Function Section ----------------------
    // -----------------------------------------------------------------------

    public static String jniGetTargetPlatform(String test) {
        return TargetPlatform;
    }

    /**
     * Reports the networkState flag as "1" or "0"; the argument is unused.
     */
    public static String jniGetNetworkCheck(String test) {
        if (getActivity().networkState) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Reports the value last cached by checkVPN instead of checking again.
     */
    public static String jniCheckVPN(String test) {
        if (getActivity().isVPNConnected) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Encodes the stored push flags, which both default to true. The first character is the day
     * flag, and the night flag follows only when day is on. Day on with night off gives "10", both
     * on gives "11", and day off gives "0" whatever the night flag.
     */
    public static String jniGetPush(String test) {
        SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("ten_save", MODE_PRIVATE);
        boolean boolDay = sharedPreferences.getBoolean("push_day", true);
        boolean boolNight = sharedPreferences.getBoolean("push_night", true);

        String result = "";
        if(boolDay == true){
            result = "1";
        }
        else{
            result = "0";
        }

        if(boolDay == true){
            if(boolNight == true){
                result = result + "1";
            }
            else{
                result = result + "0";
            }
        }

        return result;
    }

    /**
     * Maps "0" to day off and night on, "1" and "11" to both on, and "10" to day on and night off;
     * any other value stores both flags off. commit writes synchronously before the method
     * returns.
     */
    public static String jniSetPush(String agreement) {
        boolean boolDay = false;
        boolean boolNight = false;

        if(agreement.equals("0")) {
            boolDay = false;
            boolNight = true;
        }
        else if(agreement.equals("1")) {
            boolDay = true;
            boolNight = true;
        }
        else if(agreement.equals("10")){
            boolDay = true;
            boolNight = false;
        }
        else if(agreement.equals("11")){
            boolDay = true;
            boolNight = true;
        }

        Log.d(TAG, "Send Push Agreement -------->");
        SharedPreferences.Editor editor = getActivity().getApplicationContext().getSharedPreferences("ten_save", MODE_PRIVATE).edit();
        editor.putBoolean("push_day", boolDay);
        editor.putBoolean("push_night", boolNight);
        editor.commit();

        return "";
    }

    public static String jniReportUserInfoChina(String arg) {
        Log.d(TAG, "jniReportUserInfoChina is called : " + arg);
        return "";
    }

    /**
     * Builds the role record from the game's JSON and reports it to the SDK. Until a sign-in has
     * set mChinaLoginUserInfo, the call is refused and has no effect.
     */
    public static String jniSaveChinaUserInfo(String arg) {
        Log.d(TAG, "jniSaveChinaUserInfo is called : " + arg);
        if(getActivity().mChinaLoginUserInfo == null) {
            Log.d(TAG, "Failed to save chinainfo !!");
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(arg);

            // optString gives "" for a missing key, so absent fields reach the SDK as empty
            // strings; only text that is not a JSON object reaches the catch and leaves
            // mChinaUserInfo unchanged.
            String userId = jsonObject.optString("teamID");
            String userName = jsonObject.optString("teamName");
            String level = jsonObject.optString("teamLevel");
            String serverId = jsonObject.optString("serverIndex");
            String serverName = jsonObject.optString("serverName");
            String clubName = jsonObject.optString("clubName");
            String roleCTime = jsonObject.optString("createdTime");
            String bNew = jsonObject.optString("create");

            boolean isCreate = false;
            // Only the exact text "true" marks a newly created role; a JSON boolean true also
            // reads as "true" through optString.
            if(bNew.equals("true")) {
                isCreate = true;
            }

            GameRoleInfo roleInfo = new GameRoleInfo();

            roleInfo.setServerID(serverId);
            roleInfo.setServerName(serverName);
            roleInfo.setGameRoleName(userName);
            roleInfo.setGameRoleID(userId);
            roleInfo.setGameBalance("");
            // The VIP level is fixed at "1"; balance, gender, power, party and profession fields
            // and the friend list are sent empty.
            roleInfo.setVipLevel("1");
            roleInfo.setGameUserLevel(level);
            roleInfo.setPartyName(clubName);
            roleInfo.setRoleCreateTime(roleCTime);
            roleInfo.setPartyId("");
            roleInfo.setGameRoleGender("");
            roleInfo.setGameRolePower("");
            roleInfo.setPartyRoleId("");
            roleInfo.setPartyRoleName("");
            roleInfo.setProfessionId("");
            roleInfo.setProfession("");
            roleInfo.setFriendlist("");

            // The role is reported before it is cached, so the stored role matches what the SDK
            // last received; jniPurchaseItem sends it with each order.
            User.getInstance().setGameRoleInfo(mNativeActivity, roleInfo, isCreate);

            getActivity().mChinaUserInfo = roleInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Runs the exit flow on the UI thread. The exit result comes back through the exit notifier,
     * which calls onQuitChina(1).
     */
    public static String jniShowQuitChina(String result) {
        Log.d(TAG, "jniShowQuitChina.");

        mNativeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When isShowExitDialog is true, exit is called at once. Otherwise a local dialog
                // calls exit only from its positive button, and the negative button just dismisses
                // the dialog.
                if (Platform.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(mNativeActivity);
                } else {
                    new AlertDialog.Builder(mNativeActivity)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Sdk.getInstance().exit(mNativeActivity);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });

        return "";
    }

    /**
     * Opens the share UI with arg as its text; OneKeyShareCallback receives the outcome.
     */
    public static String jniShareText(String arg) {
        Log.d(TAG, "jniShareText is called");

        OnekeyShare oks = new OnekeyShare();
        oks.setCallback(new OneKeyShareCallback());
        oks.setText(arg);
        oks.show(mNativeActivity);

        return "";
    }

    /**
     * Returns true when both permissions are already held, or when the OS is older than Android 6
     * and has no runtime permissions. After it issues a request it returns false, and the answer
     * reaches onRequestPermissionsResult under RC_PERMISSION_QUICK. Any exception during the check
     * also leads to the request.
     */
    private boolean requestQuickSDKPermissions() {
        boolean bReturn = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, RC_PERMISSION_QUICK);

                    // Return false because we need to wait callback
                    bReturn = false;
                } else {
                    bReturn = true;
                }
            } catch (Exception e) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, RC_PERMISSION_QUICK);

                // Return false because we need to wait callback
                bReturn = false;
            }
        } else {
            bReturn = true;
        }

        return bReturn;
    }

    /**
     * Registers the SDK listeners. Each one updates the activity's login or purchase state before
     * calling the matching native on* callback.
     */
    private void initChinaQuickSDKNotifiers() {
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "QuickSDK init success");
                // onInitIAPfinish runs before the state changes to INITIALIZED.
                onInitIAPfinish();
                mChinaInit = ChinaInit.INITIALIZED;
                // A sign-in that was requested while init was being retried is completed here, and
                // the flag is cleared so a later init does not log in again.
                if(mChinaLoginDirectly) {
                    User.getInstance().login(mNativeActivity);
                    mChinaLoginDirectly = false;
                }
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.d(TAG, "QuickSDK init failed: " + msg + ", trace: " + trace);
                mChinaInit = ChinaInit.INITIALIZED_FAILED;
                // The pending sign-in cannot go ahead, so it fails at once.
                if(mChinaLoginDirectly) {
                    mNativeActivity.onAuthFailed();
                    mChinaLoginDirectly = false;
                }
            }
        });

        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            // Login and account switch both pass through the real-name check; the boolean decides
            // whether onChangeChinaAccount fires before onAuthenticated.
            public void onSuccess(UserInfo info) {
                Log.d(TAG, "QuickSDK login success, id=" + info.getUID() + ", name=" + info.getUserName());
                verifyChinaRealNameAfterLogin(info, false);
            }

            // Cancel and failure are both reported to native code as onAuthFailed.
            public void onCancel() {
                Log.d(TAG, "QuickSDK login cancel");
                onAuthFailed();
            }

            public void onFailed(String msg, String trace) {
                Log.d(TAG, "QuickSDK login failed, message=" + msg + ", trace=" + trace);
                onAuthFailed();
            }
        });

        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() {
                // Both user records and the login flag are cleared before onLogout, so calls made
                // while native code handles it see no user: jniPlaySignOut does nothing,
                // jniSaveChinaUserInfo refuses to save and jniGetTokenAndProvider reports no login.
                getActivity().mChinaUserInfo = null;
                getActivity().mChinaLoginUserInfo = null;
                getActivity().isPlatformLogin = false;
                getActivity().onLogout();

                Log.d(TAG, "QuickSDK logout success");
            }

            public void onFailed(String msg, String trace) {
                Log.d(TAG, "QuickSDK logout failed, message=" + msg + ", trace=" + trace);
            }
        });

        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            public void onSuccess(UserInfo info) {
                Log.d(TAG, "QuickSDK switch account success, id=" + info.getUID() + ", name=" + info.getUserName());
                verifyChinaRealNameAfterLogin(info, true);
            }

            public void onCancel() {
                Log.d(TAG, "QuickSDK switch account cancel");
                onAuthFailed();
            }

            public void onFailed(String msg, String trace) {
                Log.d(TAG, "QuickSDK switch account failed, message=" + msg + ", trace=" + trace);
                onAuthFailed();
            }
        });

        Platform.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.d(TAG, "QuickSDK pay success. sdkOrder=" + sdkOrderID + ", cpOrder=" + cpOrderID + ", extraParams=" + extrasParams);
                // The SDK order id is stored before the native callback, so jniGetReceiptData
                // already returns it while onPurchaseFinished is handled. Cancel and failure leave
                // the previous value in place.
                mNativeActivity.mIAPResult = sdkOrderID;
                mNativeActivity.onPurchaseFinished(PURCHASE_SUCCESS);
            }

            public void onCancel(String cpOrderID) {
                Log.d(TAG, "QuickSDK pay cancel. order=" + cpOrderID);
                // Cancel maps to PURCHASE_CANCEL (1) and failure to PURCHASE_FATAL_ERROR (100).
                mNativeActivity.onPurchaseFinished(PURCHASE_CANCEL);
            }

            public void onFailed(String cpOrderID, String msg, String trace) {
                Log.d(TAG, "QuickSDK pay failed. order=" + cpOrderID + ", message=" + msg + ", trace=" + trace);
                mNativeActivity.onPurchaseFinished(PURCHASE_FATAL_ERROR);
            }
        });

        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "QuickSDK exit success");
                // Native code learns of a completed exit with result 1; a failed exit is only
                // logged.
                mNativeActivity.onQuitChina(1);
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.d(TAG, "QuickSDK exit failed, message=" + msg + ", trace=" + trace);
            }
        });
    }

    /**
     * Runs on the UI thread and ends in chinaSignInSuccess or onAuthFailed. Success follows when
     * function 105 is unsupported, when the success callback has no arguments, when resumeGame is
     * true, or when the SDK reports onFailed. A false resumeGame, or one that is missing or not a
     * boolean, leads to onAuthFailed.
     */
    private void verifyChinaRealNameAfterLogin(UserInfo userInfo, boolean bChangeChinaAccount) {
        Log.d(TAG, "QuickSDK verifyChinaRealNameAfterLogin called...");
        mNativeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "QuickSDK verifyChinaRealNameAfterLogin run on ui thread...");
                // 105: real-name registration function
                if (Extend.getInstance().isFunctionSupported(105) == false) {
                    Log.d(TAG, "QuickSDK verifyChinaRealNameAfterLogin Function not supported");
                    chinaSignInSuccess(userInfo, bChangeChinaAccount);
                } else {
                    Log.d(TAG, "QuickSDK verifyChinaRealNameAfterLogin Do REAL_NAME_REGISTER");
                    Extend.getInstance().callFunctionWithParamsCallBack(mNativeActivity, 105, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... args) {
                            Log.d(TAG, "QuickSDK verifyChinaRealNameAfterLogin onSuccess");
                            // A success callback without data is taken as a pass.
                            if (args == null || args.length == 0) {
                                Log.d(TAG, "QuickSDK verifyChinaRealNameAfterLogin NO ARG");
                                chinaSignInSuccess(userInfo, bChangeChinaAccount);
                            } else {
                                Log.d(TAG, "QuickSDK verifyChinaRealNameAfterLogin arg: " + Arrays.toString(args));
                                JSONObject jsonObject = (JSONObject) args[0];
                                Log.d(TAG, "QuickSDK verifyChinaRealNameAfterLogin arg0 json: " + jsonObject.toString());
                                try {
                                    // getBoolean throws JSONException when resumeGame is absent or
                                    // not a boolean, and that exception is handled as a failed
                                    // check.
                                    if (jsonObject.getBoolean("resumeGame")) {
                                        Log.d(TAG, "QuickSDK verifyChinaRealNameAfterLogin resumeGame");
                                        chinaSignInSuccess(userInfo, bChangeChinaAccount);
                                    } else {
                                        Log.e(TAG, "QuickSDK verifyChinaRealNameAfterLogin Failed. resumeGame false." + jsonObject.toString());
                                        onAuthFailed();
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG, "QuickSDK verifyChinaRealNameAfterLogin Failed. JSONException. " + e.getMessage());
                                    onAuthFailed();
                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... args) {
                            Log.e(TAG, "QuickSDK verifyChinaRealNameAfterLogin Failed. onFailed. " + Arrays.toString(args));
                            // A failure of the check itself counts as a pass, so sign-in still
                            // completes.
                            chinaSignInSuccess(userInfo, bChangeChinaAccount);
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts to the UI thread again, then records the user and sets isPlatformLogin before any
     * native call. As a result, jniGetTokenAndProvider and jniGetPlatformID already see the
     * account while onAuthenticated runs. On an account switch onChangeChinaAccount is called
     * first, and an exception from either native call becomes onAuthFailed.
     */
    private void chinaSignInSuccess(UserInfo userInfo, boolean bChangeChinaAccount) {
        mNativeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChinaLoginUserInfo = userInfo;
                isPlatformLogin = true;
                try {
                    if (bChangeChinaAccount) {
                        Log.d(TAG, "QuickSDK chinaSignInSuccess onChangeChinaAccount");
                        onChangeChinaAccount();
                    }
                    Log.d(TAG, "QuickSDK chinaSignInSuccess onAuthenticated");
                    onAuthenticated();
                }catch (Exception e) {
                    Log.e(TAG, "china sdk login result jni error!!! msg: " + e.getMessage());
                    Log.e(TAG, "jni error!!! cause: " + e.getCause());
                    onAuthFailed();
                }
            }
        });
    }

    /**
     * Formats the current time with a Korean-locale year, month, day, hour and minute pattern.
     */
    private String getCurrentTimeString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일 HH:mm", Locale.KOREA);
        return dateFormat.format(new Date());
    }

    // Kakao section
    public static String jniIsKakao(String test) {
        // Returns "1" only when TargetPlatform is "kakao".
        if (TargetPlatform.equals("kakao")) {
            return "1";
        } else {
            return "0";
        }
    }

    // ---------------- FaceBook section --------------------
    public static String jniFBSignIn(String test) {
        // Only logs the request; returns "".
        Log.i(TAG, "Req Facebook Login From C++");
        return "";
    }

    /**
     * 권한 획득을 위한 체크
     *
     * @param perm  체크할 권한
     */
    private void reqPermission(String perm, int reqPermissionType) {
        // Older than Android 6 nothing happens. A permission that is not yet granted is added to
        // mListReqPermissions once. If the list is not empty, all its entries are requested with
        // reqPermissionType as the request code, and that code selects the handling in
        // onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i(TAG, "Req Permission : "  + perm);
            if(checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED)  {
                if(!mListReqPermissions.isEmpty()) {
                    boolean bFound = false;
                    for (String permission : mListReqPermissions) {
                        if(permission.equalsIgnoreCase(perm)) {
                            bFound = true;
                            break;
                        }
                    }

                    if(!bFound) {
                        mListReqPermissions.add(perm);
                    }
                }else {
                    mListReqPermissions.add(perm);
                }
            }
            if(!mListReqPermissions.isEmpty()) {
                mReqPermissionType = reqPermissionType;
                requestPermissions(mListReqPermissions.toArray(new String[mListReqPermissions.size()]), mReqPermissionType);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                // Results of the SDK permission request need no action here.
                case RC_PERMISSION_QUICK:
                    break;

                case RC_PERMISSION_GET_ACCOUNT:
                    // onAuthFailed fires once for each denied permission, so two denials produce
                    // two calls.
                    for(int i=0;i<permissions.length;i++ ){
                        if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                            onAuthFailed();
                        }
                    }

                    break;
                default:
                    // Request codes not handled here go to the platform handler.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    /**
     * Builds the digits from the right and puts a comma before every third one. For 1234567 the
     * loop copies 7, 6 and 5, prefixes a comma at position 3, copies 4, 3 and 2, adds a comma at
     * position 6 and copies 1, giving "1,234,567".
     */
    private String makeCurrency(int iSrcCurrency) {
        int iCurPos = 0;
        String strInput = "";
        String strReturn = "";

        strInput += iSrcCurrency;

        while(strInput.length() > iCurPos) {
            if(iCurPos > 0 && iCurPos % 3 == 0) {
                strReturn = "," + strReturn;
            }
            strReturn = strInput.charAt(strInput.length() - iCurPos - 1) + strReturn;
            iCurPos++;
        }
        return strReturn;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is told after the activity has finished its own teardown.
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
        Sdk.getInstance().onStart(this);

        // Audio starts after the activity and the SDK have both started.
        mFMODAudioDevice.start();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");

        // Audio stops before the activity and the SDK are stopped.
        mFMODAudioDevice.stop();

        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Bars shown while focus was away are hidden again once focus returns.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * hide soft navigation
     */
    private void hideSystemUI() {
        // These flags need API 19; older devices keep their system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);

        // Intents delivered to the already running activity are forwarded so the SDK receives them
        // too.
        Sdk.getInstance().onNewIntent(intent);

        if(mInitialized) {
        }
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();

        Sdk.getInstance().onRestart(this);

        if(mInitialized) {
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        // network check receiver init
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        try {
            registerReceiver(mConnReceiver, intentFilter);
        }
        catch (Exception e)
        {
            Log.d(TAG, "onResume networkStateReceiver error : " + e.getMessage());
        }

        Sdk.getInstance().onResume(this);

        if(mInitialized) {
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();

        try {
            if(mConnReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example when registration failed in onResume; that exception is
                // caught and logged.
                unregisterReceiver(mConnReceiver);
            }
        }
        catch (IllegalArgumentException e)
        {
            Log.d(TAG, "onPause networkStateReceiver error : " + e.getMessage());
        }

        Sdk.getInstance().onPause(this);

        if(mInitialized) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult - request:" + requestCode + " result:" + resultCode);
        // All activity results are handed to the SDK, whatever their request code.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    // []-- 가로, 세로 고정화 함수
    private void lockOrientation() {
        // Fixes the requested orientation to what the screen shows now, so later rotation of the
        // device no longer turns the screen. Returns without change when the window manager or the
        // display is unavailable.
        Log.d(TAG, "lockOrientation");

        int orientation = 0;
        WindowManager windowManager = getWindowManager();
        if (windowManager == null)
            return;

        // 현재 플랫폼의 회전 방향을 얻기 위한 디스플레이 가지고 옴
        Display display = windowManager.getDefaultDisplay();
        if (display == null)
            return;

        int rotation = display.getRotation();

        int w = display.getWidth();
        int h = display.getHeight();

        // 현재 플랫폼의 회전 방향에 따라 스크린이 뒤집혀 졌을 때
        // 같이 회전 하지 않도록 고정. 개발자가 지정한 방향으로만 계속 유지
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            if (w > h) {
                if (rotation == Surface.ROTATION_0) {
                    Log.d(TAG,"SCREEN_ORIENTATION_LANDSCAPE");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }else {
                    Log.d(TAG,"SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            } else {
                if (rotation == Surface.ROTATION_0) {
                    Log.d(TAG,"SCREEN_ORIENTATION_PORTRAIT");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }else {
                    Log.d(TAG,"SCREEN_ORIENTATION_REVERSE_PORTRAIT");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
            }
        } else {
            // At rotation 90 or 270, a wide screen is landscape at 90 and reverse landscape at
            // 270. A tall screen at these rotations maps 90 to reverse portrait and 270 to
            // portrait.
            if (w > h) {
                if (rotation == Surface.ROTATION_90) {
                    Log.d(TAG,"SCREEN_ORIENTATION_LANDSCAPE");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }else {
                    Log.d(TAG,"SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            } else {
                if (rotation == Surface.ROTATION_90) {
                    Log.d(TAG,"SCREEN_ORIENTATION_REVERSE_PORTRAIT");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }else {
                    Log.d(TAG,"SCREEN_ORIENTATION_PORTRAIT");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            }
        }
        setRequestedOrientation(orientation);
    }

    private void changeOrientation(String value) {
        Log.d(TAG,"changeOrientation:"+value);

        // "landscape" and "portrait" allow either sensor direction within that orientation; any
        // other value allows all four.
        if(value.equals("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if(value.equals("portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached and before onCreate, so
        // classes in secondary dex files can load from then on.
        MultiDex.install(this);
    }

    // Kakao Logging
    public static String jniNetworkLog(String args)
    {
        // Does nothing unless TargetPlatform is "kakao". Otherwise it reads the fields with
        // category required and the rest optional, and only logs a parse error.
        if(!TargetPlatform.equals("kakao")) {
            return "";
        }

        String category;
        String label;
        String valueStr;
        Long grade;
        Long valueNo;

        try
        {
            JSONObject jsonObject = new JSONObject(args);
            category = jsonObject.getString("category");
            grade = null;
            if ( jsonObject.has("grade") && !jsonObject.isNull("grade") ) {
                grade = jsonObject.getLong("grade");
            }
            label = jsonObject.has("label") && !jsonObject.isNull("label") ? jsonObject.getString("label") : null;
            valueStr = jsonObject.has("valueStr") && !jsonObject.isNull("valueStr") ? jsonObject.getString("valueStr") : null;
            valueNo = null;
            if ( jsonObject.has("valueNo") && !jsonObject.isNull("valueNo") ) {
                valueNo = jsonObject.getLong("valueNo");
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        return "";
    }

    // Kakao Logging
    public static String jniActionLog(String args)
    {
        // Same pattern as jniNetworkLog, with "action" also required.
        if(!TargetPlatform.equals("kakao")) {
            return "";
        }

        String category, action;
        String label;
        String valueStr;
        Long grade;
        Long valueNo;

        try
        {
            JSONObject jsonObject = new JSONObject(args);
            category = jsonObject.getString("category");
            action = jsonObject.getString("action");
            grade = null;
            if ( jsonObject.has("grade") && !jsonObject.isNull("grade") ) {
              grade = jsonObject.getLong("grade");
            }
            label = jsonObject.has("label") && !jsonObject.isNull("label") ? jsonObject.getString("label") : null;
            valueStr = jsonObject.has("valueStr") && !jsonObject.isNull("valueStr") ? jsonObject.getString("valueStr") : null;
            valueNo = null;
            if ( jsonObject.has("valueNo") && !jsonObject.isNull("valueNo") ) {
              valueNo = jsonObject.getLong("valueNo");
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        return "";
    }

    /**
     * The JSON fields "url" and "openExternal" select the page and whether it opens in an external
     * viewer through ACTION_VIEW or in UIViewActivity. If parsing stops early, the defaults
     * remain: about:blank in-app, or the URL already read shown in-app when openExternal is
     * missing.
     */
    public static String jniShowWebView(String params) {
        Log.i(TAG, "jniShowWebView");

        String webUrl = "about:blank";
        boolean ext = false;

        try
        {
            JSONObject jsonObject = new JSONObject(params);
            webUrl = jsonObject.getString("url");
            ext = jsonObject.getBoolean("openExternal");
        }
        catch(JSONException e)
        {
            Log.d(TAG, e.toString());
        }

        Intent intent = null;
        if(ext) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
        else {
            intent = new Intent(getActivity(), UIViewActivity.class);
            intent.putExtra(UIViewActivity.INTENT_URL, webUrl);
        }
        getActivity().startActivity(intent);
        return "";
    }

    /**
     * Returns the display cutout's safe insets as "left,top,right,bottom",
     * or an empty string when there is no cutout or the API level doesn't support it.
     */
    public static String jniGetDisplayCutoutInsets(String params) {
        String strDisplayCutOut = "";
        Log.i(TAG, "jniGetDisplayCutout");

        // Cutout data exists from API 28 on. getRootWindowInsets can be null before the view is
        // attached, and the resulting exception returns "". A top notch of 96 pixels gives
        // "0,96,0,0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                DisplayCutout displayCut = getActivity().getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if(displayCut != null) {
                    Log.i(TAG, "display cutout : " + displayCut.toString());
                    strDisplayCutOut = displayCut.getSafeInsetLeft() + "," + displayCut.getSafeInsetTop() + "," + displayCut.getSafeInsetRight() + "," + displayCut.getSafeInsetBottom();
                }
            } catch (Exception e) {
                return "";
            }
        }

        return strDisplayCutOut;
    }


    /**
     * Passes the raw argument string, not parsed JSON, to UIViewActivity as the content to show.
     */
    public static String jniShowWebViewContent(String params) {
        Log.i(TAG, "jniShowWebViewContent");

        Intent intent = new Intent(getActivity(), UIViewActivity.class);
        intent.putExtra(UIViewActivity.INTENT_CONTENT, params);
        getActivity().startActivity(intent);
        return "";
    }

    /**
     * Any argument other than "guest" starts a platform sign-in on the UI thread, while "guest"
     * returns at once. INITIALIZING fails the attempt immediately. INITIALIZED_FAILED runs init
     * again with mChinaLoginDirectly set, so the init notifier finishes the sign-in. INITIALIZED
     * logs in directly.
     */
    public static String jniPlaySignIn(String args) {
        Log.i(TAG, "jniPlaySignIn args = " + args);
        if (!args.equals("guest")) {
            mNativeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity().mChinaInit == ChinaInit.INITIALIZING) {
                        getActivity().onAuthFailed();
                    } else if (getActivity().mChinaInit == ChinaInit.INITIALIZED_FAILED) {
                        // Failed to init QuickSDk. Try again
                        getActivity().mChinaLoginDirectly = true;
                        Sdk.getInstance().init(mNativeActivity, "YOUR_QUICKSDK_PRODUCT_CODE", "YOUR_QUICKSDK_PRODUCT_KEY");
                    } else {
                        User.getInstance().login(mNativeActivity); // Init finished;
                    }
                }
            });
        }
        return "";
    }

    public static String jniGetLanguageCode(String test) {
        // Language code of the current configuration locale, such as "zh" or "en".
        return getActivity().getResources().getConfiguration().locale.getLanguage();
    }

    public static String jniGetCountryCode(String test) {
        // The SIM's ISO country code as the telephony service returns it; it can be empty when
        // there is no SIM.
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryCode = manager.getSimCountryIso();
        Log.i(TAG, "jniGetCountryCode = " + simCountryCode);

        return simCountryCode;
    }

    public static String jniOnExitPressed(String test) {
        Log.d(TAG, "jniOnExitPressed.");

        return "";
    }

    public static String jniPlaySignOut(String args) {
        Log.i(TAG, "jniPlaySignOut" + args);
        // Logs out through the SDK only when a sign-in is recorded; the logout notifier then
        // clears the state and calls onLogout.
        if (getActivity().mChinaLoginUserInfo != null) {
            mNativeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().logout(mNativeActivity);
                }
            });
        }

        return "";
    }

    public static String jniShowAchievements(String str) {
        Log.i(TAG, "jniShowAchievements");



        return "";
    }
    public static String jniUnlockAchievements(String str) {
        Log.i(TAG, "jniUnlockAchievements");


        return "";
    }
    public static String jniShowLeaderboard(String str) {
        Log.i(TAG, "jniShowLeaderboard");


        return "";
    }
    public static String jniSummitScore(String payload) {
        Log.i(TAG, "jniSummitScore");
        try {
            // Reads id and score but only logs the score; bad JSON is printed and otherwise
            // ignored.
            JSONObject obj = new JSONObject(payload);
            String id = obj.getString("id");
            long score = obj.getInt("score");

            Log.i(TAG, "score: " + score);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Returns a JSON object with two login flags and two tokens as strings. If a put fails, the
     * error is logged and the partly filled object is still returned.
     */
    public static String jniGetTokenAndProvider(String extension) {
        final JSONObject result = new JSONObject();
        final MainNativeActivity activity = getActivity();

        try {
            // Set Platform info
            result.put("platformLogin", (activity.isPlatformLogin ? "1" : "0"));
            // The token is read only when isPlatformLogin is set, which chinaSignInSuccess sets and
            // the logout clears together with mChinaLoginUserInfo. Facebook is always reported as
            // not logged in.
            result.put("platformToken", (activity.isPlatformLogin ? activity.mChinaLoginUserInfo.getToken() : ""));

            result.put("facebookLogin", "0");
            result.put("facebookToken", "");
        } catch (Exception e) {
            Log.d(TAG, "exception e = " + e.getMessage());
        }
        Log.d(TAG, "Token platformLogin=" + result.optString("platformLogin"));
        return result.toString();
    }

    /**
     * Requires a recorded sign-in, because mChinaLoginUserInfo is dereferenced directly and is
     * null before chinaSignInSuccess and after logout. The result is the channel type, an
     * underscore, then the account UID.
     */
    public static String jniGetPlatformID(String args) {
        Log.d(TAG, "jniGetPlatformID");
        return Extend.getInstance().getChannelType() + "_" + getActivity().mChinaLoginUserInfo.getUID();
    }

    public static String jniGetSDKExtension(String args) {
        Log.d(TAG, "jniGetSDKExtension");
        // Has the same precondition as jniGetPlatformID and returns the account's extra data as
        // the SDK supplied it.
        return getActivity().mChinaLoginUserInfo.getExtra();
    }

    public static String jniGetNaverIAP(String params) {
        Log.d(TAG, "jniGetNaverIAP");
        return "0";
    }

    public static String jniGetDeviceInfo(String args) {
        // Collects country, language, os, os_version, market, push and version into one JSON
        // object for native code.
        JSONObject json = new JSONObject();

        final MainNativeActivity activity = getActivity();

        try {
            // Uses the SIM's code if it has exactly two characters. Otherwise it uses the
            // network's code, on non-CDMA phones only, and falls back to "aa". Any telephony
            // exception also keeps "aa".
            String countryCode = "aa";
            try {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                String simCountry = tm.getSimCountryIso();
                if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                    countryCode = simCountry.toLowerCase(Locale.US);
                } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkCountry = tm.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                        countryCode = networkCountry.toLowerCase(Locale.US);
                    }
                }
            } catch (Exception e) {
            }
            json.put("country", countryCode);

            json.put("language", getActivity().getResources().getConfiguration().locale.getLanguage());
            json.put("os", "android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("market", TargetPlatform);
            json.put("push", getActivity().mFCMToken);

            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                json.put("version", packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A missing package still produces a complete object, with version "UNKNOWN".
                json.put("version", "UNKNOWN");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A put failure returns an empty object instead of a partial one.
            return "{}";
        }

        Log.i(TAG, json.toString());

        return json.toString();
    }

    /**
     * These are implemented in the native game library loaded by the static block; JNI binds each
     * one by class, name and signature.
     */
    private native void onWebViewResult(int result);
    public native void onShareResult(int result);
    private native void onQuitChina(int result);
    private native void onAuthenticated();
    private native void onAuthFailed();
    private native void onChangeChinaAccount();
    private native void onInitIAPfinish();
    private native void onUnlinkGoogle();
    private native void onLogout();

    /**
     * Starts a payment from the game's JSON order. Each listed field is required, and a missing or
     * malformed one calls onConsumeFinished(-1) without starting any payment. The outcome arrives
     * later through the pay notifier.
     */
    public static String jniPurchaseItem(String args) {
        try {
            JSONObject params = new JSONObject(args);

            int price = params.getInt("price");
            int productId = params.getInt("productId");
            String productName = params.getString("productName");
            String productDesc = params.getString("productDesc");
            String orderId = params.getString("orderId");
            String extension = params.getString("extension"); // don't care
            String userName = params.getString("teamName");
            String userId = params.getString("teamId");
            JSONObject extras = new JSONObject();

            // The extras sent with the order carry the product id, and the team id as account_id.
            extras.put("product_id", productId);
            extras.put("account_id", userId);

            Log.d(TAG, "result productName = " + productName);
            Log.d(TAG, "result productDesc = " + productDesc);

            OrderInfo info = new OrderInfo();
            info.setCpOrderID(orderId);
            info.setGoodsID(Integer.toString(productId));
            info.setGoodsName(productName);
            info.setGoodsDesc(productDesc);
            info.setCount(1);
            // The game sends the price in hundredths of the currency unit, so 600 becomes an
            // amount of 6.0.
            info.setAmount(price * 1e-2);
            info.setExtrasParams(extras.toString());

            // The role cached by jniSaveChinaUserInfo goes with the order.
            Payment.getInstance().pay(mNativeActivity, info, mNativeActivity.mChinaUserInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            getActivity().onConsumeFinished(-1);
        }

        return "";
    }

    /**
     * Reports the consumption as successful at once without calling the SDK; the argument is
     * ignored.
     */
    public static String jniConsumeItem(String str) {
        try {
            getActivity().onConsumeFinished(PURCHASE_SUCCESS);

        } catch (Exception e) {
            getActivity().onPurchaseFinished(PURCHASE_FATAL_ERROR);
        }
        return "";
    }
    private native void onPurchaseFinished(int result);
    private native void onConsumeFinished(int result);

    /**
     * Both lists are empty, so native code gets {"purchases":[],"signatures":[]}; the literal
     * fallback keeps the same shape if building the JSON fails.
     */
    public static String jniGetPurchases(String dummy) {
        List<String> productIdList= new ArrayList<String>();
        List<String> purchaseDataList = new ArrayList<String>();

        JSONObject mergedJson = new JSONObject();
        try {
            mergedJson.put("purchases", new JSONArray(productIdList));
            mergedJson.put("signatures", new JSONArray(purchaseDataList));

        } catch (JSONException e) {
            e.printStackTrace();
            return "{\"purchases\": [], \"signatures\": []}";
        }

        return mergedJson.toString();
    }

    public static String jniGetPrice(String productId) {
        return "";
    }

    public static String jniGetReceiptData(String productId) {
        // The SDK order id of the last successful payment; the product id argument is ignored.
        return mNativeActivity.mIAPResult;
    }
    public static String jniGetReceiptSignature(String productId) {
        return "";
    }

    public static String jniGetNonce(String str) {
        return "";
    }

    private native void onGetFriendListFinished(int result);
    private native void onInitPlatformFinished(int result);

    public static String jniPlayYoutube(String str) {
        return "";
    }

    public static String jniLockOrientation(String str)
    {
        getActivity().lockOrientation();
        return "";
    }

    public static String jniChangeOrientation(String value) {
        getActivity().changeOrientation(value);
        return "";
    }

    private native void onCouponRegistResult(int result);

    /**
     * Returns the installed versionName. The argument is ignored, and "1.0.0" is returned when the
     * package cannot be found.
     */
    public static String jniGetVersionName(String packageName)
    {
        try {
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Name not found", e);
            return "1.0.0";
        }
    }

    public static String jniOpenMarketLink(String params) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // TargetPlatform chooses the store page: "kakao" and "china" each have their own package
        // id, and any other value uses the third.
        intent.setData(Uri.parse(
                TargetPlatform.equals("kakao") ? "market://details?id=" + "com.zalmenex.tennis.nzin"
                        : TargetPlatform.equals("china") ? "market://details?id=" + "com.championtennis.game.china"
                        : "market://details?id=" + "com.zalmenex.tennis.google"
        ));
        getActivity().startActivity(intent);

        return "";
    }

    /**
     * Returns "1" only when external storage is mounted writable and its free space in MB is at
     * least the requested amount. Unmounted or read-only storage gives "0".
     */
    public static String jniIsStorageAvaliable(String requiredMemoryInMB) {
        long lRequiredmemory = Long.parseLong(requiredMemoryInMB);
        if(isStorage(true)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free MB = available blocks × block size / 1024 / 1024. For example, 1,000,000 blocks
            // of 4096 bytes give 4,096,000,000 bytes, or 3906 MB after integer division.
            long totalMB = availableBlocks * blockSize / 1024 / 1024;
            Log.i(TAG, "storage : " + totalMB + " MB");

            if(totalMB >= lRequiredmemory) {
                return "1";
            }
            else {
                return "0";
            }
        } else {
            Log.i(TAG, "storage not available.");
        }
        return "0";
    }

    /**
     * MEDIA_MOUNTED always passes; read-only media passes only when write access is not required.
     */
    private static boolean isStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Reads only the first line of /proc/meminfo and keeps the last run of digits on it, then
     * divides by 1024 to get MB. "MemTotal: 3915992 kB" gives 3824. An I/O error returns "1024".
     */
    public static String jniGetSystemMemory(String testParam) {
        String result = "1024";
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine(); //Memory total
            String digit = "";
            Pattern pattern = Pattern.compile("(\\d+)");
            Matcher matcher = pattern.matcher(load);

            while (matcher.find()) {
                digit = matcher.group(1);
            }
            reader.close();
            result = String.valueOf( ((int)Double.parseDouble(digit)) / 1024); // to MB

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Public wrapper around the native getLocaleString.
     */
    public String getLocaleStringFromC() {
        return getLocaleString();
    }

    public static String jniSetLocalPush(String params){
        Log.d(TAG,"jniSetLocalPush.........");
        getActivity().setLocalPush(params);
        return "";
    }

    /**
     * Schedules a one-shot RTC_WAKEUP alarm "time" seconds from now. It broadcasts to
     * LocalPushManager with the type and message as string extras.
     */
    private void setLocalPush(String localPushData){

        try{
            JSONObject obj = new JSONObject(localPushData);
            int type = obj.getInt("type");
            String msg = obj.getString("message");
            int time = obj.getInt("time");

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, time);

            Intent alarmIntent = new Intent(this, LocalPushManager.class);
            alarmIntent.putExtra("type", ""+type);
            alarmIntent.putExtra("message", msg);

            // Request code 2234 + type keeps one alarm per type. Type 3 uses code 2237, and
            // scheduling type 3 again updates that pending intent's extras and replaces its alarm.
            // Parse errors and other exceptions are dropped silently.
            PendingIntent pendingIntent = PendingIntent.getBroadcast( this, 2234 + type,
                    alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT );

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        }catch(Exception ex){}
    }

    public static String jniCancelLocalPush(String params){
        Log.d(TAG,"jniCancelLocalPush.........");
        getActivity().cancelLocalPush(params);
        return "";
    }
    /**
     * Rebuilds the pending intent with the same target and request code 2234 + type. Matching
     * ignores extras, so this cancels the alarm set for that type. Non-numeric input is ignored
     * silently.
     */
    private void cancelLocalPush(String localPushData){
        try{
            int type = Integer.parseInt(localPushData);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 2234 + type,
                    new Intent(this, LocalPushManager.class), PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }catch(Exception ex){}
    }

    /**
     * Requests the SDK's runtime permissions; the boolean result is discarded, and the answer
     * reaches onRequestPermissionsResult under RC_PERMISSION_QUICK, where it is ignored.
     */
    public static String jniAgreeChinaWarning(String params)
    {
        Log.d(TAG,"jniAgreeChinaWarning.........");
        getActivity().requestQuickSDKPermissions();
        return "";
    }

    // Stubs for features not available on this platform
    public static String jniCheckKakaoTalkMember(String str) {
        return "0";
    }

    public static String jniCheckRewardVideo(String str) {
        return "0";
    }

    public static String jniFBSignOut(String str) {
        return "";
    }

    public static String jniFirstTimeAction(String str) {
        return "";
    }

    public static String jniGetAdvertiseEvent(String str) {
        return "";
    }

    public static String jniGetInviteFriendSNSID(String str) {
        return "";
    }

    public static String jniGetKakaoFriends(String str) {
        return "";
    }

    public static String jniGetKakaoFriendsLength(String str) {
        return "0";
    }

    public static String jniGetKakaoInviteFriends(String str) {
        return "";
    }

    public static String jniGetKakaoInviteFriendsLength(String str) {
        return "0";
    }

    public static String jniGetKakaoUserID(String str) {
        return "";
    }

    public static String jniGetKakaoUserPic(String str) {
        return "";
    }

    public static String jniGetLineUserID(String str) {
        return "";
    }

    public static String jniInitExternal() {
        return "";
    }

    public static String jniInitIAP(String str) {
        return "";
    }

    public static String jniInitPlatform(String str) {
        return "";
    }

    public static String jniIsLine(String str) {
        return "0";
    }

    public static String jniKakaoSdkVersion(String str) {
        return "";
    }

    public static String jniRequestGameDialog(String str) {
        return "";
    }

    public static String jniRequestKakaoFriends(String str) {
        return "";
    }

    public static String jniSendGameInvite(String str) {
        return "";
    }

    public static String jniSendPurchaseLog(String str) {
        return "";
    }

    public static String jniSetAdvertiseUserID(String str) {
        return "";
    }

    public static String jniShowAdvertise(String str) {
        return "";
    }

    public static String jniUnregisterKakao(String str) {
        return "";
    }

    //---Declare C++ Function....
    private native String getLocaleString();

    /**
     * Further callbacks into the native game library, bound through JNI the same way.
     */
    private native void onResumeFailed();
    private native void onWatchRewardVideoFinished(int result);
    private native void onPushAgreementResult(int result);
    private native void onGCMTokenReceived(String token);
    private native void onInviteFriendFinished(int result);

}
