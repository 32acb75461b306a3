/*
 * Maps a login error code plus the server message to fixed user-facing text. Codes not listed give
 * an empty string.
 */
package com.common.util;

public class URSUtil {
		public static String getURSDesc(int ursErr,String ursMessage) {
			String msg = "";
			switch (ursErr) {
			case 412:
				// For two codes, the message is searched for further codes to choose a more
				// specific text. A null message takes the general branch.
				if (ursMessage != null && (ursMessage.contains("414")
						|| ursMessage.contains("415"))) {
					msg = "登录失败次数过多，请明天再试";
				}
				else {
					msg = "登录失败次数过多，请用电脑登录cp.163.com";
				}
				break;
			case 420:
				msg = "该账号不存在";
				break;
			case 422:
				msg = "该账号已被锁定，请解锁后重试";
				break;
			case 423:
				msg = "该账号冻结中，请续费后重试";
				break;
			case 460:
				if (ursMessage != null && (ursMessage.contains("416")
						|| ursMessage.contains("417")|| ursMessage.contains("418"))) {
					msg = "登录失败次数过多，请明天再试";
				}
				else if (ursMessage != null && ursMessage.contains("419")) {
					msg = "登录操作过于频繁，请稍后再试";
				}
				else {
					msg = "密码错误";
				}
				break;
			case 401:
			case 427:
			case 433:
				msg = "登录失败,请重试";
				break;
			case 500:
			case 503:
				msg = "系统忙,请稍后重试";
				break;
			default:
				break;
			}
			return msg;
		}

}
