/*
 * Holds one installed app's details as filled in by the package scan: package name, icon, label,
 * version, user or system flag, uid, combined size and whether it can be cleared.
 */
package com.rensanex.clean.app.perfect.softwaremanager;

import android.graphics.drawable.Drawable;

public class AppInfo {

	private String packageName;
	private Drawable icon;
	private String versionName;
	private String label;
	/**
	 * True when the package lacks ApplicationInfo.FLAG_SYSTEM.
	 */
	private boolean userApp;
	/**
	 * Sum of code, data and cache bytes; stays 0 until the asynchronous stats callback sets it.
	 */
	private long size;
	/**
	 * 应用的uid
	 */
	private int uid;
	/**
	 * 是否能被清理
	 */
	private boolean canClear;
	public long getSize() {
		return size;
	}
	public void setUid(int uid){
		this.uid=uid;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * Set to false by the scan when the app carries FLAG_EXTERNAL_STORAGE.
	 */
	public void setCanClear(boolean canClear) {
		this.canClear = canClear;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setUserApp(boolean userApp) {
		this.userApp=userApp;
	}
	public String getLabel() {
		return label;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getPackageName() {
		return packageName;
	}
	public boolean isCanClear() {
		return canClear;
	}

}
