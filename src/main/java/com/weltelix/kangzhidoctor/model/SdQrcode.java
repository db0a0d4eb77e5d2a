/*
 * Holds an int status and one QrcodeData with userid, name, touxiang and qrcode strings.
 */
package com.weltelix.kangzhidoctor.model;

public class SdQrcode {
	public int status;
	public QrcodeData data;
	
	public class QrcodeData{
		//userid,name,touxiang,qrcode
		public String userid;
		public String name;
		public String touxiang;
		public String qrcode;
	}
	
}
