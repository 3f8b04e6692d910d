// Stand-in for the hosting platform's data access model of a logical model: here it only names that model.
package com.drarara.mdm.runtime.model.dataaccess;

public interface IDataAccessModel {
	String getModelName();
}
