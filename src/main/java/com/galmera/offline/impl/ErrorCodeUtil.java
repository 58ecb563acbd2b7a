/*
 * Keeps one table of error-code entries for the whole process and answers lookups from it. Each
 * entry maps a string code to a type, a message source, a title, a text and a button text.
 * initErrorCodeList must run first. It fills the shared errorCodeList from a file read through
 * Util, or from the built-in entries in addlocalDataToList when reading yields null or throws.
 * updateErrorCodeList then merges entries from a GetErrorCodeResponse into that same list and
 * writes the whole list back to the file, so the next initialisation loads the merged list instead
 * of the built-in one. Each getter finds its entry through errorCodeHasExists and falls back to a
 * caller default or a fixed type when no entry matches.
 */
package com.galmera.offline.impl;

import android.content.Context;

import com.galmera.offline.config.Config;
import com.galmera.offline.gameplus.utils.Util;
import com.galmera.offline.gameplus.utils.log.Log;
import com.galmera.offline.impl.object.ErrorCodeModel;
import com.galmera.offline.impl.object.GetErrorCodeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so the single errorCodeList is shared by every caller in the process.
 */
public class ErrorCodeUtil
{
    private static final String TAG = "ErrorCodeUtil";
    
    /**
     * Null until initErrorCodeList runs. Afterwards it is either the list read from storage or a
     * fresh ArrayList of built-in entries. It is public and mutable, so any caller may replace it.
     * Lookups return the first entry whose code matches.
     */
    public static List<ErrorCodeModel> errorCodeList;
    
    /**
     * These integers fill two different fields of ErrorCodeModel: type, which getTypeByErrorCode
     * returns, and msg_from, which getMessageByErrorCode tests against ERROR_TYPE_THOST. Every
     * built-in entry passes ERROR_TYPE_ALERT as its msg_from.
     */
    public final static int ERROR_TYPE_ALERT = 1;
    
    public final static int ERROR_TYPE_THOST = 2;
    
    public final static int ERROR_TYPE_MSG = 3;
    
    /**
     * Codes are strings compared with equals against ErrorCodeModel.getCode(), so "0" and "00" are
     * different keys.
     */
    public final static String ERROR_CODE_SUCCESS = "0";
    
    public final static String ERROR_CODE_LOGIN_CANCEL = "-100";
    
    public final static String ERROR_NETWORK_TIMEOUT = "-10869601";
    
    public final static String ERROR_SERVER_RETURN = "-10869602";
    
    public final static String ERROR_CHANNEL_RETURN = "-10869603";
    
    public final static String ERROR_PAY_FAILED = "-10869604";
    
    public final static String ERROR_PAY_RESULT_NOT_GET = "-10869605";
    
    public final static String ERROR_PAY_SUCCESS_NOT_SEND_GOODS = "-10869606";
    
    public final static String ERROR_USER_NOT_LOGIN = "-10869607";
    
    public final static String ERROR_LOGIN_FAILED = "-10869608";
    
    public final static String ERROR_PAY_CANCEL = "-10869609";
    
    public final static String ERROR_INIT_FAILED = "-10869610";
    
    public final static String ERROR_INIT_NOT_FINISHED = "-10869611";
    
    public final static String ERROR_PARAMS_ERROR = "-10869612";
    
    public final static String ERROR_OPERATION_NOT_SUPPORTED = "-10869613";
    
    public final static String ERROR_REPEAT_PURCHASE_NOT_PERMITTED = "-10869614";
    
    public final static String ERROR_REGISTER_FAILED = "-10869615";
    
    public final static String ERROR_TOKEN_OVERDUE = "-10869616";
    
    public final static String ERROR_OPEN_GUEST_FIRST = "-10869617";
    
    public final static String ERROR_LOGOUT_FIRST = "-10869618";
    
    public final static String ERROR_AGREE_PORTROL = "-10869619";
    
    public final static String ERROR_GETTICKET_FAILED = "-10869620";
    
    public final static String ERROR_ONEKEY_LOGIN_SENDMSG_FAILED = "-10869621";
    
    public final static String ERROR_LOGOUT_FAILED = "-10869622";
    
    public final static String ERROR_HANDSHAKE_FAILED = "-10869623";
    
    public final static String ERROR_GUEST_GLOBAL_RETURN = "-10869624";
    
    public final static String ERROR_GUEST_CANNOT_PAY = "-10869625";
    
    public final static String ERROR_GUEST_UPDATE_FAIL = "-10869626";
    
