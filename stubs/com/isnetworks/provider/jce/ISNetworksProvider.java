/*
 * 替身（stand-in）：代替 ISNetworks JCE 安全提供者，没有仓库提供原件。
 * 只提供 WSHelper 用到的 KeyGenerator "AES"，交给 JDK 自带的实现。
 */
package com.isnetworks.provider.jce;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public class ISNetworksProvider extends Provider {
  public ISNetworksProvider() {
    super("ISNetworks", "1.0", "AES KeyGenerator, handed on to the JDK");
    put("KeyGenerator.AES", AES.class.getName());
  }

  /** 转交给 JDK 的 AES 密钥生成器 */
  public static class AES extends KeyGeneratorSpi {
    private final KeyGenerator jdk;

    public AES() throws Exception {
      jdk = KeyGenerator.getInstance("AES", "SunJCE");
    }

    protected void engineInit(SecureRandom random) {
      jdk.init(random);
    }

    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws java.security.InvalidAlgorithmParameterException {
      jdk.init(params, random);
    }

    protected void engineInit(int keysize, SecureRandom random) {
      jdk.init(keysize, random);
    }

    protected SecretKey engineGenerateKey() {
      return jdk.generateKey();
    }
  }
}
