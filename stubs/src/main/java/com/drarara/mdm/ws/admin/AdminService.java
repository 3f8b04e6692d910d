// Stand-in for the hosting platform's admin WS contract: the SEI that AdminServiceImpl implements (document/literal, bare).
package com.drarara.mdm.ws.admin;

import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(targetNamespace = AdminService.NS, name = "AdminService")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface AdminService {
	String NS = "http://www.drarara.com/xml/ws/1.0/admin/AdminService";

	@WebResult(name = "PurgeResponse", targetNamespace = NS, partName = "parameters")
	PurgeResponseType purgeJobLogByFilter(@WebParam(name = "JobLogFilter", targetNamespace = NS, partName = "parameters") JobLogFilterType pParameters);

	@WebResult(name = "PurgeResponse", targetNamespace = NS, partName = "parameters")
	PurgeResponseType purgeDataBranch(@WebParam(name = "PurgeDataBranch", targetNamespace = NS, partName = "parameters") PurgeDataBranchType pParameters);

	@WebResult(name = "PurgeResponse", targetNamespace = NS, partName = "parameters")
	PurgeResponseType purgeJobLogsByIds(@WebParam(name = "UUIDList", targetNamespace = NS, partName = "parameters") UUIDListType pParameters);

	@WebResult(name = "CloseAndCreateDEResponse", targetNamespace = NS, partName = "parameters")
	CloseAndCreateDEResponseType closeAndCreateNewDataEdition(@WebParam(name = "CloseAndCreateDE", targetNamespace = NS, partName = "parameters") CloseAndCreateDEType pParameters);
}
