// Stand-in for the Hyphenate chat client's EMConnectionListener (com.hyphenate): told when a
// login connects the client.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
