/*
 * Builds the full URL for each server endpoint the SDK calls by appending a fixed path to
 * Config.DOMAIN, so every request in the SDK shares one host setting. Most getters return a bare
 * path and leave parameters to the caller's request body. A few build query strings themselves,
 * and only some of those URL-encode their values through EncoderUtil. No separator is added, so
 * Config.DOMAIN must not end with a slash or every URL gets a doubled one.
 */
package com.galmera.offline.impl;

import com.galmera.offline.config.Config;
import com.galmera.offline.gameplus.utils.EncoderUtil;
import com.galmera.offline.gameplus.utils.log.Log;

public class RequestConstant {
	private static final String TAG = "RequestConstant";


    //# 获取ErrorMessage
    static public final String getErrorCodeUrl() {
        return Config.DOMAIN + "/v1/basic/getcode";
    }
	
	//# 获取公钥
    static public final String getPublickeyUrl() {
    	return Config.DOMAIN + "/v1/basic/publickey";
    }
    
    //# HandShake
    static public final String getHandShakeUrl() {
    	return Config.DOMAIN + "/v1/basic/handshake";
    }
   
    //# 校验token
    static public final String getCheckTokenUrl() {
    	return Config.DOMAIN + "/v1/basic/checktoken";
    }

    //# 是否已注册
    static public final String getIsRegisterUrl() {
    	return Config.DOMAIN + "/v1/account/status";
    }

    //# 获取ticket
    static public final String getTicketUrl() {
    	return Config.DOMAIN + "/v1/open/getticket2";
    }

    //# 查询订单状态
    static public final String getPayResultUrlForOrderId() { return Config.DOMAIN + "/v1/gchannel/pay/orderstatus"; }

    //# 支付页面入口
    static public final String getPayWeb() {
        return Config.DOMAIN + "/v1/pay/entrance";
    }

    //# 获取支付结果
    static public final String getPayResultUrl() {
        return Config.DOMAIN + "/v1/pay/status";
    }

    /**
     * The token is appended as given, not encoded, so the caller must pass a value that is already
     * safe in a query string. A token containing "&" would split into a second parameter.
     */
    static public final String getPayResultUrl(String token) {
        return Config.DOMAIN + "/v1/pay/status?token="+token;
    }



    //# 异常上报
    static public final String  getExceptionReportUrl() {
    	return Config.DOMAIN + "/v1/basic/game/error";
    }
    
    //# 游客登陆
    static public final String  getGuestLoginUrl() {
    	return Config.DOMAIN + "/v1/account/guestLogin";
    }

    //# 登陆
    static public final String  getLoginUrl() {
    	return Config.DOMAIN + "/v1/account/login";
    }

    //# 游客转正
    static public final String  getGuestUpgradeUrl() {
    	return Config.DOMAIN + "/v1/account/guestUpgradeLogin";
    }
    
    //# 重置密码
    static public final String  getResetPasswordUrl() {
    	return Config.DOMAIN + "/v1/account/resetpasswdlogin";
    }
    
    //# 上报角色信息
    static public final String  getReportRoleUrl() {
    	return Config.DOMAIN + "/v1/account/reportRole";
    }

    //# 自动登陆
    static public final String  getAutoLoginUrl() {
    	return Config.DOMAIN + "/v1/account/loginauto";
    }
    //# 设置密码
    static public final String  getSetPasswordUrl() {
    	return Config.DOMAIN + "/v1/account/setAccPassword";
    }

    //# 登出
    static public final String  getLogoutUrl() {
    	return Config.DOMAIN + "/v1/account/logout";
    }

    //# 获取游戏更新包地址
    static public final String  getGameUpdateUrl(String gameVersion) {
        // As with the token overload above, gameVersion goes into the query unencoded, so a
        // version such as "1.0.2" passes through unchanged.
        return Config.DOMAIN + "/v1/basic/getPackageUrl?gameVersion="+gameVersion;
    }
    
    //# 获取登陆地域
    static public final String  getLoginAreaUrl() {
    	return Config.DOMAIN + "/v1/basic/loginarea";
    }
    
