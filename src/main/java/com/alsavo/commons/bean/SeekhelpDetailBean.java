package com.alsavo.commons.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SeekhelpDetailBean implements Serializable {
	public String id, sortId, memberName, createTime, content;
	public int commentNum;
	private ArrayList<DDImage> contentImg;
	private ArrayList<SeekhelpCommentBean> commentList;

	public ArrayList<DDImage> getContentImg() {
		if (contentImg == null) {
			contentImg = new ArrayList<DDImage>();
		}
		return contentImg;
	}

	public ArrayList<SeekhelpCommentBean> getCommentList() {
		if (commentList == null) {
			commentList = new ArrayList<SeekhelpCommentBean>();
		}
		return commentList;
	}
}
