/*
 * Collects the fields of one payment order and renders them as an ampersand-joined key=value
 * string in two forms. getEncodeString URL-encodes every value except appid, includes codeKey even
 * when it is empty, and adds sdkVersion. getString uses the raw values, drops codeKey when it is
 * empty, and has no sdkVersion. Both forms add Config.GROUP_ID and keep the same key order.
 */
package com.galmera.offline.pay;

import com.galmera.offline.config.Config;
import com.galmera.offline.gameplus.utils.EncoderUtil;
import com.galmera.offline.gameplus.utils.StringUtils;

import java.io.Serializable;

public class OrderModel implements Serializable {
	/**
	 * Every field starts as "" rather than null. Because the fields are public, callers can bypass
	 * the setters.
	 */
	public String appid = "";
	public String areaid = "";
	public String channel = "";
	public String extend = "";
	public String orderid = "";
	public String productid = "";
	public String deviceid = "";
	public String simid = "";
	public String token = "";
	public String mac = "";
	public String orderType =	"";
	public String itemname = "";
	public String money = "";
	public String logid = "";
	public String codeKey = "";

	public String getAppid() {
		return appid;
	}

	public String getAreaid() {
		return areaid;
	}

	public String getChannel() {
		return channel;
	}

	public String getCodeKey() {
		return codeKey;
	}

	public String getDeviceid() {
		return deviceid;
	}

	/**
	 * Keys appear in a fixed order from appid through token, then sdkVersion and logid. Reordering
	 * them changes the resulting string. appid is appended without encoding, so it must already be
	 * query-safe.
	 */
	public String getEncodeString() {
		StringBuffer plainTxt = new StringBuffer();
		plainTxt.append("appid=").append(appid).append("&areaid=").append(EncoderUtil.encode(areaid))
				.append("&channel=").append(EncoderUtil.encode(channel))
				.append("&codeKey=").append(EncoderUtil.encode(codeKey))
				.append("&deviceid=").append(EncoderUtil.encode(deviceid))
				.append("&extend=").append(EncoderUtil.encode(extend))
				.append("&groupId=").append(EncoderUtil.encode(Config.GROUP_ID))
				.append("&itemname=").append(EncoderUtil.encode(itemname))
				.append("&mac=").append(EncoderUtil.encode(mac))
				.append("&money=").append(EncoderUtil.encode(money))
				.append("&orderid=").append(EncoderUtil.encode(orderid))
				.append("&orderType=").append(EncoderUtil.encode(orderType));

		plainTxt.append("&productid=").append(EncoderUtil.encode(productid))
				.append("&simid=").append(EncoderUtil.encode(simid))
				.append("&token=")	.append(EncoderUtil.encode(token));
		// sdkVersion is added only in this form and never in getString.
		plainTxt.append("&sdkVersion=")	.append(EncoderUtil.encode(Config.SDK_VERSION));
		plainTxt.append("&logid=")	.append(EncoderUtil.encode(logid));

		return plainTxt.toString();
	}

	public String getExtend() {
		return extend;
	}

	public String getItemname() {
		return itemname;
	}

	public String getLogid() {
		return logid;
	}

	public String getMac() {
		return mac;
	}

	public String getMoney() {
		return money;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getProductid() {
		return productid;
	}

	public String getSimid() {
		return simid;
	}

	/**
	 * Null fields become empty values rather than the text "null". codeKey is left out entirely
	 * when it is empty. For example, with channel "A" and an empty codeKey the output runs
	 * "...&channel=A&deviceid=...".
	 */
	public String getString() {
		StringBuffer plainTxt = new StringBuffer();
		// Values are not encoded here, so any "&" or "=" inside a field changes how the string
		// splits.
		plainTxt.append("appid=").append(appid==null?"":appid).append("&areaid=").append(areaid==null?"":areaid)
				.append("&channel=").append(channel==null?"":channel)
				.append(StringUtils.isEmpty(codeKey) ? "" : "&codeKey=" + codeKey)
				.append("&deviceid=").append(deviceid==null?"":deviceid)
				.append("&extend=").append(extend==null?"":extend)
				.append("&groupId=").append(Config.GROUP_ID==null?"":Config.GROUP_ID)
				.append("&itemname=").append(itemname==null?"":itemname)
				.append("&mac=").append(mac==null?"":mac)
				.append("&money=").append(money==null?"":money)
				.append("&orderid=").append(orderid==null?"":orderid)
				.append("&orderType=").append(orderType==null?"":orderType);

		plainTxt.append("&productid=").append(productid==null?"":productid)
				.append("&simid=").append(simid==null?"":simid)
				.append("&token=").append(token==null?"":token);
		plainTxt.append("&logid=").append(logid==null?"":logid);

		return plainTxt.toString();
	}

	public String getToken() {
		return token;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCodeKey(String codeKey) {
		this.codeKey = codeKey;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setSimid(String simid) {
		this.simid = simid;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
