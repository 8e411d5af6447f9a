/*
 * Incoming response path on the client, in the reverse order of the request handler. The current
 * message becomes a DOM document and is decrypted with the client's private key. Its signature is
 * checked against the trust store, and its security elements are removed before the plain message
 * is set back into the context.
 */
package com.welrovio.WSAxis;

import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.w3c.dom.Document;

import com.welrovio.axis.MessageConverter;

/**
 * 适用于AXIS环境下的客户端响应处理器，处理服务器响应的解密、验证。
 */
public class WSClientResponseHandler
    extends WSClientHandler {

  public void invoke(MessageContext messageContext) throws AxisFault {
    try {
      //取得现在的消息
      SOAPMessage soapMessage = messageContext.getCurrentMessage();


      //将消息转化为文档
      Document doc = MessageConverter.convertSoapMessageToDocument(soapMessage);

      //进行解密操作
      WSHelper.decrypt(doc, keyStoreFile, keyStoreType, keyStorePassword,
                       keyAlias, keyEntryPassword);

      //进行验证操作
      if (!WSHelper.verify(doc, trustStoreFile, trustStoreType, trustStorePassword)) {
        // A bad or absent signature aborts the response; this fault is thrown inside the try, so
        // it is caught below and passed through makeFault.
        throw new AxisFault("消息签名验证失败");
      }

      //清除WS部分的标签
      WSHelper.removeWSSElements(doc);

      //转化为消息类型
      soapMessage = MessageConverter.convertDocumentToSOAPMessage(doc);

      //设置回消息类型
      messageContext.setMessage(soapMessage);
    }
    catch (Exception e) {
      e.printStackTrace();
      System.err.println("在处理响应时发生以下错误： " + e);
      throw AxisFault.makeFault(e);
    }
  }
}
