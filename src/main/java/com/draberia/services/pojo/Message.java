package com.draberia.services.pojo;

/**
 * Message fields; the XML sample below uses the same element names.
 */
public class Message {

	/**
	 * 消息主题
	 */
	public String msgTitle ; 
	/**
	 * 消息内容
	 */
	public String msgContent ;
	/**
	 * 创建时间
	 */
	public String crtDate ;
	
	
	/**消息属性
	<messageInfo>
	<msgTitle>标题</msgTitle>
	<msgContent>内容</msgContent> 
	<crtDate>时间</crtDate>
	</messageInfo>
	*/
}
