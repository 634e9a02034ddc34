package com.torreren.sgbusstops.service;

/**
 * Interface Strings class represents the Interface with Logger name.
 * 
 */
public interface MsgLogger {

	/**
	 * Logger name constant; fields in an interface are implicitly public, static and final.
	 */
	public static final String LOG = "com.torreren.sgbusstops";

}