    public final static String ERROR_MESSAGE_HASSEND = "-10869627";
    
    public final static String ERROR_CHECK_NETWORK = "-10869628";
    
    public final static String ERROR_USER_EXISTED = "-10517005";
    
    public final static String ERROR_USER_CANCEL = "-10869629";
    
    public final static String ERROR_SMSLOGIN_FAILED = "-10869630";
    
    public final static String ERROR_GUEST_ORDERID_NOT_EXIT = "-10869631";
    
    public final static String ERROR_GUEST_ORDERID_NOT_FINISH = "-10869632";
    
    public final static String ERROR_GUEST_ORDERID_NOT_PASS = "-10869633";
    
    public final static String ERROR_SMS_PAY_FAILED = "-10869634";
    
    public final static String ERROR_SMS_PAY_CANCEL = "-10869635";
    
    public final static String ERROR_SMS_PAY_HANDLE = "-10869636";
    
    public final static String ERROR_CODE_QRLOGIN_SUCCESS = "-10869637";
    
    public final static String ERROR_CODE_QRPAY_SUCCESS = "-10869638";
    
    public final static String ERROR_CODE_QRRESULT = "-10869639";
    
    public final static String ERROR_CODE_QRCANCELED = "-10869640";
    
    public final static String ERROR_CHECK_ORDER_CANCEL = "-10869641";
    
    public final static String ERROR_NOT_GUEST = "-10869642";
    
    public final static String ERROR_LOGIN_PROCESSING = "-10869643";
    
    /**
     * Built-in entries for the positive codes from here on carry ERROR_TYPE_MSG as their type.
     * They are read through getMessageByErrorCode or getBtnTextByErrorCode like any other code.
     */
    public final static String ERROR_APP_LOGIN_BTN_TXT = "10298300";
    
    public final static String ERROR_BIND_GUEST_MSG = "10298311";
    
    public final static String ERROR_BIND_GUEST_BTN_TXT = "10298321";
    
    public final static String ERROR_APP_NOT_INSTALLED_TITLE = "10298312";
    
    public final static String ERROR_APP_NOT_INSTALLED_MSG = "10298313";
    
    public final static String ERROR_APP_NOT_INSTALLED_BTN_TXT = "10298322";
    
    /**
     * This code and several above it, such as ERROR_GUEST_CANNOT_PAY or ERROR_CHECK_ORDER_CANCEL,
     * have no built-in entry. Until a saved or server list supplies one, every getter returns the
     * caller's default or ERROR_TYPE_THOST for them.
     */
    public final static String ERROR_NO_AREA_CODE = "-1086977";
    
