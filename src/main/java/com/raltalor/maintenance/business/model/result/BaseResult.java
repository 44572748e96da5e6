/*
 * Common base for the response models here: status code, message, debug text, token and key; the
 * constructor defaults code and msg to the FAILURE response.
 */
package com.raltalor.maintenance.business.model.result;

import com.raltalor.maintenance.business.Hand.InterFace;

import java.io.Serializable;

/**  
 * 所有返回结果类基类
 * 
 **/
public class BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;
	public String msg;
	public String debug;
	public String token;
	public String key;

	public BaseResult() {
		code = InterFace.ResponseCode.FAILURE.code;
		msg = InterFace.ResponseCode.FAILURE.msg;
		
	}
}
