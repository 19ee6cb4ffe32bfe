package com.alsavo.commons.bean;

import java.io.Serializable;

public class SeekhelpReplyBean implements Serializable {
	public String memberId, memberName, content;
}
