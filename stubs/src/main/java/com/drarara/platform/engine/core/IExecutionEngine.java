// Stand-in for the hosting platform's job engine: the engine service type.
package com.drarara.platform.engine.core;

public interface IExecutionEngine {
}
