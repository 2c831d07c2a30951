/*
 * Generic reply envelope that holds a status code, a message and a typed payload in public fields;
 * toString prints each of the three on its own line.
 */
package com.zenlerix.money.mimi.bean;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {

	private static final long serialVersionUID = 5213230387175987834L;
	public int code;
	public String msg;
	public T data;

	@Override
	public String toString() {
		return "LzyResponse{" +
				"\n\tcode=" + code +
				"\n\tmsg='" + msg + '\'' +
				"\n\tdata=" + data +
				"\n}";
	}
}
