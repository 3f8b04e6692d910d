/*
 * Declares read-only accessors that give callers the platform's shared services and factories;
 * each method takes no argument and returns one collaborator. ApplicationContextImpl implements
 * it. Five of its values are fixed by its constructor and the rest are filled through setters, so
 * a getter can return null until its setter has run. Callers can get the published implementation
 * through the static ApplicationContextImpl.instance(), which waits for start() to have run before
 * returning it.
 */
package com.drarara.platform.product;

import com.drarara.commons.mda.IMDAContext;
import com.drarara.mdm.dashboard.runtime.domain.DashboardAppProvider;
import com.drarara.mdm.datahub.admin.DataLocationAdminService;
import com.drarara.mdm.datahub.datanotif.DataNotificationService;
import com.drarara.mdm.datahub.datanotif.validation.DataNotificationValidatorFactory;
import com.drarara.mdm.datahub.engine.integjob.IntegrationJobDefinitionFactory;
import com.drarara.mdm.datahub.infra.DataLocationLogicalModelProvider;
import com.drarara.mdm.datahub.services.load.ContinuousLoadService;
import com.drarara.mdm.dataui.domain.fuzzylookup.FuzzyLookupRuleService;
import com.drarara.mdm.integration.purge.IPurgeService;
import com.drarara.mdm.platform.images.ImageRepository;
import com.drarara.mdm.platform.translation.TranslationsService;
import com.drarara.mdm.platform.userprofile.UserProfileRepository;
import com.drarara.mdm.runtime.model.factory.BuiltInMetadataRegistryFactory;
import com.drarara.mdm.runtime.model.factory.DataAccessModelFactory;
import com.drarara.mdm.runtime.model.factory.FunctionProviderFactory;
import com.drarara.mdm.runtime.model.factory.PhysicalModelFactory;
import com.drarara.mdm.runtime.model.factory.SemQLModelFactory;
import com.drarara.mdm.runtime.model.provider.ModelEditionLogicalModelProvider;
import com.drarara.platform.engine.core.IExecutionEngine;
import com.drarara.platform.idm.service.role.PlatformRoleQueryService;
import com.drarara.platform.infra.data.PreferenceStoreProvider;
import com.drarara.platform.md.core.metadata.NextGenModelAccessService;
import com.drarara.platform.md.core.runtime.DesignTimeSemQLContextFactory;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;
import com.drarara.platform.repository.application.RestClientImpExpService;
import com.drarara.platform.repository.domain.restclient.RestClientInstanceFactory;
import com.drarara.platform.secrets.SecretsManagementService;

/**
 * Holds no state or defaults. What each getter returns, and whether it can be null, depends on the
 * implementation behind it.
 */
public interface ApplicationContext {
  /**
   * In ApplicationContextImpl this value comes from setPurgeService and is a separate field from
   * CoreServicesLocator.getPurgeService, which is fixed and non-null from that locator's
   * constructor.
   */
  IPurgeService getPurgeService();

  IMDAContext getMdaContext();

  IConfiguredMDAContextProvider getMdaDomainConfiguration();

  DataLocationAdminService getDataLocationAdminService();

  IExecutionEngine getExecutionEngine();

  DesignTimeSemQLContextFactory getDesignTimeSemQLContextFactory();

  FunctionProviderFactory getFunctionProviderFactory();

  DataAccessModelFactory getDataAccessModelFactory();

  SemQLModelFactory getSemQLModelFactory();

  BuiltInMetadataRegistryFactory getBuiltInMetadataRegistryFactory();

  PhysicalModelFactory getPhysicalModelFactory();

  ModelEditionLogicalModelProvider getModelEditionLogicalModelProvider();

  DataLocationLogicalModelProvider getDataLocationLogicalModelProvider();

  IntegrationJobDefinitionFactory getIntegrationJobDefinitionFactory();

  /**
   * Returns the locator given to the implementation's constructor. The locator offers a second
   * path to secrets, model access and purge services from fields it keeps on its own.
   */
  CoreServicesLocator getCoreServiceLocator();

  ContinuousLoadService getContinuousLoadService();

  ImageRepository getImageRepository();

  UserProfileRepository getUserProfileRepository();

  PreferenceStoreProvider getPreferenceStoreProvider();

  DashboardAppProvider getDashboardAppProvider();

  TranslationsService getTranslationService();

  RestClientInstanceFactory getRestClientInstanceFactory();

  RestClientImpExpService getRestClientImpExpService();

  /**
   * Unlike the other getters here, ApplicationContextImpl's version throws NullPointerException
   * when no service has been set, instead of returning null.
   */
  public DataNotificationService getDataNotificationService();
  
  public DataNotificationValidatorFactory getDataNotificationValidatorFactory();
  
  SecretsManagementService getSecretsManagementService();
  
  PlatformRoleQueryService getPlatformRoleQueryService();
  
  NextGenModelAccessService getNextGenModelAccessService();
  
  FuzzyLookupRuleService getFuzzyLookupRuleService();
  
  
}
