package com.alsavo.commons.config;

/**
 * 应用配置，由 DDUIApplication 从 assets/app_config.json 读入
 */
public class DDConfig {
	public static DDConfig appConfig;
	public DDAppInfo appInfo;
	public DDModule module;

	public static class DDAppInfo {
		public int id;
		public String sortId;
	}
}
