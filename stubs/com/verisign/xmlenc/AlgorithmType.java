/*
 * 替身（stand-in）：代替 VeriSign TSIK 的加密算法类型，没有仓库提供原件。
 */
package com.verisign.xmlenc;

import org.apache.xml.security.encryption.XMLCipher;

public enum AlgorithmType {
  AES128_GCM(XMLCipher.AES_128_GCM),
  RSA_OAEP(XMLCipher.RSA_OAEP);

  /** XML Encryption 的算法 URI */
  public final String uri;

  AlgorithmType(String uri) {
    this.uri = uri;
  }
}
