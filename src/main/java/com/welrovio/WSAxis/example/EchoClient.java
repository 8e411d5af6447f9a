/*
 * Builds a request whose only body element is {urn:echo}echo holding the given text, sends it
 * through an Axis Call, and returns the first body element of the reply. main sets both client
 * handlers before echo runs. echo accepts any pair of Axis Handlers, and the tests use this to
 * pass other handlers or null.
 */
package com.welrovio.WSAxis.example;

import org.apache.axis.Handler;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;

import com.welrovio.WSAxis.WSClientHandler;
import com.welrovio.WSAxis.WSClientRequestHandler;
import com.welrovio.WSAxis.WSClientResponseHandler;

/**
 * 示例：经客户端处理器签名、加密后调用Echo服务，打印解密、验证后的响应体。
 * 用法：EchoClient 服务地址 文本
 */
public class EchoClient {
  /**
   * 以keys/client.jks设定客户端处理器，发送文本并打印响应体
   * @param args String[] 服务地址和要发送的文本
   * @throws Exception
   */
  public static void main(String[] args) throws Exception {
    WSClientHandler request = new WSClientRequestHandler();
    WSClientHandler response = new WSClientResponseHandler();
    // Both handlers get the same seven settings, so the request side and the response side name
    // the same aliases, "client" and "server".
    for (WSClientHandler handler : new WSClientHandler[] {request, response}) {
      handler.setInitialization("keys/client.jks", "changeit", "client", "changeit",
                                "keys/client.jks", "changeit", "server");
    }
    // Fewer than two arguments make this line throw ArrayIndexOutOfBoundsException.
    SOAPBodyElement body = echo(args[0], args[1], request, response);
    System.out.println(body.getQName() + ": " + body.getValue());
  }

  /**
   * 经给定的请求、响应处理器把含文本的消息体发给服务地址，返回响应的消息体
   * @param endpoint String
   * @param text String
   * @param request Handler
   * @param response Handler
   * @return SOAPBodyElement
   * @throws Exception
   */
  public static SOAPBodyElement echo(String endpoint, String text, Handler request, Handler response) throws Exception {
    Call call = (Call) new Service().createCall();
    call.setTargetEndpointAddress(endpoint);
    // The first handler runs on the outgoing request and the second on the incoming reply.
    call.setClientHandlers(request, response);
    SOAPEnvelope envelope = new SOAPEnvelope();
    SOAPBodyElement echo = new SOAPBodyElement("urn:echo", "echo");
    echo.addTextNode(text);
    envelope.addBodyElement(echo);
    // A SOAP fault in the reply is thrown as AxisFault instead of being returned, and
    // EchoServiceTest relies on that.
    return call.invoke(envelope).getFirstBody();
  }
}
