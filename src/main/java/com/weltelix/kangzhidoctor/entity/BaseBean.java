/*
 * Has only getters, so its fields are filled by deserialization. Callers check getCode() before
 * using getData(), which they also check for null.
 */
package com.weltelix.kangzhidoctor.entity;

/**
 * center_java 接口的统一返回：code（200 为成功）、description、data
 */
public class BaseBean<T> {
	private int code;
	private String description;
	private T data;

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public T getData() {
		return data;
	}
}
