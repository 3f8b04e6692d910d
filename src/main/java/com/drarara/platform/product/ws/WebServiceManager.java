/*
 * Publishes the platform's SOAP web services through a WSExporter whose options are read from
 * system properties when the object is built. Services are grouped as four fixed platform groups
 * plus one group for each data edition found in the repository, and createWSImplementations turns
 * a group ID into its endpoints. start passes the requested groups to the inherited
 * updateStartedGroups on a separate thread. Collaborators arrive through bind/unbind methods and
 * are stored in fields that are read when a group is built, so they must be bound before that. For
 * closed model editions the generated web service models are cached in soft references keyed by
 * CacheKey.
 */
package com.drarara.platform.product.ws;

import com.drarara.commons.mda.workunit.IWorkUnit;
import com.drarara.commons.mda.workunit.IWorkUnitFactory;
import com.drarara.commons.util.groovy.ThreadSafeInterpreter;
import com.drarara.commons.util.lang.SystemProperties;
import com.drarara.commons.util.progress.LazySemProgressMonitor;
import com.drarara.commons.ws.AbstractWebServiceManager;
import com.drarara.commons.ws.WSExporter;
import com.drarara.commons.ws.WSGroupID;
import com.drarara.commons.ws.WSImplementation;
import com.drarara.commons.ws.generic.WSModelBasedService;
import com.drarara.commons.ws.generic.WebServiceModel;
import com.drarara.mdm.backend.platform.roles.PlatformRoleNamesProvider;
import com.drarara.mdm.backend.platform.roles.PlatformRolesProviderIncludeBuiltinWrapper;
import com.drarara.mdm.backend.platform.roles.RepositoryBasedPlatformRolesProvider;
import com.drarara.mdm.backend.platform.variables.ModelVariableValueProviderService;
import com.drarara.mdm.backend.runtime.bindings.BindVariableProviderUtil;
import com.drarara.mdm.backend.runtime.models.IRuntimeModelsFactory;
import com.drarara.mdm.runtime.activity.IActivityService;
import com.drarara.mdm.runtime.admin.IPurgeService;
import com.drarara.mdm.runtime.model.IExtendedRuntimeModelsProvider;
import com.drarara.mdm.runtime.model.dataaccess.IDataAccessModel;
import com.drarara.mdm.runtime.model.dataaccess.IDataAccessParser;
import com.drarara.mdm.runtime.model.dataaccess.impl.DataAccessParserImpl;
import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.mdm.runtime.platform.DataEditionID;
import com.drarara.mdm.runtime.platform.ModelEditionID;
import com.drarara.mdm.ws.activity.ActivityService;
import com.drarara.mdm.ws.admin.AdminService;
import com.drarara.mdm.ws.common.WSRuntimeProviderCache;
import com.drarara.mdm.ws.data.generic.GenericDataService;
import com.drarara.platform.data.core.datamgr.IDataManager;
import com.drarara.platform.data.ws.GenericDataServiceImpl;
import com.drarara.platform.data.ws.WSDataManagerFactory;
import com.drarara.platform.data.ws.specific.SpecificWSModelBuilder;
import com.drarara.platform.infra.datasource.IPlatformDataSourceProvider;
import com.drarara.platform.integration.submit.IIntegrationLoadService;
import com.drarara.platform.integration.submit.IntegrationLoadService;
import com.drarara.platform.integration.submit.ws1_0.IntegrationLoadServiceImpl;
import com.drarara.platform.language.semql.functions.IFunctionProvider;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;
import com.drarara.platform.product.ws.platform.MetaDataService;
import com.drarara.platform.product.ws.platform.PlatformService;
import com.drarara.platform.product.ws.platform.impl.AdminServiceImpl;
import com.drarara.platform.product.ws.platform.impl.MetaDataServiceImpl;
import com.drarara.platform.product.ws.platform.impl.PlatformServiceImpl;
import com.drarara.platform.repository.core.workunit.RepositoryRealm;
import com.drarara.platform.repository.domain.repository.DataEdition;
import com.drarara.platform.repository.domain.repository.DataEditionStatus;
import com.drarara.platform.repository.domain.repository.ModelEdition;
import com.drarara.platform.repository.domain.repository.ModelEditionStatus;
import com.drarara.platform.repository.domain.repository.PluginNotificationServer;
import com.drarara.platform.repository.mdaconfig.IRepositoryConfiguredMDAProvider;
import com.drarara.platform.runtime.activity.dataentry.impl.DataEntryServicesFactory;
import com.drarara.platform.runtime.activity.impl.ActivityHelper;
import com.drarara.platform.runtime.activity.impl.ActivityServiceImpl;
import com.drarara.platform.runtime.activity.impl.IActivityNotifier;
import com.drarara.platform.runtime.activity.impl.OSGIEventAdminNotifier;
import com.drarara.platform.runtime.activity.impl.TransitionValidationService;
import com.drarara.platform.runtime.activity.ws.ActivityWSImpl;
import com.drarara.platform.runtime.security.DataSecurityContextProvider;
import com.drarara.platform.runtime.security.ThreadLocalDataSecurityContextProvider;
import com.drarara.platform.setup.IPlatformStatusProvider;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.aries.blueprint.NamespaceHandler;
import org.osgi.service.event.EventAdmin;
import org.slf4j.LoggerFactory;

