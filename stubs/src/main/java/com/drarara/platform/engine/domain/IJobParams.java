// Stand-in for the hosting platform's job engine: the parameters of a job.
package com.drarara.platform.engine.domain;

public interface IJobParams {
}
