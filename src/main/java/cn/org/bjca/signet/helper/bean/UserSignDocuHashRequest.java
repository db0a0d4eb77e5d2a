/*
 * An authenticated request that names a document by its id and carries the image to place on it.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Asks for the hash of a document to sign (m/signdocuhash), with the signature image to place.
 */
public class UserSignDocuHashRequest extends MSSPRequestAuthBase {

	private String id;
	private String image;

	public UserSignDocuHashRequest() {
	}

	/**
	 * Sets only the token; id and image still need their setters.
	 */
	public UserSignDocuHashRequest(String accessToken) {
		super(accessToken);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