/**
 * 
 * Implementation for Web Services
 *
 */
public class WebServiceManager extends AbstractWebServiceManager {

	/**
	 * Service name given to the deprecated data access endpoint of every data edition group; it is
	 * passed to buildDataWebServiceModel and so also becomes part of that model's cache key.
	 */
	private static final String DATA_ACCESS_SERVICE = "DataAccessService"; //$NON-NLS-1$

	/**
	 * Version path prefixes; the aliases built in createWSImplementations begin with these same
	 * prefixes, written as string literals such as "/1.2/platform/IntegrationLoadService".
	 */
	public static final String WS_12_SERVLET_PREFIX = "/1.2"; //$NON-NLS-1$
	public static final String WS_11_SERVLET_PREFIX = "/1.1"; //$NON-NLS-1$
	public static final String WS_10_SERVLET_PREFIX = "/1.0"; //$NON-NLS-1$

	/**
	 * Cache key for built web service models. The namespace flag is part of the key because the
	 * builder takes it as an input, so models built with and without it must not share an entry.
	 * For the same reason, an integration model's key holds the data location, data branch and
	 * closed flag of its data edition.
	 */
	public static class CacheKey {
		private final ModelEditionID mModelEdID;
		private final String mServiceName;
		private final boolean mIncludeModelEditionIDInWSNS;
		/**
		 * The three data edition fields are null, 0 and false in keys made by the three-argument
		 * constructor, so a data model key never equals an integration model key that has a data
		 * location set.
		 */
		private final String mDataLocationName;
		private final long mDataBranchID;
		private final boolean mDataEditionClosed;
		/**
		 * Key for a data model from buildDataWebServiceModel, which does not depend on any data
		 * edition.
		 */
		public CacheKey(ModelEditionID pModelEdID, String pServiceName,
				boolean pIncludeModelEditionIDInWSNS) {
			this(pModelEdID, pServiceName, pIncludeModelEditionIDInWSNS, null, 0, false);
		}
		/**
		 * Key for an integration model from buildIntegrationWebServiceModel; two data editions of
		 * the same closed model edition in different locations or branches get separate entries.
		 */
		public CacheKey(ModelEditionID pModelEdID, String pServiceName,
				boolean pIncludeModelEditionIDInWSNS, String pDataLocationName, long pDataBranchID, boolean pDataEditionClosed) {
			super();
			this.mModelEdID = pModelEdID;
			this.mServiceName = pServiceName;
			this.mIncludeModelEditionIDInWSNS = pIncludeModelEditionIDInWSNS;
			this.mDataLocationName = pDataLocationName;
			this.mDataBranchID = pDataBranchID;
			this.mDataEditionClosed = pDataEditionClosed;
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// 1231 and 1237 are the same constants Boolean.hashCode uses. hashCode and equals must
			// compare the same six fields, with null allowed for the references.
			result = prime
					* result
					+ (mIncludeModelEditionIDInWSNS ? 1231 : 1237);
			result = prime * result
					+ ((mModelEdID == null) ? 0 : mModelEdID.hashCode());
			result = prime * result
					+ ((mServiceName == null) ? 0 : mServiceName.hashCode());
			result = prime * result
					+ ((mDataLocationName == null) ? 0 : mDataLocationName.hashCode());
			// Long.hashCode XORs the upper and lower 32 bits, so a branch ID of 5 contributes 5,
			// and IDs that differ only in their high bits still hash differently.
			result = prime * result + Long.hashCode(mDataBranchID);
			result = prime * result + (mDataEditionClosed ? 1231 : 1237);
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Comparing exact classes means an instance of a subclass never equals a CacheKey,
			// which keeps equals symmetric.
			if (getClass() != obj.getClass())
				return false;
			CacheKey other = (CacheKey) obj;
			if (mIncludeModelEditionIDInWSNS != other.mIncludeModelEditionIDInWSNS)
				return false;
			if (mModelEdID == null) {
				if (other.mModelEdID != null)
					return false;
			} else if (!mModelEdID.equals(other.mModelEdID))
				return false;
			if (mServiceName == null) {
				if (other.mServiceName != null)
					return false;
			} else if (!mServiceName.equals(other.mServiceName))
				return false;
			if (mDataLocationName == null) {
				if (other.mDataLocationName != null)
					return false;
			} else if (!mDataLocationName.equals(other.mDataLocationName))
				return false;
			if (mDataBranchID != other.mDataBranchID || mDataEditionClosed != other.mDataEditionClosed)
				return false;
			return true;
		}
		
	}

	/**
	 * Source of the MDA domain manager; repositoryRealm() reads it without a null check, so
	 * listing data edition groups or building any repository-backed service needs it bound.
	 */
	IConfiguredMDAContextProvider mConfiguredMDAProvider;

	/**
	 * Produces the runtime models (logical and data access) for a model edition; read by data
	 * edition groups, the metadata and admin services and the 1.2 integration runtime cache.
	 */
	private IRuntimeModelsFactory mRuntimeGenerationService;
    
    /**
     * Supplies the repository data source and resolves named data sources for data locations.
     */
    IPlatformDataSourceProvider mPlatformDataSourceProvider;
    
    private IFunctionProvider mFunctionProvider;
    
    private IPurgeService mPurgeService;

