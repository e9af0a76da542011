/*
 * Builds the byte requests that the trade commands send: each public method puts its fields in a
 * JSON object and passes it to makeRequest with an operation name and a tag. makeRequest adds
 * pltype, takes a five-character MD5 check of the parameter text, Base64-encodes that text, wraps
 * both with length and routing fields in an outer JSON object, and returns it as GBK bytes ending
 * in a blank line. The login request also replaces the password with a dash-separated uppercase
 * MD5 of its UTF-16LE bytes.
 */
package com.xm.trader.v3.util.tradutil;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class TradRequestBuilder {
	
	public static byte[] makeLogin(String username, String password) {
		try {
			JSONObject params = new JSONObject();
			params.put("loginname", username);
			params.put("loginpwd", encryptPassword(password));
			return makeRequest(
					"login", 
					"login", 
					params);
		} catch (JSONException e) {
			// The keys are fixed, so JSONException is rethrown unchecked and callers need no try
			// block.
			throw new RuntimeException(e);
		}
	}
	
	public static byte[] makeLoadUserInfo(int uid) {
		try {
			JSONObject params = new JSONObject();
			params.put("user", uid);
			return makeRequest(
					"load_userinfo", 
					"data", 
					params);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static byte[] makeAddOrderNetReal(
			int uid, String prCode, boolean isBuy, double qty, double price, 
			int orderType, Double losePrice) {
		
		try {
			JSONObject params = new JSONObject();
			params.put("UID", uid);
			params.put("PRODCODE", prCode);
			// Buy or sell is stored as the single character B or S.
			params.put("BUYSELL", isBuy ? 'B' : 'S');
			// QTY and PRICE must be finite: JSONObject.put throws JSONException on NaN or
			// infinity, which surfaces here as a RuntimeException.
			params.put("QTY", qty);
			params.put("PRICE", price);
			params.put("ORDERTYPE", orderType);
			// Stop fields are added only when a stop level is given, and STOPTYPE L always comes
			// with STOPLEVEL.
			if (losePrice != null) {
				params.put("STOPLEVEL", losePrice);
				params.put("STOPTYPE", 'L');
			}
			return makeRequest(
					"add_order_net_real", 
					"data", 
					params);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static byte[] makeDelOrderNetReal(
			int uid, int orderId) {
		
		try {
			JSONObject params = new JSONObject();
			params.put("UID", uid);
			params.put("INTORDERNO", orderId);
			return makeRequest(
					"del_order_net_real", 
					"data", 
					params);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static byte[] makeDelAllOrderNetReal(
			int uid) {
		
		try {
			JSONObject params = new JSONObject();
			params.put("UID", uid);
			return makeRequest(
					"del_all_order_net_real", 
					"data", 
					params);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	private static String encryptPassword(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");//创建一个提供信息摘要算法的对象
			byte[] data = null;

			// UTF-16LE gives two bytes per character, so 'ab' hashes the four bytes 61 00 62 00.
			data = password.getBytes("UTF-16LE");//将口令译为字节数组
			md.update(data);//将初始字节数组送入摘要中
			data = md.digest();//完成哈希计算以后，返回的是存储哈希数值的字节数组

			StringBuilder sb = new StringBuilder();

			for(int i = 0; i < data.length; i++){
				// Each byte becomes two hex digits and the pairs are joined by dashes, e.g. bytes
				// 0x0A and 0xFF give '0A-FF' after upper-casing; the 16 MD5 bytes give a
				// 47-character string.
				String d = Integer.toHexString(data[i] & 0xFF);
				if (i > 0)
					sb.append("-");
				if (d.length() == 1)
					sb.append("0");
				sb.append(d);
			}
			return sb.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

	}

	private static String check(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// 对原始数据按 gbk 编码做 MD5，从十六进制结果中取出校验串 CHECK

		MessageDigest md = MessageDigest.getInstance("MD5");//创建一个提供信息摘要算法的对象

		// Hashes the GBK bytes of the exact parameter text, so the server's check matches only if
		// the same characters are sent.
		byte[] data = text.getBytes("gbk");
		md.update(data);
		data = md.digest();

		String md5Str = "";
		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < data.length; i++){
			String temp = Integer.toHexString(data[i] & 0xFF);

			if(temp.length() == 1){
				sb.append("0").append(temp);
			}else{
				sb.append(temp);
			}
		}
		md5Str = sb.toString();
		// Here the hex stays lowercase and has no dashes, unlike encryptPassword; five of the 32
		// digits are kept.
		md5Str = md5Str.substring(15, 20); //取MD5加后结果的中的第16位到第20位
		return md5Str;
	}

	private static String encrypt(String text) {
		// NO_WRAP keeps the Base64 text on one line, so no line breaks go into the JSON value.
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * 用 CHECK 校验串和 Base64 编码后的参数组成 JSON 请求串发送到服务器，服务器据此验证数据是否有改变
	 */
	private static byte[] makeRequest(String bc, String tag, JSONObject params) throws JSONException {
		try {
			// pltype must be added before toString so that the check, the length and the Base64
			// payload all include it; this also changes the caller's params object.
			params.put("pltype", 1);
			String para = params.toString();
			String check = check(para);

			JSONObject obj = new JSONObject();
			// Len counts the UTF-16 characters of the parameter text, not its encoded bytes.
			obj.put("Len", para.length());
			obj.put("para", encrypt(para));
			obj.put("check", check);
			obj.put("Bc", bc);
			obj.put("Tag", tag);
			obj.put("Device", "Android");

			// The CR LF CR LF blank line ends the request, and the whole envelope, not just the
			// payload, is GBK-encoded.
			return (obj.toString() + "\r\n\r\n").getBytes("gbk");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
