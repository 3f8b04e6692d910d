package com.drarara.platform.product.ws.platform;

import com.drarara.commons.util.activation.ByteArrayDataSource;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

/**
 * The <code>BinaryContent</code> is used to return binary information using
 * Webservices such as JAXB.
 * 
 */
@XmlType
public class BinaryContent {

  @XmlMimeType("application/octet-stream")
  private DataHandler data;

  /**
   * Constructor
   * 
   * @param pContent
   *          the byte array containing the content to be transfered
   */
  public BinaryContent(byte[] pContent) {
    data = new DataHandler(new ByteArrayDataSource(pContent));
  }

  /**
   * Constructor
   * 
   * @param pContent
   *          the DataSource containing the content to be transfered
   */
  public BinaryContent(DataSource pContent) {
    data = new DataHandler(pContent);
  }

  /**
   * Constructor
   */
  public BinaryContent() {
    // NOP
  }

  /**
   * @return Returns the data.
   */
  public DataHandler getData() {
    return data;
  }
}
