package com.drarara.platform.product.ws.platform;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The <code>DataEditionInfo</code> class characterizes a Data edition.
 * 
 */
@XmlRootElement(name = "DataEditionInfo")
@XmlType
@XmlAccessorType(XmlAccessType.FIELD)
public class DataEditionInfo {

  @XmlAttribute
  private String dataLocationName;

  @XmlAttribute
  private long dataBranchID;

  @XmlAttribute
  private long dataEditionID;

  @XmlAttribute
  private boolean open;

  @XmlAttribute
  private Date dataEditionCreationDate;

  @XmlAttribute
  private Date dataEditionUpdateDate;

  private ModelEditionInfo modelEditionInfo;

  /**
   * Constructor
   * 
   */
  public DataEditionInfo() {
    // NOP
  }

  /**
   * @return Returns the dataLocationName.
   */
  public String getDataLocationName() {
    return this.dataLocationName;
  }

  /**
   * @param pDataLocationName
   *          The dataLocationName to set.
   */
  public void setDataLocationName(String pDataLocationName) {
    this.dataLocationName = pDataLocationName;
  }

  /**
   * @return Returns the dataBranchID.
   */
  public long getDataBranchID() {
    return this.dataBranchID;
  }

  /**
   * @param pDataBranchID
   *          The dataBranchID to set.
   */
  public void setDataBranchID(long pDataBranchID) {
    this.dataBranchID = pDataBranchID;
  }

  /**
   * @return Returns the dataEditionID.
   */
  public long getDataEditionID() {
    return this.dataEditionID;
  }

  /**
   * @param pDataEditionID
   *          The dataEditionID to set.
   */
  public void setDataEditionID(long pDataEditionID) {
    this.dataEditionID = pDataEditionID;
  }

  /**
   * @return Returns the open.
   */
  public boolean isOpen() {
    return this.open;
  }

  /**
   * @param pOpen
   *          The open to set.
   */
  public void setOpen(boolean pOpen) {
    this.open = pOpen;
  }

  public ModelEditionInfo getModelEditionInfo() {
    return modelEditionInfo;
  }

  public void setModelEditionInfo(ModelEditionInfo pModelEditionInfo) {
    this.modelEditionInfo = pModelEditionInfo;
  }

  /**
   * @return Returns the dataEditionCreationDate.
   */
  public Date getDataEditionCreationDate() {
    return this.dataEditionCreationDate;
  }

  /**
   * @param pCreationDate
   *          The dataEditionCreationDate to set.
   */
  public void setDataEditionCreationDate(Date pCreationDate) {
    this.dataEditionCreationDate = pCreationDate;
  }

  /**
   * @return Returns the dataEditionUpdateDate.
   */
  public Date getDataEditionUpdateDate() {
    return this.dataEditionUpdateDate;
  }

  /**
   * @param pDataEditionUpdateDate
   *          The dataEditionUpdateDate to set.
   */
  public void setDataEditionUpdateDate(Date pDataEditionUpdateDate) {
    this.dataEditionUpdateDate = pDataEditionUpdateDate;
  }

}
