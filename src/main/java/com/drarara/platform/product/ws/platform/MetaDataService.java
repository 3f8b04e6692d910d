package com.drarara.platform.product.ws.platform;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The <code>MetaDataService</code> interface is the WS for the drarara MetaDataService module operations.
 * 
 */
@WebService(targetNamespace = "http://www.drarara.com/xml/ws/1.0/platform/MetaDataService", name = "MetaDataService")
public interface MetaDataService {

  public BinaryContent getMetaData(@WebParam(name = "modelName") String pModelName,
                                   @WebParam(name = "modelBranchID") long pModelBranchID,
                                   @WebParam(name = "modelEditionID") long pModelEditionID);

}
