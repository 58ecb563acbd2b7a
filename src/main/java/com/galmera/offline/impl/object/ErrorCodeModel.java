/*
 * Holds the display rule for one server error code: whether it is shown (type 0 none, 1 toast, 2
 * dialog), where its text comes from (msg_from), and the title, text and button label to use.
 */
package com.galmera.offline.impl.object;

import com.galmera.offline.gameplus.utils.StringUtils;

import java.io.Serializable;

public class ErrorCodeModel implements Serializable {

	private String code;
	
	private String text;
	
	/**
	 * 0：不展示 1：显示codeList中的text文案；2：显示返回中的msg'
	 */
	private int msg_from;
	
	/**
	 * 0：不展示；1：Toast提示；2：弹窗提示
	 */
	private int type; 
	
	private String title;
	
	private String btntext;
	/**
	 * There is no constant for msg_from 0, the "not shown" value.
	 */
	public static final int MSG_FROM_CODELIST 	= 1;
	public static final int MSG_FROM_RETURN 	= 2;
	
	/**
	 * Takes the numeric codes as they are, with no range check. Note the argument order: type
	 * comes before msg_from, and title before text.
	 */
	public ErrorCodeModel(String code, int type, int msg_from, String title, String text, String btntext) {
		this.code = code;
		this.text = text;
		this.msg_from = msg_from;
		this.type = type;
		this.title = title;
		this.btntext = btntext;
	}
	
	
	/**
	 * String form of the constructor, taking the same argument order as the int form. A value that
	 * StringUtils.isNull accepts leaves the field at 0. Anything else goes through
	 * Integer.parseInt, which throws NumberFormatException on input such as "abc". For example,
	 * ("E1", "2", "1", ...) gives type 2 (dialog) and msg_from 1 (codeList text).
	 */
	public ErrorCodeModel(String code, String type, String msg_from, String title, String text, String btntext) {
		this.code = code;
		this.text = text;
		this.msg_from = 0;
		if (!StringUtils.isNull(msg_from)) {
			this.msg_from = Integer.parseInt(msg_from);
		}
		this.type = 0;
		if (!StringUtils.isNull(type)) {
			this.type = Integer.parseInt(type);
		}
		this.title = title;
		this.btntext = btntext;
	}


	public String getBtntext() {
		return btntext;
	}

	public String getCode() {
		return code;
	}


	public int getMsg_from() {
		return msg_from;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}


	/**
	 * 0：不展示；
	 * 1：Toast提示；
	 * 2：弹窗提示
	 */
	public int getType() {
		return type;
	}


	public void setBtntext(String btntext) {
		this.btntext = btntext;
	}


	public void setCode(String code) {
		this.code = code;
	}


	/**
	 * 0：不展示 1：显示codeList中的text文案；2：显示返回中的msg'
	 */
	public void setMsg_from(int msg_from) {
		this.msg_from = msg_from;
	}


	public void setText(String text) {
		this.text = text;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	/**
	 * 0：不展示；
	 * 1：Toast提示；
	 * 2：弹窗提示
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	
}
