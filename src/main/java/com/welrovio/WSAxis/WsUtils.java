/*
 * Two public entry points work on a namespace-aware DOM copy of a SOAP 1.1 message. One deletes
 * leftover xenc:EncryptedKey elements. The other deletes every wsse:Security element, then the
 * Header if nothing is left in it, then the wsu:Id attribute and the xmlns:wsu declaration on the
 * Body. Both use one helper that deletes every element matching a namespace and local name.
 */
package com.welrovio.WSAxis;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 清除WS-Security相关标签的工具类。
 */
public class WsUtils {
  static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
  static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
  static final String WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";

  /**
   * 除去解密后留在wsse:Security中的xenc:EncryptedKey
   * @param doc Document
   */
  public static void removeEncryptedKey(Document doc) {
    remove(doc, "http://www.w3.org/2001/04/xmlenc#", "EncryptedKey");
  }

  /**
   * 除去wsse:Security头及Body上的wsu:Id，恢复发送方写出的消息
   * @param doc Document
   */
  public static void removeWSSElements(Document doc) {
    remove(doc, WSSE, "Security");
    Element header = (Element) doc.getElementsByTagNameNS(SOAP, "Header").item(0);
    // The header is dropped only when it has no descendant elements at any depth, because
    // getElementsByTagName("*") searches the whole subtree. Whitespace text nodes do not count.
    if (header != null && header.getElementsByTagName("*").getLength() == 0) header.getParentNode().removeChild(header);
    Element body = (Element) doc.getElementsByTagNameNS(SOAP, "Body").item(0);
    // A document without a Body in the SOAP 1.1 namespace makes body null, and this line then
    // throws NullPointerException.
    body.removeAttributeNS(WSU, "Id");
    body.removeAttributeNS("http://www.w3.org/2000/xmlns/", "wsu");
  }

  private static void remove(Document doc, String ns, String localName) {
    NodeList list = doc.getElementsByTagNameNS(ns, localName);
    // The NodeList is live, so it is walked from the end. Walking forward would skip matches: with
    // two matches, removing index 0 moves the second to index 0, and i=1 is then past the end.
    for (int i = list.getLength() - 1; i >= 0; i--) {
      Node node = list.item(i);
      node.getParentNode().removeChild(node);
    }
  }
}
