/*
 * 替身（stand-in）：代替 VeriSign TSIK 的签名密钥，没有仓库提供原件。
 */
package com.verisign.xmlsig;

import java.security.PrivateKey;

public class SigningKey {
  private final PrivateKey privateKey;

  SigningKey(PrivateKey privateKey) {
    this.privateKey = privateKey;
  }

  public PrivateKey getPrivateKey() {
    return privateKey;
  }
}
