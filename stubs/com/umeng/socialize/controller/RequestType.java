// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: not the SDK itself.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
