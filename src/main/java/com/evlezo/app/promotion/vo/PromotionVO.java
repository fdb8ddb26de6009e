/*
 * Serializable wrapper for a promotion list response. The records are reached through
 * getInfo().getList(), and each step returns null until it has been set.
 */
package com.evlezo.app.promotion.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionVO implements Serializable{

	private PromotionListVo info;

	public PromotionListVo getInfo() {
		return info;
	}

	public void setInfo(PromotionListVo info) {
		this.info = info;
	}

	public class PromotionListVo {
		private ArrayList<PromotionResultVO> list;

		public ArrayList<PromotionResultVO> getList() {
			return list;
		}

		public void setList(ArrayList<PromotionResultVO> list) {
			this.list = list;
		}

	}
}
