package com.alsavo.commons.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SeekhelpHomeList implements Serializable {
	public String name;
	public int seekhelpTotal;
	private ArrayList<SeekhelpDetailBean> list;

	public ArrayList<SeekhelpDetailBean> getList() {
		if (list == null) {
			list = new ArrayList<SeekhelpDetailBean>();
		}
		return list;
	}
}