    /**
     * Appends the built-in entries to the given list in place, without clearing it or checking for
     * duplicates. Calling it twice on one list would hold every code twice, and lookups would
     * still return the first copy. Each entry uses the same string for title, text and button
     * text, and passes type before msg_from, matching the constructor order used in
     * updateErrorCodeList.
     */
    private static void addlocalDataToList(List<ErrorCodeModel> errorList)
    {
        /*
         * 添加本地默认错误码
         */
        // 0 成功
        errorList.add(new ErrorCodeModel("0", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "操作成功。", "操作成功。", "操作成功。"));
        
        // -100取消登陆
        errorList.add(new ErrorCodeModel("-100", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "登录已取消。", "登录已取消。", "登录已取消。"));
        
        // -10869601网络超时
        errorList.add(new ErrorCodeModel("-10869601",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "网络超时，请稍候再试。",
            "网络超时，请稍候再试。",
            "网络超时，请稍候再试。"));
        
        // -10869602服务端错误
        errorList.add(new ErrorCodeModel("-10869602", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "服务端错误。", "服务端错误。", "服务端错误。"));
        
        // -10869603渠道方错误
        errorList.add(new ErrorCodeModel("-10869603", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "渠道方错误。", "渠道方错误。", "渠道方错误。"));
        
        // -10869604支付失败
        errorList.add(new ErrorCodeModel("-10869604",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "支付失败，请稍候再试。",
            "支付失败，请稍候再试。",
            "支付失败，请稍候再试。"));
        
        // -10869605支付暂未成功
        errorList.add(new ErrorCodeModel("-10869605", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "支付暂未成功。", "支付暂未成功。", "支付暂未成功。"));
        
        // -10869606支付暂未成功，如有问题请联系客服！
        errorList.add(new ErrorCodeModel("-10869606",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "支付暂未成功，如有问题请联系客服！",
            "支付暂未成功，如有问题请联系客服！",
            "支付暂未成功，如有问题请联系客服！"));
        
        // -10869607请先登录！
        errorList.add(new ErrorCodeModel("-10869607", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "请先登录！", "请先登录！", "请先登录！"));
        
        // -10869608登录失败，请稍候再试！
        errorList.add(new ErrorCodeModel("-10869608",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "登录失败，请稍候再试！",
            "登录失败，请稍候再试！",
            "登录失败，请稍候再试！"));
        
        // -10869609取消支付！
        errorList.add(new ErrorCodeModel("-10869609", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "取消支付！", "取消支付！", "取消支付！"));
        
        // -10869610初始化失败！
        errorList.add(new ErrorCodeModel("-10869610", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "初始化失败！", "初始化失败！", "初始化失败！"));
        
        // -10869611 初始化未完成！
        errorList.add(new ErrorCodeModel("-10869611", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "初始化未完成！", "初始化未完成！", "初始化未完成！"));
        
        // -10869612 参数错误！
        errorList.add(new ErrorCodeModel("-10869612", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "参数错误！", "参数错误！", "参数错误！"));
        
        // -10869613 操作不支持！
        errorList.add(new ErrorCodeModel("-10869613", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "操作不支持！", "操作不支持！", "操作不支持！"));
        
        // -10869614 该商品不可重复购买！
        errorList.add(new ErrorCodeModel("-10869614",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "该商品不可重复购买！",
            "该商品不可重复购买！",
            "该商品不可重复购买！"));
        
        // -10869615 注册失败！
        errorList.add(new ErrorCodeModel("-10869615", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "注册失败！", "注册失败！", "注册失败！"));
        
        // -10869616 token已过期！
        errorList.add(new ErrorCodeModel("-10869616", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "token已过期！", "token已过期！", "token已过期！"));
        
        // -10869617 请先打开游客功能！
        errorList.add(new ErrorCodeModel("-10869617",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "请先打开游客功能！",
            "请先打开游客功能！",
            "请先打开游客功能！"));
        
        // -10869618 请先注销！
        errorList.add(new ErrorCodeModel("-10869618", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "请先注销！", "请先注销！", "请先注销！"));
        
        // -10869619 请先同意协议！
        errorList.add(new ErrorCodeModel("-10869619", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "请先同意协议！", "请先同意协议！", "请先同意协议！"));
        
        // -10869620 获取ticket失败！
        errorList.add(new ErrorCodeModel("-10869620",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "获取ticket失败！",
            "获取ticket失败！",
            "获取ticket失败！"));
        
        // -10869621 发送短信失败！
        errorList.add(new ErrorCodeModel("-10869621",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "发送短信失败！",
            "发送短信失败！",
            "发送短信失败！"));
        
        // -10869622 注销失败！
        errorList.add(new ErrorCodeModel("-10869622", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "注销失败！", "注销失败！", "注销失败！"));
        
        // -10869623 握手失败！
        errorList.add(new ErrorCodeModel("-10869623", ERROR_TYPE_THOST, ERROR_TYPE_ALERT, "握手失败！", "握手失败！", "握手失败！"));
        
        // -10869624 游客升级账号登陆成功！
        errorList.add(new ErrorCodeModel("-10869624",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "游客升级账号登陆成功！",
            "游客升级账号登陆成功！",
            "游客升级账号登陆成功！"));
        
        // -10869626 游客账号升级失败！
        errorList.add(new ErrorCodeModel("-10869626",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "游客账号升级失败！",
            "游客账号升级失败！",
            "游客账号升级失败！"));
        
        // -10869627 短信验证码已发送！
        errorList.add(new ErrorCodeModel("-10869627",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "短信验证码已发送！",
            "短信验证码已发送！",
            "短信验证码已发送！"));
        
        // 10298300 快捷登录
        errorList.add(new ErrorCodeModel("10298300", ERROR_TYPE_MSG, ERROR_TYPE_ALERT, "快捷登录", "快捷登录", "快捷登录"));
        
        // 10298311 您也可以使用App更便捷地管理、登录子账号进行游戏
        errorList.add(new ErrorCodeModel("10298311",
            ERROR_TYPE_MSG,
            ERROR_TYPE_ALERT,
            "您也可以使用App更便捷地管理、登录子账号进行游戏。",
            "您也可以使用App更便捷地管理、登录子账号进行游戏。",
            "您也可以使用App更便捷地管理、登录子账号进行游戏。"));
        
        // 10298321 下载
        errorList.add(new ErrorCodeModel("10298321", ERROR_TYPE_MSG, ERROR_TYPE_ALERT, "下载", "下载", "下载"));
        
        // 10298312 还没有安装App?
        errorList.add(new ErrorCodeModel("10298312", ERROR_TYPE_MSG, ERROR_TYPE_ALERT, "还没有安装App？", "还没有安装App？", "还没有安装App？"));
        
        // 10298313 您可以使用App更便捷地管理、登录子账号进行游戏。 \n 赶快来试试吧！
        errorList.add(new ErrorCodeModel("10298313", ERROR_TYPE_MSG, ERROR_TYPE_ALERT, "您可以使用App更便捷地管理、登录子账号进行游戏。 \n 赶快来试试吧！", "您可以使用App更便捷地管理、登录子账号进行游戏。 \n 赶快来试试吧！", "您可以使用App更便捷地管理、登录子账号进行游戏。 \n 赶快来试试吧！"));
        
        // 10298322 下载
        errorList.add(new ErrorCodeModel("10298322", ERROR_TYPE_MSG, ERROR_TYPE_ALERT, "下载", "下载", "下载"));
        
        // -10869628 网络链接失败。
        errorList.add(new ErrorCodeModel("-10869628",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "网络链接失败。",
            "网络链接失败。",
            "网络链接失败。"));
        
        // -10869629 用户操作取消
        errorList.add(new ErrorCodeModel("-10869629",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "用户操作取消",
            "用户操作取消",
            "用户操作取消"));
        
        // -10869630 一键登录失败！
        errorList.add(new ErrorCodeModel("-10869630",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "一键登录失败！",
            "一键登录失败！",
            "一键登录失败！"));
        
        // -10869637 扫码登录成功
        errorList.add(new ErrorCodeModel("-10869637",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "扫码登录成功",
            "扫码登录成功",
            "扫码登录成功"));
        
        // -10869638 扫码支付成功
        errorList.add(new ErrorCodeModel("-10869638",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "扫码支付成功",
            "扫码支付成功",
            "扫码支付成功"));
        
        // -10869639 二维码内容非登录亦非支付
        errorList.add(new ErrorCodeModel("-10869639",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "二维码内容非登录亦非支付",
            "二维码内容非登录亦非支付",
            "二维码内容非登录亦非支付"));
        
        // -10869640 扫码取消
        errorList.add(new ErrorCodeModel("-10869640",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "扫码取消",
            "扫码取消",
            "扫码取消"));
        
        // -10869642 非游客帐号，不能进行升级！
        errorList.add(new ErrorCodeModel("-10869642",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "非游客帐号，不能进行升级！",
            "非游客帐号，不能进行升级！",
            "非游客帐号，不能进行升级！"));
        
        // -10869643 正在登录，请稍后！
        errorList.add(new ErrorCodeModel("-10869643",
            ERROR_TYPE_THOST,
            ERROR_TYPE_ALERT,
            "正在登录，请稍后！",
            "正在登录，请稍后！",
            "正在登录，请稍后！"));
    }
    
