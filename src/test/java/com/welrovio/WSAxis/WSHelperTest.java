/*
 * Unit tests of WSHelper on a DOM echo request, with no server. request builds the same
 * {urn:echo}echo body as EchoClient, and text serialises a document through MessageConverter so
 * documents can be compared as strings. The round-trip test expects the encrypted form to hide the
 * text and to name AES-128-GCM and RSA-OAEP. It then expects decryption, verification and cleanup
 * to give back the exact original serialisation.
 */
package com.welrovio.WSAxis;

import static org.junit.Assert.*;

import org.apache.axis.Message;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.junit.Test;
import org.w3c.dom.Document;

import com.welrovio.axis.MessageConverter;

public class WSHelperTest {
  static final String TEXT = "你好，WS-Security";

  static Document request() throws Exception {
    SOAPEnvelope envelope = new SOAPEnvelope();
    SOAPBodyElement echo = new SOAPBodyElement("urn:echo", "echo");
    echo.addTextNode(TEXT);
    envelope.addBodyElement(echo);
    return MessageConverter.convertSoapMessageToDocument(new Message(envelope));
  }

  static String text(Document doc) throws Exception {
    return ((Message) MessageConverter.convertDocumentToSOAPMessage(doc)).getSOAPPartAsString();
  }

  @Test
  public void signEncryptDecryptVerifyGiveBackTheMessage() throws Exception {
    Document doc = request();
    // Captured before signing, because sign and encrypt change doc in place.
    String original = text(doc);
    WSHelper.sign(doc, "keys/client.jks", "JKS", "changeit", "client", "changeit");
    WSHelper.encrypt(doc, "keys/client.jks", "JKS", "changeit", "server");
    assertFalse(text(doc).contains(TEXT));
    assertTrue(text(doc).contains("xmlenc11#aes128-gcm") && text(doc).contains("xmlenc#rsa-oaep"));
    // Encryption used the alias server from keys/client.jks, and decryption uses the same alias
    // from keys/server.jks.
    WSHelper.decrypt(doc, "keys/server.jks", "JKS", "changeit", "server", "changeit");
    assertTrue(WSHelper.verify(doc, "keys/server.jks", "JKS", "changeit"));
    WSHelper.removeWSSElements(doc);
    // Exact string equality means the cleanup must undo every element and attribute the earlier
    // steps added, including the Header they created.
    assertEquals(original, text(doc));
  }

  @Test
  public void verifyRefusesUnsignedAndUntrustedMessages() throws Exception {
    Document doc = request();
    // An unsigned request has no wsse:Security, so verify is expected to return false.
    assertFalse(WSHelper.verify(doc, "keys/server.jks", "JKS", "changeit"));
    WSHelper.sign(doc, "keys/client.jks", "JKS", "changeit", "client", "changeit");
    // A signature of the kind that passes against keys/server.jks in the round-trip test must be
    // refused against keys/client.jks, so the keystore passed to verify decides trust.
    assertFalse(WSHelper.verify(doc, "keys/client.jks", "JKS", "changeit"));
  }
}
