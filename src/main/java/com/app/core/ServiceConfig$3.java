package com.app.core;

/**
 * Same check as ServiceConfig$2, evaluated on each call against the app's advertisement setting.
 */
class ServiceConfig$3 implements ServiceConfig.EnabledCheck  { final ServiceConfig owner;

  ServiceConfig$3(ServiceConfig param1) {
	  owner = param1;
  }

  @Override
  public boolean isEnabled() {
	  return owner.getApp().isAdvertisementEnabled();
  }

}
