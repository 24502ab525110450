package com.abc.abc.getui;

/** Stand-in for the Getui intent service class (the push SDK is not to be had here); only its class is handed on. */
public class IntentService {
}
