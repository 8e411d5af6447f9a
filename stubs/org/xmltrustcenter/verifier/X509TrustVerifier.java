/*
 * 替身（stand-in）：代替 VeriSign TSIK 的 X509 信任验证器，没有仓库提供原件。
 * 密钥库中作为受信任证书条目保存的证书才可信。
 */
package org.xmltrustcenter.verifier;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;

public class X509TrustVerifier implements TrustVerifier {
  private final KeyStore keyStore;

  public X509TrustVerifier(KeyStore keyStore) {
    this.keyStore = keyStore;
  }

  public boolean isTrusted(X509Certificate certificate) throws Exception {
    for (String alias : Collections.list(keyStore.aliases())) {
      if (keyStore.isCertificateEntry(alias) && certificate.equals(keyStore.getCertificate(alias))) {
        return true;
      }
    }
    return false;
  }
}