	/**
	 * Holds the last AdminServiceImpl built, so purge service bind and unbind calls reach an admin
	 * endpoint that is already running.
	 */
	private AdminServiceImpl adminService;

	/**
	 * Filled on first use by getPlatformRolesProvider and reused for every data edition group
	 * after that.
	 */
	private PlatformRoleNamesProvider platformRolesProv;
	
    /** Platform Service ID */
    public final static String PLATFORM_SERVICE_ID = "platform/PlatformService"; //$NON-NLS-1$
    /** Admin Service ID */
    public final static String ADMIN_SERVICE_ID = "admin/AdminService"; //$NON-NLS-1$
    
    /** Integration Load Service ID */
    public final static String INTEGRATION_LOAD_SERVICE_ID = "platform/IntegrationLoadService"; //$NON-NLS-1$
    
    /** Platform Meta Data Service ID */
    public final static String PLATFORM_METADATA_SERVICE_ID = "platform/MetaDataService"; //$NON-NLS-1$
    
	private IPlatformStatusProvider mPlatformStatusProvider;
	/**
	 * Built from the status provider in bindPlatformStatusProvider; whatever value the field has
	 * when a group is built is the one added to that group's endpoints.
	 */
	private CheckPlatformStatusHandler mPlatformStatusHandler;
	/**
	 * Read by createActivityNotifier when a data edition group is built; while it is null, newly
	 * built groups get no activity notifier.
	 */
	private EventAdmin mEventAdmin;
	/**
	 * Passed to the data entry services factory and the generic data service of each data edition
	 * group.
	 */
	private ThreadSafeInterpreter mThreadSafeInterpreter;

	/**
	 * Configures the exporter before any collaborator is bound. The three flags are read once
	 * here, with defaults of true for the basic HTTP challenge, true for MTOM and false for schema
	 * validation, so changing those system properties later has no effect on this instance.
	 */
	public WebServiceManager() {
		mWebServiceExporter = new WSExporter();
		// Force role name
		mWebServiceExporter.setMinimumRequiredRole("drararaConnect"); //$NON-NLS-1$
		mWebServiceExporter.setSendBasicAuthenticationChallenge(SystemProperties.booleanProp(SEND_BASIC_HTTP_CHALLENGE_PROPERTY, true));
		mWebServiceExporter.setMTOMEnabled(SystemProperties.booleanProp(MTOM_ENABLED_PROPERTY, true));
		mWebServiceExporter.setValidateSchema(SystemProperties.booleanProp(VALIDATE_MESSAGES, false));
	}

	/**
	 * Wraps the repository-based roles provider in PlatformRolesProviderIncludeBuiltinWrapper on
	 * first call. Because it goes through repositoryRealm(), the first call needs
	 * mConfiguredMDAProvider bound.
	 */
	private PlatformRoleNamesProvider getPlatformRolesProvider() {
		if (this.platformRolesProv == null){
			this.platformRolesProv = new PlatformRolesProviderIncludeBuiltinWrapper(new RepositoryBasedPlatformRolesProvider(repositoryRealm()));
		}
		return this.platformRolesProv;
	}
	public void bindThreadSafeInterpreter(ThreadSafeInterpreter pThreadSafeInterpreter) {
		this.mThreadSafeInterpreter = pThreadSafeInterpreter;
	}
	public void bindConfiguredMDAProvider(IConfiguredMDAContextProvider pProvider) {
		this.mConfiguredMDAProvider = pProvider;
		
	}
	 /**
	  * Also pushes the service into an admin endpoint that already exists, so a running
	  * AdminService picks up the new purge service without being rebuilt.
	  */
	 public void bindPurgeService(IPurgeService pService) {
	        this.mPurgeService = pService;
	        if(adminService != null){
	        	adminService.setPurgeService(pService);
	        }
	    }
	    
	    /**
	     * Clears the field as well as the running admin endpoint; until a new service is bound,
	     * building the admin group throws.
	     */
	    public void unbindPurgeService(IPurgeService pService) {
	        this.mPurgeService = null;
	        if(adminService != null){
	        	adminService.setPurgeService(null);
	        }
	    }
	public void unbindConfiguredMDAProvider(IConfiguredMDAContextProvider pProvider) {
		this.mConfiguredMDAProvider = null;
		
	}

	public void bindRuntimeGenerationService(IRuntimeModelsFactory pRuntimeGenerationService) {
		this.mRuntimeGenerationService = pRuntimeGenerationService;
		
	}

	private ModelVariableValueProviderService modelVariableValueProviderService;
	
	/**
	 * This value provider goes into every DefaultModelVariablesProvider made for a data edition
	 * group and into the 1.2 integration runtime cache.
	 */
	public void bindModelVariableValueProviderService(ModelVariableValueProviderService modelVariableValueProviderService){
		this.modelVariableValueProviderService = modelVariableValueProviderService;
	}
	
	public void unbindRuntimeGenerationService(IRuntimeModelsFactory pRuntimeGenerationService) {
		this.mRuntimeGenerationService = null;
		
	}

    public void bindPlatformDataSourceProvider(IPlatformDataSourceProvider pPlatformDataSourceProvider) {
        this.mPlatformDataSourceProvider = pPlatformDataSourceProvider;        
    }
    public void unbindPlatformDataSourceProvider(IPlatformDataSourceProvider pPlatformDataSourceProvider) {
        this.mPlatformDataSourceProvider = null;        
    }

