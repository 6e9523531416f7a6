/*
 * Builds string IDs from random characters followed by a dash and a counter kept per generator,
 * e.g. "a3Kq9Zb-1" with the default length of 7; the factory methods choose the length of the
 * random part.
 */
package com.base.ui.library.util;

import java.util.Random;

/**
 * ID生成器
 *
 */
public class IDGenerator {
	
	private static final int DEFAULT_ID_LENGTH = 7;
	/**
	 * 61 characters, with no uppercase O, so each random pick uses an index from 0 to 60.
	 */
	private static final char[] ID_CHAR_LIST = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNPQRSTUVWXYZ".toCharArray();

	private int id = 0;
	private int length = DEFAULT_ID_LENGTH;
	
	private IDGenerator (int idLength) {
		this.length = idLength;
	}
	
	public static IDGenerator createGenerator() {
		return new IDGenerator(DEFAULT_ID_LENGTH);
	}
	
	public static IDGenerator createGenerator(int idLength) {
		return new IDGenerator(idLength);
	}
	
	/**
	 * 生成下一个新的ID
	 * @return	ID
	 */
	public String nextID() {
		return generateID(length);
	}
	
	/**
	 * 生成ID
	 * @param length	ID长度
	 * @return	ID
	 */
	protected String generateID (int length) {
		// 以当前时间为种子生成随机字符，并以自增序号作为后缀
		Random mRandom = new Random(System.currentTimeMillis());
		StringBuffer mBuffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			mBuffer.append(ID_CHAR_LIST[mRandom.nextInt(ID_CHAR_LIST.length)]);
		}
		// The Random is seeded from the millisecond clock, so two calls in the same millisecond
		// get the same random prefix; this counter suffix is what keeps their IDs apart.
		mBuffer.append("-").append(increment());
		return mBuffer.toString();
	}
	
	/**
	 * 自增1并获得ID增量
	 * @return	ID增量
	 */
	protected int increment() {
		return ++id;
	}
	
}
