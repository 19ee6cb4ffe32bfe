package com.alsavo.commons.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SeekhelpCommentBean implements Serializable {
	public String cid, commentType, sortId, memberId, memberName, createTime, content;
	public DDImage memberAvatar;
	public int jointNum, commentNum;
	public boolean is_joint;
	private ArrayList<SeekhelpReplyBean> replyList;

	public ArrayList<SeekhelpReplyBean> getReplyList() {
		if (replyList == null) {
			replyList = new ArrayList<SeekhelpReplyBean>();
		}
		return replyList;
	}
}
