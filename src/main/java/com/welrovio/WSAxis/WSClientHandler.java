package com.welrovio.WSAxis;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

/**
 * 适用于AXIS环境下的客户端处理器，对SOAP消息进行加密、解密、签名、验证的处理。
 */
public class WSClientHandler extends BasicHandler {
	///签名相关密钥存储设定
	protected String keyStoreFile; //密钥文件，必须
	/**
	 * Kept by the seven-argument setInitialization; the nine-argument one always overwrites it,
	 * even with null.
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
	 * 初始化各密钥存储设定
	 *
	 * @param keyStoreFile String
	 * @param keyStoreType String
	 * @param keyStorePassword String
	 * @param keyAlias String
	 * @param keyEntryPassword String
	 * @param trustStoreFile String
	 * @param trustStoreType String
	 * @param trustStorePassword String
	 * @param certAlias String
	 */
	public void setInitialization(String keyStoreFile,
                                  String keyStoreType,
                                  String keyStorePassword,
                                  String keyAlias,
                                  String keyEntryPassword,
                                  String trustStoreFile,
                                  String trustStoreType,
                                  String trustStorePassword,
                                  String certAlias) {
		this.keyStoreFile = keyStoreFile;
		// There is no fallback here: a null type replaces the "JKS" default and is passed as is to
		// KeyStore.getInstance in WSHelper.
		this.keyStoreType = keyStoreType;
		this.keyStorePassword = keyStorePassword;
		this.keyAlias = keyAlias;
		this.keyEntryPassword = keyEntryPassword;
		this.trustStoreFile = trustStoreFile;
		this.trustStoreType = trustStoreType;
		this.trustStorePassword = trustStorePassword;
		this.certAlias = certAlias;
	}

	/**
	 * 初始化各密钥存储设定，密钥库类型保持不变
	 * @param keyStoreFile String
	 * @param keyStorePassword String
	 * @param keyAlias String
	 * @param keyEntryPassword String
	 * @param trustStoreFile String
	 * @param trustStorePassword String
	 * @param certAlias String
	 */
	public void setInitialization(String keyStoreFile,
	                               String keyStorePassword,
	                               String keyAlias,
	                               String keyEntryPassword,
	                               String trustStoreFile,
	                               String trustStorePassword,
	                               String certAlias){
		// The store types are left untouched, so the "JKS" defaults or types from an earlier
		// nine-argument call stay in effect.
		this.keyStoreFile = keyStoreFile;		
		this.keyStorePassword = keyStorePassword;
		this.keyAlias = keyAlias;
		this.keyEntryPassword = keyEntryPassword;
		this.trustStoreFile = trustStoreFile;		
		this.trustStorePassword = trustStorePassword;
		this.certAlias = certAlias;

	}  
	/**
	 * The base handler leaves the message unchanged; the request and response subclasses override
	 * this.
	 */
	public void invoke(MessageContext messageContext) throws AxisFault {
		; //通用处理器这里不做任何操作
	}

	/**
	 * 客户端基本处理器的故障处理
	 * @param msgContext MessageContext
	 */
	public void onFault(MessageContext msgContext) {
		// Axis calls onFault when a later handler in the chain fails; this only logs and changes
		// nothing in the message context.
		System.out.println("处理错误，这里忽略！");

	}
}
