package com.app.core;

public class BackgroundTaskHelper {
}
