/*
 * Server-side base handler that reads its key settings from the Axis handler options when init
 * runs. Subclasses use the key store entry to sign and decrypt, and the trust store to verify and
 * encrypt. Its own invoke lets messages pass unchanged.
 */
package com.welrovio.WSAxis;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

/**
 * 适用于AXIS环境下的服务器端处理器，对SOAP消息进行加密、解密、签名、验证的处理。
 */
public class WSServerHandler
    extends BasicHandler {
  ///签名相关密钥存储设定
  protected String keyStoreFile; //密钥文件，必须
  /**
   * Stays JKS unless the keyStoreType option is set when init runs.
   */
  protected String keyStoreType = "JKS"; //密钥文件类型，默认为"JKS"
  protected String keyStorePassword; //密钥库口令，必须，如：changeit
  protected String keyAlias; //签名时的私钥别名，必须
  protected String keyEntryPassword; //私钥口令，必须

  ///验证、加密相关密钥存储设定
  protected String trustStoreFile; //信任公钥库文件，必须，可以和签名密钥文件为同一文件；
  protected String trustStoreType = "JKS"; //密钥文件类型，默认为"JKS"
  protected String trustStorePassword; //信任公钥库访问口令，必须
  protected String certAlias; //加密时使用的证书的别名

  /**
   * Does nothing; the request and response subclasses override it with the real work.
   */
  public void invoke(MessageContext messageContext) throws AxisFault {
    ; //通用处理器这里不做任何操作
  }

  /**
   * 服务器端基本处理器的故障处理
   * @param msgContext MessageContext
   */
  public void onFault(MessageContext msgContext) {
    System.out.println("处理错误，这里忽略！");
  }
  /**
   * A missing required option is only reported on standard error and its field stays null. The
   * first key store load in a subclass's invoke then throws, and that subclass turns the error
   * into an AxisFault.
   */
  public void init(){
      keyStoreFile = (String)getOption("keyStoreFile");
      if (keyStoreFile == null) System.err.println("Please keyStoreFile configured for the Handler!");
      trustStoreFile = (String)getOption("trustStoreFile");
      if (trustStoreFile == null) System.err.println("Please trustStoreFile configured for the Handler!");
      keyStorePassword = (String)getOption("keyStorePassword");
      if (keyStorePassword == null) System.err.println("Please keyStorePassword configured for the Handler!");
      keyAlias = (String)getOption("keyAlias");
      if (keyAlias == null) System.err.println("Please keyAlias configured for the Handler!");
      keyEntryPassword = (String)getOption("keyEntryPassword");
      if (keyEntryPassword == null) System.err.println("Please keyEntryPassword configured for the Handler!");
      trustStorePassword = (String)getOption("trustStorePassword");
      if (trustStorePassword == null) System.err.println("Please trustStorePassword configured for the Handler!");
      certAlias = (String)getOption("certAlias");
      if (certAlias == null) System.err.println("Please certAlias configured for the Handler!");

      // The two type options are optional; when they are absent, the JKS defaults from the field
      // declarations stay.
      if(getOption("keyStoreType") != null) keyStoreType = (String)getOption("keyStoreType");
      if(getOption("trustStoreType") != null) trustStoreType = (String)getOption("trustStoreType");
  }

}
