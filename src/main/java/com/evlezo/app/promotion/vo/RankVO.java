package com.evlezo.app.promotion.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Member rank response wrapper. The ranks are read from info.list, the page count from
 * info.page_count.
 */
public class RankVO implements Serializable{

	private RankResultListVo info;

	public RankResultListVo getInfo() {
		return info;
	}

	public void setInfo(RankResultListVo info) {
		this.info = info;
	}

	public class RankResultListVo {
		private ArrayList<RankResultVO> list;
		private int page_count;

		public ArrayList<RankResultVO> getList() {
			return list;
		}

		public void setList(ArrayList<RankResultVO> list) {
			this.list = list;
		}

		public int getPage_count() {
			return page_count;
		}

		
	}
}
