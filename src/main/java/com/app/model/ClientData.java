/*
 * Serializable bundle of client and device details. Every field except userid is fixed by the
 * constructor; userid stays null until setUserid is called and is the only value that can change.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 客户端信息
 */
public class ClientData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String ua;
	private String platform;
	private String os_ver;
	private String resolution;
	private String net;
	private String version;
	private String fid;
	private String imei;
	private String imsi;
	private String userid;
	private int product;

	/**
	 * Takes every field but userid, so a freshly built instance always has a null userid.
	 */
	public ClientData(String ua, String platform, String os_ver, String resolution, String net, String version,
			String fid, String imei, String imsi, int product) {
		this.ua = ua;
		this.platform = platform;
		this.os_ver = os_ver;
		this.resolution = resolution;
		this.net = net;
		this.version = version;
		this.fid = fid;
		this.imei = imei;
		this.imsi = imsi;
		this.product = product;
	}

	public String getUa() {
		return ua;
	}

	public String getPlatform() {
		return platform;
	}

	public String getOs_ver() {
		return os_ver;
	}

	public String getResolution() {
		return resolution;
	}

	public String getNet() {
		return net;
	}

	public String getVersion() {
		return version;
	}

	public String getFid() {
		return fid;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getProduct() {
		return product;
	}
}
