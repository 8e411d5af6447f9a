/*
 * 替身（stand-in）：代替 VeriSign TSIK 的签名验证结果，没有仓库提供原件。
 */
package com.verisign.messaging;

public class MessageValidity {
  private final boolean valid;

  MessageValidity(boolean valid) {
    this.valid = valid;
  }

  public boolean isValid() {
    return valid;
  }
}
