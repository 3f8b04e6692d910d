/*
 * Publishes a JAX-WS web service that answers platform questions: a liveness ping, the caller's
 * name and roles, platform status, version and build strings, and details of data editions held in
 * the repository realm. Each repository query opens a work unit for the calling user from the
 * repository realm of the domain manager, walks data locations, branches and editions, turns each
 * edition into a DataEditionInfo through buildDataEdInfo, and closes the work unit in a finally
 * block. The as-of-date lookup reuses the list query and scans its sorted results. The user
 * provider is built lazily on first use from the injected service context.
 */
package com.drarara.platform.product.ws.platform.impl;

import com.drarara.commons.mda.core.MDADomainManager;
import com.drarara.commons.mda.objmgr.PropFilter;
import com.drarara.commons.mda.workunit.IWorkUnit;
import com.drarara.commons.mda.workunit.IWorkUnitFactory;
import com.drarara.commons.util.collections.ListUtil;
import com.drarara.commons.util.lang.ObjectUtils;
import com.drarara.commons.ws.WSContextUtil;
import com.drarara.mdm.runtime.RuntimeAPIVersion;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;
import com.drarara.platform.product.DrararaProduct;
import com.drarara.platform.product.ws.platform.DataEditionInfo;
import com.drarara.platform.product.ws.platform.ModelEditionInfo;
import com.drarara.platform.product.ws.platform.PlatformService;
import com.drarara.platform.repository.core.workunit.RepositoryRealm;
import com.drarara.platform.repository.domain.repository.DataBranch;
import com.drarara.platform.repository.domain.repository.DataEdition;
import com.drarara.platform.repository.domain.repository.DataEditionStatus;
import com.drarara.platform.repository.domain.repository.DataLocation;
import com.drarara.platform.repository.domain.repository.ModelEdition;
import com.drarara.platform.repository.domain.repository.ModelEditionStatus;
import com.drarara.platform.repository.domain.repository.RootModel;
import com.drarara.platform.security.IDrararaPlatformUser;
import com.drarara.platform.security.IDrararaPlatformUserProvider;
import com.drarara.platform.security.WSPlatformUserProvider;
import com.drarara.platform.setup.IPlatformStatusProvider;
import com.drarara.platform.setup.PlatformStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

@WebService(//
        endpointInterface="com.drarara.platform.product.ws.platform.PlatformService", //
        targetNamespace="http://www.drarara.com/xml/ws/1.0/platform/PlatformService", //
        serviceName="PlatformService")
public class PlatformServiceImpl implements PlatformService {

    /**
     * Filled in by the JAX-WS container after construction; caller name and role checks read the
     * current request's identity from it.
     */
    @Resource
    WebServiceContext serviceContext;
    
    private IPlatformStatusProvider mPlatformStatusProvider;

    private IConfiguredMDAContextProvider mMDAProvider; 
    
    /**
     * Left null by the constructor because serviceContext is only injected after construction;
     * getUser creates it on first call.
     */
    private IDrararaPlatformUserProvider mUserProvider;

    public PlatformServiceImpl(IPlatformStatusProvider pPlatformStatusProvider, IConfiguredMDAContextProvider pMDAProvider) {
        super();
        mPlatformStatusProvider = pPlatformStatusProvider;
        mMDAProvider = pMDAProvider;
    }
    
    private MDADomainManager getDomainManager() {
        return this.mMDAProvider.getMDADomainManager();
    }
    
    /**
     * Builds the WS-backed user provider on the first call and reuses it afterwards, so every
     * later call resolves the user through the same provider instance.
     */
    private IDrararaPlatformUser getUser() {
        if (mUserProvider == null) {
            mUserProvider = new WSPlatformUserProvider(serviceContext, mMDAProvider);    
        }
        return mUserProvider.getUser();
    }
    
    @Override
    public String ping() {
        // Returns a fixed string without touching the repository, so a client can check that the
        // endpoint answers.
        return "Pong! What did you expect?";
    }
    
