/*
 * Carries a notification-message response. MessageList is a non-static inner class, so creating
 * one needs a ResponseNewsFlash instance, and its list starts empty.
 */
package com.draberia.services.response;

import com.draberia.services.pojo.Message;

import java.util.ArrayList;

/**
 *  数据传输实体类（消息通知的设置）
 *
 */
public class ResponseNewsFlash {
	public String reqCode;//请求码
	public String rspCode;//响应码
	public String rspDesc;//响应码描述
	public MessageList messageList;
	
	public class MessageList {
	
		public ArrayList<Message> message;
		public MessageList(){
			message= new ArrayList<Message>();
		}
	}
	
	
	
}
