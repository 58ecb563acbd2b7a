/*
 * Carries the server's error-code list and its version string. Each CodeItem keeps every field as
 * a string, which lines up with ErrorCodeModel's String constructor.
 */
package com.galmera.offline.impl.object;

import java.util.List;

public class GetErrorCodeResponse {
	List<CodeItem> codeArray;
	String codeVersion;
	/**
	 * Unlike the CodeItem getters, this returns null when no list was set.
	 */
	public List<CodeItem> getCodeArray() {
		return codeArray;
	}
	public String getCodeVersion() {
		return codeVersion;
	}
	public void setCodeArray(List<CodeItem> codeArray) {
		this.codeArray = codeArray;
	}
	public void setCodeVersion(String version) {
		this.codeVersion = version;
	}
	
	/**
	 * Each getter turns a null field into "", so callers never get null from an item. An absent
	 * type or msg_from therefore comes back as an empty string, not a number.
	 */
	public static class CodeItem {
		String btntext;
		String code;
		String msg_from;
		String text;
		String title;
		String type;
		public String getBtntext() {
			if (btntext == null) {
				return "";
			}
			return btntext;
		}
		public String getCode() {
			if (code == null) {
				return "";
			}
			return code;
		}
		public String getMsg_from() {
			if (msg_from == null) {
				return "";
			}
			return msg_from;
		}
		public String getText() {
			if (text == null) {
				return "";
			}
			return text;
		}
		public String getTitle() {
			if (title == null) {
				return "";
			}
			return title;
		}
		public String getType() {
			if (type == null) {
				return "";
			}
			return type;
		}
		public void setBtntext(String btntext) {
			this.btntext = btntext;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public void setMsg_from(String msg_from) {
			this.msg_from = msg_from;
		}
		public void setText(String text) {
			this.text = text;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setType(String type) {
			this.type = type;
		}
		
	}
}
