/*
 * Static helpers that hand keys to the WSSecurity library to sign, verify, encrypt and decrypt a
 * SOAP document in place. Each method loads its key store from a file path on every call, so one
 * file may serve as both key store and trust store. No state is shared between calls except the
 * provider registered once when the class loads. The sending side calls sign then encrypt; the
 * receiving side calls decrypt, verify, then removeWSSElements.
 */
package com.welrovio.WSAxis;

import com.isnetworks.provider.jce.ISNetworksProvider;
import com.verisign.messaging.MessageValidity;
import com.verisign.messaging.WSSecurity;
import com.verisign.xmlenc.AlgorithmType;
import com.verisign.xmlsig.KeyInfo;
import com.verisign.xmlsig.SigningKey;
import com.verisign.xmlsig.SigningKeyFactory;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.w3c.dom.Document;
import org.xmltrustcenter.verifier.TrustVerifier;
import org.xmltrustcenter.verifier.X509TrustVerifier;

/**
 * W3C WebService Security 辅助类，封装签名、验证、加密、解密等常用操作。
 */
public class WSHelper {
  /**
   * 生成对称密钥时使用的安全提供者，类加载时注册。
   */
  static String PROVIDER = "ISNetworks";
  static {
    // Registered in the static block so the provider named by PROVIDER exists before encrypt asks
    // KeyGenerator for it.
    Security.addProvider(new ISNetworksProvider());
  }
  public WSHelper() {
  }

  /**
   * 对文档进行签名的操作
   * @param doc Document
   * @param keystore String
   * @param storetype String
   * @param storepass String
   * @param alias String
   * @param keypass String
   * @throws Exception
   */
  public static void sign(Document doc, String keystore, String storetype,
                     String storepass, String alias, String keypass) throws
      Exception {
    // The store password unlocks the file, while the separate key password unlocks the private key
    // entry under alias.
    FileInputStream fileInputStream = new FileInputStream(keystore);
    KeyStore keyStore = KeyStore.getInstance(storetype);
    keyStore.load(fileInputStream, storepass.toCharArray());
    fileInputStream.close();
    PrivateKey key = (PrivateKey) keyStore.getKey(alias, keypass.toCharArray());
    X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
    // The certificate under the same alias is placed in KeyInfo so the receiver can find the
    // signer's public key and check it against its own trust store.
    SigningKey sk = SigningKeyFactory.makeSigningKey(key);
    KeyInfo ki = new KeyInfo();
    ki.setCertificate(cert);
    WSSecurity wSSecurity = new WSSecurity();
    wSSecurity.sign(doc, sk, ki);
  }

  /**
   * 对已经签名的文档进行验证，keystore为信任证书库文件
   * @param doc Document
   * @param keystore String
   * @param storetype String
   * @param storepass String
   * @return boolean
   * @throws Exception
   */
  public static boolean verify(Document doc, String keystore, String storetype,
                               String storepass) throws Exception {
    FileInputStream fileInputStream = new FileInputStream(keystore);
    KeyStore keyStore = KeyStore.getInstance(storetype);
    keyStore.load(fileInputStream, storepass.toCharArray());
    fileInputStream.close();
    // Only signers whose certificates this trust store accepts will be reported valid.
    TrustVerifier verifier = new X509TrustVerifier(keyStore);
    WSSecurity wSSecurity = new WSSecurity();
    MessageValidity[] results = wSSecurity.verify(doc, verifier, null, null);
    // The first validity result decides; an empty result, as for a document with no signature,
    // counts as failure.
    if (results.length > 0) return results[0].isValid();
    else return false;
  }

  /**
   *
   * 加密操作
   * @param doc Document
   * @param keystore String
   * @param storetype String
   * @param storepass String
   * @param alias String
   * @throws Exception
   */
  public static void encrypt(Document doc, String keystore, String storetype,
                              String storepass, String alias) throws Exception {
    try {
      FileInputStream fileInputStream = new FileInputStream(keystore);
      KeyStore keyStore = KeyStore.getInstance(storetype);
      keyStore.load(fileInputStream, storepass.toCharArray());
      fileInputStream.close();
      X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
      PublicKey pubk = cert.getPublicKey();
      // A fresh 128-bit AES key is made on each call. The body is encrypted with it using
      // AES-128-GCM, and the key itself is wrapped with the recipient's RSA public key using OAEP.
      // Only the holder of the matching private key can then recover it.
      KeyGenerator keyGenerator = KeyGenerator.getInstance("AES",
          PROVIDER);
      keyGenerator.init(128, new SecureRandom());
      SecretKey key = keyGenerator.generateKey();
      KeyInfo ki = new KeyInfo();
      ki.setCertificate(cert);
      WSSecurity wSSecurity = new WSSecurity();
      wSSecurity.encrypt(doc, key, AlgorithmType.AES128_GCM, pubk,
                             AlgorithmType.RSA_OAEP, ki);
    }
    catch (Exception e) {
      // The stack trace is printed here, and the exception is rethrown unchanged to the caller.
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * 解密操作，使用密钥库中的私钥
   * @param doc Document
   * @param keystore String
   * @param storetype String
   * @param storepass String
   * @param alias String
   * @param keypass String
   * @throws Exception
   */
  public static void decrypt(Document doc, String keystore, String storetype,
                             String storepass, String alias, String keypass) throws
      Exception {
    FileInputStream fileInputStream = new FileInputStream(keystore);
    KeyStore keyStore = KeyStore.getInstance(storetype);
    keyStore.load(fileInputStream, storepass.toCharArray());
    fileInputStream.close();
    PrivateKey prvk = (PrivateKey) keyStore.getKey(alias, keypass.toCharArray());
    WSSecurity wSSecurity = new WSSecurity();
    // The wrapped key in the document is unwrapped with this private key to decrypt the content;
    // the encrypted key element is then removed from the document.
    wSSecurity.decrypt(doc, prvk, null);
    WsUtils.removeEncryptedKey(doc);
  }

  /**
   * 除去WSS相关标签
   * @param doc Document
   * @throws Exception
   */
  public static void removeWSSElements(Document doc ) throws Exception{
    // Both receiving handlers call this only after verify has read the security header.
    WsUtils.removeWSSElements(doc);
  }
}
