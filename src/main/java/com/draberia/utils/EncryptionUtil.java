package com.draberia.utils;

/**
 * 密码加密工具类
 *
 */
public class EncryptionUtil {
	/**
	 * 获取密码加密串
	 * 
	 * @param 明文密码
	 * @return 密文密码
	 */
	public static String getPasswordEncrypt(String inbuf) {
		Md5Util lMd5Util = new Md5Util();
		return lMd5Util.getMD5ofStr(inbuf);
	}

	/**
	 * 获取激活卡密码加密串
	 * 
	 * @param strIn
	 * @return 密文密码
	 */
	public static String getCardPasswordEncrypt(String strIn) {
		try {
			DESPlus des = new DESPlus();
			return des.encrypt(strIn);
		} catch (Exception e) {
			System.out.println("激活卡密码加密出错！");
		}
		return null;
	}

}
