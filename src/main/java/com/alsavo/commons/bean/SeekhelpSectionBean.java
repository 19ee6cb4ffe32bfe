package com.alsavo.commons.bean;

import java.io.Serializable;

public class SeekhelpSectionBean implements Serializable {
	public String id, name;
	public DDImage avatar;
	public boolean isChoose;
}
