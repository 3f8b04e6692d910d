// Stand-in for the hosting platform's session storage service (registered, never called here).
package com.drarara.platform.infra;

public interface ISessionStorage {
}
