/*
 * Returns a model edition's logical model as Java-serialized bytes through a web service.
 * getMetaData looks up the edition by model name, branch and edition ID in a repository work unit
 * opened for the calling user. getMetaContent then obtains the runtime model provider and writes
 * its logical model to a byte array, which is wrapped in BinaryContent. A semaphore shared by all
 * calls on one instance allows at most three extractions at a time, and once a permit is acquired
 * it is always released.
 */
package com.drarara.platform.product.ws.platform.impl;

import com.drarara.commons.mda.core.MDADomainManager;
import com.drarara.commons.mda.workunit.WorkUnit;
import com.drarara.commons.mda.workunit.WorkUnitMgr;
import com.drarara.commons.util.io.IOUtil;
import com.drarara.commons.util.progress.LazySemProgressMonitor;
import com.drarara.commons.ws.WSContextUtil;
import com.drarara.mdm.backend.runtime.models.IRuntimeModelsFactory;
import com.drarara.mdm.runtime.model.IExtendedRuntimeModelsProvider;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;
import com.drarara.platform.product.ws.platform.BinaryContent;
import com.drarara.platform.product.ws.platform.MetaDataService;
import com.drarara.platform.repository.core.workunit.RepositoryRealm;
import com.drarara.platform.repository.domain.repository.ModelEdition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.concurrent.Semaphore;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

@WebService(
  endpointInterface = "com.drarara.platform.product.ws.platform.MetaDataService",
  targetNamespace = "http://www.drarara.com/xml/ws/1.0/platform/MetaDataService",
  serviceName = "MetaDataService"
)
public class MetaDataServiceImpl implements MetaDataService {

  private IConfiguredMDAContextProvider mMDAProvider;
  private IRuntimeModelsFactory mRuntimeGenerationService;
  
  @Resource
  WebServiceContext serviceContext;

  /**
   * Constructor
   */
  public MetaDataServiceImpl(IConfiguredMDAContextProvider pMDAProvider,
                          IRuntimeModelsFactory pGenService) {
    super();
    this.mMDAProvider = pMDAProvider;
    this.mRuntimeGenerationService = pGenService;
  }


  // limits the number of metadata extractions running in parallel
  private    Semaphore mMetaSemaphore = new Semaphore(MAX_CONCURRENT);
  /**
   * This is a static compile-time constant, so it already holds 3 when the instance semaphore
   * above is initialized, even though it is declared after it.
   */
  private static final int MAX_CONCURRENT = 3;

  
  @Override
  public BinaryContent getMetaData(String pModelName,
                                   long pModelBranchID,
                                   long pModelEditionID) {
    try {
      // Blocks while three calls are already running; if the wait is interrupted, acquire throws
      // before the inner try, so no permit is released that was never taken.
      this.mMetaSemaphore.acquire();
      try {
        WorkUnitMgr wuMgr = getDomainManager().createWorkUnitMgr(RepositoryRealm.REALM_ID);
        String user = WSContextUtil.getUserName(this.serviceContext);
        WorkUnit repoWU = wuMgr.createWorkUnit(user,null);
        try {
          ModelEdition med = RepositoryRealm.getModelEditionByFunctionalID(repoWU,pModelName,pModelBranchID,pModelEditionID);
          // An unknown model edition yields a null response rather than an error.
          if (med == null) {
            return null;
          }      
          return  new BinaryContent(getMetaContent(med));      
        } finally {
          // The work unit is closed before the permit is released, because the finally blocks
          // unwind from the inside out.
          wuMgr.closeWorkUnit(repoWU);
        }
      } finally {
        this.mMetaSemaphore.release();    
      }
    } catch (InterruptedException ex) {
      // An interrupt during the wait is rethrown as an unchecked exception that wraps the
      // InterruptedException.
      throw new RuntimeException(ex);  
    }
  }

  /**
   * Serializes the logical model of the given model edition.
   */
  private byte[] getMetaContent(ModelEdition pModelEdition) {
    IExtendedRuntimeModelsProvider rtModelProv = this.mRuntimeGenerationService.getRuntimeModelProvider(new LazySemProgressMonitor(),pModelEdition);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      // The stream is closed in the finally block before toByteArray reads bos; ObjectOutputStream
      // buffers its output, so any bytes not flushed would be missing.
      ObjectOutputStream os = new ObjectOutputStream(bos);
      try {
        // Uses standard Java serialization: a non-serializable object in the graph throws
        // NotSerializableException, an IOException, which becomes a RuntimeException below.
        os.writeObject(rtModelProv.getLogicalModel()) ;         
      } finally {
        IOUtil.closeQuietly(os);
      }
    } catch (IOException ex) {
      throw new RuntimeException(ex);
    }
    return bos.toByteArray();
  }

  /**
   * @return MDA Domain Manager
   */
  private MDADomainManager getDomainManager() {
    return this.mMDAProvider.getMDADomainManager();
  }


  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Returns the interface's simple name, MetaDataService, not the name of the implementing
    // class.
    return MetaDataService.class.getSimpleName();
  }

}