    public void bindFunctionProvider(IFunctionProvider pFunctionProvider) {
        this.mFunctionProvider = pFunctionProvider;        
    }
    public void unbindFunctionProvider(IFunctionProvider pFunctionProvider) {
        this.mFunctionProvider = null;        
    }
	
    /**
     * A new CheckPlatformStatusHandler is made on every bind; endpoints built earlier keep the
     * handler they were given.
     */
    public void bindPlatformStatusProvider(IPlatformStatusProvider pPlatformStatusProvider) {
        this.mPlatformStatusProvider = pPlatformStatusProvider;        
        this.mPlatformStatusHandler = new CheckPlatformStatusHandler(mPlatformStatusProvider);
    }
    public void unbindPlatformStatusProvider(IPlatformStatusProvider pPlatformStatusProvider) {
        this.mPlatformStatusProvider = null;        
        this.mPlatformStatusHandler = null;
    }
    
    /**
     * Returns at once and lets the group update run on a thread named "WSStartupThread". A
     * RuntimeException thrown while starting groups is logged there and does not reach the caller.
     */
    public void start(final Set<WSGroupID> pWSGroupStringID) {
    	Runnable runnable = new Runnable() {
    		@Override
    		public void run() {
    			try {
    				updateStartedGroups(pWSGroupStringID);
    			}catch(RuntimeException ex){
    				LoggerFactory.getLogger(WebServiceManager.class).error("Error starting WebServices:",ex);
    			}
    		}
    	};
		// With async fixed at true, the group update runs on the new thread.
		final boolean async = true;
 		if (async ) {
 			new Thread(runnable, "WSStartupThread").start();
 		} else {
 			runnable.run();
 		}
    }
	/**
	 * Union of the fixed platform groups and one group per data edition; it queries the repository
	 * on each call, so it reflects editions added or removed since the last call.
	 */
	public Set<WSGroupID> getAllGroupsIDs() {
		Set<WSGroupID> allGroupIDs = new HashSet<WSGroupID>();
		
		allGroupIDs.addAll(getPlatformGroupIDs());
		allGroupIDs.addAll(getDataWSGroupIDs());
	
		return allGroupIDs;
	}

	/**
	 * Returns a new set holding the four fixed service IDs on each call.
	 */
	public Set<WSGroupID> getPlatformGroupIDs() {
		Set<WSGroupID> platformGroupIDs = new HashSet<WSGroupID>();
		platformGroupIDs.add(new WSGroupID(PLATFORM_SERVICE_ID));
        platformGroupIDs.add(new WSGroupID(INTEGRATION_LOAD_SERVICE_ID));
        platformGroupIDs.add(new WSGroupID(PLATFORM_METADATA_SERVICE_ID));
        platformGroupIDs.add(new WSGroupID(ADMIN_SERVICE_ID));
		return platformGroupIDs;
	}

	/**
	 * Opens an "INTERNAL-WS" work unit, loads the DataEdition objects and wraps each in a
	 * DataEditionGroupID. The finally block closes the work unit even when loading throws.
	 */
	public Set<WSGroupID> getDataWSGroupIDs() {
		Set<WSGroupID> dataEditionGroupIDs = new HashSet<WSGroupID>();
		
        IWorkUnitFactory repositoryWUFactory = repositoryRealm();
        IWorkUnit wu = repositoryWUFactory.createWorkUnit("INTERNAL-WS");
        try {
            Collection<DataEdition> dataEditions = wu.getObjects(DataEdition.class,null);
            for (DataEdition dataEdition : dataEditions) {
            	dataEditionGroupIDs.add(new DataEditionGroupID(dataEdition));
            }
            return dataEditionGroupIDs;
        }finally{
            wu.close();
        }
    
	}

	/**
	 * Looks up the repository realm through the configured MDA domain manager on every call,
	 * nothing cached.
	 */
	private RepositoryRealm repositoryRealm() {
		return this.mConfiguredMDAProvider.getMDADomainManager().getRealm(RepositoryRealm.REALM_ID);
	}
	
