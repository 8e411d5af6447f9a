/*
 * Integration tests that run one SimpleAxisServer, configured from server-config.wsdd, on a free
 * loopback port shared by all tests; it starts before them and stops after them. The first test
 * sends the echo through the client request and response handlers and expects the original text
 * back. The second signs, changes the body, then encrypts, and expects the server's signature
 * fault. The third calls a client handler and a server handler directly with settings they cannot
 * use, and expects each to throw AxisFault.
 */
package com.welrovio.WSAxis;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.welrovio.WSAxis.example.EchoClient;
import com.welrovio.axis.MessageConverter;

public class EchoServiceTest {
  static SimpleAxisServer server;
  static String endpoint;

  @BeforeClass
  public static void startServer() throws Exception {
    server = new SimpleAxisServer();
    server.setMyConfig(new FileProvider("server-config.wsdd"));
    server.setServerSocket(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
    server.start(true);
    endpoint = "http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/axis/services/Echo";
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Test
  public void echoComesBackThroughAllFourHandlers() throws Exception {
    WSClientHandler request = new WSClientRequestHandler();
    WSClientHandler response = new WSClientResponseHandler();
    request.setInitialization("keys/client.jks", "changeit", "client", "changeit", "keys/client.jks", "changeit", "server");
    response.setInitialization("keys/client.jks", "changeit", "client", "changeit", "keys/client.jks", "changeit", "server");
    // The test passes only if the reply body comes back as the plain echo text after the response
    // handler has run.
    assertEquals(WSHelperTest.TEXT, EchoClient.echo(endpoint, WSHelperTest.TEXT, request, response).getValue());
  }

  @Test
  public void serverRefusesBodyChangedAfterSigning() throws Exception {
    // This handler signs and encrypts by itself so it can change the body in between. The
    // signature then covers the original text, not the text that is sent.
    BasicHandler tamper = new BasicHandler() {
      public void invoke(MessageContext messageContext) throws AxisFault {
        try {
          Document doc = MessageConverter.convertSoapMessageToDocument(messageContext.getMessage());
          WSHelper.sign(doc, "keys/client.jks", "JKS", "changeit", "client", "changeit");
          doc.getElementsByTagNameNS("urn:echo", "echo").item(0).setTextContent("篡改");
          WSHelper.encrypt(doc, "keys/client.jks", "JKS", "changeit", "server");
          messageContext.setMessage(MessageConverter.convertDocumentToSOAPMessage(doc));
        } catch (Exception e) {
          throw AxisFault.makeFault(e);
        }
      }
    };
    try {
      // With null as the response handler, nothing processes the reply; the expected fault is
      // thrown by invoke.
      EchoClient.echo(endpoint, WSHelperTest.TEXT, tamper, null);
      // fail throws AssertionError, which the catch below does not catch, so an unexpected success
      // still fails the test.
      fail();
    } catch (AxisFault fault) {
      // The fault string must match the server's message exactly.
      assertEquals("消息签名验证失败", fault.getFaultString());
    }
  }

  @Test
  public void handlersFaultWhenTheyCannotSignOrEncrypt() throws Exception {
    WSClientHandler request = new WSClientRequestHandler();
    // The request handler gets the alias nosuch as its last setting. The server response handler
    // gets the keystore path keys/nosuch.jks. Each is expected to throw AxisFault instead of
    // passing the message on.
    request.setInitialization("keys/client.jks", "changeit", "client", "changeit", "keys/client.jks", "changeit", "nosuch");
    WSServerHandler response = new WSServerResponseHandler();
    response.keyStoreFile = "keys/nosuch.jks";
    for (BasicHandler handler : new BasicHandler[] {request, response}) {
      // The context has no engine, so each handler is invoked directly without a server, on a
      // fresh unsigned echo request.
      MessageContext messageContext = new MessageContext(null);
      messageContext.setMessage(MessageConverter.convertDocumentToSOAPMessage(WSHelperTest.request()));
      try {
        handler.invoke(messageContext);
        fail();
      } catch (AxisFault expected) {
      }
    }
  }
}
