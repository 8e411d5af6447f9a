/*
 * 替身（stand-in）：代替 VeriSign TSIK 的 WS-Security 处理，没有仓库提供原件。
 * 按 WS-Security 1.0（OASIS 2004）在 SOAP 1.1 信封上签名、验证、加密、解密，交给 Apache Santuario 完成。
 */
package com.verisign.messaging;

import com.verisign.xmlenc.AlgorithmType;
import com.verisign.xmlsig.KeyInfo;
import com.verisign.xmlsig.SigningKey;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.SecretKey;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.MessageDigestAlgorithm;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.Reference;
import org.apache.xml.security.encryption.ReferenceList;
import org.apache.xml.security.encryption.XMLCipher;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.EncryptionConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WSSecurity {
  static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
  static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
  static final String WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
  static {
    Init.init();
  }

  /** 对 soap:Body 签名，ds:Signature 放入 wsse:Security */
  public void sign(Document doc, SigningKey signingKey, KeyInfo keyInfo) throws Exception {
    Element body = child(doc.getDocumentElement(), SOAP, "Body");
    body.setAttributeNS(Constants.NamespaceSpecNS, "xmlns:wsu", WSU);
    body.setAttributeNS(WSU, "wsu:Id", "Body");
    body.setIdAttributeNS(WSU, "Id", true);
    XMLSignature sig = new XMLSignature(doc, "", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256,
                                        Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);
    security(doc).appendChild(sig.getElement());
    Transforms transforms = new Transforms(doc);
    transforms.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
    sig.addDocument("#Body", transforms, MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA256);
    sig.addKeyInfo(keyInfo.getCertificate());
    sig.sign(signingKey.getPrivateKey());
  }

  /** 验证 wsse:Security 中的每个 ds:Signature，证书须为 verifier 所信任 */
  public MessageValidity[] verify(Document doc, org.xmltrustcenter.verifier.TrustVerifier verifier,
                                  Object unused1, Object unused2) throws Exception {
    List<MessageValidity> result = new ArrayList<MessageValidity>();
    Element header = child(doc.getDocumentElement(), SOAP, "Header");
    Element security = header == null ? null : child(header, WSSE, "Security");
    if (security == null) return new MessageValidity[0];
    NodeList all = doc.getElementsByTagNameNS("*", "*");
    for (int i = 0; i < all.getLength(); i++) {
      Element e = (Element) all.item(i);
      if (e.hasAttributeNS(WSU, "Id")) e.setIdAttributeNS(WSU, "Id", true);
    }
    NodeList signatures = security.getElementsByTagNameNS(Constants.SignatureSpecNS, "Signature");
    for (int i = 0; i < signatures.getLength(); i++) {
      XMLSignature sig = new XMLSignature((Element) signatures.item(i), "");
      X509Certificate cert = sig.getKeyInfo() == null ? null : sig.getKeyInfo().getX509Certificate();
      result.add(new MessageValidity(cert != null && sig.checkSignatureValue(cert) && verifier.isTrusted(cert)));
    }
    return result.toArray(new MessageValidity[0]);
  }

  /** soap:Body 的内容用 secretKey 加密，secretKey 用 publicKey 包装后放入 wsse:Security */
  public void encrypt(Document doc, SecretKey secretKey, AlgorithmType dataAlgorithm, PublicKey publicKey,
                      AlgorithmType keyAlgorithm, KeyInfo keyInfo) throws Exception {
    XMLCipher keyCipher = XMLCipher.getInstance(keyAlgorithm.uri);
    keyCipher.init(XMLCipher.WRAP_MODE, publicKey);
    EncryptedKey encryptedKey = keyCipher.encryptKey(doc, secretKey);
    X509Certificate cert = keyInfo.getCertificate();
    X509Data x509Data = new X509Data(doc);
    x509Data.addIssuerSerial(cert.getIssuerX500Principal().getName(), cert.getSerialNumber());
    encryptedKey.setKeyInfo(new org.apache.xml.security.keys.KeyInfo(doc));
    encryptedKey.getKeyInfo().add(x509Data);
    ReferenceList references = keyCipher.createReferenceList(ReferenceList.DATA_REFERENCE);
    references.add(references.newDataReference("#EncryptedBody"));
    encryptedKey.setReferenceList(references);

    XMLCipher dataCipher = XMLCipher.getInstance(dataAlgorithm.uri);
    dataCipher.init(XMLCipher.ENCRYPT_MODE, secretKey);
    dataCipher.getEncryptedData().setId("EncryptedBody");
    dataCipher.doFinal(doc, child(doc.getDocumentElement(), SOAP, "Body"), true);
    Element security = security(doc);
    security.insertBefore(keyCipher.martial(doc, encryptedKey), security.getFirstChild());
  }

  /** 用 privateKey 解开 xenc:EncryptedKey，就地还原它所指的 xenc:EncryptedData */
  public void decrypt(Document doc, PrivateKey privateKey, Object unused) throws Exception {
    NodeList keys = doc.getElementsByTagNameNS(EncryptionConstants.EncryptionSpecNS, "EncryptedKey");
    for (int i = 0; i < keys.getLength(); i++) {
      XMLCipher keyCipher = XMLCipher.getInstance();
      keyCipher.init(XMLCipher.UNWRAP_MODE, privateKey);
      EncryptedKey encryptedKey = keyCipher.loadEncryptedKey(doc, (Element) keys.item(i));
      for (Iterator<Reference> it = encryptedKey.getReferenceList().getReferences(); it.hasNext(); ) {
        Element data = encryptedData(doc, it.next().getURI().substring(1));
        XMLCipher dataCipher = XMLCipher.getInstance();
        dataCipher.init(XMLCipher.DECRYPT_MODE, null);
        String algorithm = dataCipher.loadEncryptedData(doc, data).getEncryptionMethod().getAlgorithm();
        Key key = keyCipher.decryptKey(encryptedKey, algorithm);
        dataCipher.init(XMLCipher.DECRYPT_MODE, key);
        dataCipher.doFinal(doc, data);
      }
    }
  }

  private static Element encryptedData(Document doc, String id) {
    NodeList list = doc.getElementsByTagNameNS(EncryptionConstants.EncryptionSpecNS, "EncryptedData");
    for (int i = 0; i < list.getLength(); i++) {
      if (id.equals(((Element) list.item(i)).getAttribute("Id"))) return (Element) list.item(i);
    }
    throw new IllegalArgumentException("no EncryptedData " + id);
  }

  /** 取得 soap:Header/wsse:Security，没有时建立 */
  private static Element security(Document doc) {
    Element envelope = doc.getDocumentElement();
    Element header = child(envelope, SOAP, "Header");
    if (header == null) {
      header = doc.createElementNS(SOAP, "Header");
      header.setPrefix(envelope.getPrefix());
      envelope.insertBefore(header, child(envelope, SOAP, "Body"));
    }
    Element security = child(header, WSSE, "Security");
    if (security == null) {
      security = doc.createElementNS(WSSE, "wsse:Security");
      security.setAttributeNS(Constants.NamespaceSpecNS, "xmlns:wsse", WSSE);
      header.appendChild(security);
    }
    return security;
  }

  private static Element child(Element parent, String ns, String localName) {
    for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && ns.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) return (Element) n;
    }
    return null;
  }
}
