// Stand-in for the hosting platform's repository model: the root model of a model branch.
package com.drarara.platform.repository.domain.repository;

public class RootModel {
	private final String label;
	private final String description;

	public RootModel(String pLabel, String pDescription) {
		label = pLabel;
		description = pDescription;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}
}
