package com.solvivik.connectionmanager;

public final class R {
    private R() {}
}
