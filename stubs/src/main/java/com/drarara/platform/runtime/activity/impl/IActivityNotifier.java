// Stand-in for the hosting platform's activity notifications.
package com.drarara.platform.runtime.activity.impl;

public interface IActivityNotifier {}
