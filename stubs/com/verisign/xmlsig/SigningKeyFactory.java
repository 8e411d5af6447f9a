/*
 * 替身（stand-in）：代替 VeriSign TSIK 的签名密钥工厂，没有仓库提供原件。
 */
package com.verisign.xmlsig;

import java.security.PrivateKey;

public class SigningKeyFactory {
  public static SigningKey makeSigningKey(PrivateKey key) {
    return new SigningKey(key);
  }
}
