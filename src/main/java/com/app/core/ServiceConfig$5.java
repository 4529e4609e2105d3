package com.app.core;

/**
 * Yields true while the owner is not unlocked, read afresh on each get.
 */
class ServiceConfig$5 implements FlagSource.BooleanSource  { final ServiceConfig owner;

  ServiceConfig$5(ServiceConfig param1) {
	  owner = param1;
  }

  @Override
  public boolean get() {
	  return !owner.isUnlocked();
  }

}
