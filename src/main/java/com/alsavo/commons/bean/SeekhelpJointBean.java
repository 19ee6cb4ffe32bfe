package com.alsavo.commons.bean;

import java.io.Serializable;

public class SeekhelpJointBean implements Serializable {
	public String memberId;
	public DDImage memberAvatar;
}
