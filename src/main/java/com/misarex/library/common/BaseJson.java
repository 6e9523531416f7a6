package com.misarex.library.common;

/**
 * 不关心返回数据的请求所用的结果类型
 */
public class BaseJson {
}
