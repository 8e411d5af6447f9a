/*
 * Outgoing client request path. The request is taken from the message context and turned into a
 * DOM document. It is signed with the private key from the key store, then encrypted for the
 * certificate under certAlias in the trust store. The rebuilt SOAP message is then set back into
 * the context. The key settings are inherited fields filled by setInitialization.
 */
package com.welrovio.WSAxis;

import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.w3c.dom.Document;

import com.welrovio.axis.MessageConverter;

/**
 * 适用于AXIS环境下的客户端请求处理器，对客户端请求进行签名和加密。
 */
public class WSClientRequestHandler
    extends WSClientHandler {
  /**
   * Signing comes before encryption, so the receiving side decrypts before it verifies, as the
   * server request handler does.
   */
  public void invoke(MessageContext messageContext) throws AxisFault {
    try {
      //获得当前消息
      SOAPMessage soapMessage = messageContext.getMessage();

      //将消息转化为DOM文档
      Document doc = MessageConverter.convertSoapMessageToDocument(soapMessage);
      //将文档进行签名
      WSHelper.sign(doc,
                    keyStoreFile,
                    keyStoreType,
                    keyStorePassword,
                    keyAlias,
                    keyEntryPassword);
      //进行加密处理
      WSHelper.encrypt(doc, trustStoreFile, trustStoreType, trustStorePassword, certAlias);

      //将加密的消息转化为SOAP消息
      soapMessage = MessageConverter.convertDocumentToSOAPMessage(doc);

      //设置消息上下文
      messageContext.setMessage(soapMessage);

    }
    catch (Exception e) {
      System.err.println("在处理响应时发生以下错误： " + e);
      e.printStackTrace();
      // Any exception, such as an unreadable key store, is wrapped by makeFault so Axis sees it as
      // a fault.
      throw AxisFault.makeFault(e);
    }
  }
}
