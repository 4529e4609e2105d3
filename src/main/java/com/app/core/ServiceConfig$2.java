package com.app.core;

/**
 * Asks the app on each call, so the answer follows the current advertisement setting.
 */
class ServiceConfig$2 implements ServiceConfig.EnabledCheck  { final ServiceConfig owner ;

  ServiceConfig$2(ServiceConfig param1) {
	  owner =param1;
  }

  @Override
  public boolean isEnabled() {
	  return owner.getApp().isAdvertisementEnabled();
  }
}
