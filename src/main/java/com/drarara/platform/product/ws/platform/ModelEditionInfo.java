package com.drarara.platform.product.ws.platform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The <code>ModelEditionInfo</code> class characterizes a model edition.
 * 
 */
@XmlType
@XmlAccessorType(XmlAccessType.FIELD)
public class ModelEditionInfo {

  @XmlAttribute
  private String rootModelUUID;

  @XmlAttribute
  private String modelName;

  @XmlAttribute
  private long modelBranchID;
  
  @XmlAttribute
  private long modelEditionID;
  
  @XmlAttribute
  private boolean open;
  
  private String modelLabel;
  
  private String modelDescription;
  /**
   * Constructor
   * 
   */
  public ModelEditionInfo() {
    // NOP
  }
  
  /**
   * @return Returns the modelName.
   */
  public String getModelName() {
    return this.modelName;
  }

  /**
   * @param pModelName The modelName to set.
   */
  public void setModelName(String pModelName) {
    this.modelName = pModelName;
  }

  /**
   * @return Returns the modelBranchID.
   */
  public long getModelBranchID() {
    return this.modelBranchID;
  }

  /**
   * @param pModelBranchID The modelBranchID to set.
   */
  public void setModelBranchID(long pModelBranchID) {
    this.modelBranchID = pModelBranchID;
  }

  /**
   * @return Returns the modelEditionID.
   */
  public long getModelEditionID() {
    return this.modelEditionID;
  }

  /**
   * @param pModelEditionID The modelEditionID to set.
   */
  public void setModelEditionID(long pModelEditionID) {
    this.modelEditionID = pModelEditionID;
  }

  /**
   * @return Returns the open.
   */
  public boolean isOpen() {
    return this.open;
  }

  /**
   * @param pOpen The open to set.
   */
  public void setOpen(boolean pOpen) {
    this.open = pOpen;
  }

  public String getRootModelUUID() {
    return rootModelUUID;
  }

  public void setRootModelUUID(String pRootModelUUID) {
    this.rootModelUUID = pRootModelUUID;
  }

  public String getModelLabel() {
    return modelLabel;
  }

  public void setModelLabel(String pModelLabel) {
    this.modelLabel = pModelLabel;
  }

  public String getModelDescription() {
    return modelDescription;
  }

  public void setModelDescription(String pModelDescription) {
    this.modelDescription = pModelDescription;
  }

  
}
