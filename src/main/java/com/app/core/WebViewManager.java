package com.app.core;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewManager receives the events of its WebChromeClient and WebViewClient
 * and logs messages.
 */
public class WebViewManager {

	// This is a singleton class.
	private static WebViewManager instance = new WebViewManager();

	/*
	 * Returns the shared WebViewManager instance.
	 */
	public static WebViewManager getInstance() {
		// Created when the class loads, so every caller gets the same instance.
		return instance;
	}

	/**
	 * Log messages for this Activity.
	 */
	public void logMessage(Context context, String msg) {
		// Sends msg to the tracker for the given context as an event.
		ActivityTracker.get(context).trackEvent(msg);
	}

	public void webviewDidFailLoading(int errorCode, String description, String failingUrl) {
		logMessage(null, "webviewDidFailLoading " + errorCode + " " + description + " " + failingUrl);
	}

	public void webviewDidFinishLoading(String url) {
		logMessage(null, "webviewDidFinishLoading " + url);
	}

	public boolean webviewShouldOverrideUrlLoading(WebView view, String url) {
		logMessage(view.getContext(), "webviewShouldOverrideUrlLoading " + url);
		return false;
	}

	public void setProgress(int progress) {
		logMessage(null, "setProgress " + progress);
	}

	/**
	 * Specify what to do when some page loads finish successfully.
	 */
	public static class PageClient extends WebViewClient {

		private WebViewManager manager;

		public PageClient(WebViewManager manager) {
			// This manager receives all page callbacks; subclasses reach it through getManager.
			this.manager = manager;
		}

		protected WebViewManager getManager() {
			return manager;
		}

		/**
		 * Handles the event when some page fails to load.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The superclass handling runs first, then the manager is notified.
			super.onReceivedError(view, errorCode, description, failingUrl);
			getManager().webviewDidFailLoading(errorCode, description, failingUrl);
		}

		/**
		 * Handles the event when some page finishes loading successfully.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			getManager().webviewDidFinishLoading(url);
		}

		/**
		 * Lets the manager decide whether the webview loads the URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The result goes straight back to the WebView; true stops it from loading the URL
			// itself.
			return getManager().webviewShouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * Specify what to do while some page's loading status changes.
	 */
	public static class ProgressClient extends WebChromeClient {

		private WebViewManager manager;

		public ProgressClient(WebViewManager manager) {
			this.manager = manager;
		}

		protected WebViewManager getManager() {
			return manager;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			getManager().setProgress(newProgress * 100);
		}
	}

}
