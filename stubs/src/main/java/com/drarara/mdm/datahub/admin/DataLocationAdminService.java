// Stand-in for the hosting platform's data location admin service: only passed around here.
package com.drarara.mdm.datahub.admin;

public interface DataLocationAdminService {}
