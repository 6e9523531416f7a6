/*
 * Holds one chat message as plain serializable data: a type code taken from the TYPE_ constants,
 * an optional attached Product, push content and push data strings, a flag for which side sent it,
 * and a timestamp. The shown code checks no values, so any int can be stored as the type, and the
 * STATUS_DISPLAY_ codes are separate constants with no field of their own here.
 */
package com.elrivio.textile.nest.xpark.model.chat;

import com.jxccp.im.chat.common.message.ImageMessage;
import com.jxccp.im.chat.common.message.TextMessage;
import com.elrivio.textile.nest.xpark.model.product.Product;

import java.io.Serializable;

/**
 * 聊天的消息
 */
public class ChatMessage implements Serializable {

	/**
	 * Fixed serialization id; changing it stops earlier serialized messages from deserializing
	 * into this class.
	 */
	private static final long serialVersionUID = 1226998968396425476L;

	// 文本信息
	public static final int TYPE_TEXT = 1;

	// 对话的提醒信息
	public static final int TYPE_CHAT_NOTICE = 2;

	// 图片信息
	public static final int TYPE_IMAGE = 3;

	// 语音信息
	public static final int TYPE_VOICE = 4;

	// 视频信息
	public static final int TYPE_VIDEO = 5;

	// 系统消息
	public static final int TYPE_SYSTEM = 6;

	// 未读显示状态
	public static final int STATUS_DISPLAY_UNREAD = 8;

	// 已读显示状态
	public static final int STATUS_DISPLAY_READ = 9;

	// 消息类型
	private int messageType = TYPE_TEXT;

	private Product product;

	private String pushContent;
	private String pushData;

	/**
	 * Defaults to true, so a message counts as sent by the local side unless setFromMe(false) is
	 * called.
	 */
	private boolean isFromMe = true;
	private TextMessage textMessage;
	private ImageMessage imageMessage;



	/**
	 * Stays zero until setTime is called; no unit or range is enforced here.
	 */
	private long time = 0;

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public String getPushContent() {
		return pushContent;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	public String getPushData() {
		return pushData;
	}

	public void setPushData(String pushData) {
		this.pushData = pushData;
	}

	public boolean isFromMe() {
		return isFromMe;
	}

	public void setFromMe(boolean isFromMe) {
		this.isFromMe = isFromMe;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
