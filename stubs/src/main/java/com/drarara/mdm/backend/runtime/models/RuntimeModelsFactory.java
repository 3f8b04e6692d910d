// Stand-in for the hosting platform's runtime models generation: a logical model built from the model edition itself.
package com.drarara.mdm.backend.runtime.models;

import com.drarara.commons.util.progress.LazySemProgressMonitor;
import com.drarara.mdm.runtime.model.IExtendedRuntimeModelsProvider;
import com.drarara.mdm.runtime.model.dataaccess.IDataAccessModel;
import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.mdm.runtime.model.logical.IModelVariable;
import com.drarara.platform.repository.domain.repository.ModelEdition;

import java.util.ArrayList;
import java.util.List;

public class RuntimeModelsFactory implements IRuntimeModelsFactory {

	/** The logical model of a model edition: its name, IDs, label and model variables. */
	public record Model(String name, long branchID, long editionID, String label, List<IModelVariable> variables)
			implements IModel {
		public String getName() {
			return name;
		}

		public long getBranchID() {
			return branchID;
		}

		public long getEditionID() {
			return editionID;
		}

		public String getLabel() {
			return label;
		}

		public List<IModelVariable> getVariables() {
			return variables;
		}
	}

	public record Variable(String name) implements IModelVariable {
		public String getName() {
			return name;
		}
	}

	@Override
	public IExtendedRuntimeModelsProvider getRuntimeModelProvider(LazySemProgressMonitor pMonitor, ModelEdition pModelEdition) {
		List<IModelVariable> variables = new ArrayList<>();
		for (String name : pModelEdition.getVariables()) {
			variables.add(new Variable(name));
		}
		IModel model = new Model(pModelEdition.getModelName(), pModelEdition.getBranchID(), pModelEdition.getEditionID(),
				pModelEdition.label, variables);
		IDataAccessModel dataAccessModel = model::getName;
		return new IExtendedRuntimeModelsProvider() {
			@Override
			public IModel getLogicalModel() {
				return model;
			}

			@Override
			public IDataAccessModel getDataAccessModel() {
				return dataAccessModel;
			}
		};
	}
}
