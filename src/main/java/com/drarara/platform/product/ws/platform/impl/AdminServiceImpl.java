/*
 * Exposes administrative web-service operations: purging job logs by filter or by a list of IDs,
 * purging a data branch, and closing a branch's latest data edition to create a new one. Every
 * operation first resolves the calling user through a WSPlatformUserProvider, built lazily from
 * the injected WebServiceContext, and checks a read-write privilege before doing any work. The
 * purge operations delegate to an IPurgeService that is supplied through setPurgeService after
 * construction. The edition operation runs inside a repository work unit with a DataEditionManager
 * and closes the work unit however the call ends.
 */
package com.drarara.platform.product.ws.platform.impl;

import com.drarara.commons.mda.objmgr.IDValue;
import com.drarara.commons.mda.objmgr.PropFilter;
import com.drarara.commons.mda.workunit.IWorkUnit;
import com.drarara.commons.mda.workunit.IWorkUnitFactory;
import com.drarara.commons.mda.workunit.WorkUnitUtil;
import com.drarara.commons.util.progress.LazySemProgressMonitor;
import com.drarara.mdm.backend.runtime.models.IRuntimeModelsFactory;
import com.drarara.mdm.runtime.admin.IPurgeService;
import com.drarara.mdm.runtime.admin.JobLogFilter;
import com.drarara.mdm.runtime.platform.DataBranchID;
import com.drarara.mdm.ws.admin.AdminService;
import com.drarara.mdm.ws.admin.CloseAndCreateDEResponseType;
import com.drarara.mdm.ws.admin.CloseAndCreateDEType;
import com.drarara.mdm.ws.admin.JobLogFilterType;
import com.drarara.mdm.ws.admin.ObjectFactory;
import com.drarara.mdm.ws.admin.PurgeDataBranchType;
import com.drarara.mdm.ws.admin.PurgeResponseType;
import com.drarara.mdm.ws.admin.UUIDListType;
import com.drarara.platform.md.core.dataedition.DataEditionManager;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;
import com.drarara.platform.repository.core.workunit.RepositoryRealm;
import com.drarara.platform.repository.domain.repository.DataBranch;
import com.drarara.platform.repository.domain.repository.DataEdition;
import com.drarara.platform.repository.domain.repository.DataEditionStatus;
import com.drarara.platform.repository.domain.repository.DataLocation;
import com.drarara.platform.security.IDrararaPlatformUser;
import com.drarara.platform.security.IDrararaPlatformUser.PlatformAccessType;
import com.drarara.platform.security.IDrararaPlatformUser.PlatformPriv;
import com.drarara.platform.security.WSPlatformUserProvider;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

@WebService(
  endpointInterface = "com.drarara.mdm.ws.admin.AdminService",
  targetNamespace = "http://www.drarara.com/xml/ws/1.0/admin/AdminService",
  serviceName = "AdminService"
)
public class AdminServiceImpl implements AdminService {

  
  /**
   * Injected by the web-service runtime rather than passed to the constructor; getUser reads it
   * only when the first call needs a user.
   */
  @Resource
  WebServiceContext serviceContext;

  /**
   * Null until setPurgeService is called; purgeDataBranch rejects a null value with
   * IllegalStateException.
   */
  private IPurgeService purgeService;

  private ObjectFactory mObjectFactory = new ObjectFactory();
  
  /**
   * Created on first use by getUser and then reused for every later call on this instance.
   */
  private WSPlatformUserProvider mUserProvider;
  private IConfiguredMDAContextProvider mMDAProvider;
  private IRuntimeModelsFactory mRuntimeGenerationService;

  /**
   * Constructor
   * @param pMDAProvider SO Core MDA Provider
   * @param pRuntimeGenerationService INRuntimeGeneration
   */
  public AdminServiceImpl(IConfiguredMDAContextProvider pMDAProvider,
                          IRuntimeModelsFactory pRuntimeGenerationService) {
    this.mMDAProvider = pMDAProvider;
    this.mRuntimeGenerationService = pRuntimeGenerationService;
  }
  
  /** {@inheritDoc} */
  @Override
  public PurgeResponseType purgeJobLogByFilter(JobLogFilterType pParameters) {
    
    // The permission check runs before the filter is built and before the purge service is called,
    // so it can stop the call before any rows are deleted.
    getUser().checkPermission(PlatformPriv.PLATFORM_JOB, PlatformAccessType.READ_WRITE);
    
    PurgeResponseType result = mObjectFactory.createPurgeResponseType();
    JobLogFilter filter = new JobLogFilter(pParameters);
    // JobLogFilter is built from the request type, and the service's return value becomes
    // deletedRows in the response.
    result.setDeletedRows(this.purgeService.purgeJobLogs(filter));
    return result;
  }
  
  /** {@inheritDoc} */
  @Override
  public PurgeResponseType purgeDataBranch(PurgeDataBranchType pParameters) {
    // This test comes before the permission check, so a missing purge service is reported as
    // IllegalStateException even to an unprivileged caller.
    if (purgeService == null) {
      throw new IllegalStateException("Purge Service is not available");
    }
    getUser().checkPermission(PlatformPriv.PLATFORM_JOB, PlatformAccessType.READ_WRITE);
    
    PurgeResponseType result = mObjectFactory.createPurgeResponseType();
    // Location name, branch id and the isPurgeRepository flag are passed through unchanged; the
    // returned count becomes deletedRows.
    result.setDeletedRows(this.purgeService.purgeDataBranch(pParameters.getDataLocationName(),
                                                       pParameters.getDataBranchId(),
                                                       pParameters.isPurgeRepository()));
    
    return result;
  }

