package com.drarara.platform.product.ws.platform;

import com.drarara.platform.setup.PlatformStatus;

import java.util.Date;
import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The <code>PlatformService</code> interface is the WS for the drarara Operations Platform operations.
 * 
 */
@WebService(targetNamespace = "http://www.drarara.com/xml/ws/1.0/platform/PlatformService", name = "PlatformService")
public interface PlatformService {

  public String ping();
  
  public PlatformStatus getPlatformStatus();  
  
  public String getPlatformVersion();
  
  public String getAPIVersion();
  
  public String getPlatformBuildID();
  
  public String getUserName();
  
  public boolean isUserInRole(@WebParam(name = "roleName") String roleName);
  
  /**
   * Get platform roles of the current user
   * @return User platform roles
   */
  public List<String> getUserPlatformRoles();

  /**
   * Get the context of the current data edition of the specified data location and data branch.
   * @param dataLocationName 
   * @param dataBranchID 
   * @param dataEditionID 
   * @return data edition context (can be null if not found)
   */
  public DataEditionInfo getDataEditionInfo(@WebParam(name = "dataLocationName") String dataLocationName,
                                            @WebParam(name = "dataBranchID") long dataBranchID,
                                            @WebParam(name = "dataEditionID") long dataEditionID);
  /**
   * Get the context of the current data edition of the specified data location and optionally data branch.
   * @param dataLocationName 
   * @param dataBranchID 
   * @param dataEditionID 
   * @return data edition context (can be null if not found)
   */
  public List<DataEditionInfo> getDataEditionInfos(@WebParam(name = "dataLocationName") String dataLocationName,
                                            @WebParam(name = "dataBranchID") Long dataBranchID,
                                            @WebParam(name = "dataEditionID") Long dataEditionID);
  
  /**
   * Get the data edition that was open at a given date for the specified data location and data branch.
   * @param dataLocationName 
   * @param dataBranchID 
   * @param referenceDate 
   * @return data edition context (can be null if not found)
   */
  public DataEditionInfo getDataEditionInfoOpenedAsOfDate(@WebParam(name = "dataLocationName") String dataLocationName,
                                                          @WebParam(name = "dataBranchID") long dataBranchID,
                                                          @WebParam(name = "referenceDate") Date referenceDate);
  
}
