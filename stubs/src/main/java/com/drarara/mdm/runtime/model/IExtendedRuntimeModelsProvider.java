// Stand-in for the hosting platform's runtime models: the provider the runtime models factory builds.
package com.drarara.mdm.runtime.model;

public interface IExtendedRuntimeModelsProvider extends IRuntimeModelsProvider {}
