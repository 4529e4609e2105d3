package com.app.core;

/**
 * Navigation is allowed only while the owner is not unlocked.
 */
class ServiceConfig$4 implements NavigableActivity.NavigableCheck  { final ServiceConfig owner;

  ServiceConfig$4(ServiceConfig param1) {
	  owner = param1;
  }

  public boolean isAllowed() {
	  return !owner.isUnlocked();
  }

}