  /** {@inheritDoc} */
  @Override
  public PurgeResponseType purgeJobLogsByIds(UUIDListType pParameters) {

    getUser().checkPermission(PlatformPriv.PLATFORM_JOB, PlatformAccessType.READ_WRITE);
    
    PurgeResponseType result = mObjectFactory.createPurgeResponseType();
    // The set drops duplicates: a request that lists the same UUID string twice yields one ID to
    // purge.
    Set<UUID> idList = new HashSet<UUID>();
    for (String str : pParameters.getUUID()) {
      // UUID.fromString throws IllegalArgumentException on a malformed string; every string is
      // parsed before the purge call, so one bad entry aborts the request before anything is
      // deleted.
      idList.add(UUID.fromString(str));
    }
    result.setDeletedRows(this.purgeService.purgeJobLogs(idList));
    
    return result;
  }

  
  @Override
  public CloseAndCreateDEResponseType closeAndCreateNewDataEdition(CloseAndCreateDEType pParameters) {
    
    // Requires read-write rights on data locations, not the job privilege that the purge
    // operations check.
    getUser().checkPermission(PlatformPriv.DL_DATA_LOCATION, PlatformAccessType.READ_WRITE);
    
    IWorkUnitFactory  repositoryWUfactory = mMDAProvider.getMDADomainManager().getRealm(RepositoryRealm.REALM_ID);    
    // The manager and the work unit below are both created under the calling user's name.
    DataEditionManager dataEditionMgr = new DataEditionManager(repositoryWUfactory,getUsername());
    
    IWorkUnit workUnit = repositoryWUfactory.createWorkUnit(getUsername());
    try {
      DataBranchID branchID = new DataBranchID(pParameters.getDataLocationName(),pParameters.getDataBranchId());
      // The branch is found by location name and then by branch number; null means no location
      // with that name was found or it had no such branch.
      DataBranch dbranch = getDataBranch(workUnit,branchID);
      if ( dbranch == null) {
        throw new RuntimeException("No Such DataBranch " + branchID);        
      }
      DataEdition latestEdition =  dbranch.getLatestDataEdition();
      DataEditionStatus previousStatus = latestEdition.getStatus();
      // An OPEN edition is switched to maintenance before it is closed; previousStatus records
      // this so the catch block can reopen it if the close fails.
      if ( previousStatus == DataEditionStatus.OPEN) {
        dataEditionMgr.switchToMaintenance(latestEdition.getIDValue(),true);
      }
      try {
        // When the request has no description, the new edition reuses the description of the
        // latest edition.
        String newDesc =  pParameters.getNewEditionDescription();
        if ( newDesc  == null) {
          newDesc = latestEdition.getDescription(); 
        }
        
        // Closes the latest edition and creates its successor on the same deployed model edition,
        // passing the runtime models factory and a progress monitor.
        IDValue newEdID = dataEditionMgr.closeAndCreate(latestEdition.getIDValue(),latestEdition.getDeployedModelEdition().getIDValue(), newDesc, this.mRuntimeGenerationService,new LazySemProgressMonitor());
        // A null ID becomes an exception, which the catch below handles like any other failure by
        // restoring the OPEN status.
        if (newEdID == null) {
          throw new RuntimeException("Unable to close edition some integration batch were still running");
        }      
        CloseAndCreateDEResponseType response = new CloseAndCreateDEResponseType();
        // The new edition is loaded through the same work unit so that its location name, branch
        // id and edition id can be copied into the response.
        DataEdition newEd = workUnit.getObjectByID(DataEdition.class, newEdID);
        response.setDataLocationName(newEd.getDataLocationName());
        response.setDataBranchId(newEd.getBranchID());
        response.setDataEditionId(newEd.getEditionID());
        return response;
      }
      catch(RuntimeException e) {
        // restore the edition that was switched to maintenance above
        if ( previousStatus == DataEditionStatus.OPEN) {
          // Only a RuntimeException leads here, and it is rethrown once the status has been
          // restored.
          dataEditionMgr.switchToOpen(latestEdition.getIDValue());
        }        
        throw e;
      }      
    } finally {
      // Runs on success, on failure and when the branch is missing.
      workUnit.close();
    }
  }

  /**
   * Returns null when no DataLocation has the given Name; otherwise it returns the location's
   * result for the branch number.
   */
  private DataBranch getDataBranch(IWorkUnit pWorkUnit, DataBranchID pBranchID) {
    DataLocation dloc = WorkUnitUtil.getUniqueObject(pWorkUnit,DataLocation.class,new PropFilter("Name",pBranchID.getDataLocationName()));
    if ( dloc == null) {
      return null;
    }
    return dloc.getDataBranch(pBranchID.getBranchNumber());
  }

  private String getUsername() {
    return getUser().getUsername();
  }

  /**
   * serviceContext must already be injected when this first runs, because the provider is built
   * from it once and then kept.
   */
  private IDrararaPlatformUser getUser() {
    if ( mUserProvider == null) {
      mUserProvider = new WSPlatformUserProvider(this.serviceContext,mMDAProvider);      
    }
    return mUserProvider.getUser();
  }


  /**
   * @param purgeService the purgeService to set
   */
  public void setPurgeService(IPurgeService purgeService) {
    this.purgeService = purgeService;
  }

}