    @Override
    public String getUserName() {
        return WSContextUtil.getUserName(serviceContext);
    }
    
    @Override
    public boolean isUserInRole(String pRoleName) {
        return WSContextUtil.isUserInRole(serviceContext, pRoleName);
    }
    
    @Override
    public PlatformStatus getPlatformStatus() {
        return mPlatformStatusProvider.getPlatformStatus();
    }

    @Override
    public String getPlatformVersion() {
        return DrararaProduct.getProductVersion();
    }
    
    @Override
    public String toString() {
        return PlatformService.class.getSimpleName();
    }
    
    @Override
    public List<String> getUserPlatformRoles() {
        // The roles are copied into a new ArrayList, so the service returns its own list rather
        // than the user's collection.
        return new ArrayList<String>(getUser().getDrararaRoles());
    }
    
    @Override
    public DataEditionInfo getDataEditionInfo(String pDataLocationName, long pDataBranchID, long pDataEditionID) {
        // The work unit is opened under the caller's name, so repository access happens on behalf
        // of that user.
        final String userName = WSContextUtil.getUserName(this.serviceContext);

        final IWorkUnitFactory wuMgr = getDomainManager().getRealm(RepositoryRealm.REALM_ID);
        final IWorkUnit repoWU = wuMgr.createWorkUnit(userName, null);
        try {
            DataEdition ded = RepositoryRealm.getDataEditionByFunctionalID(repoWU, pDataLocationName, pDataBranchID, pDataEditionID);
            if (ded == null) {
                // An edition that does not match the location name, branch ID and edition ID
                // yields null rather than an exception; the finally block still closes the work
                // unit.
                return null;
            }
            return buildDataEdInfo(ded);
        } finally {
            repoWU.close();
        }
    }

    /**
     * Copies the edition's identifiers and dates into a DataEditionInfo. The open flag is true
     * only for OPEN status. It also builds a nested ModelEditionInfo from the model edition
     * deployed for this edition, taking the label and description from that model branch's root
     * model and the model UUID as a string.
     */
    protected DataEditionInfo buildDataEdInfo(DataEdition ded) {
        DataEditionInfo deInfo = new DataEditionInfo();
        deInfo.setDataLocationName(ded.getDataLocationName());
        deInfo.setDataBranchID(ded.getBranchID());
        deInfo.setDataEditionID(ded.getEditionID());
        deInfo.setOpen(ded.getStatus() == DataEditionStatus.OPEN);
        final ModelEdition med = ded.getDeployedModelEdition().getModelEdition();
        final ModelEditionInfo meInfo = new ModelEditionInfo();
        meInfo.setModelName(med.getModelName());
        meInfo.setModelBranchID(med.getBranchID());
        meInfo.setModelEditionID(med.getEditionID());
        meInfo.setRootModelUUID(med.getModelUUID().toString());
        meInfo.setOpen(med.getStatus() == ModelEditionStatus.OPEN);
        
        final RootModel model = med.getModelBranch().getRootModel();
        meInfo.setModelLabel(model.getLabel()); 
        meInfo.setModelDescription(model.getDescription());
        deInfo.setModelEditionInfo(meInfo);
        deInfo.setDataEditionCreationDate(ded.getInternalCreationDate());
        deInfo.setDataEditionUpdateDate(ded.getInternalUpdateDate());
        
        return deInfo;
    }
    