    /**
     * Linear search that returns the first entry whose code equals the argument. It returns null
     * when nothing matches or when the list has not been initialised yet. A null code never
     * matches, because equals(null) is false. Every getter and every merged response item pays a
     * scan over the whole list.
     */
    private static ErrorCodeModel errorCodeHasExists(String code)
    {
    	if (errorCodeList != null)
    	{
    		for (int i = 0; i < errorCodeList.size(); i++)
    		{
    			if (errorCodeList.get(i).getCode().equals(code))
    			{
    				return errorCodeList.get(i);
    			}
    		}
    	}
        return null;
    }
    
    /**
     * return btntext of certain error from ErrorCodeList
     * @param code
     * @return
     */

    public static String getBtnTextByErrorCode(String code, String defaultText)
    {
        // Button text ignores msg_from, unlike getMessageByErrorCode. A matched entry's btntext is
        // returned even when its message source is ERROR_TYPE_THOST, and only an unknown code
        // yields defaultText.
        ErrorCodeModel model = errorCodeHasExists(code);
        if (model == null)
        {
            return defaultText;
        }
        String text = model.getBtntext();
        return text;
    }
    
    /**
     * return text of certain error from ErrorCodeList
     * @param code
     * @return
     */

    public static String getMessageByErrorCode(String code, String defaultText)
    {
        ErrorCodeModel model = errorCodeHasExists(code);
        if (model == null)
        {
            return defaultText;
        }
        
        // An entry whose msg_from equals ERROR_TYPE_THOST (2) defers to the caller's text. For
        // example, built-in "-10869601" has msg_from ERROR_TYPE_ALERT (1), so
        // getMessageByErrorCode("-10869601", "x") returns its stored timeout text. A server item
        // for the same code with msg_from 2 would replace that entry and make the same call return
        // "x".
        if (ERROR_TYPE_THOST == model.getMsg_from())
        {
            return defaultText;
        }
        
        String text = model.getText();
        return text;
    }
    
