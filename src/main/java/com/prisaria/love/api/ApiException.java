package com.prisaria.love.api;

/**
 * Thrown by HttpClient when a request can't be made or the server does not answer 200.
 */
public class ApiException extends Exception {

	public ApiException(String message) {
		super(message);
	}

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
