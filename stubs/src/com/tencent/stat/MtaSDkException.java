// Stand-in for the Tencent MTA analytics SDK: the exception its start call may throw.
package com.tencent.stat;

public class MtaSDkException extends Exception {
	private static final long serialVersionUID = 1L;

	public MtaSDkException(String message) {
		super(message);
	}
}
