/*
 * A bean filled from the configuration asset; the address is null until set, and nothing checks
 * it.
 */
package cn.org.bjca.signet.sdk;

/**
 * The signet configuration asset (signet_config.json): the address of the signet service.
 */
public class SignetConfigBean {

	private String signetServUrl;

	public String getSignetServUrl() {
		return signetServUrl;
	}

	public void setSignetServUrl(String signetServUrl) {
		this.signetServUrl = signetServUrl;
	}
}
