// Stand-in for the hosting platform's runtime models generation: the runtime models of a model edition.
package com.drarara.mdm.backend.runtime.models;

import com.drarara.commons.util.progress.LazySemProgressMonitor;
import com.drarara.mdm.runtime.model.IExtendedRuntimeModelsProvider;
import com.drarara.platform.repository.domain.repository.ModelEdition;

public interface IRuntimeModelsFactory {
	IExtendedRuntimeModelsProvider getRuntimeModelProvider(LazySemProgressMonitor pMonitor, ModelEdition pModelEdition);
}
