package com.velnevia.umbrella.service;

/**
 * The push service class handed to PushManager.initialize.
 */
public class UmPushService extends com.igexin.sdk.PushService {
}
