package com.alsavo.commons.bean;

import java.io.Serializable;

public class DDUserBean implements Serializable {
	public String memberId, memberName;
	public DDImage avatar;
}
