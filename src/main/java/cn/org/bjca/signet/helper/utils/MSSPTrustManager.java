/*
 * Pins server certificates: a TLS server chain passes only if one of its certificates,
 * Base64-encoded from its DER bytes, equals a string given to the constructor. Walking from the
 * first certificate, each one checked must be within its validity dates. Until a match is found,
 * each must also verify against the next certificate's key. Client checks accept everything.
 */
package cn.org.bjca.signet.helper.utils;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class MSSPTrustManager implements X509TrustManager {
	/**
	 * Pinned certificates must be in exactly the form StringUtils.base64Encode produces, because
	 * matching is plain string equality.
	 */
	private final String[] cert;

	public MSSPTrustManager(String[] cert) {
		this.cert = cert;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) 
	        throws CertificateException {
	    //只验证服务器的证书
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) 
	        throws CertificateException {
		// Malformed input raises IllegalArgumentException rather than CertificateException.
		if(chain == null || chain.length == 0 || StringUtils.isEmpty(authType)) {
			throw new IllegalArgumentException("服务器返回参数异常");
		}
		// Kept local to each call, since the same instance can check many handshakes at once.
		boolean trusted = false;
		for(int i = 0; i < chain.length && !trusted; i++) {
			// An expired or not-yet-valid certificate throws here, before its pin comparison, so
			// even a pinned certificate outside its dates is rejected.
			chain[i].checkValidity();
			String encodeCert = StringUtils.base64Encode(chain[i].getEncoded());
			if(!StringUtils.isEmpty(encodeCert)) {
				for(int j = 0; j < cert.length; j++) {
					if(encodeCert.equals(cert[j])) {
						trusted = true;
						break;
					}				
				}
			}
			// Example: for a chain [leaf, intermediate, root] pinned on the intermediate, at i = 0
			// there is no match, so the leaf must verify with the intermediate's key. At i = 1 the
			// intermediate matches and the walk stops, so the root is never examined.
			if(trusted || i + 1 >= chain.length) {
				break;
			}
			// 证书须由链中下一张证书签发
			try {
				chain[i].verify(chain[i + 1].getPublicKey());
			} catch (GeneralSecurityException e) {
				break;
			}
		}
		if(!trusted) {
			throw new CertificateException("服务器证书链验证失败");
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
