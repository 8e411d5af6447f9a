/*
 * Both directions serialise to an in-memory byte array and parse the bytes again, so each result
 * is a new object separate from its input. Callers turn a message into a document, edit the DOM,
 * and turn it back to pass on the edited message.
 */
package com.welrovio.axis;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * SOAP消息与DOM文档之间的相互转换。
 */
public class MessageConverter {
  /**
   * 将SOAP消息转化为DOM文档（命名空间感知）
   * @param soapMessage SOAPMessage
   * @return Document
   * @throws Exception
   */
  public static Document convertSoapMessageToDocument(SOAPMessage soapMessage) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    soapMessage.writeTo(out);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness is required: without it, getElementsByTagNameNS and getNamespaceURI
    // would match nothing, and the WS-Security lookups on the document would fail.
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
  }

  /**
   * 将DOM文档转化为SOAP消息，得到的是AXIS的Message
   * @param doc Document
   * @return SOAPMessage
   * @throws Exception
   */
  public static SOAPMessage convertDocumentToSOAPMessage(Document doc) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
    // The tests cast this result to org.apache.axis.Message, so they depend on the SAAJ
    // MessageFactory found at runtime being the Axis one.
    return MessageFactory.newInstance().createMessage(new MimeHeaders(),
        new ByteArrayInputStream(out.toByteArray()));
  }
}
