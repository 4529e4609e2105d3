package com.app.core;

/**
 * Reports the value captured at construction; it never changes afterwards.
 */
class ServiceConfig$1 implements ServiceConfig.EnabledCheck  { final ServiceConfig owner ;
  final boolean val$isEnabled;

  ServiceConfig$1(ServiceConfig param1, boolean param2) {
	  owner =param1;
    val$isEnabled = param2;
  }

  @Override
  public boolean isEnabled() {
	 return val$isEnabled;
  }
}
