/*
 * Builds the activity and data-entry services for web-service callers, bound to one data branch
 * and one data edition. The constructor keeps the shared resources. Each factory call then takes
 * the caller's security providers and wires a new graph of services around them.
 * createActivityService builds a data manager, a data-entry services factory and transition
 * validation, then passes them to ActivityServiceImpl. createDataEntryContext first checks the
 * task through a new ActivityHelper, then builds the manager, storage, concurrency, validation and
 * entry services for that task's load. The results go into a WSDEContext. No field changes after
 * construction, so separate calls share only these inputs.
 */
package com.drarara.platform.product.ws;

import com.drarara.commons.util.groovy.ThreadSafeInterpreter;
import com.drarara.mdm.runtime.activity.ActivityIllegalStateException;
import com.drarara.mdm.runtime.activity.IActivityService;
import com.drarara.mdm.runtime.activity.IActivityTask;
import com.drarara.mdm.runtime.model.IExtendedRuntimeModelProvider;
import com.drarara.mdm.runtime.model.security.IRuntimeSecurityProviders;
import com.drarara.mdm.runtime.platform.DataEditionID;
import com.drarara.platform.data.core.datamgr.IDataManager;
import com.drarara.platform.data.core.datamgr.impl.DataManagerImpl;
import com.drarara.platform.data.ws.IWSDataEntryContextFactory;
import com.drarara.platform.data.ws.WSDEContext;
import com.drarara.platform.data.ws.WSDataManagerProvider;
import com.drarara.platform.language.semql.functions.IFunctionProvider;
import com.drarara.platform.runtime.activity.dataentry.IDataEntryConcurrentChangeService;
import com.drarara.platform.runtime.activity.dataentry.impl.AbstractDataEntryServicesFactory;
import com.drarara.platform.runtime.activity.dataentry.impl.DataEntryConcurrentChangeServiceImpl;
import com.drarara.platform.runtime.activity.dataentry.impl.DataEntryDBService;
import com.drarara.platform.runtime.activity.dataentry.impl.InternalDataEntryService;
import com.drarara.platform.runtime.activity.dataentry.impl.validation.DataValidationService;
import com.drarara.platform.runtime.activity.impl.ActivityHelper;
import com.drarara.platform.runtime.activity.impl.ActivityServiceImpl;
import com.drarara.platform.runtime.activity.impl.IActivityNotifier;
import com.drarara.platform.runtime.activity.impl.TransitionValidationService;
import com.drarara.platform.runtime.activity.ws.IWsActivityServiceFactory;

import java.util.UUID;

import javax.sql.DataSource;

public class WSDataAccessContext implements IWsActivityServiceFactory, IWSDataEntryContextFactory {

	private final DataSource mRepositoryDataSource;
	private final ThreadSafeInterpreter mThreadSafeInterpreter;
	private final IFunctionProvider mFunctionProvider;
	private final IActivityNotifier mActivityNotifier;
	private final UUID mDataEditionUUID;
	private final DataEditionID mDataEditionFullID;
	private final IExtendedRuntimeModelProvider mModelsProvider;
	private final WSDataManagerProvider mDataManagerProvider;
	/**
	 * Taken from the data manager provider when the object is built, and not passed in separately.
	 */
	private final DataSource mDataLocationDataSource;
	private final UUID mDataBranchUUID;

	public WSDataAccessContext(
			final DataSource pRepositoryDataSource,
			ThreadSafeInterpreter pThreadSafeInterpreter,
			IFunctionProvider pFunctionProvider,
			IActivityNotifier pActivityNotifier,
			UUID pDataBranchUUID,
			UUID pDataEditionUUID,
			DataEditionID pDataEditionFullID,
			IExtendedRuntimeModelProvider pModelsProvider,
			WSDataManagerProvider pDataManagerProvider
			) {
		mRepositoryDataSource = pRepositoryDataSource;
		mThreadSafeInterpreter = pThreadSafeInterpreter;
		mFunctionProvider = pFunctionProvider;
		mActivityNotifier = pActivityNotifier;
		mDataBranchUUID = pDataBranchUUID;
		mDataEditionUUID = pDataEditionUUID;
		mDataEditionFullID = pDataEditionFullID;
		mModelsProvider = pModelsProvider;
		mDataManagerProvider = pDataManagerProvider;
		// Reads mDataManagerProvider, so it must come after the assignment above; before that the
		// final field is unassigned and Java rejects the read.
		mDataLocationDataSource = mDataManagerProvider.getDataLocationDataSource();
	}
	
