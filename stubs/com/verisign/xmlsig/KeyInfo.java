/*
 * 替身（stand-in）：代替 VeriSign TSIK 的 KeyInfo，没有仓库提供原件；携带一张证书。
 */
package com.verisign.xmlsig;

import java.security.cert.X509Certificate;

public class KeyInfo {
  private X509Certificate certificate;

  public void setCertificate(X509Certificate certificate) {
    this.certificate = certificate;
  }

  public X509Certificate getCertificate() {
    return certificate;
  }
}