	/**
	 * Builds the five endpoints of one data edition: generic data, activity, deprecated data
	 * access, model-specific data and integration. They share one thread-local security context
	 * holder, data manager factory, parser and activity helper, so the handler that fills the
	 * holder before a request serves whichever endpoint is called.
	 */
	List<WSImplementation> createDataEditionGroupWS(DataEditionGroupID pDataEditionGroupID) {
		DataSource repositoryDataSource = this.mPlatformDataSourceProvider.getRepositoryDatasource();
		
	    List<WSImplementation> dataEditionWSImpls = new ArrayList<WSImplementation>();
        DataEdition dataEdition = pDataEditionGroupID.getDataEdition();
        
        // Runtime models come from the model edition deployed into this data edition, so every
        // endpoint in the group follows that model.
        ModelEdition med = dataEdition.getDeployedModelEdition().getModelEdition();
        IExtendedRuntimeModelsProvider runtimeModelsProvider = this.mRuntimeGenerationService.getRuntimeModelProvider(new LazySemProgressMonitor(), med);
        IModel logicalModel = runtimeModelsProvider.getLogicalModel();
        IDataAccessModel dataAccessModel = runtimeModelsProvider.getDataAccessModel();
        RepositoryRealm repositoryRealm = repositoryRealm();
		final DataSource dataEditionDataSource;
		try {
			// The data location names its data source; a NamingException is rethrown unchecked, so
			// the whole group fails to build rather than starting without data access.
			dataEditionDataSource = this.mPlatformDataSourceProvider.getDataSource(dataEdition.getDataBranch().getDataLocation().getDataSourceName());
		} catch (NamingException e) {
			throw new RuntimeException(e);
		}
		// May be null, either when no EventAdmin is bound or when the repository has no default
		// PluginNotificationServer; the activity service receives it as is.
		IActivityNotifier activityNotifier = createActivityNotifier(repositoryRealm, mEventAdmin); 
		UUID dataEditionUUID = dataEdition.getInternalID();
		UUID dataBranchUUID = dataEdition.getDataBranch().getInternalID();
		// Built from location name, branch number and edition number, and passed to the data
		// manager factory, data entry services and generic data service.
		DataEditionID dataEditionFullID = new DataEditionID(dataEdition.getDataLocationName(), dataEdition.getBranchID(), dataEdition.getEditionID());
		// One holder per group; the handler added at the end sets its per-thread context, and the
		// other objects built below read it.
		ThreadLocalDataSecurityContextProvider dataSecurityContextHolder = new ThreadLocalDataSecurityContextProvider();
		// The parser combines the data access model, the function provider and a default bind
		// variable provider built from the logical model.
		IDataAccessParser dataAccessParser = new DataAccessParserImpl(dataAccessModel, this.mFunctionProvider, BindVariableProviderUtil.createDefaultBindVariableProvider(logicalModel));
		WSDataManagerFactory dataManagerProvider = new WSDataManagerFactory(dataEditionFullID, dataEditionDataSource, dataAccessModel, this.mFunctionProvider, dataSecurityContextHolder, dataAccessParser);
		IDataManager defaultDataManager = dataManagerProvider.getDefaultDataManager();
		ActivityHelper activityHelper = new ActivityHelper(repositoryDataSource, dataBranchUUID, dataEditionUUID, logicalModel, dataSecurityContextHolder);
		DataEntryServicesFactory dataEntryServicesFactory = new DataEntryServicesFactory(dataManagerProvider, dataSecurityContextHolder, runtimeModelsProvider, dataEditionDataSource, mFunctionProvider, mThreadSafeInterpreter, dataEditionFullID, activityHelper, dataAccessParser);
		TransitionValidationService transitionValidationService = new TransitionValidationService(dataEntryServicesFactory, defaultDataManager, logicalModel, dataAccessModel);
		IActivityService activityService = new ActivityServiceImpl(repositoryDataSource, dataSecurityContextHolder, dataEditionUUID, transitionValidationService, activityHelper, defaultDataManager, dataAccessModel, activityNotifier);
		
		DefaultModelVariablesProvider modelVariablesProvider = new DefaultModelVariablesProvider(runtimeModelsProvider.getLogicalModel().getVariables(),modelVariableValueProviderService);
		
		
		// This handler is given the runtime models, the shared holder, the platform roles provider
		// and the model variables provider, and is added to every endpoint of the group below.
		InitializeDataSecurityContextHolderHandler initializeDataSecurityContextHolderHandler = new InitializeDataSecurityContextHolderHandler(runtimeModelsProvider, dataSecurityContextHolder, getPlatformRolesProvider(), modelVariablesProvider);
		
		// Base alias made from location, branch and edition; for location "L", branch 0 and
		// edition 3 it is "/1.0/data/L/0.3", and the generic service then sits at
		// "/1.0/data/L/0.3/GenericDataService".
		final String dataEditionServletAliasBase = "/1.0/data"+"/"+dataEdition.getDataLocationName()+"/"+dataEdition.getBranchID()+"."+dataEdition.getEditionID();
		GenericDataServiceImpl dataService = new GenericDataServiceImpl(runtimeModelsProvider, dataManagerProvider, dataAccessParser, dataSecurityContextHolder, dataEditionUUID, mThreadSafeInterpreter,dataEditionFullID,activityHelper, dataEntryServicesFactory);
		WSImplementation genericWsImpl = new WSImplementation(dataEditionServletAliasBase+"/GenericDataService", GenericDataService.class, dataService);
		dataEditionWSImpls.add(genericWsImpl);
		
		ActivityWSImpl activityServiceImpl = new ActivityWSImpl(runtimeModelsProvider, dataSecurityContextHolder, activityService);
		dataEditionWSImpls.add(new WSImplementation(dataEditionServletAliasBase+"/ActivityService", ActivityService.class, activityServiceImpl));
		
		
		boolean includeModelEditionIDInWSNS = pDataEditionGroupID.isIncludeModelEditionIDInNamespace();
		// Only a CLOSED model edition lets the two model builders below use the cache; any other
		// status rebuilds the models each time a group is built.
		boolean editionClosed = med.getStatus() == ModelEditionStatus.CLOSED ; 
		ModelEditionID modelEdID = new ModelEditionID(med.getModelName(), med.getBranchID(), med.getEditionID());
		
		WebServiceModel wsModel = buildDataWebServiceModel(modelEdID, editionClosed,dataAccessModel, DATA_ACCESS_SERVICE,includeModelEditionIDInWSNS);
		WSModelBasedService dataWebService = createSpecificDataWS(wsModel, dataManagerProvider, dataSecurityContextHolder);
		
		// The deprecated data access service is bound to the base alias itself, with no service
		// name suffix.
		WSImplementation impl = new WSImplementation(dataEditionServletAliasBase, WSModelBasedService.class, dataWebService);
		impl.setDeprecated(true);
		dataEditionWSImpls.add(impl);
		
		// Same builder with the model name as service name; the alias suffix is then taken from
		// the built model's getServiceName().
		WebServiceModel specificWSModel = buildDataWebServiceModel(modelEdID, editionClosed,dataAccessModel, med.getModelName(),includeModelEditionIDInWSNS);
		WSModelBasedService specificDataWebService = createSpecificDataWS(specificWSModel, dataManagerProvider, dataSecurityContextHolder);
		WSImplementation specificDataImpl = new WSImplementation(dataEditionServletAliasBase+"/"+specificWSModel.getServiceName(), WSModelBasedService.class, specificDataWebService);
		dataEditionWSImpls.add(specificDataImpl);
		
		// The closed flag passed for the data edition is true for every status other than OPEN; it
		// goes into both the builder and the cache key.
		WebServiceModel integrationWSModel = buildIntegrationWebServiceModel(modelEdID, editionClosed,dataAccessModel, "DataEditionIntegrationService",includeModelEditionIDInWSNS,pDataEditionGroupID.getDataEdition().getDataLocationName(),pDataEditionGroupID.getDataEdition().getBranchID(), !DataEditionStatus.OPEN.equals(pDataEditionGroupID.getDataEdition().getStatus()));
		WSModelBasedService integrationWebService = createSpecificIntegrationWS(integrationWSModel, dataManagerProvider, dataSecurityContextHolder,logicalModel);
		WSImplementation integrationImpl = new WSImplementation(dataEditionServletAliasBase+"/"+integrationWSModel.getServiceName(), WSModelBasedService.class, integrationWebService);
		dataEditionWSImpls.add(integrationImpl);		
		
		
		
		
		// Every endpoint of the group gets the platform status handler first and then the security
		// context handler, in that order.
		for (WSImplementation wsImplementation : dataEditionWSImpls) {
			wsImplementation.addHandler(mPlatformStatusHandler);
			wsImplementation.addHandler(initializeDataSecurityContextHolderHandler);
		}
		
		return dataEditionWSImpls;
	}
	
	
	/**
	 * Makes a builder on every call but uses it only on a cache miss or for a non-closed model
	 * edition. Lookup, build and insert all run while holding the lock on mWSModelCache, so two
	 * threads never build the same closed model at once, and other callers wait while one builds.
	 */
	private WebServiceModel buildDataWebServiceModel(ModelEditionID pModelEdID,
			boolean pClosed, IDataAccessModel pDataAccessModel,String serviceName,boolean pIncludeModelEditionIDInWSNS) {
		SpecificWSModelBuilder builder = new SpecificWSModelBuilder(pModelEdID.getModelName(), pModelEdID.getBranchNumber(), pModelEdID.getEditionNumber(), pDataAccessModel, pIncludeModelEditionIDInWSNS);
		WebServiceModel wsModel = null;
		if (pClosed) {
			CacheKey cacheKey = new CacheKey(pModelEdID, serviceName, pIncludeModelEditionIDInWSNS);
			synchronized (mWSModelCache) {
				SoftReference<WebServiceModel> wsModelRef = mWSModelCache.get(cacheKey);
				// If the soft reference was cleared by the garbage collector, wsModel stays null
				// and the model is rebuilt and stored again below.
				if (wsModelRef != null && wsModelRef.get() != null)
					wsModel = wsModelRef.get();

				if (wsModel == null) {
					wsModel = builder.createGlobalWSModel(serviceName);
					mWSModelCache.put(cacheKey, new SoftReference<WebServiceModel>(wsModel));
				}
			}
		} else {
			wsModel = builder.createGlobalWSModel(serviceName);
		}
		return wsModel;
	}
	
	
	
