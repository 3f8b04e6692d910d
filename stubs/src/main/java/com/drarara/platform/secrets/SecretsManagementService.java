// Stand-in for the hosting platform's secrets management: only passed around here.
package com.drarara.platform.secrets;

public interface SecretsManagementService {}
