// Stand-in for the hosting platform's repository model: the branch of a model, holding its root model.
package com.drarara.platform.repository.domain.repository;

public class ModelBranch {
	private final RootModel rootModel;

	public ModelBranch(RootModel pRootModel) {
		rootModel = pRootModel;
	}

	public RootModel getRootModel() {
		return rootModel;
	}
}
