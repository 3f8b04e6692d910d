// Stand-in for the hosting platform's data access parser: only passed around here.
package com.drarara.mdm.runtime.model.dataaccess;

public interface IDataAccessParser {}
