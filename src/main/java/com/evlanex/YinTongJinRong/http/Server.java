/*
 * Wraps a single base URL string, set once at construction.
 */
package com.evlanex.YinTongJinRong.http;

public class Server {
    public String BaseURL;

    public Server(String baseUrl) {
        this.BaseURL = baseUrl;
    }
}