    /**
     * return type of certain error from ErrorCodeList
     * @param code
     * @return
     */

    public static int getTypeByErrorCode(String code)
    {
        int type = ERROR_TYPE_THOST;
        
        ErrorCodeModel model = errorCodeHasExists(code);
        if (model == null)
        {
            // Unknown codes report ERROR_TYPE_THOST, the same type that the built-in negative-code
            // entries carry. Callers therefore cannot tell a missing error code from a built-in
            // one by type alone.
            return ERROR_TYPE_THOST;
        }
        type = model.getType();
        return type;
    }
    
    /**
     * load the saved error code list, falling back to the local defaults
     * @param context
     */

    @SuppressWarnings("unchecked")
    public static void initErrorCodeList(Context context)
    {
    	Log.debug(TAG, "initErrorCodeList");
        // The fresh list is created before reading, so both failure paths have a non-null list to
        // fill. If the read succeeds, this list is discarded in favour of the stored one.
        errorCodeList = new ArrayList<ErrorCodeModel>();
    	try
        {
            @SuppressWarnings("rawtypes")
			List list = (List) Util.readObject(context, Config.errorCode_filename);
            if (list == null)
            {
            	Log.debug(TAG, "initErrorCodeList readobject failed");
            	addlocalDataToList(errorCodeList);
        	}
            else
            {
            	// A stored list replaces the built-in entries entirely instead of merging with
            	// them. Any built-in code absent from the saved file stays absent until the file
            	// is missing or unreadable.
            	errorCodeList = list;
            }
            
            // Writes the entry count to standard output, separately from the Log calls.
            System.out.println(errorCodeList.size());
        }
        catch (Exception e)
        {
        	Log.debug(TAG, "initErrorCodeList readobject exception");
        	// The exception is only printed and the built-in entries are added, so the method
        	// always returns normally and the getters work on the fallback entries.
        	addlocalDataToList(errorCodeList);
            e.printStackTrace();
        }
        
    }
    
    /**
     * merge the response's error codes into the list and save it
     * @param context
     * @param response
     */

    public static void updateErrorCodeList(Context context, GetErrorCodeResponse response)
    {
        // A null response, or a null code array below, leaves both the in-memory list and the
        // saved file untouched.
        if (response == null)
        {
            return;
        }
        
        // 响应中的ErrorCode数组
        List<GetErrorCodeResponse.CodeItem> codeArray = response.getCodeArray();
        if (codeArray == null)
        {
            return;
        }
        
        for (int i = 0; i < codeArray.size(); i++)
        {
            GetErrorCodeResponse.CodeItem item = codeArray.get(i);
            // Arguments follow the constructor order code, type, msg_from, title, text, btntext,
            // which the built-in entries also follow.
            ErrorCodeModel errorCodeModel = new ErrorCodeModel(item.getCode(),
                item.getType(),
                item.getMsg_from(),
                item.getTitle(),
                item.getText(),
                item.getBtntext());
            
            // Replacement is remove-then-append, so an updated code moves to the end of the list.
            // If the response lists a code twice, the later item wins, because its pass removes
            // the model the earlier pass added. errorCodeList must be non-null here:
            // errorCodeHasExists tolerates null but the add below does not, so initErrorCodeList
            // has to run first.
            ErrorCodeModel model = errorCodeHasExists(errorCodeModel.getCode());
            if (model != null)
            {
            	errorCodeList.remove(model);
            }
            
            errorCodeList.add(errorCodeModel);
        }
        
        // The whole merged list is written back, including built-in or previously stored entries
        // that the response did not touch. initErrorCodeList reads exactly this list on its next
        // call.
        Util.saveObject(context, errorCodeList, Config.errorCode_filename);
    }
    
}