	/**
	 * Same caching scheme as buildDataWebServiceModel, but the builder and key also carry the data
	 * location, branch and data edition closed flag, and the builder produces an integration load
	 * model.
	 */
	private WebServiceModel buildIntegrationWebServiceModel(
			ModelEditionID pModelEdID, boolean pClosed,
			IDataAccessModel pDataAccessModel,String serviceName,boolean pIncludeModelEditionIDInWSNS,String dataLocationName, long dataBranchId,boolean dataEditionClosed) {
		SpecificWSModelBuilder builder = new SpecificWSModelBuilder(pModelEdID.getModelName(), pModelEdID.getBranchNumber(), pModelEdID.getEditionNumber(), pDataAccessModel, pIncludeModelEditionIDInWSNS,dataLocationName, dataBranchId, dataEditionClosed);
		WebServiceModel wsModel = null;
		if (pClosed) {
			CacheKey cacheKey = new CacheKey(pModelEdID, serviceName,pIncludeModelEditionIDInWSNS,dataLocationName,dataBranchId,dataEditionClosed);
			synchronized (mWSModelCache) {
				SoftReference<WebServiceModel> wsModelRef = mWSModelCache.get(cacheKey);
				if (wsModelRef != null && wsModelRef.get() != null)
					wsModel = wsModelRef.get();

				if (wsModel == null) {
					wsModel = builder.createIntegrationLoadWSModel(serviceName);
					mWSModelCache.put(cacheKey, new SoftReference<WebServiceModel>(wsModel));
				}
			}
		} else {
			wsModel = builder.createIntegrationLoadWSModel(serviceName);
		}
			
		return wsModel;
	}

