/*
 * Serializable wrapper that holds one promotion record, read through getInfo().
 */
package com.evlezo.app.promotion.vo;

import java.io.Serializable;

public class PromotionDetailVO implements Serializable{

	private PromotionResultVO info;

	public PromotionResultVO getInfo() {
		return info;
	}

	public void setInfo(PromotionResultVO info) {
		this.info = info;
	}
	
	
	
}
