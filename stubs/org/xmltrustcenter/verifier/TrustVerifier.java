/*
 * 替身（stand-in）：代替 VeriSign TSIK 的信任验证接口，没有仓库提供原件。
 */
package org.xmltrustcenter.verifier;

import java.security.cert.X509Certificate;

public interface TrustVerifier {
  /** 证书是否可信 */
  boolean isTrusted(X509Certificate certificate) throws Exception;
}
