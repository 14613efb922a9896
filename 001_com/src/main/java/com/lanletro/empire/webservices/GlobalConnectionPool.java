package com.lanletro.empire.webservices;

import okhttp3.ConnectionPool;

/**
 * One OkHttp connection pool shared by every web service client, since a new client is built per call.
 */
public class GlobalConnectionPool {

    private static final GlobalConnectionPool INSTANCE = new GlobalConnectionPool();

    public final ConnectionPool GLOBAL_CONNECTION_POOL = new ConnectionPool();

    private GlobalConnectionPool() {
    }

    public static GlobalConnectionPool getInstance() {
        return INSTANCE;
    }
}