    @Override
    public List<DataEditionInfo> getDataEditionInfos(String pDataLocationName, Long pDataBranchID, Long pDataEditionID) {
        final String userName = WSContextUtil.getUserName(this.serviceContext);

        final IWorkUnitFactory wuFactory = getDomainManager().getRealm(RepositoryRealm.REALM_ID);
        final IWorkUnit repoWU = wuFactory.createWorkUnit(userName);
        try {
            final List<DataEditionInfo> result = new ArrayList<DataEditionInfo>();
            final List<DataLocation> locationsToConsider = new ArrayList<DataLocation>();
            if (pDataLocationName != null) {
                locationsToConsider.addAll(repoWU.getObjects(DataLocation.class, new PropFilter("Name", pDataLocationName)));
            } else {
                // With no location name a null filter is passed, and the sort below orders
                // whatever locations come back.
                locationsToConsider.addAll(repoWU.getObjects(DataLocation.class, null));
            }
            // Let's sort on location names
            Collections.sort(locationsToConsider, ObjectUtils.propertyComparator("name"));
            // We aggregate
            for(DataLocation dataLocation : locationsToConsider) {
                final List<DataBranch> branchesToConsider;
                if (pDataBranchID == null) {
                    // Without a branch ID, all branches of the location are taken, sorted by
                    // branchID so the output order is stable.
                    branchesToConsider = ListUtil.sortedCopy(dataLocation.getDataBranches(), ObjectUtils.propertyComparator("branchID"));
                } else {
                    DataBranch branch = dataLocation.getDataBranch(pDataBranchID);
                    if (branch != null) {
                        branchesToConsider = Collections.singletonList(branch);
                    } else {
                        // An unknown branch ID skips this location instead of failing, so other
                        // locations can still contribute.
                        branchesToConsider = Collections.emptyList();
                    }
                }
                for(DataBranch dataBranch : branchesToConsider) {
                    final List<DataEdition> dataEditionsToConsider;
                    if (pDataEditionID == null) {
                        // Without an edition ID, every edition of the branch is listed in
                        // ascending editionID order.
                        dataEditionsToConsider = ListUtil.sortedCopy(dataBranch.getDataEditions(), ObjectUtils.propertyComparator("editionID"));
                    } else {
                        DataEdition ed = dataBranch.getDataEdition(pDataEditionID);
                        if (ed != null) {
                            dataEditionsToConsider = Collections.singletonList(ed);
                        } else {
                            dataEditionsToConsider = Collections.emptyList();
                        }
                    }
                    for(DataEdition dataEdition : dataEditionsToConsider) {
                        result.add(buildDataEdInfo(dataEdition));
                    }
                }
            }
            return result;
        } finally {
            repoWU.close();
        }
    }

    @Override
    public String getPlatformBuildID() {
        return DrararaProduct.getBuildID();
    }
    
    @Override
    public String getAPIVersion() {
        return RuntimeAPIVersion.getStringVersion();
    }
    
    @Override
    public DataEditionInfo getDataEditionInfoOpenedAsOfDate(String pDataLocationName, long pDataBranchID, Date pReferenceDate) {
        // The primitive branch ID is boxed, so it is never null here and only that branch is
        // scanned, with editions in ascending editionID order and the first match returned. Both
        // date tests are strict. Example: with reference time 7, an edition created at 1 and
        // closed with last update at 5 is skipped. An edition created at 5 that is still open is
        // returned. A closed edition created at 5 and last updated at 9 would also match.
        final List<DataEditionInfo> dataEditionInfosToConsider = getDataEditionInfos(pDataLocationName, pDataBranchID, null);
        for(DataEditionInfo dataEditionInfo : dataEditionInfosToConsider) {
            // The data edition must have been created before the reference date.
            if (dataEditionInfo.getDataEditionCreationDate().before(pReferenceDate)) {
                if (dataEditionInfo.isOpen()) {
                    // It is open, so clearly it was opened on pReferenceDate
                    return dataEditionInfo; 
                } else if (dataEditionInfo.getDataEditionUpdateDate().after(pReferenceDate)) {
                    // It is closed but, because the reference date is between its creation and last update, it was also open on pReferenceDate
                    return dataEditionInfo; // This one is ok.
                }
            }
        }
        // Reached when no edition qualifies, including an unknown location name or branch ID, or
        // an edition created exactly at the reference date.
        return null;
    }
    
}
