/*
 * Holds where to download an update and the md5 hex text it must match.
 */
package sdk.core.update;

public class UpdateInfo {

	private String md5;
	private String url;

	public String getMd5() {
		return this.md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
