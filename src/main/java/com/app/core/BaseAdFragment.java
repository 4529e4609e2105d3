/*
 * Fragment base that places a banner ad in the layout's adViewContainer and drives it from
 * lifecycle callbacks. The container is found once the activity is created, the banner is shown
 * there and again on every onStart, and it is removed in onDestroyView. onStart also reports the
 * screen name from getTrackerScreenName to the activity tracker. Protected helpers hide, show and
 * title the support action bar, doing nothing when the host isn't an AppCompatActivity, and close
 * the screen. Nested adapters connect the ad SDK's host, container and load callbacks back to this
 * fragment.
 */
package com.app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.ads.AdLoadListener;
import com.app.core.ads.AdProviderFactory;
import com.app.core.ads.AdViewCreator;
import com.app.main.res.R;
import com.sdk.api.ads.BannerAdManager;
import com.sdk.api.base.content.AdContent;
import com.sdk.api.base.ui.ads.AdContainer;
import com.sdk.api.base.ui.ads.AdHost;

public class BaseAdFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View view = getView().findViewById(R.id.adViewContainer);
		// The field stays null when the layout has no view with this id or that view is not a
		// ViewGroup, and showBanner then receives null.
		if (view != null && view instanceof ViewGroup) {
			bannerAdContainerView = (ViewGroup) view;
		}
		// onActivityCreated runs before onStart, so on first creation showBanner is called here
		// and again in onStart.
		BannerAdManager.getInstance().showBanner(getActivity(), getBannerAdContainerView());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		BannerAdManager.getInstance().removeBanner(getActivity(), getBannerAdContainerView());
	}

	@Override
	public void onStart() {
		super.onStart();

		BannerAdManager.getInstance().showBanner(getActivity(), getBannerAdContainerView());

		// With the default getTrackerScreenName the tracker receives null, and subclasses override
		// it to name the screen.
		sendTrackingLog(getTrackerScreenName());
	}

	public interface BannerCallback {}

	private ViewGroup bannerAdContainerView;

	private ViewGroup getBannerAdContainerView() {
		return bannerAdContainerView;
	}
	
	protected String getTrackerScreenName() {
		return null;
	}

    protected void sendTrackingLog(String screenName) {
        ActivityTracker.get(getActivity()).trackScreen(screenName);
    }

    protected boolean isAdvertisementEnabled() {
		return ((MainApplication)getActivity().getApplication()).isAdvertisementEnabled();
	}

	protected void setActionBarHidden(boolean hidden) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (hidden) actionBar.hide();
			else actionBar.show();
		}
	}

	/**
	 * A NavigableActivity host handles going back itself, and any other host just pops the
	 * fragment back stack.
	 */
	protected void finish() {
		FragmentActivity activity = getActivity();
		if (activity instanceof NavigableActivity) {
			((NavigableActivity) activity).back();
		} else {
			getFragmentManager().popBackStack();
		}
	}

	protected AppCompatActivity getActionBarActivity() {
		FragmentActivity activity = getActivity();
		// Null when the activity is not an AppCompatActivity, so the action bar helpers then do nothing.
		return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
	}

	protected ActionBar getActionBar() {
		AppCompatActivity ab = getActionBarActivity();
		return ab==null? null : ab.getSupportActionBar();
	}
	
	protected void setActionBarTitle(int titleRes) {
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setTitle(titleRes);
		}
	}
	
	protected void setActionBarTitle(CharSequence title) {
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setTitle(title);
		}
	}

	protected ActionMode startActionMode(ActionMode.Callback callback) {
		// Requires the hosting activity to be an AppCompatActivity.
		return getActionBarActivity().startSupportActionMode(callback);
	}

	private static class AdViewAdapter implements AdHost.Delegate {
		BaseAdFragment fragment;
        AdContent adContent;
		AdLoadListener loadListener;
		AdHost.ViewCreator viewCreator;
		AdHost.ViewCreator defaultViewCreator;

		AdViewAdapter(BaseAdFragment fragment) {
			this.fragment = fragment;
		}
		
		/**
		 * Created on first use against the activity attached at that time, then reused.
		 */
		private AdHost.ViewCreator getDefaultViewCreator () {
			if (defaultViewCreator == null) {
				defaultViewCreator = new AdViewCreator(fragment.getActivity());
			}
			return defaultViewCreator;
		}

		@Override
		public AdHost.ViewCreator getViewCreator(AdHost host) {
			// An explicitly set viewCreator wins over the default one.
			return viewCreator==null? getDefaultViewCreator() : viewCreator;
		}

		@Override
		public void onResult(AdHost host, int result) {
			loadListener.onResult(result);
		}

		@Override
		public View getContentView(AdHost host) {
			return adContent.getView();
		}

		@Override
		public void onRelease(AdHost host) {
            // Destruction goes through the fragment so completion tracking happens before the
            // content is dropped.
            fragment.destroyAdvertisement(adContent);
			adContent = null;
		}
	}

	private void destroyAdvertisement(AdContent adContent) {
        // Completion is tracked only for content in the Completed state, while destroy runs in
        // every case.
        boolean needsSend = adContent.getState() == AdContent.State.Completed;
        if (needsSend)
            ActivityTracker.get(getActivity()).trackAdCompleted();
        adContent.destroy();
    }
    
	public interface BackPressHandler {
		boolean handleBackPress();
	}

	static class AdContentProvider implements AdContainer.ContentProvider {
		final BaseAdFragment fragment;

		AdContentProvider(BaseAdFragment owner) {
			fragment = owner;
		}

		@Override
		public AdContent createContent() {
			return AdProviderFactory.create(fragment.getActivity());
		}

	}

	static class AdLoadCallback implements AdLoadListener {
		final BaseAdFragment fragment;
		final Runnable adLoadCallback;

		AdLoadCallback(BaseAdFragment owner, Runnable callback) {
			fragment = owner;
			adLoadCallback = callback;
		}

		@Override
		public void onResult(int result) {
			// Only result 0 triggers the callback, and every other code is ignored.
			if(result == 0)
				adLoadCallback.run();
		}

	}
}