	@Override
	public IActivityService createActivityService(IRuntimeSecurityProviders pSecuProviders) {
		// Passes null as the second argument, where the data-entry paths below pass a load ID.
		IDataManager dmgr = mDataManagerProvider.getDataManager(pSecuProviders.getDataAccessSecurityProvider(), null);
		ActivityHelper activityHelper = createActivityHelper(pSecuProviders);

		// The anonymous subclass supplies createDataEntryDataManager. Every manager the factory
		// creates comes from the same provider, built from the given security providers and load
		// ID.
		AbstractDataEntryServicesFactory deServicesFactory = new AbstractDataEntryServicesFactory(
				mModelsProvider, mDataLocationDataSource, mFunctionProvider, mThreadSafeInterpreter,
				mDataEditionFullID, activityHelper) {
			@Override
			protected IDataManager createDataEntryDataManager(long pLoadID, IRuntimeSecurityProviders pSecurityProviders) {
				return mDataManagerProvider.getDataManager(pSecurityProviders.getDataAccessSecurityProvider(), pLoadID);
			}
		};
		// Validates transitions with the factory above and the manager built without a load ID.
		TransitionValidationService transitionValidationService = new TransitionValidationService(
				deServicesFactory, 
				dmgr,
				mModelsProvider.getLogicalModel(),
				mModelsProvider.getDataAccessModel(),
				pSecuProviders);
		// The same helper and manager also go to the activity service, so it and the transition
		// validation work from one view of the repository.
		return new ActivityServiceImpl(
				mRepositoryDataSource,
				pSecuProviders.getLogicalModelSecurityProvider(),
				mDataEditionUUID,
				transitionValidationService,
				activityHelper,
				dmgr,
				mModelsProvider.getDataAccessModel(),
				mActivityNotifier);
	}
	
	/**
	 * A new helper on each call, bound to this context's branch and edition and to the caller's
	 * logical model security.
	 */
	private ActivityHelper createActivityHelper(IRuntimeSecurityProviders pSecuProviders){
		return new ActivityHelper(
				mRepositoryDataSource,
				mDataBranchUUID,
				mDataEditionUUID,
				mModelsProvider.getLogicalModel(),
				pSecuProviders.getLogicalModelSecurityProvider());
	}

	@Override
	public WSDEContext createDataEntryContext(IRuntimeSecurityProviders pSecuProviders, UUID pTaskUUID) throws ActivityIllegalStateException {
		ActivityHelper helper = createActivityHelper(pSecuProviders);
		// The task is checked before any data-entry service exists. If this raises
		// ActivityIllegalStateException, the exception leaves the method and nothing below is
		// built.
		IActivityTask task = helper.assertBeforeAction(pTaskUUID);
		
		// The cast requires the provider to return a DataManagerImpl for this load; any other
		// implementation fails here with ClassCastException.
		DataManagerImpl dataEntryDataManager = (DataManagerImpl)mDataManagerProvider.getDataManager(pSecuProviders.getDataAccessSecurityProvider(), task.getLoadID());
		DataEntryDBService dataEntryDBService = new DataEntryDBService(dataEntryDataManager, mModelsProvider.getDataAccessModel());
		// A second instance over the same manager and model. This one feeds validation and the
		// internal entry service, while dataEntryDBService is handed to the context.
		DataEntryDBService dbDataService = new DataEntryDBService(dataEntryDataManager, mModelsProvider.getDataAccessModel());
		// Shares the task's manager and the same helper, so concurrent-change checks run against
		// the loaded data this context edits.
		IDataEntryConcurrentChangeService concurrentChangeService = new DataEntryConcurrentChangeServiceImpl(
				mDataLocationDataSource,
				mModelsProvider.getDataAccessModel(),
				dataEntryDataManager,
				helper,
				mDataEditionFullID
				);
		// Validation reads through dbDataService and consults the concurrent-change service built
		// just above, so both must exist first.
		DataValidationService validationService = new DataValidationService(
				mThreadSafeInterpreter,
				mFunctionProvider,
				mDataEditionFullID,
				mDataManagerProvider.getDataLocationDataSource(),
				mModelsProvider,
				pSecuProviders,
				dbDataService,
				concurrentChangeService);
		InternalDataEntryService dataEntryService = new InternalDataEntryService(
				mModelsProvider,
				pSecuProviders,
				mDataManagerProvider.getDataLocationDataSource(),
				dataEntryDataManager,
				mDataEditionFullID,
				dbDataService,
				validationService);
		
		// The load ID is read from the task again; it is the same load the manager was built for.
		return new WSDEContext(mModelsProvider, pSecuProviders, pTaskUUID, task.getLoadID(),
				dataEntryDataManager,
				dataEntryService,
				task,
				dataEntryDBService);
	}
	
}
