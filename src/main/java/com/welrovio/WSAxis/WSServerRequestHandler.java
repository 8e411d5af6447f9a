/*
 * Incoming request path on the server. The client's request is decrypted with the server's private
 * key, and its signature is checked against the trust store. Its security elements are then
 * removed and the plain message is set back. The message is printed to standard output before and
 * after for tracing.
 */
package com.welrovio.WSAxis;

import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.w3c.dom.Document;

import com.welrovio.axis.MessageConverter;

public class WSServerRequestHandler extends WSServerHandler {
  public WSServerRequestHandler() {

  }
  public void invoke(MessageContext messageContext) throws AxisFault {
    try{
      // getCurrentMessage gives the request as it stands at this point in the handler chain.
      SOAPMessage msg = messageContext.getCurrentMessage();
      //将消息转化为DOM文档
      Document doc = MessageConverter.convertSoapMessageToDocument(msg);

      System.out.println("接收的原始消息:");
      msg.writeTo(System.out);

            //进行解密操作
      WSHelper.decrypt(doc, keyStoreFile, keyStoreType, keyStorePassword,
                       keyAlias, keyEntryPassword);

      //进行验证操作
            if (!WSHelper.verify(doc, trustStoreFile, trustStoreType, trustStorePassword)) {
              // Thrown inside the try, so it is logged and passed through makeFault like any other
              // error.
              throw new AxisFault("消息签名验证失败");
            }
      WSHelper.removeWSSElements(doc);

      msg = MessageConverter.convertDocumentToSOAPMessage(doc);
      System.out.println("怀原后的原始消息:");
      msg.writeTo(System.out);
      //设置消息
      messageContext.setMessage(msg);
    }catch(Exception e){
      e.printStackTrace();
      System.err.println("在处理响应时发生以下错误： "+ e);
      throw AxisFault.makeFault(e);
    }
  }
}
