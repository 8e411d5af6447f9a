/*
 * 替身（stand-in）：代替 VeriSign TSIK 的加密算法类型，没有仓库提供原件。
 */
package com.verisign.xmlenc;

import org.apache.xml.security.encryption.XMLCipher;

public enum AlgorithmType {
  TRIPLEDES(XMLCipher.TRIPLEDES),
  RSA1_5(XMLCipher.RSA_v1dot5);

  /** XML Encryption 的算法 URI */
  public final String uri;

  AlgorithmType(String uri) {
    this.uri = uri;
  }
}
