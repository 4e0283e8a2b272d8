package com.anythink.core.api;

/** Stand-in for the TopOn ad SDK's ad info, handed to the callbacks. */
public class ATAdInfo {
}
