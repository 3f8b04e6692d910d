// Stand-in for the hosting platform's user profile repository: only passed around here.
package com.drarara.mdm.platform.userprofile;

public interface UserProfileRepository {}
