// Stand-in for the hosting platform's data access parsing: only passed around here.
package com.drarara.mdm.runtime.model.dataaccess;

public interface DataAccessParserFactory {}
