// Stand-in for the hosting platform's model factories: only passed around here.
package com.drarara.mdm.runtime.model.factory;

public interface DataAccessModelFactory {}
