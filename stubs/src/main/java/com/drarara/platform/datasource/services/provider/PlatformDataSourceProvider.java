// Stand-in for the hosting platform's data source provider service: only passed around here.
package com.drarara.platform.datasource.services.provider;

public interface PlatformDataSourceProvider {}