    //# 订单接口
    static private final String  getOrderUrl(String cipher, String sign) {
    	Log.debug(TAG, Config.DOMAIN + "/v1/gchannel/third/pay/alisimple/order?cipher=" + EncoderUtil.encode(cipher) + "&token=***" + "&sign=" + sign + "");
    	// cipher is encoded but sign is not, so sign must already be query-safe.
    	return Config.DOMAIN + "/v1/gchannel/third/pay/alisimple/order?cipher=" + EncoderUtil.encode(cipher) + "&token=" + Config.TOKEN + "&sign=" + sign + "";
    }
    
    //# 获取客户端的游戏配置
    static public final String  getAppConfigurationUrl() {
    	return Config.DOMAIN + "/v1/account/queryConfig";
    }
    
    //# 获取客户端的游戏配置
    static public final String  getAppConfigurationUrl(String cipher, String channelCode, String codeVersion) {
    	return Config.DOMAIN + "/v1/gchannel/basic/getGameChannelClientCfg?cipher=" + EncoderUtil.encode(cipher) + "&channelCode=" + EncoderUtil.encode(channelCode) + "&codeVersion=" + EncoderUtil.encode(codeVersion);
    }
    
  //# 获取商品信息
    static public final String  getProductConfigurationUrl() {
    	return Config.DOMAIN + "/v1/basic/getProductList";
    }

    //# 获取地域
    static public final String  getAreaConfigurationUrl() {
    	return Config.DOMAIN + "/v1/basic/getAreaList";
    }

    //# 短信发送
    static public final String  getRequestSmsCodeUrl() {
        return Config.DOMAIN + "/v1/basic/smssend";
    }

    //# 注册短信验证码发送
    static public final String  getRequestRegisterSmsCodeUrl() {
        return Config.DOMAIN + "/v1/account/sendcaptcha";
    }
    
  //# 图片验证码
    static public final String  getCheckCodeAuthUrl() {
    	return Config.DOMAIN + "/v1/account/checkCodeAuth";
    }
    //# 图片验证码登陆
    static public final String  getCheckCodeLoginUrl() {
    	return Config.DOMAIN + "/v1/account/checkCodeLogin";
    }

  //# daoyu ticket登录
    static public final String  getDaoyuTicketLogin() {
    	return Config.DOMAIN + "/v1/account/daoyuTicketLogin";
    }

  //# 第三方ticket登录接口
    static public final String  getThirdAccountTicketLogin() {
    	return Config.DOMAIN + "/v1/account/thirdAccountTicketLogin";
    }

    //# 获取广告信息
    static public final String getAdInfo() {
    	return Config.DOMAIN + "/v1/basic/getadinfo";
    }

    //# 填写实名认证
    static public final String getFillRealInfoUrl() {
        return Config.DOMAIN + "/v1/account/fillRealInfo";
    }

    //# 找回密码
    static public final String getFindPasswordUrl() {
        return Config.DOMAIN + "/v1/account/resetpasswd";
    }

    //# 图片验证码校验后发送短信
    static public final String getCheckCodeSendSmsUrl(){
        return Config.DOMAIN + "/v1/basic/picCheckSmsSend2";
    }

    //# 激活校验
    static public final String getActivateCheckUrl() {
        return Config.DOMAIN + "/v1/account/activation";
    }

    //# 激活
    static public final String getActiveUrl() {
        return Config.DOMAIN + "/v1/account/active";
    }

    //# 短信认证
    static public final String smsAuth() {
        return Config.DOMAIN + "/v1/account/smsAuth";
    }

    //# 短信登陆
    static public final String smsLogin() {
        return Config.DOMAIN + "/v1/account/smsLogin";
    }

    //# 小号查询
    static public final String querySmallAccount() {
        return Config.DOMAIN + "/v1/account/queryExtendAcc";
    }

    //# 小号修改
    static public final String modifyExtendAcc() {
        return Config.DOMAIN + "/v1/account/modifyExtendAcc";
    }

    //# 小号登陆
    static public final String smallAccountLogin() {
        return Config.DOMAIN + "/v1/account/extendAccLogin";
    }

    //# 获取国家代码
    static public final String getCountryCodesUrl() {
        return Config.DOMAIN + "/v1/basic/countrycode";
    }

}
