// Stand-in for the hosting platform's license repository: only stored and returned here.
package com.drarara.mdm.platform.license;

public interface LicenseRepository {}
