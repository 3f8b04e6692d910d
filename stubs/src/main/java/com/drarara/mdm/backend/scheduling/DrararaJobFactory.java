// Stand-in for the hosting platform's Quartz job factory: instantiates the job class of the fired trigger.
package com.drarara.mdm.backend.scheduling;

import org.quartz.Job;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;

public class DrararaJobFactory implements JobFactory {

	public Job newJob(TriggerFiredBundle bundle, Scheduler scheduler) throws SchedulerException {
		Class<? extends Job> jobClass = bundle.getJobDetail().getJobClass();
		try {
			return jobClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new SchedulerException("Cannot instantiate job class " + jobClass.getName(), e);
		}
	}
}
