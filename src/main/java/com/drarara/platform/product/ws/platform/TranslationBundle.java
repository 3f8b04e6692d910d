package com.drarara.platform.product.ws.platform;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The <code>TranslationBundle</code> class characterizes a TranslationBundle.
 * 
 */
 @XmlType
 @XmlAccessorType(XmlAccessType.FIELD)
public class TranslationBundle {
  
  @XmlAttribute
  private String locale;

  @XmlElement(name = "value")
  private List<Value> values = new ArrayList<Value>();

  /**
   * Constructor
   */
  public TranslationBundle() {
    //NOP 
  }

  /**
   * @return Returns the values.
   */
  public List<Value> getValues() {
    return this.values;
  }

  /**
   * @return Returns the locale.
   */
  public String getLocale() {
    return this.locale;
  }

  /**
   * @param pLocale The locale to set.
   */
  public void setLocale(String pLocale) {
    this.locale = pLocale;
  }  

}