	/**
	 * Returns null when no EventAdmin is given or when the repository has no default
	 * PluginNotificationServer; otherwise returns a notifier over the given EventAdmin. The work
	 * unit is closed in the finally block on every return path.
	 */
	public static IActivityNotifier createActivityNotifier(
			RepositoryRealm repositoryRealm, EventAdmin pOSGIEventAdmin) {

		if (pOSGIEventAdmin==null) {
			//we can't notify
			return null;
		}
		
		IWorkUnit unit = repositoryRealm.createWorkUnit("INTERNAL", null);
		try {
			PluginNotificationServer defaultServer = PluginNotificationServer.getDefault(unit);
			if (defaultServer==null) {
				return null;
			}else {
				return new OSGIEventAdminNotifier(pOSGIEventAdmin);
			}
		}finally {
			unit.close();
		}
		
	}

	/**
	 * Parameters are keyed by Class objects; the data model service gets the shared data manager
	 * factory and security context provider.
	 */
	private WSModelBasedService createSpecificDataWS(
			WebServiceModel wsModel,
			WSDataManagerFactory dataManagerProvider,
			DataSecurityContextProvider dataSecurityContextProvider
			) {
		Map<Object, Object> wsParameters = new HashMap<Object, Object>();
		wsParameters.put(WSDataManagerFactory.class, dataManagerProvider);
		wsParameters.put(DataSecurityContextProvider.class, dataSecurityContextProvider);
		return new WSModelBasedService(wsModel, wsParameters);
	}
	
	/**
	 * Adds to the data service parameters a new IntegrationLoadService over the repository data
	 * source, the MDA provider and the logical model of the data edition.
	 */
	private WSModelBasedService createSpecificIntegrationWS(
			WebServiceModel wsModel,
			WSDataManagerFactory dataManagerProvider,
			DataSecurityContextProvider dataSecurityContextProvider,
			IModel model
			) {
		Map<Object, Object> wsParameters = new HashMap<Object, Object>();
		wsParameters.put(WSDataManagerFactory.class, dataManagerProvider);
		wsParameters.put(DataSecurityContextProvider.class, dataSecurityContextProvider);
        wsParameters.put(IIntegrationLoadService.class, new IntegrationLoadService(this.mPlatformDataSourceProvider.getRepositoryDatasource()));
        wsParameters.put(IRepositoryConfiguredMDAProvider.class, mConfiguredMDAProvider);
		wsParameters.put(IModel.class, model);
		return new WSModelBasedService(wsModel, wsParameters);
	}
		
   
	

    /**
     * Plain HashMap, so each access goes through synchronized(mWSModelCache) in the two model
     * build methods; values are soft references, so the garbage collector can drop models while
     * the keys stay.
     */
    private Map<CacheKey, SoftReference<WebServiceModel>> mWSModelCache = new HashMap<CacheKey, SoftReference<WebServiceModel>>();

	/**
	 * System property names read once by the constructor.
	 */
	public static final String SEND_BASIC_HTTP_CHALLENGE_PROPERTY = "com.drarara.mdm.ws.basicHttpChallenge";
	public static final String MTOM_ENABLED_PROPERTY = "com.drarara.mdm.ws.mtomEnabled";
	public static final String VALIDATE_MESSAGES = "com.drarara.mdm.ws.validateMessages";
	
