package com.app.core;

import com.app.core.ads.AdProviderFactory;
import com.sdk.api.base.content.AdContent;
import com.sdk.api.base.ui.ads.AdContainer;

class BaseAdFragment$1 implements AdContainer.ContentProvider {
  final BaseAdFragment fragment;

  BaseAdFragment$1(BaseAdFragment paramBaseAdFragment) {
    fragment = paramBaseAdFragment;
  }

  @Override
  public AdContent createContent() {
    // Each call asks the factory for new ad content for the fragment.
    return AdProviderFactory.create(fragment.getActivity());
  }

}
