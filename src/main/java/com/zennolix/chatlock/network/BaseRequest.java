/*
 * Empty base type for request bodies; it declares no fields or methods.
 */
package com.zennolix.chatlock.network;

public class BaseRequest {
}