	/**
	 * Stops every group through the inherited stopAllGroups.
	 */
	public void stop() {
		this.stopAllGroups();
	}

	
	/**
	 * Data edition groups are recognised by type first; the rest are matched on their string ID,
	 * and any other ID throws.
	 */
	protected List<WSImplementation> createWSImplementations(WSGroupID pGroupID) {
		
		if (pGroupID instanceof DataEditionGroupID)
			return createDataEditionGroupWS((DataEditionGroupID) pGroupID);
		
		
		String strID = pGroupID.getStringID();
		
		if (strID.equals(INTEGRATION_LOAD_SERVICE_ID)) {
			
			List<WSImplementation> services = new ArrayList<WSImplementation>();
			
	        // A single IntegrationLoadService over the repository data source backs all three
	        // protocol versions.
	        IntegrationLoadService ilService = new IntegrationLoadService(mPlatformDataSourceProvider.getRepositoryDatasource());
	        		
	        // 1.0 v
	        IntegrationLoadServiceImpl serviceImpl = new IntegrationLoadServiceImpl(ilService, mConfiguredMDAProvider);
			
	        String servletAlias = "/1.0/platform/IntegrationLoadService";
			
			// Versions 1.0 and 1.1 are marked deprecated; version 1.2 below is not.
			WSImplementation wsImpl = new WSImplementation(servletAlias, com.drarara.platform.integration.submit.ws1_0.IntegrationLoadService.class, serviceImpl);
			wsImpl.addHandler(mPlatformStatusHandler);
			wsImpl.setDeprecated(true);
			
			services.add(wsImpl);
		
			// 1.1
			com.drarara.platform.integration.submit.ws1_1.IntegrationLoadServiceImpl serviceImplV11 = new com.drarara.platform.integration.submit.ws1_1.IntegrationLoadServiceImpl(ilService, mConfiguredMDAProvider);
			 
	        String servletAliasV11 = "/1.1/platform/IntegrationLoadService";
			
			WSImplementation wsImplV11 = new WSImplementation(servletAliasV11, com.drarara.platform.integration.submit.ws1_1.IntegrationLoadService.class, serviceImplV11);
			wsImplV11.addHandler(mPlatformStatusHandler);
			wsImplV11.setDeprecated(true);
			
			services.add(wsImplV11);

			// 1.2
			WSRuntimeProviderCache runtimeCache = new WSRuntimeProviderCache(mRuntimeGenerationService, mConfiguredMDAProvider, mFunctionProvider, mPlatformDataSourceProvider,modelVariableValueProviderService);
			com.drarara.platform.integration.ws1_2.IntegrationLoadServiceImpl serviceImplV12 = new com.drarara.platform.integration.ws1_2.IntegrationLoadServiceImpl(ilService, runtimeCache);
			
			String servletAliasV12 = "/1.2/platform/IntegrationLoadService";
			
			WSImplementation wsImplV12 = new WSImplementation(servletAliasV12, com.drarara.mdm.ws.integration1_2.IntegrationLoadService.class, serviceImplV12);
			wsImplV12.addHandler(mPlatformStatusHandler);
			services.add(wsImplV12);

			
			return services;
		}
		
		
		if (strID.equals(PLATFORM_SERVICE_ID)) {
			String servletAlias = "/1.0/platform/PlatformService";
			
			// Of the services built here, PlatformService is the only one that gets no platform
			// status handler.
			PlatformServiceImpl serviceImpl = new PlatformServiceImpl(mPlatformStatusProvider, mConfiguredMDAProvider);
			WSImplementation wsImpl = new WSImplementation(servletAlias, PlatformService.class, serviceImpl);
			return Collections.singletonList(wsImpl);
		}
		if (strID.equals(PLATFORM_METADATA_SERVICE_ID)) {
			String servletAlias = "/1.0/platform/MetaDataService";
			
			MetaDataServiceImpl serviceImpl = new MetaDataServiceImpl(mConfiguredMDAProvider, mRuntimeGenerationService);
			WSImplementation wsImpl = new WSImplementation(servletAlias, MetaDataService.class, serviceImpl);
			wsImpl.addHandler(mPlatformStatusHandler);
			return Collections.singletonList(wsImpl);
		}
		if (strID.equals(ADMIN_SERVICE_ID)) {
			
			// The admin group cannot be built until a purge service is bound; the exception is
			// what the caller of the group build sees.
			if (this.mPurgeService == null) throw new RuntimeException("Engine service must be started");
			
			String servletAlias = "/1.0/admin/AdminService";
			
			// Stored in the field so later purge service bind and unbind calls reach this
			// instance; each rebuild replaces the previous reference.
			adminService = new AdminServiceImpl(mConfiguredMDAProvider, mRuntimeGenerationService);
			adminService.setPurgeService(this.mPurgeService);
			
			WSImplementation wsImpl = new WSImplementation(servletAlias, AdminService.class, adminService);
			wsImpl.addHandler(mPlatformStatusHandler);
			
			return Collections.singletonList(wsImpl);
		}
		
		
		throw new RuntimeException("Not supported group ID: " + pGroupID);
	}
	
	/**
	 * Stops the running groups that no longer match an existing group ID.
	 */
	public void stopRemovedDataEditions() {
		// Iterates over a copy of the running IDs taken before any group is stopped; a group stops
		// when it is not among the current IDs, for example after its data edition is deleted from
		// the repository.
		Set<WSGroupID> running = new HashSet<WSGroupID>(getRunningGroupIDs());
		Set<WSGroupID> validGroupIDs = getAllGroupsIDs(); 
		
		for (WSGroupID runningGroupID : running) {
			if ( ! validGroupIDs.contains(runningGroupID))
				stopGroup(runningGroupID);
		}
	}

	/**
	 * String IDs with no matching group are left out of the result; if two groups share a string
	 * ID, the one seen last is kept.
	 */
	protected Map<String, WSGroupID> getWSGroupIDsForStringIDs(
			Set<String> pGroupStringIDs) {
		Map<String, WSGroupID> result = new HashMap<String, WSGroupID>();
		for (WSGroupID groupID : this.getAllGroupsIDs()) {
			if (pGroupStringIDs.contains(groupID.getStringID()))
				result.put(groupID.getStringID(), groupID);
		}
		return result;
	}

	/**
	 * Stored for createActivityNotifier; data edition groups already built keep the notifier they
	 * were given.
	 */
	public void bindEventAdmin(EventAdmin pEventAdmin) {
		this.mEventAdmin = pEventAdmin;
	}
	public void unbindEventAdmin(EventAdmin pEventAdmin) {
		this.mEventAdmin = null;
	}

	public void bindHandler(NamespaceHandler handler){
		
	}
	
	
}
